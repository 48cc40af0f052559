/*
 * Shows shipping information for a product order, loaded by the "OrderId" extra. The presenter
 * passes an OrderLogistics to showLogistics. That method writes a header with the express company
 * and waybill number, then lists the tracking entries. A failed load repeats the request with the
 * same id.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.LogisticsData;
import com.fenrora.lifetime.mine.bean.OrderLogistics;
import com.fenrora.lifetime.mine.contract.MineOrderLogisticsContract;
import com.fenrora.lifetime.mine.presenter.MineOrderLogisticsPresenter;

/**
 * 商品订单的物流：快递公司、单号和物流轨迹。
 */
@Route(path = "/mine/Order/Logistics")
public class MineOrderLogisticsActivity extends MVPBaseActivity<MineOrderLogisticsContract.View, MineOrderLogisticsPresenter>
        implements MineOrderLogisticsContract.View {

    private String orderId;
    private TextView mExpressTV;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_logistics);
        // The key is spelled "OrderId" with a capital O, unlike the "orderId" key read by the
        // refund screens.
        orderId = getIntent().getStringExtra("OrderId");
        initStateLayout(R.id.state_layout);
        mExpressTV = (TextView) findViewById(R.id.mine_logistics_express);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_logistics_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getOrderLogisticsInfo(orderId);
    }

    @Override
    public void showLogistics(OrderLogistics orderLogistics) {
        // For example, company A and number 42 give "A  运单号：42", with two spaces before the label.
        mExpressTV.setText(orderLogistics.getExpressName() + "  运单号：" + orderLogistics.getExpressNo());
        // A new adapter is built on every call over the returned track list. Each LogisticsData
        // row shows getContext as its text and getTime as its time.
        mRecyclerView.setAdapter(new CommonRecyclerAdp<LogisticsData>(this, orderLogistics.getList(), R.layout.mine_logistics_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, LogisticsData item, int position) {
                helper.setText(R.id.mine_logistics_item_content, item.getContext());
                helper.setText(R.id.mine_logistics_item_time, item.getTime());
            }
        });
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // The retry uses the id read in onCreate.
        mPresenter.getOrderLogisticsInfo(orderId);
    }
}
