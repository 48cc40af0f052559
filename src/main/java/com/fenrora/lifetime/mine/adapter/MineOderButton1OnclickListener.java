/*
 * Handles the first action button of an order row, choosing the action by the order state string
 * fixed at construction. STAY_PAY fetches payment info and opens the payment page. STAY_SEND sends
 * a reminder request. STAY_RECEIVE asks for confirmation in a dialog, then confirms receipt and
 * posts OrderStateChangeEvent on EventBus. TRAN_SUCCESS either submits the order's products for
 * settlement or opens the evaluation page, depending on the comment state. Each server call goes
 * through MineApi with the user id from Data and shows its error message as a toast; any other
 * state does nothing.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderListItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineOderButton1OnclickListener implements View.OnClickListener {
    /**
     * State, id, product list and comment state are fixed at construction, so a reused row needs a
     * new listener when its order changes.
     */
    private String mOrderState;
    private Context mContext;
    private String mCommentState;
    private String mOrderId;
    private ArrayList<OrderListItem.ProductListBean> list;
    /**
     * Kept in a field so the button callbacks can dismiss it; a fresh dialog replaces it on every
     * STAY_RECEIVE click.
     */
    private NormalDialog mNormalDialog;
    public MineOderButton1OnclickListener(Context context, String orderState, String orderId, ArrayList<OrderListItem.ProductListBean> list, String commentState) {
        mContext = context;
        mOrderId = orderId;
        this.list=list;
        mCommentState = commentState;
        mOrderState=orderState;
    }

    @Override
    public void onClick(View view) {
        // Constants are compared first, so a null state matches no branch and the click does
        // nothing.
        if ("STAY_PAY".equals(mOrderState)) {
            toPayMent();
        } else if ("STAY_SEND".equals(mOrderState)) {
            MineApi.instance().reminderOrder(Data.getUserId(), mOrderId)
                    .subscribe(new SimpleSubscriber<String>(mContext, true) {

                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showShortToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(String s) {
                            ToastUtils.showSuccessToast("催单成功");
                        }
                    });

        } else if ("STAY_RECEIVE".equals(mOrderState)) {

            // Only the right-hand button sends a request; the left one just closes the dialog.
            mNormalDialog = new NormalDialog(mContext);
            mNormalDialog.isTitleShow(false)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(10)
                    .content("您确认是否收到货物？")
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#000000"))
                    .dividerColor(Color.parseColor("#D8D8D8"))
                    .btnTextSize(15.5f, 15.5f)
                    .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                    .btnPressColor(Color.parseColor("#903C6DF8"))
                    .widthScale(0.85f)
                    .showAnim(new BounceEnter())
                    .dismissAnim(null)
                    .setOnBtnClickL(
                            new OnBtnClickL() {//left btn click listener
                                @Override
                                public void onBtnClick() {
                                    mNormalDialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//right btn click listener
                                @Override
                                public void onBtnClick() {
                                    // The dialog is dismissed right after the request is sent,
                                    // without waiting for the response. The toast and event appear
                                    // only when the confirmation succeeds.
                                    MineApi.instance().confirmOrder(Data.getUserId(), mOrderId)
                                            .subscribe(new SimpleSubscriber<String>(mContext, true) {
                                                @Override
                                                protected void onError(ApiException ex) {
                                                    ToastUtils.showShortToast(ex.getMsg());
                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    ToastUtils.showSuccessToast("确认收货成功");
                                                    // Lets any EventBus subscriber reload order data
                                                    // after the state change.
                                                    EventBus.getDefault().post(new OrderStateChangeEvent());
                                                }
                                            });
                                    mNormalDialog.dismiss();
                                }
                            });
            mNormalDialog.show();

        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
            // Comment state exactly "Y" leads to settlement, skipped when the product list is
            // empty. Any other value, null included, opens the evaluation page with the products
            // and order id.
            if ("Y".equals(mCommentState)) {
                if (!list.isEmpty()){
                    toSettle();
                }
            } else {
                ARouter.getInstance().build("/mine/Order/evaluate")
                        .withParcelableArrayList("OrderList",list)
                        .withString("orderId",mOrderId)
                        .navigation();
            }
        }
    }
    /**
     * Fetches the order's payment info and opens the payment page with it; a null result opens
     * nothing, and errors show as an error toast.
     */
    private void toPayMent() {
        MineApi.instance().getPayInfo(Data.getUserId(), mOrderId)
                .subscribe(new SimpleSubscriber<AddOrder>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(AddOrder addOrder) {
                        if (addOrder != null) {
                            ARouter.getInstance().build("/mall/payment")
                                    .withParcelable("OrderInfo", addOrder)
                                    .navigation();
                        }
                    }
                });
    }

    /**
     * Builds one SettleItemBean per product, carrying its sku id and quantity in list order. It
     * sends them through userSettle and opens the settle page with the returned SettleBean as
     * "Cart".
     */
    private void toSettle() {
        List<SettleItemBean> cats = new ArrayList<>();
        for (OrderListItem.ProductListBean listBean : list) {
            cats.add(new SettleItemBean(listBean.getSkuId(),listBean.getProductNum()));
        }
        MineApi.instance().userSettle(Data.getUserId(), "30",cats)
                .subscribe(new SimpleSubscriber<SettleBean>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(SettleBean settleBean) {
                          ARouter.getInstance().build("/mall/settle")
                                  .withParcelable("Cart",settleBean)
                                  .navigation();
                    }
                });
    }
}
