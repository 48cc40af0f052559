/*
 * AppCompatActivity base with an empty onClick, so a subclass can pass this to setOnClickListener
 * and override only the clicks it handles.
 */
package com.fenrora.lifetime.commonutils.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Activity base: the activity is the click listener of its views (subclasses override onClick).
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
