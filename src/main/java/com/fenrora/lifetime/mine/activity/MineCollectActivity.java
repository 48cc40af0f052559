/*
 * Lists the topics a user has favorited, for the "userId" extra or else the signed-in user, with
 * pull-to-refresh and load-more. The boolean passed to getMyCollect marks a refresh. First load,
 * pull-down, error retry and a return with request code 1 pass true, and load-more passes false.
 * notifyData clears the list only for a refresh reply. Cancelling from an item's star sends the
 * signed-in user's id and the item id, and notifyCancel then removes every row with that id.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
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
import com.fenrora.lifetime.mine.adapter.MineCollectAdapter;
import com.fenrora.lifetime.mine.bean.Collect;
import com.fenrora.lifetime.mine.contract.MineCollectContract;
import com.fenrora.lifetime.mine.presenter.MineCollectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的话题（userId 的收藏，缺省为自己）；点星标取消收藏。
 */
@Route(path = "/mine/collect")
public class MineCollectActivity extends MVPBaseActivity<MineCollectContract.IView, MineCollectPresenter>
        implements MineCollectContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineCollectAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Owned here. The adapter is handed this list again on every notifyData.
     */
    private List<Collect> mItems = new ArrayList<>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            userId = Data.getUserId();
        }
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineCollectAdapter(this);
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        // Cancelling always acts for the signed-in user, even when viewing someone else's
        // favorites. The position argument is not used.
        mAdapter.setCancelCollectListener(new MineCollectAdapter.OnCancelCollectListener() {
            @Override
            public void onCancelCollect(int position, Collect item) {
                mPresenter.cancelCollect(Data.getUserId(), item.id);
            }
        });
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // true marks a refresh, so the reply replaces the list rather than being appended.
                mPresenter.getMyCollect(userId, true);
            }
        });
        showLoadingState();
        mPresenter.getMyCollect(userId, true);
    }

    @Override
    public void loadMore() {
        // false marks a next-page request, so the reply is appended to what is shown.
        mPresenter.getMyCollect(userId, false);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMyCollect(userId, true);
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
    public void notifyData(List<Collect> list, boolean isRefresh) {
        // For example, a refresh returning 10 items leaves exactly those 10, while a load-more
        // returning 10 more gives 20.
        if (isRefresh) {
            mItems.clear();
        }
        // A null list leaves the items as they are but still redraws.
        if (list != null) {
            mItems.addAll(list);
        }
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void notifyCancel(boolean result, String id) {
        // The loop walks backwards so that removing index i does not shift entries not yet
        // checked. Every row with a matching id is removed, and a null id removes none.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(mItems.get(i).id)) {
                mItems.remove(i);
            }
        }
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    /**
     * 从话题详情返回（可能已取消收藏），重新加载。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a reload; all other results are ignored.
        if (requestCode == 1) {
            mPresenter.getMyCollect(userId, true);
        }
    }
}
