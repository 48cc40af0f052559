/*
 * After inflation a scroll listener goes onto a RecyclerView content view; reaching its end posts
 * loadMore, which checks its guards, sets mLoadingMore, shows the footer and calls the listener.
 * loadMoreComplete clears the flag and, by hasMore, shows the "no more" footer or removes it. The
 * footer is one TextView added to and removed from the content's RecyclerAdapterWithHF; other
 * adapters get no footer but still get load-more calls.
 */
package com.fenrora.lifetime.commonutils.view.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

/**
 * The library's pull-to-refresh layout plus loading more: when its content, a RecyclerView, is
 * scrolled to the end while loading more is enabled and more pages remain, it calls the
 * OnLoadMoreListener once and shows a "loading" footer (in a RecyclerAdapterWithHF) until
 * loadMoreComplete(hasMore); without more pages the footer says so, unless the completed layout
 * is switched off.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    private boolean mLoadMoreEnable;
    /**
     * Only loadMoreComplete changes it, so after a "no more" result loading stays off until
     * loadMoreComplete(true) is called.
     */
    private boolean mHasMore = true;
    /**
     * Blocks repeat calls from the many scroll events that reach the end before the page arrives.
     */
    private boolean mLoadingMore;
    private boolean mShowCompletedLayout = true;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RecyclerView mRecyclerView;
    private TextView mFooter;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 is a downward scroll, and canScrollVertically(1) false means the list is at
            // its end.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                // Posted so the footer is added after this scroll callback returns rather than
                // from inside it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                });
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a RecyclerView content gets the listener; any other content never loads more.
        if (getContentView() instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) getContentView();
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            // Enabling again adds no footer until the next load-more.
            removeFooter();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setShowCompletedLayout(boolean show) {
        mShowCompletedLayout = show;
    }

    private void loadMore() {
        // No load-more starts while a pull-to-refresh is running.
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || isRefreshing() || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        showFooter(R.string.ptr_loading_more);
        mOnLoadMoreListener.loadMore();
    }

    /**
     * Ends a load-more; hasMore tells whether further pages remain.
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (!hasMore && mShowCompletedLayout) {
            showFooter(R.string.ptr_no_more);
        } else {
            // hasMore true, or the completed layout switched off, leaves no footer.
            removeFooter();
        }
    }

    /**
     * Detaches the scroll listener and drops the listener reference when the view is done with.
     */
    public void onDsetory() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mOnLoadMoreListener = null;
    }

    private RecyclerAdapterWithHF adapterWithHF() {
        return mRecyclerView != null && mRecyclerView.getAdapter() instanceof RecyclerAdapterWithHF
                ? (RecyclerAdapterWithHF) mRecyclerView.getAdapter() : null;
    }

    private void showFooter(int textRes) {
        RecyclerAdapterWithHF adapter = adapterWithHF();
        if (adapter == null) {
            return;
        }
        if (mFooter == null) {
            // Built once and reused, so the "loading" and "no more" texts swap on one view; the
            // padding of 30 is in pixels.
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setPadding(0, 30, 0, 30);
            mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooter.setText(textRes);
        // Skips adding when already a footer, so a text change never adds it twice.
        if (!adapter.hasFooter(mFooter)) {
            adapter.addFooter(mFooter);
        }
    }

    private void removeFooter() {
        RecyclerAdapterWithHF adapter = adapterWithHF();
        if (adapter != null && mFooter != null) {
            adapter.removeFooter(mFooter);
        }
    }
}
