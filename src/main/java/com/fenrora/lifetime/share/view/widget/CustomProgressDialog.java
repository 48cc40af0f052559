/*
 * Builds a horizontal progress dialog that runs from 0 to 100 with a fixed waiting message; taps
 * outside it do not dismiss it.
 */
package com.fenrora.lifetime.share.view.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Desc: 视频拼接、上传时的进度框，进度 0..100；返回键取消时回调 OnCancelListener
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage("处理中，请稍候…");
        setCanceledOnTouchOutside(false);
    }
}
