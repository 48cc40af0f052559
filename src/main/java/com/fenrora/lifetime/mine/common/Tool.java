/*
 * Holds one static helper that drives a resend countdown on a TextView with an Android
 * CountDownTimer.
 */
package com.fenrora.lifetime.mine.common;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Helpers of the mine screens.
 */
public class Tool {

    /**
     * Runs the 60 second resend countdown on a "get code" button: disabled and tagged false while
     * it runs, enabled and tagged true again at the end.
     */
    public static void CountDown(final TextView textView) {
        textView.setEnabled(false);
        // The Boolean tag follows the enabled state, so the same running flag can also be read
        // from the view's tag.
        textView.setTag(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,500 ms left shows as 59 seconds.
                textView.setText(String.format(Locale.getDefault(), "%ds后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Text is reset before tag and enabled state, so the view becomes clickable only
                // once it shows the get-code label again.
                textView.setText("获取验证码");
                textView.setTag(true);
                textView.setEnabled(true);
            }
        }.start();
    }
}
