/*
 * Hosts the product-order screen: a ViewPager with five sliding tabs, each page a
 * MineOrderListFragment created with that tab's title as its state. The presenter is asked for
 * order counts when the view is set up and on every OrderStateChangeEvent. showOrderSum turns
 * those counts into number badges on the three middle tabs. A HomePageSwitch event finishes the
 * hosting activity, and EventBus registration runs from onViewCreated to onDestroyView.
 */
package com.fenrora.lifetime.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.fenrora.lifetime.commonutils.bean.HomePageSwitch;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.OrderSum;
import com.fenrora.lifetime.mine.contract.MineOrderNumContract;
import com.fenrora.lifetime.mine.presenter.MineOrderNumPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品订单
 */
public class MineProducyOrderFragment extends MVPBaseFragment<MineOrderNumContract.View, MineOrderNumPresenter> implements MineOrderNumContract.View, OnTabSelectListener {
    private SlidingTabLayout mMineOrderListTab;
    private ViewPager mMineOrderListVp;
    /**
     * Tab order fixes badge positions: showOrderSum addresses tabs 1, 2 and 3 by index, so
     * reordering titles needs the same change there.
     */
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "已完成"};
    /**
     * Kept in a field across view rebuilds, which is why initData clears it before refilling.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public MineProducyOrderFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.activity_mine_order_list, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the base call and before initData; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initView(View mView) {
        mMineOrderListTab = (SlidingTabLayout) mView.findViewById(R.id.mine_order_list_tab);
        mMineOrderListVp = (ViewPager) mView.findViewById(R.id.mine_order_list_vp);
    }

    private void initData() {
        // Without this clear a second view would append five more pages, and getCount would report
        // ten.
        mFragments.clear();
        for (String title : mTitles) {
            mFragments.add(MineOrderListFragment.newInstance(title));
        }
        // The child fragment manager keeps the pages scoped to this fragment rather than to the
        // activity.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mMineOrderListVp.setAdapter(pagerAdapter);
        // Binding the pager with the titles gives the strip its labels and must happen before
        // getMsgView is queried below.
        mMineOrderListTab.setViewPager(mMineOrderListVp, mTitles);
        // With five titles, i runs 1, 2, 3, styling only the badges of the three middle tabs and
        // skipping the first and last.
        for (int i = 1; i < mTitles.length - 1; i++) {
            MsgView msgView = mMineOrderListTab.getMsgView(i);
            if (msgView != null) {
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                msgView.setBackgroundColor(Color.parseColor("#FF5078"));
            }
        }
        // Counts are fetched after the tabs are bound, since showOrderSum writes badges onto them.
        mPresenter.getUserOrderSum();
    }

    @Override
    public void onTabSelect(int position) {
        // Keeps the pager in step when a tab is tapped.
        mMineOrderListVp.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }


    @Override
    public void showOrderSum(OrderSum sum) {
        // Each count above zero shows that number on its tab; zero or a negative count hides the
        // badge, e.g. a stay-pay count of 0 hides tab 1's badge.
        if (sum.getStayPayCount() > 0) {
            mMineOrderListTab.showMsg(1, sum.getStayPayCount());
            mMineOrderListTab.setMsgMargin(1, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(1);
        }

        if (sum.getStaySendCount() > 0) {
            mMineOrderListTab.showMsg(2, sum.getStaySendCount());
            mMineOrderListTab.setMsgMargin(2, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(2);
        }

        if (sum.getStayRecCount() > 0) {
            mMineOrderListTab.showMsg(3, sum.getStayRecCount());
            mMineOrderListTab.setMsgMargin(3, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(HomePageSwitch event) {
        // Any HomePageSwitch ends the activity this fragment sits in, including the one posted
        // from an empty order list before it opens the main route.
        getActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OrderStateChangeEvent event) {
        // Refreshes only the badge counts; each list page reloads itself on the same event.
        mPresenter.getUserOrderSum();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view rather than in onDestroy, so no events are received between
        // onDestroyView and the next onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows mFragments, so it is five after initData.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so the page keeps the arguments set by newInstance.
            return mFragments.get(position);
        }

    }
}
