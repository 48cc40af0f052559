/*
 * Shows one store: it reads the store id from the launching intent, asks the presenter for the
 * store info, and when the info arrives fills the header and builds a three-page ViewPager. Every
 * page gets the same store id as its argument. The loading state is shown before the first
 * request, and retrying from the error state repeats the same request. notifyData builds the pages
 * only once, so any later delivery is ignored.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallShopFragmentAdapter;
import com.fenrora.lifetime.mall.bean.ShopInfo;
import com.fenrora.lifetime.mall.contract.MallShopContract;
import com.fenrora.lifetime.mall.fragment.MallShopClassifyProductFragment;
import com.fenrora.lifetime.mall.fragment.MallShopHotFragment;
import com.fenrora.lifetime.mall.fragment.MallShopSortProductFragment;
import com.fenrora.lifetime.mall.presenter.MallShopPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺：店名与头像，下面三页——热销、全部商品（可排序）、按店铺分类的商品。
 */
@Route(path = "/mall/shop")
public class MallShopActivity extends MVPBaseActivity<MallShopContract.IMallShopView, MallShopPresenter>
        implements MallShopContract.IMallShopView {

    /**
     * Store id from the "storeId" extra, null if the extra is absent; it is used both for the info
     * request and for every page's arguments.
     */
    private String mStoreId;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_shop);
        initStateLayout(R.id.state_layout);
        mStoreId = getIntent().getStringExtra("storeId");
        mViewPager = (ViewPager) findViewById(R.id.mall_shop_vp);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mall_shop_tab);
        showLoadingState();
        mPresenter.getShopInfo(mStoreId);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getShopInfo(mStoreId);
    }

    @Override
    public void notifyData(ShopInfo data) {
        // A null result leaves the screen as it is. The adapter check makes this run only once:
        // after the pages exist, a second delivery (for example after a retry) neither rebuilds
        // the fragments nor rewrites the header.
        if (data == null || mViewPager.getAdapter() != null) {
            return;
        }
        setTitleName(data.storeName);
        ((TextView) findViewById(R.id.mall_shop_name)).setText(data.storeName);
        GlideUtil.getInstance().loadUrl((ImageView) findViewById(R.id.mall_shop_avatar), data.storeAvatar);
        // One Bundle instance is shared by all three fragments, so each receives the same storeId.
        Bundle args = new Bundle();
        args.putString("storeId", mStoreId);
        List<BaseFragment> fragments = new ArrayList<>();
        MallShopHotFragment hot = new MallShopHotFragment();
        hot.setArguments(args);
        fragments.add(hot);
        MallShopSortProductFragment all = new MallShopSortProductFragment();
        all.setArguments(args);
        fragments.add(all);
        MallShopClassifyProductFragment classify = new MallShopClassifyProductFragment();
        classify.setArguments(args);
        // Only the classify page receives the store's sale category list from the info.
        classify.setTitleList(data.saleCategoryVoList);
        fragments.add(classify);
        // The titles array goes to both the adapter and the tab layout next to the fragments list,
        // which is ordered hot, all, classify, so its entries should follow that order.
        String[] titles = getResources().getStringArray(R.array.mall_shop_tabs);
        MallShopFragmentAdapter adapter = new MallShopFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setTitles(titles);
        // 三页都留着，切换时不重建各页
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, titles);
    }
}
