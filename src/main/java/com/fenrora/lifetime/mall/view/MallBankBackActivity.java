/*
 * Shows a bank payment page whose HTML comes in the launching intent. When the user taps the done
 * button, it asks the payment gateway for the result of that payment. The CmbResult read in
 * onCreate supplies both the page and the pay serial number and amount used for the query. The
 * type extra decides what follows. Success and failure both go through showResult, which opens the
 * payment result screen for orders or just closes for wallet top-ups.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.bean.CmbResult;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.R;

/**
 * 网银（招行 H5）支付：显示银行的支付页；付完点“已完成支付”向支付网关查这笔支付的结果。
 * 订单支付（MALL_ORDER / OTO_ORDER）再到支付结果页；钱包充值（FillMoney）只提示结果。
 */
@Route(path = "/mall/MallBankBackActivity")
public class MallBankBackActivity extends BaseActivity {

    /**
     * Null when the intent lacks the extra; then no page is loaded and the done button does
     * nothing.
     */
    private CmbResult mCmbResult;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_bank_back);
        mCmbResult = getIntent().getParcelableExtra("cmbResult");
        mType = getIntent().getStringExtra("type");
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.mall_bank_done).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.mall_bank_web);
        if (mCmbResult != null && mCmbResult.getsHtmlText() != null) {
            // The page is loaded from a string with no base URL, so relative links in the bank's
            // HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, mCmbResult.getsHtmlText(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.mall_bank_done && mCmbResult != null) {
            // Any error from this query is treated as a failed payment, and any emitted value,
            // whatever its content, as a successful one.
            CommApi.instance().cmbPayResult(Data.getUserId(), mCmbResult.getPaySn(), mCmbResult.getAmount())
                    .subscribe(new SimpleSubscriber<String>(this, true) {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showErrorToast(ex.getMsg());
                            showResult(false);
                        }

                        @Override
                        public void onNext(String s) {
                            ToastUtils.showSuccessToast("支付成功");
                            showResult(true);
                        }
                    });
        }
    }

    private void showResult(boolean successful) {
        if (!"FillMoney".equals(mType)) {
            // OTO_ORDER is passed on as OTO, which the result screen later maps to order list tab
            // 1. Any other type, such as MALL_ORDER, passes through unchanged.
            ARouter.getInstance().build("/mall/payment/result")
                    .withString("type", "OTO_ORDER".equals(mType) ? "OTO" : mType)
                    .withBoolean("isSuccessful", successful)
                    .navigation();
        }
        // The activity finishes in every case, so going back from the result screen does not
        // return to the bank page.
        finish();
    }
}
