/*
 * Builds a dialog with the shared transparent style whose content is the success layout, sized to
 * wrap its content; touching outside the dialog does not cancel it.
 */
package com.fenrora.lifetime.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.R;

public class SuccessDialog extends Dialog {
    public SuccessDialog(Context context) {
        super(context, R.style.TransDialog);

        View mview = View.inflate(context, com.fenrora.lifetime.community.R.layout.dialog_success, null);

        setCanceledOnTouchOutside(false);
        addContentView(mview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
