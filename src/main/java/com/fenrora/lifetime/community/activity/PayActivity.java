/*
 * Pays for a swim-card order. The caller's "params" bundle supplies the card name, the price and
 * "orderId". On confirm, the order id is wrapped in a PayEntry of type "SWIM_CARD" and sent to the
 * backend through alipay or wechat. Each of these returns the data the payment SDK needs, and
 * PayUtil then runs the payment. The shared callback shows the outcome in a toast and closes the
 * screen with RESULT_OK only on success.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.PayEntry;
import com.fenrora.lifetime.commonutils.pay.PayUtil;
import com.fenrora.lifetime.commonutils.pay.alipay.AliPay;
import com.fenrora.lifetime.commonutils.pay.alipay.AlipayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPay;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;

import java.util.Collections;

/**
 * 游泳卡支付：params 里带卡名（cardName）、金额（price）和预约单号（orderId），选支付宝或微信支付。
 */
@Route(path = "/community/swim_card_pay")
public class PayActivity extends BaseActivity {

    private Bundle params;
    private RadioGroup payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        // A missing bundle is replaced by an empty one, so later getString calls return null
        // instead of failing on a null bundle.
        params = getIntent().getBundleExtra("params");
        if (params == null) {
            params = new Bundle();
        }
        ((TextView) findViewById(R.id.pay_door_name)).setText(params.getString("cardName"));
        ((TextView) findViewById(R.id.pay_price)).setText("¥" + params.getString("price"));
        payType = findViewById(R.id.pay_type);
        findViewById(R.id.pay_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.pay_confirm) {
            // One order id per payment; if params has no "orderId", the list holds a single null.
            PayEntry entry = new PayEntry("SWIM_CARD", Collections.singletonList(params.getString("orderId")));
            // Any checked button other than WeChat, including none, goes to Alipay.
            if (payType.getCheckedRadioButtonId() == R.id.pay_wechat) {
                wechat(entry);
            } else {
                alipay(entry);
            }
        }
    }

    private void alipay(PayEntry entry) {
        // The backend returns an order string for this user and entry; it is wrapped in
        // AlipayInfoImpli and handed to PayUtil with a new AliPay.
        CommApi.instance().alipayPay(Data.getUserId(), entry).subscribe(new SimpleSubscriber<String>(this, true) {
            @Override
            protected void onError(ApiException ex) {
                // A request error only shows a toast; the screen stays open so the user can try
                // again.
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(String orderInfo) {
                AlipayInfoImpli info = new AlipayInfoImpli();
                info.setOrderInfo(orderInfo);
                PayUtil.pay(new AliPay(), PayActivity.this, info, callback);
            }
        });
    }

    private void wechat(PayEntry entry) {
        CommApi.instance().weChatPay(Data.getUserId(), entry).subscribe(new SimpleSubscriber<WXPayInfoImpli>(this, true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(WXPayInfoImpli info) {
                // The WeChat handler is obtained with the appId from the server response, not with
                // a fixed id.
                PayUtil.pay(WXPay.getInstance(PayActivity.this, info.getAppId()), PayActivity.this, info, callback);
            }
        });
    }

    /**
     * Shared by both channels. Only success sets RESULT_OK and closes; failure and cancel just
     * show a toast and leave the screen open for another try.
     */
    private final IPayCallback callback = new IPayCallback() {
        @Override
        public void success() {
            ToastUtils.showSuccessToast("支付成功");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void failed() {
            ToastUtils.showErrorToast("支付失败");
        }

        @Override
        public void cancel() {
            ToastUtils.showWarningToast("支付取消");
        }
    };
}
