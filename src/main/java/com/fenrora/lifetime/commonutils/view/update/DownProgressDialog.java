/*
 * Modal download-progress dialog: onCreateView inflates the layout and caches its views,
 * setUiBeforShow applies the force flag and click listeners, and setProgress forwards values to
 * the number bar. The force flag and listeners are read only in setUiBeforShow, so setting them
 * afterwards has no effect on the views already configured.
 */
package com.fenrora.lifetime.commonutils.view.update;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.view.numberprogress.NumberProgressBar;

public class DownProgressDialog extends BaseDialog<DownProgressDialog> {

    private TextView mTitleView;
    private TextView mBackgroundView;
    private TextView mCancelView;
    private NumberProgressBar mProgressView;
    private boolean mIsForce;
    private View.OnClickListener mOnBackgroundListener;
    private View.OnClickListener mCancelListener;

    public DownProgressDialog(Context mContext) {
        super(mContext);
    }

    @Override

    public View onCreateView() {
        // The dialog takes 85% of the width and ignores the back key and outside touches, so it
        // can only be left through its own buttons.
        widthScale(0.85f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, R.layout.version_dialog_download, null);
        mTitleView = (TextView) inflate.findViewById(R.id.version_dialog_download_title);
        mBackgroundView = (TextView) inflate.findViewById(R.id.version_dialog_download_background);
        mCancelView = (TextView) inflate.findViewById(R.id.version_dialog_download_cancel);
        mProgressView = (NumberProgressBar) inflate.findViewById(R.id.version_dialog_download_progress);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override

    public void setUiBeforShow() {
        mTitleView.setText("下载中....");
        // In force mode both buttons are hidden, leaving the user no control to leave the dialog.
        if (mIsForce) {
            mBackgroundView.setVisibility(View.GONE);
            mCancelView.setVisibility(View.GONE);
        } else {
            mBackgroundView.setVisibility(View.VISIBLE);
            mCancelView.setVisibility(View.VISIBLE);
            // A null listener leaves that button visible but without a click handler.
            if (null != mOnBackgroundListener) {
                mBackgroundView.setOnClickListener(mOnBackgroundListener);
            }
            if (null != mCancelListener) {
                mCancelView.setOnClickListener(mCancelListener);
            }
        }
    }

    /**
     * mProgressView is assigned in onCreateView, so calling this before the view exists
     * dereferences null.
     */
    public void setProgress(int progress) {
        mProgressView.setProgress(progress);
    }

    public void setIsForce(boolean mIsForce) {
        this.mIsForce = mIsForce;
    }

    public void setOnBackgroundListener(View.OnClickListener onBackgroundListener) {
        this.mOnBackgroundListener = onBackgroundListener;
    }

    public void setmCancelListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
    }
}
