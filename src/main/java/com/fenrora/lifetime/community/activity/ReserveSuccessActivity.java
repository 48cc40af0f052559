/*
 * Confirmation screen that shows an optional "hint" extra and closes when either of its two
 * buttons is tapped.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;

/**
 * Reservation done: shows the hint handed over in extra "hint".
 */
public class ReserveSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_success);
        String hint = getIntent().getStringExtra("hint");
        // With no hint, or an empty one, the text from the layout stays.
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) findViewById(R.id.reserve_hint)).setText(hint);
        }
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.reserve_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views, the toolbar's left button and the done button, only close the
        // screen, so no id check is needed.
        finish();
    }
}
