/*
 * Passes a Cordova JavaScript "pay" request to the Alipay SDK and sends the outcome back to the
 * caller. execute checks the prebuilt order string, pay runs the blocking SDK call on a new
 * thread, and mHandler turns the returned map into JSON for the stored callback. The
 * callbackContext field is the state shared between that thread and the handler, and it holds one
 * pending request at a time. The deprecated alipayInit and pay(CallbackContext, JSONArray) pair
 * keeps merchant fields on the instance instead, then builds and signs the order string itself.
 * That pair needs alipayInit to succeed first.
 */
package com.branenex.mobile.cordova.plugins.alipay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler below holds an implicit reference to the plugin, and this annotation
 * silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class HYAlipayPlugin extends CordovaPlugin {
    private static final String TAG = HYAlipayPlugin.class.getName();

    private final List<String> actionList = Arrays.asList(new String[]{"alipayInit", "pay"});

    /**
     * These four fields are set only by alipayInit and read by the deprecated pay, getOrderInfo
     * and sign.
     */
    private String PARTNER = null;
    private String SELLER = null;
    private String RSA_PRIVATE = null;
    private String RSA_PUBLIC = null;

    /**
     * This is the Message.what tag that the payment threads set and that handleMessage matches.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * This holds the single pending request; a new pay call overwrites it before the earlier
     * result arrives.
     */
    private CallbackContext callbackContext = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the plugin, so results
     * produced on payment threads are handled back there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 接口调用的结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // If the context was already answered and cleared, a late message is dropped.
                    if (callbackContext != null) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("memo", payResult.getMemo());
                            result.put("result", payResult.getResult());
                            result.put("resultStatus", payResult.getResultStatus());
                        } catch (JSONException e) {
                            Log.e(TAG, e.getMessage());
                        }
                        // success is sent whatever the payment outcome, so the caller must read
                        // resultStatus; after a JSONException the partly filled object is still
                        // sent.
                        callbackContext.success(result);
                        // Clearing the field makes sure a request is answered only once.
                        callbackContext = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = false;

        // Only "pay" is dispatched; any other action, alipayInit included, leaves flag false,
        // which Cordova reports as an unknown action.
        if (this.actionList.contains(action) && "pay".equals(action)) {
            // optString returns "" when the first argument is missing, so the empty check below
            // also covers the no-argument call.
            String payInfo = args.optString(0);
            if (TextUtils.isEmpty(payInfo)) {
                callbackContext.error("支付参数不能为空！");
                flag = true;
            } else {
                pay(callbackContext, payInfo);
                flag = true;
            }
        }

        return flag;
    }

    /**
     * This is called from execute with the order string, which already comes with its signature.
     */
    public void pay(final CallbackContext callbackContext, final String payInfo) {
        this.callbackContext = callbackContext;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes, so it must stay off the calling thread;
                // the map it returns is what handleMessage reads.
                PayTask alipay = new PayTask(cordova.getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Deprecated
    public void alipayInit(final CallbackContext callbackContext, JSONArray args) {
        // A missing or non-object first argument is treated as an empty object, so the first error
        // then reported is the partner one.
        JSONObject options = null;
        if (args.optJSONObject(0) == null) {
            options = new JSONObject();
        } else {
            options = args.optJSONObject(0);
        }

        // Each field is stored before it is checked, and the checks stop at the first empty one,
        // so a failed call can leave earlier fields changed.
        PARTNER = options.optString("partner");
        if (TextUtils.isEmpty(PARTNER)) {
            callbackContext.error("合作商户PID不能为空！");
        } else {
            SELLER = options.optString("seller");
            if (TextUtils.isEmpty(SELLER)) {
                callbackContext.error("合作商户收款账号不能为空！");
            } else {
                RSA_PRIVATE = options.optString("rsa_private");
                if (TextUtils.isEmpty(RSA_PRIVATE)) {
                    callbackContext.error("合作商户私钥不能为空！");
                } else {
                    RSA_PUBLIC = options.optString("rsa_public");
                    if (TextUtils.isEmpty(RSA_PUBLIC)) {
                        callbackContext.error("支付宝公钥不能为空！");
                    } else {
                        callbackContext.success();
                    }
                }
            }
        }
    }

    @Deprecated
    public void pay(final CallbackContext callbackContext, JSONArray args) {
        // This requires that alipayInit has stored all four merchant fields.
        if (PARTNER == null || SELLER == null || RSA_PRIVATE == null || RSA_PUBLIC == null) {
            callbackContext.error("支付前请先初始化支付功能！");
            return;
        }

        this.callbackContext = callbackContext;

        JSONObject options = null;
        if (args.optJSONObject(0) == null) {
            options = new JSONObject();
        } else {
            options = args.optJSONObject(0);
        }

        String orderNo = options.optString("orderNo");
        if (TextUtils.isEmpty(orderNo)) {
            callbackContext.error("订单号不能为空！");
        } else {
            String subject = options.optString("subject");
            if (TextUtils.isEmpty(subject)) {
                callbackContext.error("商品名称不能为空！");
            } else {
                String body = options.optString("body");
                if (TextUtils.isEmpty(body)) {
                    callbackContext.error("商品描述不能为空！");
                } else {
                    String price = options.optString("price");
                    if (TextUtils.isEmpty(price)) {
                        callbackContext.error("商品价格不能为空！");
                    } else {
                        // An empty notify_url is replaced with a fixed default.
                        String notify_url = options.optString("notify_url");
                        if (TextUtils.isEmpty(notify_url)) {
                            notify_url = "http://notify.msp.hk/notify.htm";
                        }
                        String timeout = options.optString("timeout");
                        // A timeout that is empty or contains a dot, such as "1.5h", becomes
                        // "30m".
                        if (TextUtils.isEmpty(timeout) || timeout.contains(".")) {
                            timeout = "30m";
                        }

                        String orderInfo = getOrderInfo(orderNo, subject, body, price, notify_url, timeout);

                        String sign = sign(orderInfo);
                        try {
                            // The signature is URL-encoded as UTF-8; if that throws, the raw
                            // signature is used.
                            sign = URLEncoder.encode(sign, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        // sign_type is appended after the signature, so it is not part of the
                        // signed text.
                        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(cordova.getActivity());
                                final String result = alipay.pay(payInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 异步调用
                        final Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            }
        }
    }

    /**
     * This builds key="value" pairs joined by "&" in a fixed order, for example
     * partner="…"&seller_id="…"&out_trade_no="…". Values go in as given, with no escaping. sign
     * signs this exact string, so any change here changes the signature.
     */
    private String getOrderInfo(String orderNo, String subject, String body, String price, String notify_url, String timeout) {

        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"utf-8\"";

        // 设置未付款交易的超时时间，不含小数点
        orderInfo += "&it_b_pay=" + "\"" + timeout + "\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    private String sign(String content) {
        // The private key comes from alipayInit; the content is signed exactly as getOrderInfo
        // built it.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
