/*
 * Shows one category's products in a vertical list with load-more paging. The category comes from
 * getInstance. initView builds the list, its header/footer wrapper adapter and the pull layout,
 * and it creates the items list that onViewCreated checks. The first request runs only while items
 * is empty, and each further request comes from the load-more callback. The presenter answers
 * through notifyProductData, which appends rows, and through nonMoreData, which tells the pull
 * layout whether more rows can load.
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
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallProductListAdapter;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.bean.ThirdCategory;
import com.fenrora.lifetime.mall.contract.MallClassifyProductItemContract;
import com.fenrora.lifetime.mall.presenter.MallClassifyProductItemPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallClassifyProductItemFragment extends MVPBaseFragment<MallClassifyProductItemContract.IMallClassifyProductItemView, MallClassifyProductItemPresenter>
        implements MallClassifyProductItemContract.IMallClassifyProductItemView {

    private ThirdCategory mCategory;
    private PtrClassicFrameLayout mPtrLayout;
    private RecyclerView mRecyclerView;
    private MallProductListAdapter productListAdapter;
    private boolean isRefreshable = false;
    private View mView;
    /**
     * Every row loaded so far, in arrival order. It is created in initView and is only appended
     * to.
     */
    private List<ProductItem> items;


    public MallClassifyProductItemFragment() {
    }

    /**
     * The category is kept only in a field, not in arguments, so it is null after the system
     * recreates the fragment; initData then skips the request, and load-more requests nothing.
     */
    public static MallClassifyProductItemFragment getInstance(ThirdCategory category) {
        MallClassifyProductItemFragment sf = new MallClassifyProductItemFragment();
        sf.mCategory = category;
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its items list are kept when the view is recreated, so returning to this
        // page shows the loaded rows without a new request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment_classify_product_list, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // items is created in initView, which runs from onCreateView before this method, so it is
        // never null here.
        if (items.isEmpty()) {
            initData();
        }
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_classify_product_list_rv);
        mPtrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_classify_product_list_ptr);
        // isRefreshable is read only while the view is built, so setRefreshable must be called
        // before the view is first created to have any effect.
        mPtrLayout.setEnabled(isRefreshable);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productListAdapter = new MallProductListAdapter(getContext());
        RecyclerAdapterWithHF productListAdapterHF = new RecyclerAdapterWithHF<>(productListAdapter);
        mRecyclerView.setAdapter(productListAdapterHF);


        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setEnabled(isRefreshable);
        mPtrLayout.setLoadMoreEnable(true);
        // The refresh handler starts no request.
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mCategory == null) {
                    // Without a category there is nothing to page, so load-more ends at once with
                    // false. This is the same value that nonMoreData passes as hasMore.
                    mPtrLayout.loadMoreComplete(false);
                    return;
                }
                // Load-more sends the same request as the first load and passes no page number
                // from here.
                mPresenter.getProductList(mCategory.categoryId);
            }
        });

        items = new ArrayList<>();
    }

    private void initData() {
        if (mPresenter != null && mCategory != null) {
            mPresenter.getProductList(mCategory.categoryId);
        }
    }

    /**
     * 测试数据
     */
    private void testData() {
        for (int x = 0; x < 10; x++) {
            ProductItem productItem = new ProductItem();
            productItem.productName = "戴森(Dyson)空气净化器商品名称空气净化器商品名称";
            productItem.productImage = "http://ww4.sinaimg.cn/large/006uZZy8jw1faic21363tj30ci08ct96.jpg";
            productItem.productPrice = 359.25;

            List<String> tagList = Arrays.asList(new String[]{"热卖", "今日特惠", "小区特供"});
            productItem.tagList = tagList;
            items.add(productItem);
        }
        productListAdapter.setItems(items);
        productListAdapter.notifyDataSetChanged();
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    @Override
    public void notifyProductData(List<ProductItem> productList) {
        // A null or empty result leaves the list and the adapter untouched. Rows are appended, so
        // pages build up in the order they arrive.
        if (productList != null && productList.size() > 0) {
            items.addAll(productList);
            productListAdapter.setItems(items);
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Passes the presenter's hasMore flag to the pull layout unchanged.
        mPtrLayout.loadMoreComplete(hasMore);
    }
}
