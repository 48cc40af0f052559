/*
 * Lists the progress records of an O2O refund, fetched by the "refundReturnId" extra. The
 * presenter hands the records to setRefundLog, which builds a fresh adapter on every call instead
 * of updating an existing one. A failed load retries with the same id.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.logisticsO2OItemBean;
import com.fenrora.lifetime.mine.contract.MineO2OLogisticsDetailsContract;
import com.fenrora.lifetime.mine.presenter.MineO2OLogisticsDetailsPresenter;

import java.util.List;

/**
 * O2O 退款的进度记录。
 */
@Route(path = "/mine/MineO2OLogisticsDetailsActivity")
public class MineO2OLogisticsDetailsActivity extends MVPBaseActivity<MineO2OLogisticsDetailsContract.View, MineO2OLogisticsDetailsPresenter>
        implements MineO2OLogisticsDetailsContract.View {

    private String refundReturnId;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_logistics_details);
        // This id is read before the first request, and refreshDataWhenError reuses it.
        refundReturnId = getIntent().getStringExtra("refundReturnId");
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_logistics_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 没有记录时保持空页面
        showEmptyState();
        mPresenter.getrefundLogByRefundReturnId(refundReturnId);
    }

    @Override
    public void setRefundLog(List<logisticsO2OItemBean> items) {
        // Each call installs a new CommonRecyclerAdp over the given list, so repeated calls show
        // only the latest records.
        mRecyclerView.setAdapter(new CommonRecyclerAdp<logisticsO2OItemBean>(this, items, R.layout.mine_logistics_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, logisticsO2OItemBean item, int position) {
                // Each row uses the shared mine_logistics_item layout, with the record's text and
                // time in its two fields.
                helper.setText(R.id.mine_logistics_item_content, item.getContent());
                helper.setText(R.id.mine_logistics_item_time, item.getTime());
            }
        });
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // The retry uses the id read in onCreate.
        mPresenter.getrefundLogByRefundReturnId(refundReturnId);
    }
}
