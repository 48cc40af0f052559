/*
 * Drives the first action button of a service order, choosing what a click does from the
 * order-state string fixed at construction: pay, call the merchant, open verification, write an
 * evaluation, or delete the order. Payment first fetches pay info from MineApi and only then
 * routes to the payment screen. Calling and deleting both go through a confirmation NormalDialog;
 * calling then asks for the CALL_PHONE runtime permission, and deleting sends the delete request.
 * A successful delete posts a ServerOrderStateChangeEvent and asks AppManager to finish
 * MineServerOrderDetailActivity. A state that matches no branch makes the click do nothing.
 */
package com.fenrora.lifetime.mine.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.IntentUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.activity.MineServerOrderDetailActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ServerListItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MineServerOderButton1OnclickListener implements View.OnClickListener {

    /**
     * Must be an Activity whenever the call branch runs, because CallPhone casts it for
     * RxPermissions.
     */
    private Context mContext;
    private String mOrderId;
    private String mOrderState;
    private String mPhone;
    /**
     * Kept in a field so the dialog's own button callbacks can reach it and dismiss it; each
     * dialog click builds a new one.
     */
    private NormalDialog mNormalDialog;
    /**
     * Passed unchanged as the "OrderList" parcelable list to the evaluation route.
     */
    private ArrayList<ServerListItem.ListBean> list;

    public MineServerOderButton1OnclickListener(Context context, String orderState, String orderId, ArrayList<ServerListItem.ListBean> productList, String phone) {
        this.mContext = context;
        this.mOrderId = orderId;
        this.list = productList;
        this.mOrderState = orderState;
        this.mPhone = phone;
    }

    @Override
    public void onClick(View v) {
        // The constant is on the left of equals, so a null state matches no branch and the click
        // is ignored.
        if ("STAY_PAY".equals(mOrderState)) {
//            去付款
            toPayMent();
        } else if ("STAY_CONFIRM".equals(mOrderState)) {
//            联系商家
            mNormalDialog = new NormalDialog(mContext);
            // The first listener goes to the first button and only dismisses; the second starts
            // the phone call and then dismisses.
            mNormalDialog.isTitleShow(false)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(10)
                    .content("拨打商家电话？")
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#000000"))
                    .dividerColor(Color.parseColor("#D8D8D8"))
                    .btnTextSize(15.5f, 15.5f)
                    .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                    .btnPressColor(Color.parseColor("#903C6DF8"))
                    .widthScale(0.85f)
                    .showAnim(new BounceEnter())
                    .dismissAnim(null)
                    .setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                mNormalDialog.dismiss();
                            }
                        },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The permission request is asynchronous, so the dialog closes
                                    // before the user answers the permission prompt.
                                    CallPhone(mPhone);
                                    mNormalDialog.dismiss();
                                }
                            });
            mNormalDialog.show();
        } else if ("NOT_VERIFY".equals(mOrderState)) {
//            立即核销
            ARouter.getInstance()
                    .build("/mine/server/Order/detail")
                    .withString("orderId",mOrderId)
                    .withBoolean("showDialog",true)
                    .navigation();
        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
//            去评价
            ARouter.getInstance().build("/mine/Order/server/evaluate")
                    .withParcelableArrayList("OrderList", list)
                    .withString("orderId", mOrderId)
                    .navigation();
        } else if ("TRAN_CANCEL".equals(mOrderState)) {
//            删除订单
            mNormalDialog = new NormalDialog(mContext);
            // Same dialog layout as the call confirmation; only the content text and the second
            // button's action differ.
            mNormalDialog.isTitleShow(false)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(10)
                    .content("删除订单？")
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#000000"))
                    .dividerColor(Color.parseColor("#D8D8D8"))
                    .btnTextSize(15.5f, 15.5f)
                    .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                    .btnPressColor(Color.parseColor("#903C6DF8"))
                    .widthScale(0.85f)
                    .showAnim(new BounceEnter())
                    .dismissAnim(null)
                    .setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    mNormalDialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // The dialog is dismissed right after subscribing, before the
                                    // server answers; the result arrives later in onNext or
                                    // onError.
                                    MineApi.instance().deleteOrder(Data.getUserId(), mOrderId)
                                            .subscribe(new SimpleSubscriber<String>(mContext, true) {
                                                @Override
                                                protected void onError(ApiException ex) {
                                                    ToastUtils.showShortToast(ex.getMsg());
                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    ToastUtils.showSuccessToast("订单删除成功");
                                                    // The event carries no fields; it only signals that
                                                    // an order changed state. Finishing the detail
                                                    // activity returns the user from it if it is open.
                                                    EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                                                    AppManager.getAppManager().finishActivity(MineServerOrderDetailActivity.class);
                                                }
                                            });
                                    mNormalDialog.dismiss();
                                }
                            });
            mNormalDialog.show();
        }
    }


//    去结算
    private void toSettle() {

    }

    /**
     * Fetches payment info for the current user and this order. A null AddOrder is ignored;
     * otherwise it opens "/mall/payment" with type "OTO" and the AddOrder as the "OrderInfo"
     * parcel. On failure an error toast shows the server message.
     */
    private void toPayMent() {
        MineApi.instance().getOTOPayInfo(Data.getUserId(), mOrderId)
                .subscribe(new SimpleSubscriber<AddOrder>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(AddOrder addOrder) {
                        if (addOrder != null)
                            ARouter.getInstance()
                                    .build("/mall/payment")
                                    .withString("type", "OTO")
                                    .withParcelable("OrderInfo", addOrder)
                                    .navigation();
                    }
                });
    }

    /**
     * Requests CALL_PHONE at runtime with a new RxPermissions each time. If granted, it starts the
     * dial intent built by IntentUtils for the given number; if denied, it shows a warning toast
     * instead.
     */
    private void CallPhone(String phone) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mContext.startActivity(IntentUtils.getDialIntent(phone));
                        } else {
                            ToastUtils.showWarningToast("去设置打开相应权限");
                        }
                    }
                });
    }

}
