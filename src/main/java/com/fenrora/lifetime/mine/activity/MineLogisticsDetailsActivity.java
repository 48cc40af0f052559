/*
 * Shows the progress log of one refund or return, chosen by the refundReturnId extra. The screen
 * starts in the empty state and asks the presenter for the log, which setRefundLog then shows as
 * rows of content and time. A retry from the error state repeats the same request.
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
import com.fenrora.lifetime.mine.bean.logisticsItemBean;
import com.fenrora.lifetime.mine.contract.MineLogisticsDetailsContract;
import com.fenrora.lifetime.mine.presenter.MineLogisticsDetailsPresenter;

import java.util.List;

/**
 * 商品退货的进度记录。
 */
@Route(path = "/mine/MineLogisticsDetailsActivity")
public class MineLogisticsDetailsActivity extends MVPBaseActivity<MineLogisticsDetailsContract.View, MineLogisticsDetailsPresenter>
        implements MineLogisticsDetailsContract.View {

    /**
     * Read once in onCreate and reused by the retry; it is null when the extra is missing and is
     * passed on as is.
     */
    private String refundReturnId;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_logistics_details);
        refundReturnId = getIntent().getStringExtra("refundReturnId");
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_logistics_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 没有记录时保持空页面
        showEmptyState();
        mPresenter.getrefundLogByRefundReturnId(refundReturnId);
    }

    @Override
    public void setRefundLog(List<logisticsItemBean> items) {
        // Each call sets a new adapter, so a second result replaces the rows rather than adding to
        // them.
        mRecyclerView.setAdapter(new CommonRecyclerAdp<logisticsItemBean>(this, items, R.layout.mine_logistics_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, logisticsItemBean item, int position) {
                helper.setText(R.id.mine_logistics_item_content, item.getContent());
                helper.setText(R.id.mine_logistics_item_time, item.getTime());
            }
        });
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getrefundLogByRefundReturnId(refundReturnId);
    }
}
