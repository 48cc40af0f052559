/*
 * Outcome screen after a payment attempt, reading the order, type and success flag from the
 * intent. On failure, when an order is present, it offers a retry through the presenter. It always
 * offers a jump to the order list, with the tab chosen from the type.
 */
package com.fenrora.lifetime.mall.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.contract.MallpayMentResultContract;
import com.fenrora.lifetime.mall.presenter.MallPayMentResultPresenter;

/**
 * 支付结果：成功或失败；可查看订单，失败时可重新支付。
 */
@Route(path = "/mall/payment/result")
public class MallPayMentResultActivity extends MVPBaseActivity<MallpayMentResultContract.View, MallPayMentResultPresenter>
        implements MallpayMentResultContract.View {

    private AddOrder mOrder;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_payment_result);
        // The order arrives under the orderIds key. MallBankBackActivity sends no such extra, so
        // after a bank payment this is null and the retry button stays hidden.
        mOrder = getIntent().getParcelableExtra("orderIds");
        mType = getIntent().getStringExtra("type");
        boolean successful = getIntent().getBooleanExtra("isSuccessful", false);
        ((TextView) findViewById(R.id.mall_pay_result_state)).setText(successful
                ? R.string.mall_pay_result_success : R.string.mall_pay_result_failed);
        View again = findViewById(R.id.mall_pay_result_again);
        // Retry shows only when the payment failed and there is an order to pay again.
        again.setVisibility(successful || mOrder == null ? View.GONE : View.VISIBLE);
        again.setOnClickListener(this);
        findViewById(R.id.mall_pay_result_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mall_pay_result_again) {
            // The retry passes 0 for both the pay type and the balance; what those values lead to
            // is up to the presenter.
            mPresenter.toPay(mOrder, 0, 0, mType);
        } else if (v.getId() == R.id.mall_pay_result_order) {
            // OTO opens order list tab 1; every other type, including null, opens tab 0.
            ARouter.getInstance().build("/mine/orderList")
                    .withString("type", "OTO".equals(mType) ? "1" : "0")
                    .withBoolean("need_login", true).navigation();
            // Finishes so that going back from the order list does not return here.
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
