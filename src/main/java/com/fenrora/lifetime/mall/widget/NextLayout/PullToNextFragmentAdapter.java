/*
 * Holds the fragments behind PullToNextLayout's pages. The layout calls getCount to build one
 * container per page, then attach to place each fragment in its container, one transaction per
 * page.
 */
package com.fenrora.lifetime.mall.widget.NextLayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * PullToNextLayout 的页：每页一个 Fragment，由给定的 FragmentManager 放进该页的容器。
 */
public class PullToNextFragmentAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public PullToNextFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    public int getCount() {
        return mFragments.size();
    }

    /**
     * 把第 position 页的 Fragment 加进 id 为 containerId 的容器。
     */
    void attach(int containerId, int position) {
        // commitAllowingStateLoss lets the add go through even after the host has saved its state;
        // in that case the add is not part of the saved state.
        mFragmentManager.beginTransaction().add(containerId, mFragments.get(position)).commitAllowingStateLoss();
    }
}
