/*
 * Builds a ready-styled flyco NormalDialog for confirming an action. It has no title, a white
 * rounded background and a centred message. The left button is fixed to the cancel text and the
 * right button takes the caller's label.
 */
package com.fenrora.ysysmarthome.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.ysysmarthome.R;

public class DialogUtil {

    /**
     * The dialog is returned unshown, so the caller must call show(). The left button only
     * dismisses the dialog.
     */
    public static NormalDialog createConfirmDialog(Context context, String contentMsg, String ensureButtonText, OnBtnClickL ensureListener) {

        final NormalDialog notifyDialog = new NormalDialog(context);
        notifyDialog.isTitleShow(false)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(10)
                .content(contentMsg)
                .contentGravity(Gravity.CENTER)
                .contentTextSize(14)
                .contentTextColor(ContextCompat.getColor(context, R.color.text_primary))
                .dividerColor(Color.parseColor("#D8D8D8"))
                .btnTextSize(15, 15)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                .btnPressColor(Color.parseColor("#903C6DF8"))
                .widthScale(0.85f)
                .btnText("取消", ensureButtonText)
                .dismissAnim(null)
                .setOnBtnClickL(notifyDialog::dismiss, () -> {
                    // The dialog is dismissed before the caller's listener runs. A null
                    // ensureListener is accepted here but throws when the right button is tapped.
                    notifyDialog.dismiss();
                    ensureListener.onBtnClick();
                });
        return notifyDialog;
    }
}
