/*
 * Shows notices as a paged, vertically divided list inside a pull-to-refresh layout that also
 * supports load-more. The first page is requested with listNotice(false) on creation, on pull-down
 * and on error retry, and the next page with listNotice(true) on load-more. The presenter answers
 * through notifyNoticeListData with the items and page number, through refreshCompleted to end the
 * pull-down, and through nonMoreData to switch load-more on or off. The activity owns the
 * accumulated list that the adapter shows and that item clicks index into.
 */
package com.fenrora.lifetime.community.activity;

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
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityNoticeAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityNoticeListContract;
import com.fenrora.lifetime.community.helper.ActivityLinkTool;
import com.fenrora.lifetime.community.presenter.CommunityNoticeListPrensenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/notice_list")
public class CommunityNoticeListActivity extends MVPBaseActivity<CommunityNoticeListContract.ICommunityNoticeView, CommunityNoticeListPrensenter> implements CommunityNoticeListContract.ICommunityNoticeView {

    /**
     * Notices from every page loaded so far; a page-1 result empties it first, later pages append
     * to it.
     */
    private List<NoticeBean> list;
    private RecyclerView recyclerView;
    private CommunityNoticeAdapter communityNoticeAdapter;
    /**
     * Wraps the notice adapter; the item click listener is set on this wrapper, not on the inner
     * adapter.
     */
    private RecyclerAdapterWithHF mCommunityAdapter;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_notice_list);
        // initData must run first: initView already starts the first load and sets up clicks, and
        // both rely on list existing.
        initData();
        initView();
        initRefresh();
    }

    private void initData() {
        list = new ArrayList<>();
    }

    private void initView() {
        initStateLayout(R.id.loading_status);
        recyclerView = (RecyclerView) findViewById(R.id.notice_list_recycler);
        communityNoticeAdapter = new CommunityNoticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 1 is the vertical orientation constant of DividerItemDecoration, so dividers are
        // drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mCommunityAdapter = new RecyclerAdapterWithHF(communityNoticeAdapter);
        mCommunityAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // The clicked position indexes list directly, and that notice's id is passed to
                // ActivityLinkTool.noticeDetails.
                ActivityLinkTool.noticeDetails(list.get(position).getId());
            }
        });
        recyclerView.setAdapter(mCommunityAdapter);
        // The first page is requested as soon as the list is wired up; false means a fresh load,
        // not load-more.
        mPresenter.listNotice(false);
    }

    private void initRefresh() {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.notice_list_refresh);
        // Load-more starts enabled and stays so until nonMoreData reports that no further page
        // exists.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.listNotice(false);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.listNotice(true);
            }
        });
    }

    @Override
    public void refreshCompleted() {
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        // After the base class has handled the error state, the list is reloaded from the first
        // page.
        super.refreshDataWhenError(state);
        mPresenter.listNotice(false);
    }

    @Override
    public void notifyNoticeListData(List<NoticeBean> list, int pageNo) {
        // Page 1 is a fresh load, so the old items are dropped; any other page is appended.
        if (pageNo == 1) this.list.clear();
        // The old size is taken before addAll so the insert range starts at the old end: 20 items
        // held and page 2 brings 10, so rows 20 to 29 are inserted and the list holds 30.
        int startNum = this.list.size();
        this.list.addAll(list);
        communityNoticeAdapter.setList(this.list);
        // After a page-1 load the old rows are gone, so a full redraw is needed; an appended page
        // only announces its new range.
        if (pageNo == 1) {
            communityNoticeAdapter.notifyDataSetChanged();
        } else {
            communityNoticeAdapter.notifyItemRangeInserted(startNum, list.size());
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // The same flag both enables or disables further load-more and ends the current load-more
        // state.
        super.nonMoreData(hasMore);
        ptrClassicFrameLayout.setLoadMoreEnable(hasMore);
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }
}
