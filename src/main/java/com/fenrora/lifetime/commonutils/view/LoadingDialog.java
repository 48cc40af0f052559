/*
 * The text can be set at any time. setLoadingText stores it and, once onCreate has inflated
 * dialog_loading and found the text view, also pushes it to the view; onCreate applies the stored
 * text, so a value set before show() is not lost.
 */
package com.fenrora.lifetime.commonutils.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

/**
 * A small dialog with a spinner and a line of text ("加载中..." unless set).
 */
public class LoadingDialog extends Dialog {

    private String mLoadingText = "加载中...";
    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.TransDialog);
        // Touches outside do not dismiss the dialog; the back key is left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        mTextView = (TextView) findViewById(R.id.loading_text);
        mTextView.setText(mLoadingText);
    }

    /**
     * Returns the dialog so calls can be chained, for example with show().
     */
    public LoadingDialog setLoadingText(String text) {
        mLoadingText = text;
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return this;
    }
}
