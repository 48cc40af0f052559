/*
 * Pager adapter over a caller-supplied list of fragments and a parallel array of titles. The
 * setters do not notify, so the caller must call notifyDataSetChanged after changing either one.
 */
package com.fenrora.lifetime.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenrora.lifetime.commonutils.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品页的 ViewPager 适配器：每个三级分类一页，页标题为分类名。
 */
public class MallFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments = new ArrayList<>();
    private String[] mTitles;

    public MallFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        // Keeps the caller's list itself, not a copy, so later changes to that list change the
        // pages.
        mFragments = fragments;
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed on each notify, so the pager rebuilds them all
        // after the fragment list is replaced.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when the titles are unset or shorter than the fragment
        // list; for example, 3 fragments with 2 titles leaves page 2 untitled.
        return mTitles != null && position < mTitles.length ? mTitles[position] : "";
    }
}
