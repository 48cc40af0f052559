/*
 * Takes payment for an order that has already been created. toPay turns a numeric choice and an
 * order category into a channel call. Each channel asks the server through CommApi for payment
 * parameters and passes them to the matching SDK wrapper through PayUtil. On success it posts an
 * EventBus order-change event, opens the payment-result route with the order and a flag, and
 * closes the screen. Failure opens the same route with false, and cancel only shows a toast.
 * typeKey, stored by toPay, is read by those result navigations, and getUserMoney loads the wallet
 * balance separately.
 */
package com.fenrora.lifetime.mall.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.CmbResult;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.UnionResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.PayEntry;
import com.fenrora.lifetime.commonutils.pay.PayUtil;
import com.fenrora.lifetime.commonutils.pay.alipay.AliPay;
import com.fenrora.lifetime.commonutils.pay.alipay.AlipayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.unionpay.Mode;
import com.fenrora.lifetime.commonutils.pay.unionpay.UnionPay;
import com.fenrora.lifetime.commonutils.pay.unionpay.UnionPayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPay;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.UserMoney;
import com.fenrora.lifetime.mall.contract.MallPayMentContract;
import com.fenrora.lifetime.mall.dialog.PayPwdDialog;

import org.greenrobot.eventbus.EventBus;

