/*
 * Shows a paged, pull-to-refresh list of the treasures published by the user whose id arrives in
 * the "userId" extra, or by the signed-in user when there is none. Every load goes through the
 * presenter's getTreasureList. It passes false for a first page (initial load, pull down, retry
 * after an error) and true for the next page. The presenter answers through notifyData, which
 * fills mItems, and through refreshCompleted and nonMoreData, which end the refresh and load-more
 * states of the layout. mItems is handed to TreasureAdapter once and afterwards is only cleared
 * and appended to, never reassigned.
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
import com.fenrora.lifetime.mine.adapter.TreasureAdapter;
import com.fenrora.lifetime.mine.bean.ChangeTreasureBean;
import com.fenrora.lifetime.mine.contract.MineTreasure;
import com.fenrora.lifetime.mine.presenter.MineTreasurePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝列表（userId 发布的换宝视频，缺省为自己）。
 */
@Route(path = "/mine/MineTreasureActivity")
public class MineTreasureActivity extends MVPBaseActivity<MineTreasure.IMineTreasureView, MineTreasurePresenter>
        implements MineTreasure.IMineTreasureView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private TreasureAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Created with the activity and never reassigned; notifyData clears and refills it in place.
     */
    private List<ChangeTreasureBean> mItems = new ArrayList<>();
    /**
     * Whose treasures are listed; fixed in onCreate and sent with every request, including
     * refresh, load more and retry.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            // No extra means the list shows the current user's own treasures.
            userId = Data.getUserId();
        }
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TreasureAdapter(this);
        mAdapter.setDataList(mItems);
        // Data changes are signalled on this wrapper through notifyDataSetChangedHF, not on
        // mAdapter directly.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        // Load more is answered by this activity's loadMore, while pulling down goes to the
        // handler set below.
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getTreasureList(false, userId);
            }
        });
        // The first page is fetched once here; later pages come only through loadMore.
        showLoadingState();
        mPresenter.getTreasureList(false, userId);
    }

    @Override
    public void loadMore() {
        mPresenter.getTreasureList(true, userId);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After the base class handles the error state, the list restarts from its first page.
        mPresenter.getTreasureList(false, userId);
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // hasMore is passed unchanged to the refresh layout as the flag of loadMoreComplete.
        mPtrLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    /**
     * pageNo 为 1 时替换列表，否则追加。
     */
    @Override
    public void notifyData(List<ChangeTreasureBean> change, int pageNo) {
        // Example: pageNo 1 with 10 items leaves 10 rows, and a following pageNo 2 with 10 items
        // leaves 20. A null list on page 1 still clears, so the view ends up empty.
        if (pageNo == 1) {
            mItems.clear();
        }
        if (change != null) {
            mItems.addAll(change);
        }
        mAdapterWithHF.notifyDataSetChangedHF();
    }
}
