/*
 * A bare Dialog on the given context that declares the listener a clarity picker reports through:
 * either the index of the newly chosen clarity or no change.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.app.Dialog;
import android.content.Context;

/**
 * 切换清晰度的对话框。
 */
public class ChangeClarityDialog extends Dialog {

    public interface OnClarityChangedListener {
        /**
         * 选了另一个清晰度
         */
        void onClarityChanged(int clarityIndex);

        /**
         * 没有改变清晰度
         */
        void onClarityNotChanged();
    }

    public ChangeClarityDialog(Context context) {
        super(context);
    }
}
