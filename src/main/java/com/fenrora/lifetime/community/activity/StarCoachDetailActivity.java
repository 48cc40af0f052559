/*
 * Shows the coach page in a WebView loaded from the fixed COACH_DETAIL build-config address, and
 * the toolbar's left button closes the screen. No extras are read, so every coach opens the same
 * page.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fenrora.lifetime.commonutils.BuildConfig;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;

/**
 * A star coach's page (the coach's web page).
 */
public class StarCoachDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_coach_detail);
        ((WebView) findViewById(R.id.coach_web)).loadUrl(BuildConfig.COACH_DETAIL);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
