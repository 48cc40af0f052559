/*
 * Confirms payment of a house's outstanding property fee. It shows the "doorName" and "price"
 * extras, and on confirm asks the presenter to pay for the "houseId" extra with the chosen
 * channel. When the presenter reports success through showPaySuccess, the screen closes with
 * RESULT_OK.
 */
package com.fenrora.lifetime.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.NewPayEntry;
import com.fenrora.lifetime.community.contract.OrderSignContract;
import com.fenrora.lifetime.community.presenter.OrderSignPresenter;

/**
 * 物业费支付：显示房屋和金额，选支付宝（1）或微信（2）付该房屋的待缴费用。
 */
@Route(path = "/community/new_pay")
public class NewPayAty extends MVPBaseActivity<OrderSignContract.View, OrderSignPresenter> implements OrderSignContract.View {

    private String houseId;
    private RadioGroup payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay);
        houseId = getIntent().getStringExtra("houseId");
        ((TextView) findViewById(R.id.pay_door_name)).setText(getIntent().getStringExtra("doorName"));
        ((TextView) findViewById(R.id.pay_price)).setText("¥" + getIntent().getStringExtra("price"));
        payType = findViewById(R.id.pay_type);
        findViewById(R.id.pay_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay_confirm) {
            // Any selection other than the WeChat button, including no selection at all, maps to
            // channel 1; WeChat maps to 2.
            mPresenter.toPay(new NewPayEntry(houseId), payType.getCheckedRadioButtonId() == R.id.pay_wechat ? 2 : 1);
        }
    }

    @Override
    public void showPaySuccess() {
        // Callers that started this screen for a result get RESULT_OK only on this path.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The contract asks its view for an Activity, and this screen returns itself.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
