/*
 * Builds the mall home page as a pull-to-refresh, two-column product grid. Four header views are
 * added to its adapter wrapper: the banner, a horizontal category strip, a horizontal subject
 * strip and a preference header. onCreateView builds the hierarchy once. Each onViewCreated, and
 * each pull-to-refresh, runs initData, which asks the presenter for main data and the cart count.
 * Results come back through notifyMainData, notifyRecommendData and setShopCatCount. The cart
 * badge mBadge is shared state. initData creates it, and presenter callbacks and EventBus events
 * update it, so initView must run before initData because the badge binds to the toolbar's cart
 * icon.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.SpaceItemDecoration;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.commonutils.view.banner.listener.OnBannerListener;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MainClassifyAdapter;
import com.fenrora.lifetime.mall.adapter.MainSubjectAdapter;
import com.fenrora.lifetime.mall.adapter.MallMaxProductAdapter;
import com.fenrora.lifetime.mall.bean.MallMain;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.bean.ShopCartEvent;
import com.fenrora.lifetime.mall.contract.MallContract;
import com.fenrora.lifetime.mall.presenter.MallPresenter;
import com.fenrora.lifetime.mall.widget.GridSpacingDivider;
import com.fenrora.lifetime.mall.widget.MallBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 商城首页
 *
 */
public class MallFragment extends MVPBaseFragment<MallContract.IMallView, MallPresenter> implements MallContract.IMallView {

    /**
     * Holds the toolbar's search text and cart icon; the cart icon is the view the badge is bound
     * to in initData.
     */
    private TBHolder mTbHolder;//头部控件
    /**
     * Holds the banner widget found in initBanner, used later by notifyMainData and
     * setBannerIndex.
     */
    private BannerHolder mBannerHolder;
    private PtrClassicFrameLayout mPtrRefresh;
    private MainClassifyAdapter mClassifyAdapter;
    private RecyclerView mRecyclerView, mClassifyRv, mSubjectRv;
    private MallMaxProductAdapter mMainAdapter;
    private MainSubjectAdapter mSubjectAdapter;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Accumulates recommended products across pages; notifyRecommendData clears it only on a
     * refresh and hands this same list to the grid adapter each time.
     */
    private List<ProductItem> mItems = new ArrayList<>();
    private MallMain mMallMain;
    private Badge mBadge;
    /**
     * Cached root view, so a recreated fragment view reuses the hierarchy, adapters and headers
     * built the first time.
     */
    private View mView;

