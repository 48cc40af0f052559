/*
 * Reads a top-up amount and a payment method and passes them to the presenter's fillMoney. The
 * presenter gets the hosting Activity through getActivity and closes the screen through
 * finishActivity.
 */
package com.fenrora.lifetime.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineFillMoneyContract;
import com.fenrora.lifetime.mine.presenter.MineFillMoneyPresenter;

/**
 * 钱包充值：输入金额，选择支付方式（1 招商银行，2 微信，3 支付宝）。
 */
@Route(path = "/mine/fillMoney")
public class MineFillMoneyActivity extends MVPBaseActivity<MineFillMoneyContract.IView, MineFillMoneyPresenter>
        implements MineFillMoneyContract.IView {

    private EditText mMoneyET;
    private RadioGroup mPayWayRG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fill_money);
        initToolbar();
        mMoneyET = (EditText) findViewById(R.id.mine_fill_money_input);
        mPayWayRG = (RadioGroup) findViewById(R.id.mine_fill_money_pay_way);
        findViewById(R.id.mine_fill_money_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_fill_money_submit) {
            // Input that does not parse, the empty field included, counts as 0, so "abc" gives 0
            // and "-5" gives -5, and the check below rejects both.
            double money;
            try {
                money = Double.parseDouble(mMoneyET.getText().toString());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0) {
                ToastUtils.showWarningToast("请输入充值金额");
                return;
            }
            int checked = mPayWayRG.getCheckedRadioButtonId();
            // The checked button maps to 1, 2 or 3; any other id, including -1 when nothing is
            // checked, gives 3.
            int payWay = checked == R.id.mine_fill_money_cmb ? 1 : checked == R.id.mine_fill_money_wechat ? 2 : 3;
            mPresenter.fillMoney(money, payWay);
        }
    }

    @Override
    public Activity getActivity() {
        // Hands this activity to the presenter, which asks for it through the view contract.
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
