// Stand-in for the FlycoDialog library: the alert dialog with its buttons at the right.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {
    public MaterialDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return createAlertView(true);
    }

    @Override
    public void setUiBeforShow() {
        bindAlertView();
    }
}
