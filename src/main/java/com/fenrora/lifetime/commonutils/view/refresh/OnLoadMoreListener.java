/*
 * One callback, run once per load-more until loadMoreComplete.
 */
package com.fenrora.lifetime.commonutils.view.refresh;

/**
 * Called when a list in a PtrFrameLayout is scrolled to its end while loading more is enabled.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
