/*
 * Shows the people a user follows as a pull-to-refresh list that can load more. The user is the
 * one in the userId extra, or the signed-in user when no extra is given. The presenter keeps track
 * of paging. The view only passes a flag: true restarts the list and false continues it.
 * notifyData gets that flag back and uses it to replace or append mItems. A delete from the
 * adapter asks the presenter to cancel that follow, and notifyCancel then removes the matching
 * rows.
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
import com.fenrora.lifetime.mine.adapter.MineAttentionAdapter;
import com.fenrora.lifetime.mine.bean.Attention;
import com.fenrora.lifetime.mine.contract.MineAttentionContract;
import com.fenrora.lifetime.mine.presenter.MineAttentionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表（userId 关注的人，缺省为自己）；自己的列表可左滑取消关注。
 */
@Route(path = "/mine/attention")
public class MineAttentionActivity extends MVPBaseActivity<MineAttentionContract.IView, MineAttentionPresenter>
        implements MineAttentionContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineAttentionAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    private List<Attention> mItems = new ArrayList<>();
    /**
     * The user whose follow list is shown. It is fixed in onCreate and passed to every request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        userId = getIntent().getStringExtra("userId");
        // When the extra is missing, the list falls back to the signed-in user's id from Data.
        if (userId == null) {
            userId = Data.getUserId();
        }
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineAttentionAdapter(this);
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        // The cancel request is sent by attentionUserId. The row stays on screen until
        // notifyCancel removes it.
        mAdapter.setDeleteAttentionListener(new MineAttentionAdapter.OnDeleteAttentionListener() {
            @Override
            public void onDelete(int position, Attention item) {
                mPresenter.cancelAttention(item.attentionUserId);
            }
        });
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getMyAttention(userId, true);
            }
        });
        // Only the first load shows the loading state. A pull-to-refresh uses the layout's own
        // header instead.
        showLoadingState();
        mPresenter.getMyAttention(userId, true);
    }

    @Override
    public void loadMore() {
        // false asks the presenter for the page after the ones already loaded.
        mPresenter.getMyAttention(userId, false);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMyAttention(userId, true);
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
    public void notifyData(List<Attention> list, boolean isRefresh) {
        if (isRefresh) {
            mItems.clear();
        }
        // A null list counts as empty. A refresh still clears the rows, and a load-more adds
        // nothing.
        if (list != null) {
            mItems.addAll(list);
        }
        // The adapter is given the same list each time, so it always sees the changes made in
        // place.
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void notifyCancel(boolean result, String id) {
        // Walks backwards so that removing an index does not skip the element that shifts into its
        // place. Every row with a matching id is removed, duplicates included. A null id removes
        // nothing. The result flag is not read.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(mItems.get(i).attentionUserId)) {
                mItems.remove(i);
            }
        }
        mAdapterWithHF.notifyDataSetChangedHF();
    }
}
