/*
 * Shows a paged, vertically divided list of payment items inside a pull-to-refresh layout that
 * also supports load-more. The first page is requested with listRepair(false) on creation,
 * pull-down and error retry, and the next page with listRepair(true) on load-more. The presenter
 * returns each page through notifyData, ends the pull-down through refreshCompleted and reports
 * whether more pages exist through nonMoreData. The adapter is handed the activity's own
 * accumulated list and is told what changed after each page.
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
import com.fenrora.lifetime.community.adapter.CommunityPayListAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.fenrora.lifetime.community.bean.PayListBean;
import com.fenrora.lifetime.community.contract.CommunityPayListContract;
import com.fenrora.lifetime.community.presenter.CommunityPayListParensenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/pay_list")
public class CommunityPayListActivity extends MVPBaseActivity<CommunityPayListContract.ICommunityPayListView, CommunityPayListParensenter> implements CommunityPayListContract.ICommunityPayListView {

    /**
     * Items from every page loaded so far; a page-1 result clears it, later pages append.
     */
    private List<PayListBean> list;
    private RecyclerView payListRecycler;
    private CommunityPayListAdapter adapter;
    private RecyclerAdapterWithHF withHF;
    private PtrClassicFrameLayout payListRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_pay_list);
        // initData must run before initView, which hands list to the adapter and starts the first
        // load.
        initData();
        initView();
        initRefresh();
    }

    private void initView() {
        payListRecycler = (RecyclerView) findViewById(R.id.pay_list_recycler);
        initStateLayout(R.id.loading_status);
        adapter = new CommunityPayListAdapter();
        payListRecycler.setLayoutManager(new LinearLayoutManager(this));
        payListRecycler.addItemDecoration(new DividerItemDecoration(this, 1));
        withHF = new RecyclerAdapterWithHF(adapter);
        payListRecycler.setAdapter(withHF);
        // Requests the first page; false means a fresh load rather than load-more.
        mPresenter.listRepair(false);
        // The adapter gets the activity's list instance, which notifyData later refills and passes
        // in again.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        payListRefresh = (PtrClassicFrameLayout) findViewById(R.id.pay_list_refresh);
        // Load-more starts enabled until nonMoreData turns it off.
        payListRefresh.setLoadMoreEnable(true);
        payListRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.listRepair(false);
            }
        });
        payListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.listRepair(true);
            }
        });
    }

    @Override
    public void refreshCompleted() {
        payListRefresh.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After the base class has handled the error state, the list is reloaded from page 1.
        mPresenter.listRepair(false);
    }

    @Override
    public void notifyData(List<PayListBean> repairList, int pageNo) {
        // Page 1 replaces the content and other pages append: with 15 items held and page 2
        // bringing 15, startNum is 15 and rows 15 to 29 are inserted.
        if (pageNo == 1) list.clear();
        int startNum = list.size();
        list.addAll(repairList);
        adapter.setList(list);
        // A fresh page needs a full redraw because old rows were removed; appended pages only
        // announce their inserted range.
        if (pageNo == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startNum,repairList.size());
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        // hasMore both sets whether load-more may trigger again and ends the current load-more
        // state.
        payListRefresh.setLoadMoreEnable(hasMore);
        payListRefresh.loadMoreComplete(hasMore);
    }

    private void initData() {
        list = new ArrayList<>();
    }
}
