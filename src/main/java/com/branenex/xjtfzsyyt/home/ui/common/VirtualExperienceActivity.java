/*
 * Shows the virtual experience introduction page: the shared static-page layout with the activity
 * title and its text, closed by the toolbar's left button.
 */
package com.branenex.xjtfzsyyt.home.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

/**
 * 虚拟体验：扫到社区体验标识后打开的介绍页。
 */
public class VirtualExperienceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_static_page);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        // Taps are routed to onClick below, which handles only the left toolbar button.
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.static_page_text)).setText(R.string.home_screens_virtual_text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
