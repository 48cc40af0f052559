/*
 * Three-page coupon list: one MallTicketFragment per flag value 4, 5 and 6, in a ViewPager under a
 * sliding tab bar whose titles come from a string array. mTitles is shared by the fragment adapter
 * and the tab bar. The public setSlidingTabLayoutText edits it in place to show a count on the
 * first tab.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallFragmentAdapter;
import com.fenrora.lifetime.mall.fragment.MallTicketFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：未使用（标签上带张数）、已使用、已过期三页（MallTicketFragment flag 4/5/6）。
 */
public class MallMyTicketActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * The same array is given to the adapter and the tab bar; only index 0 is rewritten, with the
     * count.
     */
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_my_ticket);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        mViewPager = (ViewPager) findViewById(R.id.mall_my_ticket_vp);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mall_my_ticket_tab);
        mTitles = getResources().getStringArray(R.array.mall_my_ticket_tabs);
        List<BaseFragment> fragments = new ArrayList<>();
        // Each fragment gets its flag through an arguments bundle. Tab order follows flag order,
        // so tab 0 is flag 4.
        for (int flag = 4; flag <= 6; flag++) {
            MallTicketFragment fragment = new MallTicketFragment();
            Bundle args = new Bundle();
            args.putInt("flag", flag);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        MallFragmentAdapter adapter = new MallFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setTitles(mTitles);
        // Keeps all three pages alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    /**
     * 未使用的券的张数，显示在第一个标签上。
     */
    public void setSlidingTabLayoutText(String count) {
        // The title is rebuilt from the fresh resource text each time so counts do not pile up.
        // With count 3 the first tab reads its base title plus (3); a later call with 2 gives base
        // title plus (2), not (3)(2).
        mTitles[0] = getResources().getStringArray(R.array.mall_my_ticket_tabs)[0] + "(" + count + ")";
        int current = mViewPager.getCurrentItem();
        // Rebinding the pager redraws the titles. The current page is read beforehand and restored
        // without animation, so the user stays on the tab they were viewing.
        mTabLayout.setViewPager(mViewPager, mTitles);
        mTabLayout.setCurrentTab(current, false);
    }
}
