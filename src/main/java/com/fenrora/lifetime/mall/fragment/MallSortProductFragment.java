/*
 * Shows search results for a keyword passed in the arguments, sorted by a toolbar choice and paged
 * with load-more, as an MVP view of a presenter. Every view attach records the keyword in the
 * search history and requests the first page. A new sort key or an error retry also requests the
 * first page, while load-more passes false. The presenter answers through notifyData, whose clear
 * flag decides whether a batch replaces or extends the held items. refreshCompleted and
 * nonMoreData end the pull layout's refresh and load-more states.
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
import com.fenrora.lifetime.mall.bean.HisBean;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.common.db.HisSearchManager;
import com.fenrora.lifetime.mall.contract.MallSortProductContract;
import com.fenrora.lifetime.mall.presenter.MallSortProductPresenter;
import com.fenrora.lifetime.mall.widget.SortToolbar;

import java.util.ArrayList;
import java.util.List;

public class MallSortProductFragment
        extends MVPBaseFragment<MallSortProductContract.IMallSortProductView, MallSortProductPresenter>
        implements MallSortProductContract.IMallSortProductView, SortToolbar.OnSortItemSelectedListener {

    /**
     * Always holds the key most recently chosen in onItemSelected, starting with the key that
     * position 0 maps to.
     */
    private String mSort = "defaultSort";  //根据什么排序
    /**
     * Read from the arguments in initView and sent with every request. The view is built only
     * once, so a later change to the arguments is not picked up.
     */
    private String mKeyword ;  //搜索关键字
    private View mView ;

    private MallProductListAdapter productListAdapter;

    private SortToolbar mSortToolbar ;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrLayout ;

    private List<ProductItem> items ;

    private boolean isRefreshable = false;   //是否可以下拉刷新，默认false

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment_sort_product, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view attach, so each attach adds a history entry and asks for the first
        // page again.
        initData();
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mSortToolbar = (SortToolbar) mView.findViewById(R.id.mall_sort_product_sort_tb) ;
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_sort_product_rv) ;
        mPtrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_sort_product_ptr) ;

        // Read only while the view is first built, so setRefreshable must come before the first
        // onCreateView.
        mPtrLayout.setEnabled(isRefreshable);

        mSortToolbar.setItemSelectedListener(this);
        // Position 0 maps to defaultSort, equal to the initial mSort, so this selection triggers
        // no request even if it fires the listener.
        mSortToolbar.setSelectItem(0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productListAdapter = new MallProductListAdapter(getContext());
        RecyclerAdapterWithHF productListAdapterHF = new RecyclerAdapterWithHF(productListAdapter) ;
        mRecyclerView.setAdapter(productListAdapterHF);

        mPtrLayout.disableWhenHorizontalMove(true);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        mPtrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // This is the only call that passes false; first load, sort change and error retry
                // all pass true.
                getProducts(mSort, false);
            }
        });

        // getArguments() is used without a check, so the fragment must be created with arguments
        // that hold keyword.
        mKeyword = getArguments().getString("keyword") ;

        items = new ArrayList<>();
    }

    private void initData() {
        //保存搜索记录
        HisSearchManager.getInstance(getContext()).add(new HisBean("", mKeyword));
        // The keyword is recorded before the request is sent, so it is saved whatever the search
        // returns.
        getProducts(mSort, true);
    }

    private void getProducts(String sort, boolean isInitPage){
        if (mPresenter != null) {
            mPresenter.getProducts(mKeyword, sort, isInitPage);
        }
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
        // Re-selecting the current key sends nothing. Unlike the store sort list, nothing is
        // redrawn before the new first-page request.
        if (!sort.equals(mSort)){
            mSort = sort ;
            getProducts(mSort, true);
        }
    }

    public void setRefreshable(boolean refreshable){
        this.isRefreshable = refreshable ;
    }

    @Override
    public void notifyData(List<ProductItem> items, boolean clear) {
        // The presenter decides clear. With 20 rows held and 10 delivered, clear gives 10 rows and
        // no clear gives 30.
        if (clear){
            this.items.clear();
        }
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }
        // setItems runs even for a null or empty batch, so the adapter is always handed the
        // current list before it redraws.
        productListAdapter.setItems(this.items);
        productListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshDataWhenError(int errorState) {
        // Shows the loading state, then retries from the first page with the current keyword and
        // sort.
        showLoadingState();
        getProducts(mSort, true);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // Relies on initView having set mPtrLayout; hasMore goes straight to loadMoreComplete.
        mPtrLayout.loadMoreComplete(hasMore);
    }
}
