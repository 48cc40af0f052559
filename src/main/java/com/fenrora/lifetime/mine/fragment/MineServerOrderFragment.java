/*
 * Hosts the service-order screen: a ViewPager with five sliding tabs, each page a
 * MineServerOrderListFragment created from that tab's title. Badge counts for the three middle
 * tabs arrive by two paths. One is the presenter's showOrderSum, requested on view setup and on
 * each ServerOrderStateChangeEvent; the other is a ServerSumEvernt that updates a single tab
 * chosen by type. A HomePageSwitch event finishes the hosting activity, and subscriptions last
 * from onViewCreated to onDestroyView.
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
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.ServerSum;
import com.fenrora.lifetime.mine.bean.ServerSumEvernt;
import com.fenrora.lifetime.mine.contract.MineServerOrderNumContract;
import com.fenrora.lifetime.mine.presenter.MineServerOrderNumPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务订单界面
 */
public class MineServerOrderFragment extends MVPBaseFragment<MineServerOrderNumContract.View, MineServerOrderNumPresenter> implements MineServerOrderNumContract.View, OnTabSelectListener {
    private SlidingTabLayout mMineOrderListTab;
    private ViewPager mMineOrderListVp;
    /**
     * Positions 1 to 3 are the badge tabs; showOrderSum and the ServerSumEvernt handler address
     * them by these indexes.
     */
    private String[] mTitles = {"全部", "待付款", "待接单", "未验证", "已完成"};
    /**
     * Outlives the view, hence the clear in initData.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public MineServerOrderFragment() {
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
        // Registration precedes initData and is undone in onDestroyView, so each view gets exactly
        // one subscription.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initView(View mView) {
        mMineOrderListTab = (SlidingTabLayout) mView.findViewById(R.id.mine_order_list_tab);
        mMineOrderListVp = (ViewPager) mView.findViewById(R.id.mine_order_list_vp);
    }

    private void initData() {
        // Prevents each rebuilt view from adding another five pages to the shared list.
        mFragments.clear();
        for (String title : mTitles) {
            // Each page receives its tab title as the state it loads.
            mFragments.add(MineServerOrderListFragment.newInstance(title));
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mMineOrderListVp.setAdapter(pagerAdapter);
        // Tabs are bound before the badges are styled below, since getMsgView reads from the bound
        // strip.
        mMineOrderListTab.setViewPager(mMineOrderListVp, mTitles);
        // For five titles the loop covers i = 1, 2 and 3, the same tabs that later receive counts.
        for (int i = 1; i < mTitles.length - 1; i++) {
            MsgView msgView = mMineOrderListTab.getMsgView(i);
            if (msgView != null) {
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                msgView.setBackgroundColor(Color.parseColor("#FF5078"));
            }
        }
        // Initial badge fetch; the result arrives in showOrderSum.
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
    public void showOrderSum(ServerSum sum) {
        // Stay-pay goes to tab 1, stay-confirm to tab 2 and stay-verify to tab 3; a count of zero
        // or less hides that tab's badge rather than showing 0.
        if (sum.getStayPayCount() > 0) {
            mMineOrderListTab.showMsg(1, sum.getStayPayCount());
            mMineOrderListTab.setMsgMargin(1, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(1);
        }

        if (sum.getStayConfirmCount() > 0) {
            mMineOrderListTab.showMsg(2, sum.getStayConfirmCount());
            mMineOrderListTab.setMsgMargin(2, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(2);
        }

        if (sum.getStayVerifyCount() > 0) {
            mMineOrderListTab.showMsg(3, sum.getStayVerifyCount());
            mMineOrderListTab.setMsgMargin(3, 0, 10);
        } else {
            mMineOrderListTab.hideMsg(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(HomePageSwitch event) {
        // Ends the hosting activity on any HomePageSwitch, including the one posted before the
        // main route is opened.
        getActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ServerOrderStateChangeEvent event) {
        // Re-fetches all three counts after a service order changes state.
        mPresenter.getUserOrderSum();
    }

    /**
     * 订单发生变化，更新小红点数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ServerSumEvernt sum){
        // Updates one badge per event, chosen by type: STAY_PAY goes to tab 1, STAY_CONFIRM to tab
        // 2 and NOT_VERIFY to tab 3. Any other type, or a null one, changes nothing, because the
        // constant sits on the left of equals. For example, NOT_VERIFY with count 2 shows 2 on tab
        // 3, and with count 0 hides it.
        if("STAY_PAY".equals(sum.getUpdateType())){
            if (sum.getCount() > 0) {
                mMineOrderListTab.showMsg(1, sum.getCount());
                mMineOrderListTab.setMsgMargin(1, 0, 10);
            } else {
                mMineOrderListTab.hideMsg(1);
            }
        }else if("STAY_CONFIRM".equals(sum.getUpdateType())){
            if (sum.getCount() > 0) {
                mMineOrderListTab.showMsg(2, sum.getCount());
                mMineOrderListTab.setMsgMargin(2, 0, 10);
            } else {
                mMineOrderListTab.hideMsg(2);
            }
        }else if("NOT_VERIFY".equals(sum.getUpdateType())){
            if (sum.getCount() > 0) {
                mMineOrderListTab.showMsg(3, sum.getCount());
                mMineOrderListTab.setMsgMargin(3, 0, 10);
            } else {
                mMineOrderListTab.hideMsg(3);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated. Events after onDestroyView are not delivered.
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
            // Returns the prebuilt instance carrying the title set by newInstance.
            return mFragments.get(position);
        }

    }
}
