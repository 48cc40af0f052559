/*
 * Hosts a tab strip and a pager of product lists, with one page for each child category of the
 * category the presenter returns. After the view is created, initData asks the presenter for that
 * category by mThirdCategoryId. The presenter answers through notifyThirdCategoryData, which
 * builds matching title and page lists, hands both to the adapter and the tab strip, and selects
 * the tab whose id was requested. Tab taps and page swipes both report the position and its title
 * to the optional OnTabSelectedListener, which also receives the category name. The id and the
 * listener are plain fields set by setters, so they must be set before the view is created, and
 * the system does not restore them.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallFragmentAdapter;
import com.fenrora.lifetime.mall.bean.SecondCategory;
import com.fenrora.lifetime.mall.bean.ThirdCategory;
import com.fenrora.lifetime.mall.contract.MallClassifyProductContract;
import com.fenrora.lifetime.mall.presenter.MallClassifyProductPresenter;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyProductFragment extends MVPBaseFragment<MallClassifyProductContract.IMallClassifyProductView, MallClassifyProductPresenter>
        implements MallClassifyProductContract.IMallClassifyProductView, ViewPager.OnPageChangeListener {

    private String mThirdCategoryId;
    private String mSecondCategoryName;
    private List<BaseFragment> mFragments = new ArrayList<>();

    private SlidingTabLayout mTabLayout;
    private PtrClassicFrameLayout mPtrLayout;
    private MallFragmentAdapter mAdapter;
    private ViewPager mViewPager;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Titles of the current pages, in the same order as mFragments. It stays null until the first
     * category response arrives.
     */
    private String[] mTitle;
    private boolean isRefreshable = false;
    private View mView;

    public MallClassifyProductFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and is then reused, so a recreated view keeps
        // its pager and tabs. initData still runs on every onViewCreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment_classify_product, null);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    private void initView() {
        initStateLayout(mView, R.id.state_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.mall_classify_product_list_vp);
        mPtrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_classify_product_list_ptr);
        mTabLayout = (SlidingTabLayout) mView.findViewById(R.id.mall_classify_product_list_tab);

        mViewPager.addOnPageChangeListener(this);
        // Uses the child fragment manager, so the pages live and are restored with this fragment.
        mAdapter = new MallFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setSnapOnTabClick(true);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (onTabSelectedListener != null) {
                    String text = "";
                    // The bounds check sends an empty title for a position that has no title yet,
                    // for example before the category data has arrived.
                    if (mTitle != null && mTitle.length > position) {
                        text = mTitle[position];
                    }
                    onTabSelectedListener.onTabSelected(position, text);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    private void initData() {
        // Nothing is requested if no presenter is attached. mThirdCategoryId is still null if
        // setThirdCategoryId was not called first.
        if (mPresenter != null) {
            mPresenter.getThirdCategoryList(mThirdCategoryId);
        }
    }

    public void setRefreshable(boolean refreshable) {
        isRefreshable = refreshable;
    }

    public void setThirdCategoryId(String thirdCategoryId) {
        this.mThirdCategoryId = thirdCategoryId;
    }

    public void setSecondCategoryName(String thirdCategoryName) {
        this.mSecondCategoryName = thirdCategoryName;
    }

    @Override
    public void notifyThirdCategoryData(SecondCategory categoryResp) {
        if (categoryResp != null) {
            // The category name is reported even when the child list is null.
            if (categoryResp.categoryName != null && onTabSelectedListener != null) {
                onTabSelectedListener.onTitleReceived(categoryResp.categoryName);
            }
            if (categoryResp.threeProductCategoryVoList != null) {
                List<ThirdCategory> categoryList = categoryResp.threeProductCategoryVoList;
                // Pages from an earlier response are dropped, so each response replaces the whole
                // set of tabs.
                mFragments.clear();
                List<String> titles = new ArrayList<>();
                int defaultTab = 0;
                for (int i = 0; i < categoryList.size(); i++) {
                    ThirdCategory category = categoryList.get(i);
                    // A null category or name is skipped, adding neither a title nor a page, so
                    // titles and fragments keep the same count and index.
                    if (category != null && category.categoryName != null) {
                        titles.add(category.categoryName);
                        mFragments.add(MallClassifyProductItemFragment.getInstance(category));
                        // If several entries match, the last one wins. If none match, the first
                        // tab stays selected. Example: ids A, B, C with mThirdCategoryId B give
                        // defaultTab 1. A skipped null entry before B would make it 0.
                        if (category.categoryId.equals(mThirdCategoryId)) {
                            defaultTab = mFragments.size() - 1;
                        }
                    }
                }
                mTitle = titles.toArray(new String[titles.size()]);
                mAdapter.setFragments(mFragments);
                mAdapter.setTitles(mTitle);
                mAdapter.notifyDataSetChanged();

                // The tab strip is bound after the adapter has been notified, so it reads the new
                // page count and titles.
                mTabLayout.setViewPager(mViewPager, mTitle);
                mTabLayout.setCurrentTab(defaultTab, false);
            }
        }
    }

    @Override
    public void refreshDataWhenError(int errorCode) {
        // The error code is ignored. Any error shows the loading state and repeats the same
        // request.
        showLoadingState();
        initData();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, String text);

        void onTitleReceived(String title);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe reports the new page through the same path as a tab tap, with an empty title
        // when mTitle has no entry for that position.
        if (onTabSelectedListener != null) {
            String text = "";
            if (mTitle != null && mTitle.length > position) {
                text = mTitle[position];
            }
            onTabSelectedListener.onTabSelected(position, text);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
