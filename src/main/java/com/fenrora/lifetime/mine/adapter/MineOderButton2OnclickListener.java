/*
 * Handles the second action button of an order row by order state. STAY_PAY loads cancel reasons,
 * stores them in cancelList and shows a picker. Choosing a reason sends the cancel request, posts
 * OrderStateChangeEvent and finishes MineServerOrderDetailActivity. STAY_SEND loads refund reasons
 * into the refund dialog built in the constructor and shows it. STAY_RECEIVE and TRAN_SUCCESS both
 * open the logistics page for the order. cancelList must be filled by getReason before
 * CancelOrderM runs, because the picker and its callback read that field.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.activity.MineServerOrderDetailActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.MallCancelReason;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.dialog.MineOrderRefundDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineOderButton2OnclickListener implements View.OnClickListener {
    private Context mContext;
    /**
     * Built once per listener for this order id and refilled with fresh reasons on each STAY_SEND
     * click.
     */
    private MineOrderRefundDialog mRefundDialog;
    private String mOrderId;
    private String mOrderState;
    private ArrayList<OrderListItem.ProductListBean> list;
    private String mCommentState;
    private NormalDialog mNormalDialog;
    /**
     * Set by getReason from the latest fetch; the picker callback indexes into it, so it must
     * match what setPicker was last given.
     */
    List<MallCancelReason> cancelList;

    public MineOderButton2OnclickListener(Context context, String orderState, String orderId, ArrayList<OrderListItem.ProductListBean> list, String commentState) {
        mContext = context;
        mOrderState = orderState;
        mOrderId = orderId;
        this.list = list;
        mCommentState = commentState;
        mRefundDialog = new MineOrderRefundDialog(context, orderId);
    }

    @Override
    public void onClick(View view) {
        // A null or unmatched state matches no branch, so nothing happens.
        if ("STAY_PAY".equals(mOrderState)) {
            getReason();
        } else if ("STAY_SEND".equals(mOrderState)) {
            MineApi.instance().getRefundReason(Data.getUserId())
                    .subscribe(new SimpleSubscriber<List<RefundReason>>(mContext, true) {

                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showShortToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(List<RefundReason> refundReasons) {
                            // Reasons are set before show, so the dialog opens with the current
                            // list.
                            mRefundDialog.setRefundList(refundReasons);
                            mRefundDialog.show();
                        }
                    });
        } else if ("STAY_RECEIVE".equals(mOrderState)) {
            // Both this state and TRAN_SUCCESS open the same logistics route keyed by "OrderId".
            ARouter.getInstance().build("/mine/Order/Logistics").withString("OrderId", mOrderId)
                    .navigation();
        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
            ARouter.getInstance().build("/mine/Order/Logistics").withString("OrderId", mOrderId)
                    .navigation();
        }
    }

    /**
     * Created lazily on the first cancel and reused afterwards.
     */
    OptionsPickerView mPvOptions;

    private void CancelOrderM() {
        // Colours, title and sizes are configured only when the picker is first created.
        if (mPvOptions == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this.mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                     // options1 is the selected row index into cancelList, so the chosen reason's
                     // id is sent. For example, picking the third row sends
                     // cancelList.get(2).getId().
                     CancelOrder(cancelList.get(options1).getId());
                }
            });
            builder.setCancelColor(mContext.getResources().getColor(R.color.Color9A9A))
                    .setSubmitColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setTitleText("选择取消原因")
                    .setTitleSize(14)
                    .setTitleColor(mContext.getResources().getColor(R.color.Color3C3C))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.Color3C3C))
                    .setContentTextSize(18);
            mPvOptions = new OptionsPickerView<>(builder);
        }
        // Rebinding the data on every show keeps the picker in step with the reasons just fetched.
        mPvOptions.setPicker(cancelList);
        mPvOptions.show();
    }

    private void CancelOrder(String id) {
        // Sends user id, order id and the chosen reason id. The success path notifies list screens
        // through EventBus and closes the detail screen through AppManager.
        MineApi.instance().mallCancelReason(Data.getUserId(), mOrderId, id)
                .subscribe(new SimpleSubscriber<String>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.getDefault().post(new OrderStateChangeEvent());
                        AppManager.getAppManager().finishActivity(MineServerOrderDetailActivity.class);
                    }
                });
    }

    private void getReason() {
        MineApi.instance().mallReasonList()
                .subscribe(new SimpleSubscriber<List<MallCancelReason>>(mContext, true) {

                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(List<MallCancelReason> refundReasons) {
                        // The list is stored before the picker opens, because CancelOrderM and its
                        // selection callback read the field.
                        cancelList = refundReasons;
                        CancelOrderM();
                    }
                });
    }
}
