/*
 * Pages through the fans of a user with pull-to-refresh and load-more. The first load, a pull and
 * a retry all call getMyFans with true, and load-more calls it with false. The presenter answers
 * with notifyData, which clears mItems only on a refresh, and then with refreshCompleted or
 * nonMoreData to stop the matching indicator. userId is fixed in onCreate and reused by every
 * request.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineFansAdapter;
import com.fenrora.lifetime.mine.bean.Fans;
import com.fenrora.lifetime.mine.contract.MineFansContract;
import com.fenrora.lifetime.mine.presenter.MineFansPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表（userId 的粉丝，缺省为自己）。
 */
@Route(path = "/mine/fans")
public class MineFansActivity extends MVPBaseActivity<MineFansContract.IView, MineFansPresenter>
        implements MineFansContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineFansAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Holds every page loaded so far; each load-more page is appended to it.
     */
    private List<Fans> mItems = new ArrayList<>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        userId = getIntent().getStringExtra("userId");
        // Without a userId extra, the list shows the fans of the current user from Data.
        if (userId == null) {
            userId = Data.getUserId();
        }
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineFansAdapter(this);
        // The wrapper is what the RecyclerView holds, so change notices go through
        // notifyDataSetChangedHF on it, not through mAdapter.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getMyFans(userId, true);
            }
        });
        // The loading state is shown only for this first request; a pull uses the layout's own
        // refresh indicator.
        showLoadingState();
        mPresenter.getMyFans(userId, true);
    }

    @Override
    public void loadMore() {
        // false asks the presenter for the next page instead of the first.
        mPresenter.getMyFans(userId, false);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMyFans(userId, true);
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // The hasMore flag from the presenter is passed on to the layout unchanged.
        mPtrLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void notifyData(List<Fans> list, boolean isRefresh) {
        if (isRefresh) {
            // With 10 fans shown, a refresh that returns 10 leaves 10, while a load-more that
            // returns 10 leaves 20.
            mItems.clear();
        }
        // A null page adds nothing, so a refresh with a null page ends with an empty list.
        if (list != null) {
            mItems.addAll(list);
        }
        // The adapter gets the same list instance every time.
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
    }
}
