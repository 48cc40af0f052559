/*
 * Shows one store category's products as a vertical load-more list, fed by a presenter through MVP
 * callbacks. The factory stores the store id and category in the arguments. onCreateView reads
 * them back on every call but inflates and wires the view only once. onViewCreated asks the
 * presenter for products when none are held, and each load-more sends the same request again. The
 * presenter answers through notifyData, which appends to mItems, and nonMoreData, which ends the
 * footer's loading; getScrollableView hands the list to the sticky-header helper.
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
import com.fenrora.lifetime.mall.bean.ShopCategory;
import com.fenrora.lifetime.mall.contract.MallShopClassifyItemContract;
import com.fenrora.lifetime.mall.presenter.MallShopClassifyItemPresenter;

import java.util.ArrayList;
import java.util.List;

public class MallShopClassifyProductItemFragment extends MVPBaseFragment<MallShopClassifyItemContract.IMallShopClassifyItemView, MallShopClassifyItemPresenter>
        implements MallShopClassifyItemContract.IMallShopClassifyItemView , ScrollableHelper.ScrollableContainer {

    /**
     * Inflated once and then reused, so a later onCreateView returns this same view and initView
     * with its listeners runs only on the first call.
     */
    private View mView;

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrLayout;

    private ShopCategory mShopCategory;
    private String mStoreId;

    private MallProductListAdapter productListAdapter;
    private RecyclerAdapterWithHF productListAdapterHF;

    /**
     * Accumulates every batch the presenter delivers. It is created at the end of initView, which
     * runs inside onCreateView, so it exists before onViewCreated reads it.
     */
    private List<ProductItem> mItems;

    private boolean isRefreshable = false;   //是否可以下拉刷新，默认false

    /**
     * Store and category travel in the arguments, so a page the system recreates still knows them.
     */
    public static MallShopClassifyProductItemFragment getInstance(String storeId, ShopCategory shopCategory){
        MallShopClassifyProductItemFragment fragment = new MallShopClassifyProductItemFragment();
        Bundle args = new Bundle();
        args.putString("storeId", storeId);
        args.putSerializable("shopCategory", shopCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are re-read on every call, so the fields follow the bundle even when the
        // cached view is returned.
        if (getArguments() != null){
            mStoreId = getArguments().getString("storeId") ;
            mShopCategory = (ShopCategory) getArguments().getSerializable("shopCategory");
        }
        if (mView == null){
            mView = inflater.inflate(R.layout.mall_fragment_classify_product_list, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs every time the view is attached; a re-attached view that already holds products does
        // not request them again.
        if (mItems.isEmpty()) {
            initData();
        }
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_classify_product_list_rv) ;
        mPtrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_classify_product_list_ptr) ;

        // isRefreshable is read only here, while the view is first built, so setRefreshable has an
        // effect only if it is called before the first onCreateView.
        mPtrLayout.setEnabled(isRefreshable);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productListAdapter = new MallProductListAdapter(getContext());
        // The RecyclerView holds the RecyclerAdapterWithHF wrapper, while notifyData updates and
        // redraws the inner productListAdapter directly.
        productListAdapterHF = new RecyclerAdapterWithHF(productListAdapter) ;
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
                // Load-more repeats exactly the initial request, with the same store id and
                // category and no page number.
                initData();
            }
        });

        mItems = new ArrayList<>();

    }

    private void initData() {
        // Without a presenter or a category nothing is requested and the list stays empty.
        // Otherwise the store id and the category's categoryId are sent.
        if (mPresenter != null && mShopCategory != null) {
            mPresenter.getShopCategoryProducts(mStoreId, mShopCategory.categoryId);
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
    public void notifyData(List<ProductItem> items) {
        // A null batch is ignored, and an empty one adds nothing but still redraws. Items are
        // appended, never replaced: 10 held plus 10 delivered gives 20 rows.
        if (items != null){
            mItems.addAll(items);
            productListAdapter.setItems(mItems);
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Does nothing if the view was never built; otherwise hasMore goes straight to
        // loadMoreComplete.
        if (mPtrLayout != null){
            mPtrLayout.loadMoreComplete(hasMore);
        }
    }
}
