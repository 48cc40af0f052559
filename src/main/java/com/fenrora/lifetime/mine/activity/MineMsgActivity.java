/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, driven by
 * MineMsgPresenter. The presenter reports back through notifyData, refreshCompleted and
 * nonMoreData, which update the list and the refresh frame. Tapping a message sends only its id to
 * the presenter. When the detail returns, notifyToDetail redraws the list and lets the adapter
 * open the page for that message. The activity owns mItems, which grows page by page and is
 * emptied only by a refresh.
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
import com.fenrora.lifetime.mine.adapter.MineMsgAdapter;
import com.fenrora.lifetime.mine.bean.Message;
import com.fenrora.lifetime.mine.contract.MineMsgContract;
import com.fenrora.lifetime.mine.presenter.MineMsgPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：点未读消息先取详情（标为已读），再按消息类型打开对应页面。
 */
@Route(path = "/mine/message")
public class MineMsgActivity extends MVPBaseActivity<MineMsgContract.IView, MineMsgPresenter>
        implements MineMsgContract.IView, OnLoadMoreListener {

    private PtrClassicFrameLayout mPtrLayout;
    private MineMsgAdapter mAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Holds every page loaded so far. The same list instance is handed to the adapter on each
     * update.
     */
    private List<Message> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refresh_list);
        initToolbar();
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MineMsgAdapter(this);
        // The item adapter is wrapped for header/footer support, so change notifications must go
        // through mAdapterWithHF, not mAdapter.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mAdapter.setItemClickListener(new MineMsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Message msg) {
                // The detail result comes back asynchronously through notifyToDetail.
                mPresenter.getMsgDetail(msg.id);
            }
        });
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        // Pulling down reloads from the first page, the same request as the initial load.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getMsg(true);
            }
        });
        // The loading state is shown only for the initial request. Later refreshes use the pull
        // frame's own indicator.
        showLoadingState();
        mPresenter.getMsg(true);
    }

    @Override
    public void loadMore() {
        // Passing false asks for the next page, and notifyData appends its items instead of
        // replacing the list.
        mPresenter.getMsg(false);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Once the base class has handled the error state, the list is reloaded from the first
        // page.
        mPresenter.getMsg(true);
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // The flag is passed to the load-more footer, which decides whether more pages may be
        // requested.
        mPtrLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void notifyData(List<Message> list, boolean isRefresh) {
        // For example, a refresh that returns 10 items leaves 10, and a following load-more of 10
        // makes 20. A null list adds nothing, so a null refresh result leaves the list empty.
        if (isRefresh) {
            mItems.clear();
        }
        if (list != null) {
            mItems.addAll(list);
        }
        mAdapter.setItems(mItems);
        mAdapterWithHF.notifyDataSetChangedHF();
    }

    @Override
    public void notifyToDetail(Message message) {
        // The list is redrawn before the adapter opens the target page, so any change the detail
        // request made to the shown items is visible when the user returns.
        mAdapterWithHF.notifyDataSetChangedHF();
        mAdapter.toTargetPage(message);
    }
}
