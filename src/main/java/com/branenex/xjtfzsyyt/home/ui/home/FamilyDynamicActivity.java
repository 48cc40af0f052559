/*
 * Shows family members' dynamics page by page, with the presenter keeping the page count.
 * Pull-down calls refresh, reaching the end calls loadData, and onCreate loads the first page.
 * Results return through onDataLoaded, errors through onDataLoadError, and hasMoreComments turns
 * load-more on or off.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.FamilyDynamicListAdapter;
import com.branenex.xjtfzsyyt.home.bean.FamilyDynamic;
import com.branenex.xjtfzsyyt.home.contract.FamilyDynamicContract;
import com.branenex.xjtfzsyyt.home.presenter.FamilyDynamicListPresenter;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;

/**
 * 家庭动态：家人的动态，下拉刷新，上拉加载下一页。
 */
public class FamilyDynamicActivity extends MVPBaseActivity<FamilyDynamicContract.IView, FamilyDynamicListPresenter>
        implements FamilyDynamicContract.IView {

    private FamilyDynamicListAdapter adapter;
    private PtrClassicFrameLayout ptr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_family_dynamic);
        RecyclerView recycler = findViewById(R.id.family_dynamic_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyDynamicListAdapter();
        recycler.setAdapter(adapter);
        ptr = findViewById(R.id.family_dynamic_refresh);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.refresh();
            }
        });
        ptr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.loadData();
            }
        });
        ptr.setLoadMoreEnable(true);
        mPresenter.loadData();
    }

    @Override
    public void onDataLoaded(PageBean<FamilyDynamic> data) {
        // Called for every result, so the pull-down indicator stops whether the data came from a
        // refresh or from load-more.
        ptr.refreshComplete();
        // Page 1 replaces the list, so a refresh drops the old rows; any later page is appended.
        if (data.pageNo == 1) {
            adapter.notifyDataSetChanged(data.list);
        } else {
            adapter.addData(data.list);
        }
    }

    @Override
    public void onDataLoadError(String message) {
        ptr.refreshComplete();
        // After an error the layout is marked as having more, so the user can retry by scrolling
        // to the end again.
        ptr.loadMoreComplete(true);
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void hasMoreComments(boolean hasMore) {
        ptr.loadMoreComplete(hasMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ptr.onDsetory();
    }
}
