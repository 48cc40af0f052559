/*
 * Shows a store's hot products in a two-column grid with load-more, fed by a presenter through MVP
 * callbacks. onCreateView reads the store id from the arguments and builds the view only once,
 * caching it in mView. onViewCreated requests products when mItems is empty. Load-more and the
 * error retry send the same store-id request, and each answer reaches notifyData, which appends to
 * mItems and redraws through the wrapper adapter. nonMoreData ends the footer's loading, and
 * getScrollableView exposes the grid to the sticky-header helper.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.commonutils.view.stickyheader.ScrollableHelper;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallShopMaxProductAdapter;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallShopHotContract;
import com.fenrora.lifetime.mall.presenter.MallShopHotPresenter;
import com.fenrora.lifetime.mall.widget.GridSpacingDivider;

import java.util.ArrayList;
import java.util.List;

public class MallShopHotFragment extends MVPBaseFragment<MallShopHotContract.IMallShopHotView, MallShopHotPresenter>
        implements MallShopHotContract.IMallShopHotView, ScrollableHelper.ScrollableContainer {

    private View mView;

    private RecyclerView mRecyclerView ;
    private PtrClassicFrameLayout mPtrRefresh ;

    private MallShopMaxProductAdapter mAdapter ;
    private RecyclerAdapterWithHF mAdapterWithHF ;

    /**
     * Created with the field, so onViewCreated can test it before any data arrives. The same list
     * is handed to the adapter in initView and grows with each batch.
     */
    private List<ProductItem> mItems = new ArrayList<>();

    private String storeId ;   //店铺ID

    private boolean isRefreshable = false;   //是否可以下拉刷新，默认false

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null){
            storeId = getArguments().getString("storeId") ;
        }
        if (mView == null){
            // Built only on the first call; later calls return the cached view without re-running
            // initView.
            mView = inflater.inflate(R.layout.mall_fragment_shop_hot, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view attach; products already in mItems are not requested again.
        if (mItems.isEmpty()) {
            initData();
        }
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_shop_hot_rv);
        mPtrRefresh = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_shop_hot_ptr);

        // Read only while the view is first built, so setRefreshable must come before the first
        // onCreateView to matter.
        mPtrRefresh.setEnabled(isRefreshable);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDivider(10, 0));

        mAdapter = new MallShopMaxProductAdapter(getContext()) ;
        mAdapter.setItems(mItems);
        // The RecyclerView shows this RecyclerAdapterWithHF wrapper around mAdapter, and the
        // wrapper is given the same two-column GridLayoutManager. notifyData redraws through the
        // wrapper's notifyDataSetChangedHF.
        mAdapterWithHF = new RecyclerAdapterWithHF(mAdapter) ;
        mAdapterWithHF.setLayoutManager(layoutManager) ;

        mRecyclerView.setAdapter(mAdapterWithHF);

        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setLoadMoreEnable(true);
        mPtrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        mPtrRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mPresenter != null){
                    // Sends the same request as initData; the store id is the only parameter, and
                    // no page number goes with it.
                    mPresenter.getShopHotProducts(storeId);
                }
            }
        });

        mStateLayout.setEmptyHintText("该分类下没有商品，试试其他分类吧");
    }

    private void initData() {
        // storeId stays null when the fragment has no arguments, and the request is sent with that
        // null id.
        if (mPresenter != null) {
            mPresenter.getShopHotProducts(storeId);
        }
    }

    @Override
    public void notifyData(List<ProductItem> items) {
        // A null batch is ignored. Otherwise the batch is appended, so 8 held plus 8 delivered
        // shows 16 cells in 8 rows of two.
        if (items != null){
            mItems.addAll(items) ;
            mAdapter.setItems(mItems);
            mAdapterWithHF.notifyDataSetChangedHF();
        }
    }

    @Override
    protected void refreshDataWhenError(int errorState) {
        // This override of the base fragment's error hook just repeats the initial request,
        // whatever errorState holds.
        initData();
    }

    public void setRefreshable(boolean refreshable){
        this.isRefreshable = refreshable ;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Does nothing before the view exists; otherwise hasMore is passed straight to
        // loadMoreComplete.
        if (mPtrRefresh != null){
            mPtrRefresh.loadMoreComplete(hasMore);
        }
    }

}
