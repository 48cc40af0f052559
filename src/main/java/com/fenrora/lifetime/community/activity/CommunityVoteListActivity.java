/*
 * Builds one PKFragment per tab title and binds them to a ViewPager driven by a SlidingTabLayout.
 * Each fragment gets an int argument "vote" equal to its position plus one, so "全部" gets 1, "PK"
 * gets 2 and "投票" gets 3. There is no presenter call, and the fragments do their own loading.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.contract.VoteListContract;
import com.fenrora.lifetime.community.fragment.PKFragment;
import com.fenrora.lifetime.community.presenter.CommunityVoteListPresenter;

/**
 * Community votes: tabs for all, PK and plain votes, each a PKFragment with argument "vote" 1, 2
 * or 3.
 */
public class CommunityVoteListActivity extends MVPBaseActivity<VoteListContract.IVoteListView, CommunityVoteListPresenter> implements VoteListContract.IVoteListView {

    private static final String[] TITLES = {"全部", "PK", "投票"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_vote_list);
        SlidingTabLayout tabLayout = findViewById(R.id.vote_tab);
        ViewPager viewPager = findViewById(R.id.vote_pager);
        // Fragments are created once here and kept in the array; the adapter returns these same
        // instances rather than making new ones on each getItem.
        final Fragment[] fragments = new Fragment[TITLES.length];
        for (int i = 0; i < fragments.length; i++) {
            Bundle bundle = new Bundle();
            // Position plus one: position 0 gives 1, position 2 gives 3, so the argument never
            // takes the value 0.
            bundle.putInt("vote", i + 1);
            fragments[i] = new PKFragment();
            fragments[i].setArguments(bundle);
        }
        // A limit equal to the page count (3) keeps every page attached once it is created, so
        // swiping between tabs does not tear down their views.
        viewPager.setOffscreenPageLimit(fragments.length);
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
        // Titles and fragments are both indexed by position, so the order of TITLES must match the
        // order of the array built above.
        tabLayout.setViewPager(viewPager, TITLES);
    }
}
