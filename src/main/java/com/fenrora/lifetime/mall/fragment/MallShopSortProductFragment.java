/*
 * Lists all of a store's products under a sort chosen in a toolbar, paged with load-more, as an
 * MVP view of a presenter. The toolbar position maps to a sort key kept in mSort. A change of key,
 * every view attach and an error retry request the first page, while load-more passes false under
 * the current key. The presenter answers through notifyData, whose clear flag decides whether a
 * batch replaces or extends the held items. refreshCompleted and nonMoreData end the pull layout's
 * refresh and load-more states.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fenrora.lifetime.mall.adapter.MallProductListAdapter;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallShopAllContract;
import com.fenrora.lifetime.mall.presenter.MallShopAllPresenter;
import com.fenrora.lifetime.mall.widget.SortToolbar;

import java.util.ArrayList;
import java.util.List;

public class MallShopSortProductFragment
        extends MVPBaseFragment<MallShopAllContract.IMallShopAllView, MallShopAllPresenter>
        implements MallShopAllContract.IMallShopAllView, SortToolbar.OnSortItemSelectedListener, ScrollableHelper.ScrollableContainer {

    /**
     * Always holds the key most recently chosen in onItemSelected, starting with the key that
     * position 0 maps to.
     */
    private String mSort = "defaultSort";  //根据什么排序
    private View mView ;

    private String mStoreId ;

    private MallProductListAdapter productListAdapter;

    private SortToolbar mSortToolbar ;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrLayout ;

    /**
     * Created at the end of initView; notifyData either clears it or extends it.
     */
    private List<ProductItem> items;

    private boolean isRefreshable = false;   //是否可以下拉刷新，默认false

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null){
            mStoreId = getArguments().getString("storeId") ;
        }
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment_sort_product, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There is no emptiness check here, so every view attach requests the first page again,
        // even when items are already held.
        initData();
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mSortToolbar = (SortToolbar) mView.findViewById(R.id.mall_sort_product_sort_tb) ;
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_sort_product_rv) ;
        mPtrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_sort_product_ptr) ;

        // Read only while the view is first built, so setRefreshable has an effect only before the
        // first onCreateView.
        mPtrLayout.setEnabled(isRefreshable);

        mSortToolbar.setItemSelectedListener(this);
        // Position 0 maps to defaultSort, the initial mSort. Even if this call fires
        // onItemSelected, the equality check stops before the adapter, not yet attached, is
        // touched.
        mSortToolbar.setSelectItem(0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productListAdapter = new MallProductListAdapter(getContext());
        // Only the inner adapter is kept in a field; onItemSelected reaches this wrapper through
        // mRecyclerView.getAdapter().
        RecyclerAdapterWithHF productListAdapterHF = new RecyclerAdapterWithHF(productListAdapter) ;
        mRecyclerView.setAdapter(productListAdapterHF);

        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        mStateLayout.setEmptyHintText("该分类下没有商品，试试其他分类吧");

        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // This is the only call that passes false; first load, sort change and error retry
                // all pass true.
                getProducts(mSort, false);
            }
        });

        items = new ArrayList<>();
    }

    private void initData() {
        getProducts(mSort, true);
    }

    @Override
    public void onItemSelected(int postion) {
        // Positions 0 to 3 map to the four keys. Any other position leaves sort empty, and the
        // empty key is stored and requested unless mSort is already empty.
        String sort = "" ;
        switch (postion){
            case 0:
                sort = "defaultSort";
                break;
            case 1:
                sort = "salesVolumeDesc";
                break;
            case 2:
                sort = "salePriceAsc";
                break;
            case 3:
                sort = "salePriceDesc";
                break;
        }
        // Re-selecting the current key sends nothing. For example, at defaultSort, tapping
        // position 2 stores salePriceAsc and requests the first page, and tapping 2 again does
        // nothing.
        if (!sort.equals(mSort)){
            mSort = sort ;
            // The wrapper is redrawn before the request. The old rows stay until a response
            // arrives with clear set.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            getProducts(mSort, true) ;
        }
    }

    private void getProducts(String sort, boolean isInitPageNo){
        if (mPresenter != null) {
            mPresenter.getShopAllProducts(mStoreId, sort, isInitPageNo);
        }
    }

    public void setRefreshable(boolean refreshable){
        this.isRefreshable = refreshable ;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void notifyData(List<ProductItem> items, boolean clear) {
        // The presenter decides clear. With 20 rows held and 10 delivered, clear gives 10 rows and
        // no clear gives 30.
        if (clear) {
            this.items.clear();
        }
        // A null or empty batch adds nothing and skips setItems, yet the adapter is still told to
        // redraw.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            productListAdapter.setItems(this.items);
        }
        productListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshDataWhenError(int errorState) {
        // Shows the loading state, then retries from the first page with the current sort.
        showLoadingState();
        getProducts(mSort, true);
    }

    @Override
    public void refreshCompleted() {
        // Relies on initView having set mPtrLayout before the presenter reports back.
        mPtrLayout.refreshComplete();
    }

    @Override

    public void nonMoreData(boolean hasMore) {
        mPtrLayout.loadMoreComplete(hasMore);
    }
}
