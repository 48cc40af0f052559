/*
 * Wraps one IWXAPI registered with an app id and turns WXPayInfoImpli into a PayReq sent to
 * WeChat. Only local failures (WeChat absent or the request not sent) reach the callback from
 * here.
 */
package com.fenrora.lifetime.commonutils.pay.wxpay;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.IPayStrategy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：向微信发起支付请求。没装微信或请求发不出去时回调失败；
 * 支付结果由微信回到应用的 wxapi.WXPayEntryActivity。
 */
public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    /**
     * Process-wide; the first getInstance call fixes the app id.
     */
    private static WXPay mWXPay;
    private final IWXAPI mWXApi;

    private WXPay(Activity activity, String appId) {
        // The application context is used, so the shared instance does not hold the passing
        // activity.
        mWXApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        mWXApi.registerApp(appId);
    }

    /**
     * Later calls return the existing instance and ignore their activity and appId arguments.
     */
    public static synchronized WXPay getInstance(Activity activity, String appId) {
        if (mWXPay == null) {
            mWXPay = new WXPay(activity, appId);
        }
        return mWXPay;
    }

    @Override
    public void pay(Activity activity, WXPayInfoImpli info, IPayCallback payCallback) {
        if (!mWXApi.isWXAppInstalled()) {
            if (payCallback != null) {
                payCallback.failed();
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimeStamp();
        req.sign = info.getSign();
        // A true return only means the request was handed to WeChat; no callback is made then.
        if (!mWXApi.sendReq(req) && payCallback != null) {
            payCallback.failed();
        }
    }
}
