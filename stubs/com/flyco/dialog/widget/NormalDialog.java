// Stand-in for the FlycoDialog library: the plain alert dialog with equal-width buttons.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    /** Title at the left. */
    public static final int STYLE_ONE = 0;
    /** Title in the middle. */
    public static final int STYLE_TWO = 1;
    private int mStyle = STYLE_ONE;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    @Override
    public View onCreateView() {
        return createAlertView(false);
    }

    @Override
    public void setUiBeforShow() {
        bindAlertView();
        mTvTitle.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.START);
    }
}
