/*
 * Shows the unpaid property bills of the user's current house (Data.getHouseId()) with their
 * total, and opens the payment screen for that total. Rows are drawn with
 * PaymentSecondActivity.addRow, and the sum is rebuilt on every load. Returning from the payment
 * screen reloads the list.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PropertyPayListBean;
import com.fenrora.lifetime.community.contract.PropertyPayContract;
import com.fenrora.lifetime.community.presenter.PropertyPayPresenter;

import java.util.List;

/**
 * 物业缴费：默认房屋的待缴费用列表，合计后去支付。
 */
@Route(path = "/community/property_pay")
public class PropertyPayAty extends MVPBaseActivity<PropertyPayContract.View, PropertyPayPresenter> implements PropertyPayContract.View {

    private LinearLayout unpaidList;
    private TextView totalText;
    /**
     * Sum of the listed amounts; it is passed on as "price" and stays 0 until the first successful
     * load.
     */
    private double total;
    private static final int REQUEST_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay);
        initStateLayout(R.id.state_layout);
        ((TextView) findViewById(R.id.door_name)).setText(Data.getBiotopeName() + Data.getUser().getUserHouse().getFamilyHouseName());
        unpaidList = findViewById(R.id.unpaid_list);
        totalText = findViewById(R.id.total_price);
        findViewById(R.id.pay_commit).setOnClickListener(this);
        // The house comes from the stored session, not from an extra, so this screen always bills
        // the current house.
        mPresenter.getPropertyPayList(Data.getUserId(), Data.getHouseId());
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getPropertyPayList(Data.getUserId(), Data.getHouseId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The door name is read back from the label, so the pay screen shows the same community
        // and house text as this page.
        if (v.getId() == R.id.pay_commit) {
            ARouter.getInstance().build("/community/new_pay")
                    .withString("houseId", Data.getHouseId())
                    .withString("doorName", ((TextView) findViewById(R.id.door_name)).getText().toString())
                    .withString("price", MoneyUtils.getMoney(total))
                    .navigation(this, REQUEST_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of the result code, so a cancelled payment still refreshes the bills.
        if (requestCode == REQUEST_PAY) {
            mPresenter.getPropertyPayList(Data.getUserId(), Data.getHouseId());
        }
    }

    @Override
    public void getPropertyPayListSuccess(List<PropertyPayListBean.DataBean> payList) {
        showContentState();
        unpaidList.removeAllViews();
        // Reset before summing so a reload does not double the total; for example, bills of 200
        // and 35.5 give 235.5, shown after "合计：¥" through MoneyUtils.getMoney.
        total = 0;
        for (PropertyPayListBean.DataBean bill : payList) {
            PaymentSecondActivity.addRow(unpaidList, bill.getMonth() + "  " + bill.getFeeName(), bill.getAmount());
            total = MoneyUtils.add(total, bill.getAmount());
        }
        totalText.setText("合计：¥" + MoneyUtils.getMoney(total));
    }
}