public class MallPayMentPresenter extends BasePresenterImpl<MallPayMentContract.View>
        implements MallPayMentContract.Presenter {


    /**
     * The raw type string handed to toPay, such as "OTO". It is forwarded as the "type" extra of
     * the payment-result route and stays null until toPay has run once.
     */
    String typeKey;

    /**
     * 微信支付
     */
    @Override
    public void toWechatPay(final AddOrder order, final String payType) {
        //保存信息
        Utils.getSpUtils().put("native_wx_pay", true);
        // The server is given the user id and a PayEntry built from the order-type string and the
        // order ids, and it returns the WeChat payment parameters.
        CommApi.instance().weChatPay(Data.getUserId(),
                new PayEntry(payType, order.getOrderIds()))
                .subscribe(new SimpleSubscriber<WXPayInfoImpli>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(WXPayInfoImpli wxPayInfoImpli) {
                        //微信支付
                        if (null == mView) {
                            // The view can be detached while the request is in flight, and without
                            // this return the mView.getActivity() calls below would throw a
                            // NullPointerException.
                            return;
                        }
                        // The WeChat wrapper is obtained with the app id returned by the server,
                        // not with a value built into the app.
                        WXPay wxPay = WXPay.getInstance(mView.getActivity(), wxPayInfoImpli.getAppId());
                        PayUtil.pay(wxPay, mView.getActivity(), wxPayInfoImpli, new IPayCallback() {
                            @Override
                            public void success() {
                                ToastUtils.showSuccessToast("支付成功");
                                // "OTO_ORDER" is the value toPay derives from type "OTO". Those
                                // orders post ServerOrderStateChangeEvent and every other order
                                // posts OrderStateChangeEvent, so only listeners for the matching
                                // kind refresh.
                                if ("OTO_ORDER".equals(payType)) {
                                    EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                                } else {
                                    EventBus.getDefault().post(new OrderStateChangeEvent());
                                }
                                // The result screen receives the stored typeKey and the whole
                                // AddOrder as a Parcelable under "orderIds", together with the
                                // success flag.
                                ARouter.getInstance().build("/mall/payment/result")
                                        .withString("type", typeKey)
                                        .withParcelable("orderIds", order)
                                        .withBoolean("isSuccessful", true)
                                        .navigation();
                                // The payment screen is closed once the result route has been
                                // requested, so it is not left open under the result screen.
                                mView.closeActivity();

                            }

                            @Override
                            public void failed() {
                                ToastUtils.showErrorToast("支付失败");
                                ARouter.getInstance().build("/mall/payment/result")
                                        .withString("type", typeKey)
                                        .withParcelable("orderIds", order)
                                        .withBoolean("isSuccessful", false)
                                        .navigation();
                                mView.closeActivity();

                            }

                            @Override
                            public void cancel() {
                                // Cancel neither navigates nor closes, so the user stays on the
                                // payment screen and can choose a channel again.
                                ToastUtils.showWarningToast("支付取消");
                            }
                        });
                    }
                });
    }

    /**
     * 支付宝支付
     */
    @Override
    public void toAlipayPay(final AddOrder order, final String payType) {
        // For Alipay the server returns a single order-info string, which is wrapped unchanged in
        // AlipayInfoImpli for the SDK.
        CommApi.instance().alipayPay(Data.getUserId(), new PayEntry(payType, order.getOrderIds()))
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(String orderInfo) {
                        //支付宝支付
                        AliPay aliPay = new AliPay();
                        AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
                        alipayInfoImpli.setOrderInfo(orderInfo);
                        // The null-view check comes after the request object is built but before
                        // the first mView.getActivity() call, which is the point where a detached
                        // view would fail.
                        if (null == mView) {
                            return;
                        }
                        PayUtil.pay(aliPay, mView.getActivity(), alipayInfoImpli, new IPayCallback() {
                            @Override
                            public void success() {
                                ToastUtils.showSuccessToast("支付成功");
                                if ("OTO_ORDER".equals(payType)) {
                                    EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                                } else {
                                    EventBus.getDefault().post(new OrderStateChangeEvent());
                                }
                                ARouter.getInstance().build("/mall/payment/result")
                                        .withString("type", typeKey).withParcelable("orderIds", order)
                                        .withBoolean("isSuccessful", true)
                                        .navigation();
                                mView.closeActivity();

                            }

                            @Override
                            public void failed() {
                                // This failure path matches WeChat's: it shows a toast, opens the
                                // result route with isSuccessful false and closes the screen.
                                ToastUtils.showShortToast("支付失败");

                                ARouter.getInstance().build("/mall/payment/result")
                                        .withString("type", typeKey).withParcelable("orderIds", order)
                                        .withBoolean("isSuccessful", false)
                                        .navigation();
                                mView.closeActivity();
                            }

                            @Override
                            public void cancel() {
                                ToastUtils.showWarningToast("支付取消");
                            }
                        });
                    }
                });
    }

    /**
     * A wallet payment needs a payment password. If the account's flag is anything but "Y"
     * (including null), the user is sent to the set-password route and no payment request is made.
     * Otherwise a PayPwdDialog collects the password and each submitted value triggers one
     * walletPay request.
     */
    @Override
    public void towalletPay(AddOrder order, double userMoney, final String payType) {
        if (!"Y".equals(Data.getUser().getUserAccount().getIsSetPayPwd())) {
            ARouter.getInstance().build("/mine/setPayPwd").navigation();
        } else {
            final PayPwdDialog dialog = new PayPwdDialog(mView.getContext());
            dialog.show();
            dialog.setCommitPwdListenner(new PayPwdDialog.commitPwdListenner() {
                @Override
                public void inputPwd(String pwd) {
                    // A new PayEntry is built for each submitted password, so a retry after a
                    // wrong password carries only the latest input.
                    PayEntry bean=new PayEntry(payType,order.getOrderIds());
                    bean.setPayPwd(pwd);
                    CommApi.instance().walletPay(Data.getUserId(),
                            bean).subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                        @Override
                        protected void onError(ApiException ex) {
                            // The dialog is not dismissed on error, so the user can enter the
                            // password again in the same dialog.
                            ToastUtils.showShortToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(String s) {
                            // The dialog is dismissed before navigation so it does not outlive the
                            // activity that closeActivity ends.
                            dialog.dismiss();
                            ToastUtils.showSuccessToast("支付成功");
                            if ("OTO_ORDER".equals(payType)) {
                                EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                            } else {
                                EventBus.getDefault().post(new OrderStateChangeEvent());
                            }
                            ARouter.getInstance().build("/mall/payment/result")
                                    .withString("type",typeKey).withParcelable("orderIds",order)
                                    .withBoolean("isSuccessful",true)
                                    .navigation();
                            mView.closeActivity();
                        }
                    });
                }
            });
        }
    }


    /**
     * 支付 1：钱包支付  2：在线支付 3：微信支付 4：支付宝支付
     */
    @Override
    public void toPay(AddOrder order, int payType, double userMoney, String type) {
        // typeKey is stored before dispatch so that the result navigations can read it later. For
        // example, type "OTO" with payType 3 gives typeKey "OTO", orderType "OTO_ORDER" and a call
        // to toWechatPay. A payType outside 1–4 starts no payment, but typeKey is still
        // overwritten.
        typeKey = type;
        String orderType = "MALL_ORDER";
        if (TextUtils.equals(type, "OTO")) {
            orderType = "OTO_ORDER";
        }
        if (payType == 1) {
            towalletPay(order, userMoney, orderType);
        } else if (payType == 2) {

            // Choice 2, online payment, is routed to the CMB bank channel.
            toCMBCPay(order, orderType);
        } else if (payType == 3) {
            toWechatPay(order, orderType);
        } else if (payType == 4) {
            toAlipayPay(order, orderType);
        }
    }


    //银联支付
    private void toUnionPay(AddOrder order, final String payType) {
        CommApi.instance().unionPay(Data.getUserId(),
                new PayEntry(payType, order.getOrderIds(), "UNION_APP"))
                .subscribe(new SimpleSubscriber<UnionResult>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(UnionResult cmbResult) {
                        if (cmbResult != null && !TextUtils.isEmpty(cmbResult.getTn())) {
                            unionpay(order, cmbResult.getTn(), payType);
                        }
                    }
                });
    }

    //银联支付
    private void unionpay(final AddOrder order, String tn, final String payType) {
        //银联支付
        UnionPay unionPay = new UnionPay();
        UnionPayInfoImpli unionPayInfoImpli = new UnionPayInfoImpli();

        unionPayInfoImpli.setTn(tn);
        unionPayInfoImpli.setMode(Mode.TEST);
        PayUtil.pay(unionPay, mView.getActivity(), unionPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showSuccessToast("支付成功");

                if ("OTO_ORDER".equals(payType)) {
                    EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                } else {
                    EventBus.getDefault().post(new OrderStateChangeEvent());

                }
                ARouter.getInstance().build("/mall/payment/result")
                        .withString("type", typeKey).withParcelable("orderIds", order)
                        .withBoolean("isSuccessful", true)
                        .navigation();
                mView.closeActivity();
            }

            @Override
            public void failed() {
                ToastUtils.showErrorToast("支付失败");
                ARouter.getInstance().build("/mall/payment/result")
                        .withString("type", typeKey).withParcelable("orderIds", order)
                        .withBoolean("isSuccessful", false)
                        .navigation();
                mView.closeActivity();
            }

            @Override
            public void cancel() {
                ToastUtils.showWarningToast("支付取消");
            }
        });
    }


    //招行支付
    private void toCMBCPay(AddOrder order, final String payType) {

        // The PayEntry carries the extra channel value "CMB_H5". The server's CmbResult is handed
        // to the bank screen, and no result screen or order-change event is produced here.
        CommApi.instance().cmbPay(Data.getUserId(),
                new PayEntry(payType, order.getOrderIds(), "CMB_H5"))
                .subscribe(new SimpleSubscriber<CmbResult>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());

                    }

                    @Override
                    public void onNext(CmbResult cmbResult) {

                        // The "type" extra on this route is the derived order-type string, such as
                        // "OTO_ORDER", not typeKey as on the payment-result route.
                        ARouter.getInstance().build("/mall/MallBankBackActivity")
                                .withParcelable("cmbResult", cmbResult).withString("type", payType)
                                .navigation();
                        mView.closeActivity();
                    }
                });


    }

    /**
     * 获取用户额度
     */
    @Override
    public void getUserMoney() {

        // The subscriber is built without a context, unlike the payment requests, which pass
        // mView.getContext().
        MallApi.instance().getUserMoney(Data.getUserId()).subscribe(new SimpleSubscriber<UserMoney>() {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(UserMoney userMoney) {
                // A null response is shown as a balance of 0.0, so the view always receives a
                // number.
                if (null != userMoney) {
                    mView.setUserMoney(userMoney.getMoney());
                } else {

                    mView.setUserMoney(0.0);
                }


            }
        });

    }
}
