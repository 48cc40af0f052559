/*
 * Pages through nearby products. load(page) records the page in pageNo and asks the presenter,
 * which answers through notifyListData, refreshCompleted and nonMoreData. Pull-to-refresh and
 * error retry reload page 1, and load-more asks for pageNo + 1. notifyListData relies on pageNo
 * still holding the page of the response it gets, replacing the list on page 1 and appending
 * otherwise.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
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
import com.fenrora.lifetime.community.adapter.AroundProductListAdapter;
import com.fenrora.lifetime.community.bean.AroundProductsBean;
import com.fenrora.lifetime.community.contract.AroundProductListContract;
import com.fenrora.lifetime.community.presenter.AroundProductListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商品：一个分类下离所选位置由近到远的商品，每页 10 条，上拉加载下一页。
 */
@Route(path = "/community/AroundProductListActivity")
public class AroundProductListActivity extends MVPBaseActivity<AroundProductListContract.IAroundProductListView, AroundProductListPresenter>
        implements AroundProductListContract.IAroundProductListView {

    private String categoryId;
    private String cityId;
    private double latitude;
    private double longitude;
    /**
     * The page last requested, not the last one received; it starts at 1.
     */
    private int pageNo = 1;
    /**
     * Holds every loaded page; the adapter is given this same list on each update.
     */
    private final List<AroundProductsBean> list = new ArrayList<>();
    private AroundProductListAdapter adapter;
    private PtrClassicFrameLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_product_list);
        initStateLayout(R.id.state_layout);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        cityId = intent.getStringExtra("cityId");
        // Missing coordinates default to 0.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        setTitleName(intent.getStringExtra("title"));
        RecyclerView recyclerView = findViewById(R.id.around_product_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AroundProductListAdapter();
        recyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));
        refresh = findViewById(R.id.around_product_refresh);
        refresh.setLoadMoreEnable(true);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over at page 1, so its response replaces the list.
                load(1);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With page 2 loaded, this asks for page 3.
                load(pageNo + 1);
            }
        });
        load(1);
    }

    private void load(int page) {
        pageNo = page;
        // Longitude goes before latitude in this call.
        mPresenter.getAroundProduct(categoryId, cityId, longitude, latitude, page);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After the base class handles the error state, the list reloads from page 1.
        load(1);
    }

    @Override
    public void notifyListData(List<AroundProductsBean> productList) {
        // Example: a refresh after three pages clears all 30 items before page 1's 10 are added,
        // while page 2 appends to page 1.
        if (pageNo == 1) {
            list.clear();
        }
        list.addAll(productList);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCompleted() {
        refresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // false turns load-more off and marks the footer done; true turns it back on, as after a
        // refresh.
        refresh.setLoadMoreEnable(hasMore);
        refresh.loadMoreComplete(hasMore);
    }
}
