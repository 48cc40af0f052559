/*
 * Bottom sheet that lets the user pick one reason from a caller-supplied list and hands the choice
 * to a callback instead of calling an API. The caller sets the list with setRefundList before
 * showing, may change the title and note text once the view exists, and registers a
 * CommitCallBack. Checking a button stores both the reason id and its text, and commit passes them
 * to the callback and closes the sheet.
 */
package com.fenrora.lifetime.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.RefundReason;

import java.util.List;

/**
 * 退款dialog
 */

public class MineRefundDialog extends BottomBaseDialog<MineRefundDialog> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String ReasonId;
    private RadioGroup mMineOrderListRefundGroup;
    private List<RefundReason> mRefundReasons;
    private View mView;
    /**
     * Must be set through setCommitCallBack before the user commits; it receives the reason text
     * first and the id second.
     */
    CommitCallBack commitCallBack;
    /**
     * Display text of the selected reason, kept alongside ReasonId so the callback gets both.
     */
    private String reason;
    private TextView title_name;
    private TextView note_message;

    public MineRefundDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public MineRefundDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        mView = View.inflate(mContext, R.layout.mine_refund_dialog, null);
        // title_name and note_message exist only after this runs, so setTitleName and
        // setNoteMessage must be called after the view is created.
        title_name = (TextView) mView.findViewById(R.id.title_name);
        note_message = (TextView) mView.findViewById(R.id.note_message);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mView.findViewById(R.id.mine_orderList_refund_dialogDimiss).setOnClickListener(this);
        mMineOrderListRefundGroup = mView.findViewById(R.id.mine_orderList_refund_Group);
        mView.findViewById(R.id.mine_orderList_refund_Commit).setOnClickListener(this);
        if (mRefundReasons != null && mRefundReasons.size() > 0) {
            mMineOrderListRefundGroup.removeAllViews();
            for (int i = 0; i < mRefundReasons.size(); i++) {
                RefundReason reason = mRefundReasons.get(i);
                RadioButton view = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.mine_orderrefund_dialog_item, mMineOrderListRefundGroup, false);
                // Ids are list indexes: with two reasons the buttons get ids 0 and 1.
                view.setId(i);
                view.setText(reason.getReasonInfo());
                // The whole RefundReason is stored so onCheckedChanged can read both its id and
                // its text.
                view.setTag(reason);
                mMineOrderListRefundGroup.addView(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            }
            mMineOrderListRefundGroup.setOnCheckedChangeListener(this);
        }
    }

    public void setTitleName(String title_name){
        this.title_name.setText(title_name);
    }

    public void setNoteMessage(String note_message){
        this.note_message.setText(note_message);
    }

    public void setRefundList(List<RefundReason> refundReasons) {
        // A new list resets the selection; any earlier reason text is never sent, because commit
        // needs a non-empty ReasonId and the next check overwrites both fields.
        this.ReasonId = "";
        mRefundReasons = refundReasons;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mine_orderList_refund_dialogDimiss) {
            dismiss();
        } else if (viewId == R.id.mine_orderList_refund_Commit) {
            // An empty ReasonId, meaning nothing was checked since the last setRefundList, shows a
            // warning and keeps the sheet open.
            if (TextUtils.isEmpty(ReasonId)) {
                ToastUtils.showWarningToast("请选择一项");
            } else {
                commitCallBack.callBack(reason,ReasonId);
                MineRefundDialog.this.dismiss();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton TempButton = radioGroup.findViewById(i);
        TempButton.setChecked(true);
        // Checking the button with id 1 sets ReasonId and reason to the id and text of the list's
        // second entry.
        RefundReason reasonBean = (RefundReason) TempButton.getTag();
        ReasonId = reasonBean.getReasonId();
        reason = reasonBean.getReasonInfo();
    }

    public void setCommitCallBack(CommitCallBack callBack) {
        this.commitCallBack = callBack;
    }

    public interface CommitCallBack {
        void callBack(String reason, String ReasonId);
    }
}
