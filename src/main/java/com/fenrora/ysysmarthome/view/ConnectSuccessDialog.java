/*
 * Shows the dialog_connect_success layout as a dialog that the user cannot cancel. 2.5 seconds
 * after show() it closes itself and finishes the activity passed in.
 */
package com.fenrora.ysysmarthome.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.ysysmarthome.R;

public class ConnectSuccessDialog extends BaseDialog {

    private Activity activity;

    public ConnectSuccessDialog(Activity context) {
        super(context);
        this.activity = context;
        // Back presses and outside taps are ignored, so only the delayed callback closes the
        // dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_connect_success, null);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void show() {
        super.show();
        // The Handler binds to the looper of the thread calling show(). Nothing removes the
        // callback, so it always finishes the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                activity.finish();
            }
        }, 2500);
    }
}
