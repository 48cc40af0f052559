/*
 * Placeholder screen that sets its toolbar title from the caller's "titleName" extra and closes
 * when the toolbar's left button is tapped.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;

/**
 * 暂未开放的栏目（租房推荐、二手房源）：标题取自 titleName。
 */
@Route(path = "/community/EmptyActivity")
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_empty);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("titleName"));
        // The Activity is the click listener, so every registered view is routed through onClick
        // below.
        findViewById(R.id.toolbar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is handled; clicks with any other id do nothing.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
