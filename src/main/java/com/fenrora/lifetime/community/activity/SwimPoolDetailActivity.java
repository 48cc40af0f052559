/*
 * Shows the pool page in a WebView loaded from the fixed SWIMPOOL_DETAIL build-config address,
 * with three buttons that all go to one onClick. The back button closes the screen, the coach
 * button opens the coach list route, and the reserve button opens the card reservation route.
 * Neither route gets extras.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.BuildConfig;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;

/**
 * A pool's detail page (the pool's web page), with its star coaches and the card reservation.
 */
public class SwimPoolDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swim_pool_detail);
        ((WebView) findViewById(R.id.swim_pool_web)).loadUrl(BuildConfig.SWIMPOOL_DETAIL);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.swim_pool_coach).setOnClickListener(this);
        findViewById(R.id.swim_pool_reserve).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view ids are compared one after another, and a click from any other view does
        // nothing.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.swim_pool_coach) {
            ARouter.getInstance().build("/community/coach_list").navigation();
        } else if (v.getId() == R.id.swim_pool_reserve) {
            ARouter.getInstance().build("/community/swim_card_reserve").navigation();
        }
    }
}
