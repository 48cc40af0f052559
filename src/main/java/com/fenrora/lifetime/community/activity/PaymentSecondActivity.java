/*
 * Shows one house's bills in two lists fed by two presenters. The main PropertyPayPresenter fills
 * the unpaid list and the total through this Activity, and a separate PropertyPreparePayPresenter
 * fills the prepaid list through the inner PrepareView. load() sends both requests. The pay button
 * opens the payment screen with the summed total, and returning from that screen reloads both
 * lists. Paying is enabled only after a non-empty unpaid list arrives.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Context;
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
import com.fenrora.lifetime.community.bean.PropertyPreparePayListBean;
import com.fenrora.lifetime.community.contract.PropertyPayContract;
import com.fenrora.lifetime.community.contract.PropertyPreparePayContract;
import com.fenrora.lifetime.community.presenter.PropertyPayPresenter;
import com.fenrora.lifetime.community.presenter.PropertyPreparePayPresenter;

import java.util.List;

/**
 * 一套房屋的缴费账单：待缴费用（合计后去支付）和预缴费用。
 */
@Route(path = "/community/PaymentSecondActivity")
public class PaymentSecondActivity extends MVPBaseActivity<PropertyPayContract.View, PropertyPayPresenter>
        implements PropertyPayContract.View {

    private String houseId;
    private String doorName;
    /**
     * Sum of the unpaid amounts, rebuilt on each delivery; it is what the pay screen receives as
     * "price".
     */
    private double total;
    private LinearLayout unpaidList;
    private LinearLayout prepayList;
    private TextView totalText;
    private TextView payCommit;
    /**
     * Not handled by the MVP base class, so this Activity attaches it in onCreate and detaches it
     * in onDestroy itself.
     */
    private final PropertyPreparePayPresenter preparePresenter = new PropertyPreparePayPresenter();
    private static final int REQUEST_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_second);
        initStateLayout(R.id.state_layout);
        houseId = getIntent().getStringExtra("houseId");
        doorName = getIntent().getStringExtra("doorName");
        ((TextView) findViewById(R.id.door_name)).setText(doorName);
        unpaidList = findViewById(R.id.unpaid_list);
        prepayList = findViewById(R.id.prepay_list);
        totalText = findViewById(R.id.total_price);
        payCommit = findViewById(R.id.pay_commit);
        payCommit.setOnClickListener(this);
        // Disabled until getPropertyPayListSuccess runs, so a tap cannot send a zero or stale
        // total.
        payCommit.setEnabled(false);
        preparePresenter.attachView(new PrepareView());
        load();
    }

    private void load() {
        mPresenter.getPropertyPayList(Data.getUserId(), houseId);
        preparePresenter.getPropertyPreparePayList(Data.getUserId(), houseId);
    }

    @Override
    protected void onDestroy() {
        preparePresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        load();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay_commit) {
            ARouter.getInstance().build("/community/new_pay")
                    .withString("houseId", houseId)
                    .withString("doorName", doorName)
                    .withString("price", MoneyUtils.getMoney(total))
                    .navigation(this, REQUEST_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            // Reloads whatever the result code, so both lists are fresh even after a cancelled or
            // failed payment.
            load();
        }
    }

    @Override
    public void getPropertyPayListSuccess(List<PropertyPayListBean.DataBean> payList) {
        showContentState();
        unpaidList.removeAllViews();
        // Reset before the loop so a reload does not add onto the old sum; for example, bills of
        // 100 and 50.5 leave total at 150.5 for both the label and the pay screen.
        total = 0;
        for (PropertyPayListBean.DataBean bill : payList) {
            addRow(unpaidList, bill.getMonth() + "  " + bill.getFeeName(), bill.getAmount());
            total = MoneyUtils.add(total, bill.getAmount());
        }
        totalText.setText("合计：¥" + MoneyUtils.getMoney(total));
        payCommit.setEnabled(true);
    }

    /**
     * 没有待缴费用时账单页照常显示（预缴费用仍在），只是无可支付。
     */
    @Override
    public void showEmptyState() {
        showContentState();
        unpaidList.removeAllViews();
        // -1 is addRow's marker for a row with no amount, so only the text is shown.
        addRow(unpaidList, "暂无待缴费用", -1);
        totalText.setText("");
        payCommit.setEnabled(false);
    }

    /**
     * Also used by PropertyPayAty. A negative amount means text only: amount -1 prints just the
     * name, while 30 prints the name, four spaces, "¥" and MoneyUtils.getMoney(30). The padding is
     * in raw pixels.
     */
    static void addRow(LinearLayout parent, String name, double amount) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(30, 20, 30, 20);
        row.setText(amount < 0 ? name : name + "    ¥" + MoneyUtils.getMoney(amount));
        parent.addView(row);
    }

    /**
     * 预缴费用一栏的视图：只管这一栏，不改整页的状态。
     */
    private class PrepareView implements PropertyPreparePayContract.View {

        /**
         * Replaces the prepaid rows each time; it never touches total or the pay button, which
         * belong only to the unpaid list.
         */
        @Override
        public void getPropertyPreparePayListSuccess(List<PropertyPreparePayListBean.DataBean> payList) {
            prepayList.removeAllViews();
            for (PropertyPreparePayListBean.DataBean bill : payList) {
                addRow(prepayList, bill.getMonth() + "  " + bill.getFeeName(), bill.getAmount());
            }
        }

        @Override
        public void showEmptyState() {
            prepayList.removeAllViews();
            addRow(prepayList, "暂无预缴费用", -1);
        }

        /**
         * The presenter gets the enclosing Activity as its context.
         */
        @Override
        public Context getContext() {
            return PaymentSecondActivity.this;
        }

        /**
         * Left empty, together with the state, refresh and paging callbacks below, so page-level
         * state is driven only by the unpaid request and a prepaid error changes nothing on
         * screen.
         */
        @Override
        public void showContentState() {
        }

        @Override
        public void showErrorState() {
        }

        @Override
        public void showErrorState(String s) {
        }

        @Override
        public void showLoadingState() {
        }

        @Override
        public void showNoNetState() {
        }

        @Override
        public void refreshCompleted() {
        }

        @Override
        public void nonMoreData(boolean b) {
        }
    }
}