    /**
     * Registration here is paired with unregistering in onDestroy, so the subscriber outlives view
     * recreation; both handlers use mBadge, which initData creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭事件总线
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only when no root is cached; otherwise the header views would be inflated
        // and added to the wrapper again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.mall_fragment, container, false);
            initView();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is attached, even when mView was reused, so data is reloaded on
        // every attach.
        initData();
    }

    private void initView() {

        initStateLayout(mView, R.id.state_layout);
        mPtrRefresh = (PtrClassicFrameLayout) mView.findViewById(R.id.mall_main_ptr);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_main_recycler);
        // Span count 2 lays the products out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item之间的间隔
        mRecyclerView.addItemDecoration(new GridSpacingDivider(10, 4));
        mMainAdapter = new MallMaxProductAdapter(getContext());
        // The wrapper must exist before initBanner, initClassify, initSubject and
        // initPreferenceHeader run, because each adds its header to it.
        mAdapterWithHF = new RecyclerAdapterWithHF(mMainAdapter);
        mAdapterWithHF.addPinPosition(3);
        mAdapterWithHF.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapterWithHF);

        mPtrRefresh.setEnabled(true);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setLoadMoreEnable(true);
        // Load-more requests the next page with false, and notifyRecommendData keeps mItems when
        // its isRefresh flag is false, so the new products are appended.
        mPtrRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mPresenter != null) {
                    mPresenter.getRecommend(false);
                }
            }
        });

        // A pull-to-refresh repeats the whole initData load; refreshCompleted later ends the
        // refresh state.
        mPtrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });

        // Headers appear in the order they are added: banner, classify, subject, then preference
        // header.
        initToolbar();
        initBanner();
        initClassify();
        initSubject();
        initPreferenceHeader();
    }

    private void initToolbar() {
        if (mTbHolder == null) {
            mTbHolder = new TBHolder();
        }
        mTbHolder.searchView = (TextView) mView.findViewById(R.id.mall_main_tb_search);
        mTbHolder.shopCatView = (ImageView) mView.findViewById(R.id.mall_main_tb_shopcat);
        // Both toolbar views route clicks to this fragment's onClick, which tells them apart by
        // view id.
        mTbHolder.searchView.setOnClickListener(this);
        mTbHolder.shopCatView.setOnClickListener(this);
    }

    private void initBanner() {
        if (mBannerHolder == null)
            mBannerHolder = new BannerHolder();

        //轮播图
        View bannerView = View.inflate(getContext(), R.layout.mall_layout_main_banner, null);
        mBannerHolder.banner = (MallBanner) bannerView.findViewById(R.id.mall_main_banner_container);

        // The banner layout is inflated with no parent so it can be added as the first list
        // header.
        mAdapterWithHF.addHeader(bannerView);
    }

    private void initClassify() {
        //分类
        View classifyView = View.inflate(getContext(), R.layout.mall_layout_main_classify, null);
        mClassifyRv = (RecyclerView) classifyView.findViewById(R.id.mall_layout_main_classify_rv);
        mClassifyRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mClassifyRv.addItemDecoration(new SpaceItemDecoration(2));
        mClassifyAdapter = new MainClassifyAdapter(getContext());
        mClassifyRv.setAdapter(mClassifyAdapter);
        // The header view stays in the list even when notifyMainData later hides the inner
        // RecyclerView.
        mAdapterWithHF.addHeader(classifyView);
    }

    private void initSubject() {
        //专区
        View subjectView = View.inflate(getContext(), R.layout.mall_layout_main_subject, null);
        mSubjectRv = (RecyclerView) subjectView.findViewById(R.id.mall_layout_main_subject_rv);
        mSubjectRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSubjectRv.addItemDecoration(new SpaceItemDecoration(10));
        mSubjectAdapter = new MainSubjectAdapter(getContext());
        mSubjectRv.setAdapter(mSubjectAdapter);
        mAdapterWithHF.addHeader(subjectView);
    }

    private void initPreferenceHeader() {
        //--猜你喜欢--//
        View preHeaderView = View.inflate(getContext(), R.layout.mall_layout_main_preference_header, null);
        mAdapterWithHF.addHeader(preHeaderView);
        //--猜你喜欢--//
    }

    private void initData() {
        // A QBadgeView is bound to the cart icon on the first initData call only; later calls,
        // including each pull-to-refresh, reuse mBadge, which count updates use.
        if (mBadge == null) {
            mBadge = new QBadgeView(getContext())
                    .bindTarget(mTbHolder.shopCatView)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeTextSize(10, true)
                    .setBadgePadding(3, true);
        }
        // The locally stored count is shown at once, before the presenter's cart-count request
        // reports back through setShopCatCount.
        mBadge.setBadgeNumber(Data.getShopCartNum());

        // With no presenter, only the local badge count is set and no data is requested.
        if (mPresenter != null) {
            mPresenter.initLoadData();
            mPresenter.getShorCartNum();
        }
    }

    /**
     * 设置Banner角标
     */
    private void setBannerIndex(int index, int count) {
        // For example, index 0 and count 5 give "1/5"; the span 0..1 styles "1" as selected, and
        // 1..3 styles "/5" as the total.
        SpannableString styledText = new SpannableString((index + 1) + "/" + count);
        // When getContext() is null, no span is applied and the indicator text is not updated at
        // all.
        if (getContext() != null) {
            styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Banner_index_selected), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Banner_index_total), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBannerHolder.indicatorView.setText(styledText, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void notifyMainData(MallMain mallMain) {
        // A null result is ignored, leaving the previous mMallMain and the views as they were.
        if (mallMain == null)
            return;
        this.mMallMain = mallMain;
        //banner
        if (null != mallMain.bannerList) {
            // The banner items, click handler and start are chained onto the same widget; when
            // bannerList is null the banner keeps its earlier items.
            mBannerHolder.banner.setItems(mallMain.bannerList)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position, BannerItem item) {
                            // linkType picks the route and item.target is passed as that route's
                            // single string extra; values other than 1 to 4 do nothing.
                            if (item != null) {
                                if (item.linkType == 1) {//1：店铺
                                    ARouter.getInstance().build("/mall/shop").withString("storeId", item.target).navigation();
                                } else if (item.linkType == 2) {//2：商品
                                    ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.target).navigation();
                                } else if (item.linkType == 3) {//3：h5
                                    ARouter.getInstance().build("/common/html5").withString("url",item.target).navigation();
                                } else if (item.linkType == 4) {//4：产品分类列表
                                    ARouter.getInstance().build("/mall/classifyProductList").withString("third_category_id", item.target).navigation();
                                }
                            }
                        }
                    })
                    .start();
        }
        //分类
        if (null != mallMain.commendProductCategoryList && mallMain.commendProductCategoryList.size() > 0) {
            // A non-empty list replaces the strip's items and shows it; a null or empty list hides
            // only the inner RecyclerView.
            mClassifyAdapter.setItems(mallMain.commendProductCategoryList);
            mClassifyAdapter.notifyDataSetChanged();
            if (mClassifyRv != null) {
                mClassifyRv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mClassifyRv != null) {
                mClassifyRv.setVisibility(View.GONE);
            }
        }
        //专区
        if (null != mallMain.specialList && mallMain.specialList.size() > 0) {
            // Same show or hide rule as the category strip, applied to the subject strip.
            mSubjectAdapter.setItems(mallMain.specialList);
            mSubjectAdapter.notifyDataSetChanged();
            if (mSubjectRv != null) {
                mSubjectRv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSubjectRv != null) {
                mSubjectRv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void notifyRecommendData(List<ProductItem> list, boolean isRefresh) {
        if (isRefresh) {
            mItems.clear();
        }
        // On a null list mItems is still cleared when refreshing, and the adapter is notified
        // either way so the grid matches mItems.
        if (null != list) {
            mItems.addAll(list);
        }
        // The same mItems instance is passed every time, and a full notifyDataSetChanged redraws
        // the grid after each page.
        mMainAdapter.setItems(mItems);
        mMainAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShopCatCount(int number) {
        // Relies on mBadge having been created by an earlier initData call.
        mBadge.setBadgeNumber(number);
    }

    @Override
    public void refreshCompleted() {
        if (mPtrRefresh != null) {
            // Ends the pull-to-refresh indicator started by onRefreshBegin.
            mPtrRefresh.refreshComplete();
        }
    }

    @Override
    public void nonMoreData(boolean moreable) {
        if (mPtrRefresh != null) {
            // Passes moreable straight to the refresh layout to end the current load-more.
            mPtrRefresh.loadMoreComplete(moreable);
        }
    }

    @Override
    public void onClick(View v) {
        // The cart route carries need_login set to true; the search route carries no extras.
        if (v.getId() == R.id.mall_main_tb_shopcat) {
            //购物车
            ARouter.getInstance().build("/mall/ShopCat").withBoolean("need_login", true).navigation();
        } else if (v.getId() == R.id.mall_main_tb_search) {
            //搜索
            ARouter.getInstance().build("/mall/search").navigation();
        }
    }

    /**
     * 加载失败或重试后刷新
     */
    @Override
    public void refreshDataWhenError(int type) {
        //展示加载状态
        showLoadingState();
        // Only the main data is requested again here; the cart count is not refreshed on this
        // path.
        if (mPresenter != null) {
            mPresenter.initLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShopCartEvent event) {
        // The event's contents are not read; the badge is re-read from the stored count in Data.
        mBadge.setBadgeNumber(Data.getShopCartNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent event) {
        // A login-state change reloads the main data; on logout the badge is reset to 0, and on
        // login the badge is left unchanged here.
        mPresenter.initLoadData();
        if (!event.isLogin()) {
            setShopCatCount(0);
        }
    }

    /**
     * Plain view holders with no behaviour, filled in by initToolbar and initBanner.
     */
    private class TBHolder {
        TextView searchView;
        ImageView shopCatView;
    }

    private class BannerHolder {
        MallBanner banner;
        TextView indicatorView;
    }

}
