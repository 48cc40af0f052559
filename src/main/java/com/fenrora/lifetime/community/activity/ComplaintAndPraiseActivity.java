/*
 * Hosts two ComplaintOrPraiseFragment forms under tabs. Each fragment is created with its tab
 * title as its argument. The custom tab layout calls back when the tab changes, and the activity
 * then hides the soft keyboard, so a keyboard opened for a field on one form does not stay up over
 * the other page.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.contract.ComplaintAndPraiseContract;
import com.fenrora.lifetime.community.fragment.ComplaintOrPraiseFragment;
import com.fenrora.lifetime.community.presenter.ComplaintAndPraisePresenter;
import com.fenrora.lifetime.community.widget.HideKeyboardSlidingTabLayout;

/**
 * Complaint and praise: two tabs, each a ComplaintOrPraiseFragment form; switching tabs hides the
 * keyboard.
 */
public class ComplaintAndPraiseActivity extends MVPBaseActivity<ComplaintAndPraiseContract.IComplaintAndPraiseView, ComplaintAndPraisePresenter> implements ComplaintAndPraiseContract.IComplaintAndPraiseView {

    /**
     * These strings are both the tab labels and the fragments' arguments, so changing a title also
     * changes what its fragment receives.
     */
    private static final String[] TITLES = {"投诉", "表扬"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_and_praise);
        HideKeyboardSlidingTabLayout tabLayout = findViewById(R.id.complaint_tab);
        ViewPager viewPager = findViewById(R.id.complaint_pager);
        // Both fragments are built once and reused by the adapter; with only two pages, the
        // ViewPager's default offscreen limit keeps both attached.
        final Fragment[] fragments = {ComplaintOrPraiseFragment.newInstance(TITLES[0]), ComplaintOrPraiseFragment.newInstance(TITLES[1])};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tabLayout.setViewPager(viewPager, TITLES);
        // The callback gets the new position but ignores it: the keyboard is hidden whichever tab
        // is chosen.
        tabLayout.setHideKeyboardListener(new HideKeyboardSlidingTabLayout.HideKeyboardListener() {
            @Override
            public void hidekeyboard(int position) {
                KeyboardUtils.hideSoftInput(ComplaintAndPraiseActivity.this);
            }
        });
    }
}
