/*
 * A static page that shows the activity title in its toolbar and the tianfu text in its body,
 * using the shared static-page layout, and closes when the toolbar's left button is tapped.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

/**
 * 天府文化：扫到天府标识后打开的介绍页。
 */
public class TianFuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_static_page);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.static_page_text)).setText(R.string.home_screens_tianfu_text);
    }

    @Override
    public void onClick(View v) {
        // Only the left toolbar button is handled; other clicks do nothing and are not passed on
        // to BaseActivity.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
