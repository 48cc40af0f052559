/*
 * Shows a fixed text page about community dynamics. It fills the shared static-page layout with
 * the activity title and one string resource, and closes when the toolbar's left button is tapped.
 */
package com.branenex.xjtfzsyyt.home.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.base.BaseActivity;

/**
 * 动态页：说明社区动态在各处的展示。
 */
public class DynamicTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_static_page);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        // The activity is the click listener, so this tap arrives in onClick below, where every
        // other view id is ignored.
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.static_page_text)).setText(R.string.home_screens_dynamic_test_text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
