/*
 * Shows a shop's product categories as tabs over a ViewPager, with one item fragment per category
 * built with the shop's store id. The categories come from setTitleList before the view is built,
 * or from the saved state after the system recreates the fragment. initData builds the titles and
 * pages, then either binds the tabs and shows the content or shows the empty view.
 * getScrollableView passes the current page's scroll view through to the sticky-header helper.
 */
package com.fenrora.lifetime.mall.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.view.StateLayout;
import com.fenrora.lifetime.commonutils.view.stickyheader.ScrollableHelper;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallShopFragmentAdapter;
import com.fenrora.lifetime.mall.bean.ShopCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺的商品分类列表
 */
public class MallShopClassifyProductFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private StateLayout mStateLayout;
    private MallShopFragmentAdapter mAdapter;
    private View mView;
    private String[] mTitle;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private List<ShopCategory> mTitleList;
    private String mStoreId;
    private boolean isRefreshable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The store id from the "storeId" argument is handed to every item fragment that initData
        // creates.
        if (getArguments() != null)
            mStoreId = getArguments().getString("storeId");
        // A page the system recreates gets back the categories it was given.
        if (savedInstanceState != null)
            mTitleList = (List<ShopCategory>) savedInstanceState.getSerializable("titleList");
        // The view is inflated and wired only once. If the fragment's view is requested again, the
        // same mView comes back without a second initView.
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment_shop_classify_product, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("titleList", (Serializable) mTitleList);
    }

    private void initView() {
        mStateLayout = (StateLayout) mView.findViewById(R.id.state_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.mall_classify_product_list_vp);
        mTabLayout = (SlidingTabLayout) mView.findViewById(R.id.mall_classify_product_list_tab);
        // block-style indicator
        mTabLayout.setIndicatorStyle(2);
        mTabLayout.setIndicatorColor(Color.WHITE);

        // Uses the child fragment manager, so the pages belong to this fragment.
        mAdapter = new MallShopFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }


    /**
     * Runs after every view creation, rebuilding the titles from mTitleList. It creates pages only
     * when none exist yet.
     */
    private void initData() {
        if (mTitleList != null && mTitleList.size() > 0) {
            mTitle = new String[mTitleList.size()];
            for (int i = 0; i < mTitleList.size(); i++) {
                // A null category gets an empty title, so title i still matches page i.
                if (mTitleList.get(i) == null) {
                    mTitle[i] = "";
                } else {
                    mTitle[i] = mTitleList.get(i).categoryName;
                }
            }
        }
        // Pages are created only while the list is empty, so a second call keeps the existing
        // pages. For example, three categories give three titles and three item fragments the
        // first time, and the page count stays three afterwards.
        if(mTitleList != null && mFragments.isEmpty()){
            for (ShopCategory shopCategory : mTitleList) {
                mFragments.add(MallShopClassifyProductItemFragment.getInstance(mStoreId,shopCategory));
            }
        }

        mAdapter.setFragments(mFragments);
        mAdapter.setTitles(mTitle);
        mAdapter.notifyDataSetChanged();
        // With no titles (a null or empty category list), the tabs are not bound and the state
        // layout shows its empty view.
        if (mTitle != null && mTitle.length > 0) {
            mTabLayout.setViewPager(mViewPager, mTitle);
            mStateLayout.showContentView();
        } else {
            mStateLayout.showEmptyView();
        }
    }

    /**
     * Only stores the list. It takes effect when initData next runs, so it must be called before
     * the view is created.
     */
    public void setTitleList(List<ShopCategory> titleList) {
        mTitleList = titleList;
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    @Override
    public View getScrollableView() {
        // Returns null when there are no pages or when the current page cannot supply a scrollable
        // view. Otherwise it returns that page's own view.
        return (mFragments.size() > 0 && mFragments.get(mViewPager.getCurrentItem()) instanceof ScrollableHelper.ScrollableContainer) ? (((ScrollableHelper.ScrollableContainer) mFragments.get(mViewPager.getCurrentItem()))).getScrollableView() : null;
    }
}
