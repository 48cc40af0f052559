/*
 * Shows a two-option popup with reply and report entries, sized to 70% of the screen width through
 * the flyco BaseDialog. Each tap passes the stored position to the matching listener method, so
 * callers set the position before showing the dialog to say which item it is for.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.R;

public class CommonDialog extends BaseDialog<CommonDialog> {
    private View mView;
    private TextView mReplyTv;
    private TextView mReportTv;
    /**
     * Stays 0 when setPosition is never called.
     */
    private int position;

    public void setCommonDialogItemClickListener(OnCommonDialogItemClickListener commonDialogItemClickListener) {
        mCommonDialogItemClickListener = commonDialogItemClickListener;
    }

    /**
     * May stay null; the click handlers check for that, and a tap then does nothing.
     */
    private OnCommonDialogItemClickListener mCommonDialogItemClickListener;


    public void setPosition(int position) {
        this.position = position;
    }

    public CommonDialog(Context context) {
        super(context);
        // widthScale 0.7f makes the dialog 70% of the screen width.
        widthScale(0.7f);
    }

    @Override
    public View onCreateView() {
        // The inflated view is kept so that setUiBeforShow can find both text views in it, which
        // relies on onCreateView running first.
        mView = View.inflate(mContext, R.layout.dialog_common_item, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mReplyTv = (TextView) mView.findViewById(R.id.replyTv);
        mReportTv = (TextView) mView.findViewById(R.id.reportTv);
        mReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown without any listener.
                if (mCommonDialogItemClickListener != null) {
                    mCommonDialogItemClickListener.onReplyClick(position);
                }
            }
        });
        mReportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonDialogItemClickListener != null) {
                    mCommonDialogItemClickListener.onReportClick(position);
                }
            }
        });
    }

    public interface OnCommonDialogItemClickListener {
        public void onReplyClick(int position);

        public void onReportClick(int position);
    }

}
