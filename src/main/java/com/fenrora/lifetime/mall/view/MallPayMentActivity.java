/*
 * Payment method screen for an order passed in the intent. It shows the amount due, loads the
 * wallet balance through the presenter, and on the pay button maps the checked radio button to a
 * numeric pay type. The presenter carries out the payment with the order, pay type, cached balance
 * and order type. getActivity and closeActivity let the presenter reach and finish this screen.
 */
package com.fenrora.lifetime.mall.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.contract.MallPayMentContract;
import com.fenrora.lifetime.mall.presenter.MallPayMentPresenter;

/**
 * 订单支付：应付金额与钱包余额，选余额（要支付密码）、网银、微信或支付宝付款。
 */
@Route(path = "/mall/payment")
public class MallPayMentActivity extends MVPBaseActivity<MallPayMentContract.View, MallPayMentPresenter>
        implements MallPayMentContract.View {

    private AddOrder mOrder;
    private String mType;
    /**
     * Last balance reported by the presenter. It is 0 until the first reply and is passed along
     * with every payment attempt.
     */
    private double mUserMoney;
    private TextView mMoneyView;
    private RadioGroup mPayTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_payment);
        mOrder = getIntent().getParcelableExtra("OrderInfo");
        mType = getIntent().getStringExtra("type");
        mMoneyView = (TextView) findViewById(R.id.mall_payment_wallet);
        mPayTypes = (RadioGroup) findViewById(R.id.mall_payment_types);
        ((TextView) findViewById(R.id.mall_payment_amount)).setText(getString(R.string.mall_payment_amount,
                mOrder == null || mOrder.getNeedPay() == null ? "" : mOrder.getNeedPay()));
        findViewById(R.id.mall_payment_pay).setOnClickListener(this);
        // Shows a zero balance right away so the label is filled before the request returns.
        setUserMoney(0);
        mPresenter.getUserMoney();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without an order, the pay button does nothing.
        if (v.getId() == R.id.mall_payment_pay && mOrder != null) {
            int checked = mPayTypes.getCheckedRadioButtonId();
            // Wallet maps to 1, bank to 2 and WeChat to 3. Anything else, including no selection
            // (-1 from the RadioGroup), falls through to 4.
            int payType = checked == R.id.mall_payment_type_wallet ? 1
                    : checked == R.id.mall_payment_type_bank ? 2
                    : checked == R.id.mall_payment_type_wechat ? 3 : 4;
            mPresenter.toPay(mOrder, payType, mUserMoney, mType);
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

    @Override
    public void setUserMoney(double userMoney) {
        mUserMoney = userMoney;
        mMoneyView.setText(getString(R.string.mall_payment_wallet, MoneyUtils.getMoney(userMoney)));
    }
}
