/*
 * Shows the point balance in a list header and a paged log of point records below it, with
 * pull-to-refresh and load-more. getIntegral(true) serves the first load, a pull and a retry, and
 * getIntegral(false) loads the next page. The presenter answers through notifyScore, notifyLogs
 * and inflateEmptyLayout, then refreshCompleted or nonMoreData. The empty hint is a footer row in
 * the wrapper adapter, shown after the header rather than in place of the list.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineIntegralAdapter;
import com.fenrora.lifetime.mine.bean.Integral;
import com.fenrora.lifetime.mine.bean.IntegralLog;
import com.fenrora.lifetime.mine.contract.MineIntegralContract;
import com.fenrora.lifetime.mine.presenter.MineIntegralPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的积分：积分余额和积分记录。
 */
@Route(path = "/mine/integral")
public class MineIntegralActivity extends MVPBaseActivity<MineIntegralContract.IView, MineIntegralPresenter>
        implements MineIntegralContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineIntegralAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Holds every loaded record across pages; cleared only on a refresh.
     */
    private List<IntegralLog> mItems = new ArrayList<>();
    private TextView mScoreTV;
    /**
     * Null until the first empty result, then inflated once and reused.
     */
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineIntegralAdapter(this);
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mAdapterWithHF);
        // Passing recyclerView with attachToRoot false gives the header layout params from the
        // list without attaching it; the wrapper adds it below.
        View header = getLayoutInflater().inflate(R.layout.mine_layout_integral_header, recyclerView, false);
        mScoreTV = (TextView) header.findViewById(R.id.mine_integral_header_score);
        mAdapterWithHF.addHeader(header);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getIntegral(true);
            }
        });
        mPresenter.getIntegral(true);
    }

    @Override
    public void loadMore() {
        mPresenter.getIntegral(false);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getIntegral(true);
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
    public void notifyScore(double score) {
        // "%.0f" rounds to a whole number, half up, so 12.4 shows "12" and 12.5 shows "13".
        mScoreTV.setText(String.format(Locale.getDefault(), "%.0f", score));
    }

    @Override
    public void notifyLogs(Integral logs, boolean isRefresh) {
        if (isRefresh) {
            mItems.clear();
        }
        // logs itself must be non-null; a null scoreLog or list adds no records.
        if (logs.scoreLog != null && logs.scoreLog.list != null) {
            mItems.addAll(logs.scoreLog.list);
        }
        mAdapter.setItems(mItems);
        // The empty footer is taken away once any record is present; with no records it stays as
        // it was.
        if (mEmptyView != null && mItems.size() > 0) {
            mAdapterWithHF.removeFooter(mEmptyView);
        }
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void inflateEmptyLayout() {
        if (mEmptyView == null) {
            mEmptyView = getLayoutInflater().inflate(R.layout.default_no_data_item, (ViewGroup) findViewById(R.id.mine_list_rv), false);
            ((TextView) mEmptyView.findViewById(R.id.default_no_data_item_hint)).setText("暂无积分记录");
        }
        // Removing before adding keeps repeated empty results from adding the footer twice.
        mAdapterWithHF.removeFooter(mEmptyView);
        mAdapterWithHF.addFooter(mEmptyView);
        mAdapterWithHF.notifyDataSetChangedHF();
    }
}
