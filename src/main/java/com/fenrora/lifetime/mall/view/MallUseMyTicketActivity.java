/*
 * Paged list of products usable with one coupon. mPageNo holds the page last requested:
 * pull-to-refresh and error retry reset it to 1, load-more increments it, and notifyData replaces
 * the list on page 1 and appends otherwise. The presenter ends the pull and load-more indicators
 * through refreshCompleted and nonMoreData. The product adapter is shown through a
 * RecyclerAdapterWithHF wrapper.
 */
package com.fenrora.lifetime.mall.view;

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
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallProductListAdapter;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallUseMyTicketContract;
import com.fenrora.lifetime.mall.presenter.MallUseMyTicketPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张优惠券可用的商品：分页列表，下拉刷新、上拉加载，点商品进详情。
 */
@Route(path = "/mall/MallUseMyTicketActivity")
public class MallUseMyTicketActivity extends MVPBaseActivity<MallUseMyTicketContract.IMallUseMyTicketView, MallUseMyTicketPresenter>
        implements MallUseMyTicketContract.IMallUseMyTicketView {

    private String mCouponId;
    /**
     * Must be set before each request, because notifyData reads it to choose between replacing and
     * appending.
     */
    private int mPageNo = 1;
    private PtrClassicFrameLayout mPtrLayout;
    private MallProductListAdapter mAdapter;
    /**
     * Products gathered across all loaded pages; handed to the adapter after every delivery.
     */
    private final List<ProductItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_use_my_ticket);
        initStateLayout(R.id.state_layout);
        mCouponId = getIntent().getStringExtra("couponId");
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.mall_use_ticket_ptr);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mall_use_ticket_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MallProductListAdapter(this);
        recyclerView.setAdapter(new RecyclerAdapterWithHF(mAdapter));
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                mPresenter.getGoodsByTicket(mPageNo, mCouponId);
            }
        });
        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request: after pages 1 and 2, load-more asks for page 3,
                // and notifyData appends because mPageNo is 3.
                mPageNo++;
                mPresenter.getGoodsByTicket(mPageNo, mCouponId);
            }
        });
        showLoadingState();
        mPresenter.getGoodsByTicket(mPageNo, mCouponId);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry restarts from the first page, so its result replaces whatever was shown.
        mPageNo = 1;
        mPresenter.getGoodsByTicket(mPageNo, mCouponId);
    }

    @Override
    public void notifyData(List<ProductItem> data) {
        // Page 1 replaces the list, so a refresh after several pages shows only the fresh first
        // page.
        if (mPageNo == 1) {
            mItems.clear();
        }
        // Null data adds nothing: on a later page the earlier items stay, and on page 1 the list
        // ends up empty.
        if (data != null) {
            mItems.addAll(data);
        }
        mAdapter.setItems(mItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // hasMore is passed straight to loadMoreComplete, which ends the current load-more.
        mPtrLayout.loadMoreComplete(hasMore);
    }
}
