/*
 * Stacks one PullToNextView per adapter page and shows only mCurrent; the rest stay GONE.
 * onInterceptTouchEvent takes over a vertical move only when a neighbouring page exists and
 * nothing in the current page can still scroll that way. onTouchEvent then measures the pull from
 * the takeover point, updates the page's hint text and turns the page on release. select is the
 * only place that changes mCurrent after setAdapter, and it notifies every listener.
 */
package com.fenrora.lifetime.mall.widget.NextLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下翻页的容器：一次显示一页。在一页的底部继续上拉（拉过 80dp 松手）翻到下一页，在一页的
 * 顶部继续下拉翻回上一页；next/previous 也可直接翻。每次翻页通知所有 OnItemSelectListener。
 */
public class PullToNextLayout extends FrameLayout {

    private final List<PullToNextView> mPages = new ArrayList<>();
    private final List<OnItemSelectListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final int mTurnDistance;
    private int mCurrent;
    private float mDownY;
    private boolean mDragging;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80dp converted to pixels and truncated; at density 2.75 this is 220px.
        mTurnDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PullToNextFragmentAdapter adapter) {
        // Old pages and their containers are dropped first, so calling setAdapter again replaces
        // every page.
        removeAllViews();
        mPages.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            PullToNextView page = new PullToNextView(getContext());
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mPages.add(page);
            // The page is already added to this layout, and its generated id is passed as the
            // fragment container id.
            adapter.attach(page.getId(), i);
        }
        // Reset without notifying listeners; only select sends callbacks.
        mCurrent = 0;
    }

    public PullToNextView getCurrentPullToNext() {
        // Throws when there are no pages, since mCurrent is 0 and the list is empty.
        return mPages.get(mCurrent);
    }

    public int getCurrentIndex() {
        return mCurrent;
    }

    /**
     * 加一个翻页监听；先加的先收到。
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListeners.add(listener);
    }

    public void next() {
        select(mCurrent + 1);
    }

    public void previous() {
        select(mCurrent - 1);
    }

    private void select(int index) {
        // next on the last page, previous on the first and reselecting the current page all return
        // here with no callback.
        if (index < 0 || index >= mPages.size() || index == mCurrent) {
            return;
        }
        // The old page is hidden while mCurrent still points at it.
        mPages.get(mCurrent).setVisibility(GONE);
        mCurrent = index;
        PullToNextView page = mPages.get(index);
        page.setVisibility(VISIBLE);
        for (OnItemSelectListener listener : mListeners) {
            listener.onSelectItem(index, page);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View page = mPages.isEmpty() ? null : mPages.get(mCurrent);
                // Negative dy is an upward finger move. canScroll(page, 1) asks whether any
                // content can still scroll to show more below; only when none can does the layout
                // claim the drag.
                if (dy < -mTouchSlop && mCurrent < mPages.size() - 1 && !canScroll(page, 1)) {
                    mDragging = true;
                    // Resetting mDownY makes onTouchEvent count the pull from the takeover point.
                    // For example, 30px of travel before interception does not count toward
                    // mTurnDistance.
                    mDownY = ev.getY();
                } else if (dy > mTouchSlop && mCurrent > 0 && !canScroll(page, -1)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this is true the rest of the gesture is routed to onTouchEvent. The flag is cleared
        // on the next down, up or cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy < 0 && mCurrent < mPages.size() - 1) {
                    // The hint only follows upward pulls that have a next page. It switches to
                    // ready once the pull passes mTurnDistance, for example 250px against 220px.
                    getCurrentPullToNext().setReady(-dy > mTurnDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mCurrent < mPages.size() - 1) {
                    getCurrentPullToNext().setReady(false);
                }
                // The same threshold applies in both directions, and a cancel is treated like a
                // release. next and previous ignore a turn past either end.
                if (dy < -mTurnDistance) {
                    next();
                } else if (dy > mTurnDistance) {
                    previous();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * 页里有哪个可见的子 View 还能朝 direction（1 向下，-1 向上）滚动。
     */
    private static boolean canScroll(View view, int direction) {
        // Hidden views and their children are skipped, so GONE content never blocks a page turn.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Depth-first search; a single descendant that can still scroll is enough.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnItemSelectListener {
        void onSelectItem(int index, View convertView);
    }
}
