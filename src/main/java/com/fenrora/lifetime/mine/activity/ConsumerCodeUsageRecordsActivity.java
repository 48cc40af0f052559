/*
 * Shows the consumer code for the order in the detailsOrderId extra, along with where and when the
 * code was used. onCreate binds the views and asks the presenter for data. The presenter answers
 * through notifyData, which fills in the code and then either shows the empty state or sets a new
 * adapter. refreshDataWhenError asks for the same order again after the base class has handled the
 * error state.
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
import com.fenrora.lifetime.mine.bean.ConsumerCodeUsageRecordsBean;
import com.fenrora.lifetime.mine.contract.ConsumerCodeUsageRecordsContract;
import com.fenrora.lifetime.mine.presenter.ConsumerCodeUsageRecordsPresenter;

/**
 * 消费码使用记录。
 */
@Route(path = "/mine/ConsumerCodeUsageRecordsActivity")
public class ConsumerCodeUsageRecordsActivity extends MVPBaseActivity<ConsumerCodeUsageRecordsContract.IConsumerCodeUsageRecordsView, ConsumerCodeUsageRecordsPresenter>
        implements ConsumerCodeUsageRecordsContract.IConsumerCodeUsageRecordsView {

    private String detailsOrderId;
    private TextView mCodeTV;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_code_usage_records);
        // Kept in a field so that a retry asks for the same order; it is null if the extra is
        // absent.
        detailsOrderId = getIntent().getStringExtra("detailsOrderId");
        // Set up before any request so that the error and empty states have somewhere to appear.
        initStateLayout(R.id.state_layout);
        mCodeTV = (TextView) findViewById(R.id.consumer_code);
        mRecyclerView = (RecyclerView) findViewById(R.id.consumer_code_records_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getData(detailsOrderId);
    }

    @Override
    public void notifyData(ConsumerCodeUsageRecordsBean data) {
        // The code is shown before the empty check, so it appears even when there are no records.
        mCodeTV.setText("消费码：" + data.getCode());
        if (data.getList() == null || data.getList().isEmpty()) {
            showEmptyState();
            return;
        }
        // Each notifyData builds a new adapter, which replaces the previous list rather than
        // adding to it.
        mRecyclerView.setAdapter(new CommonRecyclerAdp<ConsumerCodeUsageRecordsBean.ListBean>(this, data.getList(),
                R.layout.consumer_code_record_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, ConsumerCodeUsageRecordsBean.ListBean item, int position) {
                helper.setText(R.id.consumer_record_store, item.getStoreName());
                helper.setText(R.id.consumer_record_time, item.getUseTime());
                // The use count is wrapped in text, so 2 is shown as 使用2次.
                helper.setText(R.id.consumer_record_num, "使用" + item.getUseNum() + "次");
            }
        });
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getData(detailsOrderId);
    }
}
