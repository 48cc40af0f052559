/*
 * Starts an in-app payment for an order through Alipay or WeChat Pay. toPay routes by payType, and
 * each branch asks BHouseApi to create a payment for the current user and the NewPayEntry. The
 * returned payment data then goes to PayUtil.pay with the matching channel object. PayUtil reports
 * back through IPayCallback: success shows a toast and calls showPaySuccess on the view, while
 * failure and cancel only toast. Both requests build their SimpleSubscriber with the view's
 * context and a true flag.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.PayUtil;
import com.fenrora.lifetime.commonutils.pay.alipay.AliPay;
import com.fenrora.lifetime.commonutils.pay.alipay.AlipayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPay;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.NewPayEntry;
import com.fenrora.lifetime.community.contract.OrderSignContract;

public class OrderSignPresenter extends BasePresenterImpl<OrderSignContract.View> implements OrderSignContract.Presenter {
    @Override
    public void toWechatPay(NewPayEntry payEntry) {
        BHouseApi.instance().weChatPay(Data.getUserId(),payEntry).subscribe(new SimpleSubscriber<WXPayInfoImpli>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(WXPayInfoImpli wxPayInfoImpli) {
                // The appId is saved through Utils.getSpUtils() under the key "appId" before the
                // view check, so it is stored even when no view is attached.
                Utils.getSpUtils().put("appId", wxPayInfoImpli.getAppId());
                if (null==mView){
                    return;
                }
                // The WXPay instance is obtained for the appId in the server response rather than
                // a fixed one.
                WXPay wxPay = WXPay.getInstance(mView.getActivity(),wxPayInfoImpli.getAppId());
                PayUtil.pay(wxPay, mView.getActivity(), wxPayInfoImpli, new IPayCallback() {
                    @Override
                    public void success() {
                        ToastUtils.showSuccessToast("支付成功");
                        // The view is checked again because this callback runs after onNext has
                        // returned, and the view may be gone by then.
                        if (null!=mView){
                            mView.showPaySuccess();
                        }
                    }

                    @Override
                    public void failed() {
                        ToastUtils.showErrorToast("支付失败");
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.showWarningToast("支付取消");
                    }
                });

            }
        });
    }

    @Override
    public void toAlipayPay(NewPayEntry payEntry) {
        // For Alipay the server returns the order string itself, which becomes the orderInfo of a
        // new AlipayInfoImpli.
        BHouseApi.instance().alipayPay(Data.getUserId(),payEntry).subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(String signBean) {
                AliPay aliPay = new AliPay();
                AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
                alipayInfoImpli.setOrderInfo(signBean);
                if (null==mView){
                    return;
                }
                PayUtil.pay(aliPay, mView.getActivity(), alipayInfoImpli, new IPayCallback() {
                    @Override
                    public void success() {
                        ToastUtils.showSuccessToast("支付成功");
                        if (null!=mView){
                            mView.showPaySuccess();
                        }
                    }

                    @Override
                    public void failed() {
                        // A failure in this branch uses a plain short toast, where the WeChat
                        // branch uses an error toast.
                        ToastUtils.showShortToast("支付失败");
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.showWarningToast("支付取消");
                    }
                });
            }
        });
    }


    @Override
    public void toPay(NewPayEntry payEntry,int payType) {
        // 1 = Alipay, 2 = WeChat Pay
        if (payType == 1){
            toAlipayPay(payEntry);
        }else if (payType == 2){
            toWechatPay(payEntry);
        }
    }
}
