/*
 * Turns a pager fragment's user-visible hint and view creation into one callback that fires only
 * after the view exists and only when visibility actually changes. The fragment must forward its
 * onViewCreated and setUserVisibleHint calls here. The first time the fragment turns visible,
 * isFirstVisible is true, which marks the point to load its data.
 */
package com.fenrora.lifetime.commonutils.util;

import android.support.v4.app.Fragment;

/**
 * Tells a fragment in a pager when it becomes visible or hidden, once its view exists, and
 * whether it is the first time (the moment to load its data).
 */
public class LazyHelper {

    private final Fragment mFragment;
    private final OnFragmentVisibleListener mListener;
    private boolean mViewCreated;
    private boolean mVisible;
    /**
     * Starts true and is cleared on the first visible notification, so later calls report false.
     */
    private boolean mFirstVisible = true;

    public LazyHelper(Fragment fragment, OnFragmentVisibleListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    public void onViewCreated() {
        mViewCreated = true;
        // A hint that arrived before the view existed was ignored by setUserVisibleHint, so it is
        // checked here once the view is ready.
        if (mFragment.getUserVisibleHint()) {
            notifyVisible(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints before view creation are dropped, and repeating the current state sends nothing.
        // Example: visible, hidden, then visible again gives two visible callbacks, with first set
        // only on the first one.
        if (mViewCreated && isVisibleToUser != mVisible) {
            notifyVisible(isVisibleToUser);
        }
    }

    private void notifyVisible(boolean visible) {
        mVisible = visible;
        boolean first = visible && mFirstVisible;
        if (first) {
            mFirstVisible = false;
        }
        mListener.onFragmentVisibleChange(visible, first);
    }

    public interface OnFragmentVisibleListener {
        void onFragmentVisibleChange(boolean isVisible, boolean isFirstVisible);
    }
}
