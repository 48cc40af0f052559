/*
 * Wraps a horizontal LinearLayoutManager and a LinearSnapHelper so scrolling ends with an item
 * centred, and centres smooth scrolls too. After each layout it fixes the side padding, reapplies
 * the transformer and, the first time, reports the centre item. onScrolled reshapes items and
 * reports fractional progress, while onScrollStateChanged reports the start once per scroll and,
 * at idle, the end and the new current item. mCurrentPosition, the last reported centre item, is
 * the base for onScroll's value and for the start callback.
 */
package com.fenrora.lifetime.commonutils.view.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenrora.lifetime.commonutils.view.discretescrollview.transform.ScaleTransformer;

/**
 * Horizontal list that always comes to rest with one item in its centre (the current item).
 * The listeners learn when scrolling starts and ends, how far it has gone (onScroll, in items from
 * the current one) and which item is current once it stops; the transformer shapes each item by
 * its distance from the centre.
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private ScaleTransformer mItemTransformer;
    private CurrentItemChangeListener mCurrentItemChangeListener;
    private ScrollStateChangeListener mScrollStateChangeListener;
    /**
     * Roughly the time in milliseconds for a smooth scroll across one viewport width; see
     * calculateSpeedPerPixel.
     */
    private int mTransitionTimeMillis = 150;
    /**
     * NO_POSITION until the first report or scrollToPosition.
     */
    private int mCurrentPosition = NO_POSITION;
    /**
     * True from the first non-idle state until the next idle, so onScrollStart fires once per
     * scroll even when a drag turns into settling.
     */
    private boolean mScrolling;
    /**
     * Makes the first completed layout report the current item once; later reports come from idle
     * scroll states.
     */
    private boolean mFirstLayoutReported;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Puts the target's centre on the list's centre: with box 0..1080 and the
                        // view at 800..1100, dt = 540 - 950 = -410. snapPreference is ignored.
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel, so a scroll of one width takes about
                        // mTransitionTimeMillis: 150 / 1080 is about 0.14 ms a pixel. Math.max
                        // keeps a zero width before layout from dividing by zero.
                        return (float) mTransitionTimeMillis / Math.max(1, getWidth());
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        // Settles flings and drags on the child nearest the centre.
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransitionTimeMillis(int millis) {
        mTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        mItemTransformer = transformer;
        // Shapes the children already laid out at once; later ones are shaped in onScrolled and
        // onLayout.
        applyTransform();
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener<?> listener) {
        mCurrentItemChangeListener = listener;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        mScrollStateChangeListener = listener;
    }

    @Override
    public void scrollToPosition(int position) {
        // Stored so the padding pass and onScroll measure from this item before any idle report.
        // With the side padding, offset 0 puts the item in the centre.
        mCurrentPosition = position;
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0) {
            return;
        }
        // Side padding of half the viewport less half an item lets the first and last items reach
        // the centre; with it an offset of 0 puts an item in the centre.
        final int side = (getWidth() - getChildAt(0).getWidth()) / 2;
        // side comes from the first child, so items are taken to share one width: 1080 wide with
        // 800-wide items gives 140. Only a positive side that differs from the current padding
        // starts the change.
        if (side > 0 && getPaddingLeft() != side) {
            // Changed after this layout pass, which then runs again.
            post(new Runnable() {
                @Override
                public void run() {
                    setPadding(side, getPaddingTop(), side, getPaddingBottom());
                    // NO_POSITION is -1, so before anything is current this lands on item 0.
                    mLayoutManager.scrollToPositionWithOffset(Math.max(0, mCurrentPosition), 0);
                }
            });
            // The transform and the first report wait for the padded layout, where positions are
            // final.
            return;
        }
        applyTransform();
        if (!mFirstLayoutReported) {
            mFirstLayoutReported = true;
            reportCurrentItem();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!mScrolling) {
                mScrolling = true;
                if (mScrollStateChangeListener != null) {
                    // The holder is null when the current position is NO_POSITION or its view is
                    // not laid out.
                    mScrollStateChangeListener.onScrollStart(findViewHolderForAdapterPosition(mCurrentPosition), mCurrentPosition);
                }
            }
            return;
        }
        View center = findCenterView();
        // An idle state with no scroll before it sends no onScrollEnd.
        if (mScrolling && center != null && mScrollStateChangeListener != null) {
            mScrollStateChangeListener.onScrollEnd(getChildViewHolder(center), getChildAdapterPosition(center));
        }
        mScrolling = false;
        // Runs on every idle, so the listener can hear the same item twice.
        reportCurrentItem();
    }

    private void reportCurrentItem() {
        View center = findCenterView();
        // With no children the current position stays as it was.
        if (center == null) {
            return;
        }
        mCurrentPosition = getChildAdapterPosition(center);
        if (mCurrentItemChangeListener != null) {
            mCurrentItemChangeListener.onCurrentItemChanged(getChildViewHolder(center), mCurrentPosition);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransform();
        View center = findCenterView();
        if (mScrollStateChangeListener != null && center != null && center.getWidth() > 0) {
            // offset is how many item widths the centre view lies right of the list centre;
            // subtracting it gives progress from the current item: current 3 and view 4 at 0.3
            // widths right give 4 - 3 - 0.3 = 0.7.
            float offset = (centerOf(center) - getWidth() / 2f) / center.getWidth();
            mScrollStateChangeListener.onScroll(getChildAdapterPosition(center) - mCurrentPosition - offset);
        }
    }

    private void applyTransform() {
        if (mItemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children not yet measured have zero width and are skipped, which also avoids
            // dividing by zero.
            if (child.getWidth() > 0) {
                // Offset in items: with a 540 list centre and an 800-wide child centred at 1340,
                // the transformer gets 1.0, one item right.
                mItemTransformer.transformItem(child, (centerOf(child) - getWidth() / 2f) / child.getWidth());
            }
        }
    }

    private View findCenterView() {
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(centerOf(child) - getWidth() / 2f);
            // Strict less keeps the earlier child on a tie; with no children the result is null.
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private static float centerOf(View child) {
        return (child.getLeft() + child.getRight()) / 2f;
    }

    public interface CurrentItemChangeListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition);
    }
}
