/*
 * Shows the refund list as a pull-to-refresh list that can load more pages. Refresh, load-more and
 * error retry all go through load. load records the requested page in mPageNo and then asks the
 * presenter for that page. The presenter calls back notifyRefundList with the rows, and calls
 * nonMoreData and refreshCompleted to stop the layout's spinners. mItems is the same list the
 * adapter reads, so the callbacks change it in place and then ask the wrapper to redraw.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.AftermarketListAdapter;
import com.fenrora.lifetime.mine.bean.RefundListBean;
import com.fenrora.lifetime.mine.contract.MineAftermarketListContract;
import com.fenrora.lifetime.mine.presenter.MineAftermarketListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款/售后列表，分页；点入退款详情。
 */
@Route(path = "/mine/MineAftermarketListActivity")
public class MineAftermarketListActivity extends MVPBaseActivity<MineAftermarketListContract.IMineAftermarketListView, MineAftermarketListPresenter>
        implements MineAftermarketListContract.IMineAftermarketListView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private AftermarketListAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * This list object is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<RefundListBean> mItems = new ArrayList<>();
    /**
     * Holds the page most recently requested. notifyRefundList reads it to choose between
     * replacing and appending, so it must be set before the request goes out.
     */
    private int mPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AftermarketListAdapter();
        mAdapter.setList(mItems);
        // The RecyclerView shows this wrapper, so every redraw goes through notifyDataSetChangedHF
        // and not through the inner adapter.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(1);
            }
        });
        load(1);
    }

    private void load(int pageNo) {
        // Set before the call so that the callback for this request sees the right page. For
        // example, after pages 1 and 2 are loaded, loadMore asks for page 3.
        mPageNo = pageNo;
        mPresenter.getRefundList(pageNo);
    }

    @Override
    public void loadMore() {
        load(mPageNo + 1);
    }

    @Override
    public void notifyRefundList(List<RefundListBean> refundList) {
        // Page 1 is a first load or a refresh, so the old rows are dropped. Later pages are
        // appended. An empty first page leaves the list empty.
        if (mPageNo == 1) {
            mItems.clear();
        }
        mItems.addAll(refundList);
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        mPtrLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry after an error always restarts from page 1.
        load(1);
    }
}
