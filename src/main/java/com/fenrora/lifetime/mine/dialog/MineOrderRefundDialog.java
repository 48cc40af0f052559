/*
 * Bottom sheet that asks the user for a refund reason and submits a refund request for one order.
 * setRefundList must be called before the sheet is shown, because setUiBeforShow turns that list
 * into radio buttons. Checking a button stores its reason id, and commit sends the user id, order
 * id and reason id through MineApi. On success the sheet closes and an OrderStateChangeEvent is
 * posted on EventBus so listeners can refresh their orders.
 */
package com.fenrora.lifetime.mine.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.RefundReason;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单退款dialog
 */

public class MineOrderRefundDialog extends BottomBaseDialog<MineOrderRefundDialog> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Id of the selected reason: null before setRefundList, empty after it until a button is
     * checked; TextUtils.isEmpty treats both as no selection.
     */
    private String ReasonId;
    private RadioGroup mMineOrderListRefundGroup;
    private List<RefundReason> mRefundReasons;
    private View mView;
    /**
     * Set only by the constructor that takes an order id; the animateView constructor leaves it
     * null.
     */
    private String orderId;

    public MineOrderRefundDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public MineOrderRefundDialog(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    public View onCreateView() {
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        mView = View.inflate(mContext, R.layout.mine_orderlist_refund_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mView.findViewById(R.id.mine_orderList_refund_dialogDimiss).setOnClickListener(this);
        mMineOrderListRefundGroup = mView.findViewById(R.id.mine_orderList_refund_Group);
        mView.findViewById(R.id.mine_orderList_refund_Commit).setOnClickListener(this);
        // With a null or empty list the group keeps the layout's own children and gets no
        // checked-change listener, so ReasonId never changes and commit only shows the warning
        // toast.
        if (mRefundReasons != null && mRefundReasons.size() > 0) {
            mMineOrderListRefundGroup.removeAllViews();
            for (int i = 0; i < mRefundReasons.size(); i++) {
                RefundReason reason = mRefundReasons.get(i);
                RadioButton view = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.mine_orderrefund_dialog_item, mMineOrderListRefundGroup, false);
                // The list index doubles as the view id, so three reasons give buttons with ids 0,
                // 1 and 2, which onCheckedChanged uses to find the tapped one.
                view.setId(i);
                view.setText(reason.getReasonInfo());
                // The tag carries the reason id later sent to RefundOrder; the text is only for
                // display.
                view.setTag(reason.getReasonId());
                mMineOrderListRefundGroup.addView(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            }
            mMineOrderListRefundGroup.setOnCheckedChangeListener(this);
        }
    }

    public void setRefundList(List<RefundReason> refundReasons) {
        // Clearing the selection here keeps a new list from submitting an id picked from an
        // earlier one.
        this.ReasonId = "";
        mRefundReasons = refundReasons;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mine_orderList_refund_dialogDimiss) {
            dismiss();
        } else if (viewId == R.id.mine_orderList_refund_Commit) {
            if (TextUtils.isEmpty(ReasonId)) {
                ToastUtils.showWarningToast("请选择一项退款原因");
            } else {
                MineApi.instance().RefundOrder(Data.getUserId(), orderId, ReasonId)
                        .subscribe(new SimpleSubscriber<AddRefundCallBackBean>() {
                            @Override
                            protected void onError(ApiException ex) {
                                // On failure the sheet stays open with the API message shown, so
                                // the user can commit again.
                                ToastUtils.showShortToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(AddRefundCallBackBean bean) {
                                ToastUtils.showSuccessToast("申请退货成功");
                                MineOrderRefundDialog.this.dismiss();
                                EventBus.getDefault().post(new OrderStateChangeEvent());//添加订单刷新标识
                            }
                        });
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Finds the button by the index id set in setUiBeforShow; checking the second reason gives
        // i = 1, and ReasonId becomes that button's tag.
        RadioButton TempButton = radioGroup.findViewById(i);
        TempButton.setChecked(true);
        ReasonId = (String) TempButton.getTag();
    }
}
