/*
 * Reuses three inflated card views as a stack over adapter indices isShowing, isShowing + 1 and
 * isShowing + 2, and rebinds them through bindCards. mCards and mBoundIndex are parallel lists in
 * stack order, kept the same length, and bindCards skips bindView for a card already bound to its
 * index. Touches go through onInterceptTouchEvent, which decides on touch-down whether the top
 * card may be dragged, to onTouchEvent, which moves it and on release either springs it back or
 * calls vanishTopCard. vanishTopCard moves the swiped view to the bottom of the stack and advances
 * isShowing.
 */
package com.fenrora.lifetime.commonutils.view.cardslide;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from a CardAdapter: the card of index isShowing lies on top, the next ones
 * under it. Dragging the top card sideways by a quarter of the panel's width swipes it away
 * (onCardVanish with type 0 for left, 1 for right) and shows the next card (onShow).
 */
public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;
    /**
     * Three views cover any number of cards, since each swiped view is reused for a later index.
     */
    private static final int VIEW_COUNT = 3;

    /** Card views, the top card first; boundIndex[i] is the index bound to cards.get(i), or -1. */
    private final List<View> mCards = new ArrayList<>();
    private final List<Integer> mBoundIndex = new ArrayList<>();
    private CardAdapter mAdapter;
    private CardSwitchListener mCardSwitchListener;
    /**
     * Adapter index of the top card; it only grows through swipes unless setIsShowing sets it.
     */
    private int mIsShowing;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set on touch-down when the top card is bound and the down point lies in its draggable area;
     * onTouchEvent ignores touches while it is false.
     */
    private boolean mCanDrag;
    /**
     * Turns true once a move is horizontal enough, and from then on the panel intercepts the
     * gesture.
     */
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The smallest move in pixels that counts as a drag on this device.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        mCardSwitchListener = cardSwitchListener;
    }

    public void setAdapter(CardAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The old adapter was unregistered above, so only the current adapter can trigger a
        // rebind.
        mAdapter.registerDataSetObserver(mObserver);
        removeAllViews();
        mCards.clear();
        mBoundIndex.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Inflated with this as parent but not attached, so the layout params come from the
            // card layout's root.
            View card = inflater.inflate(adapter.getLayoutId(), this, false);
            // Each card goes under the ones before it, so the first stays on top.
            addView(card, 0);
            mCards.add(card);
            mBoundIndex.add(-1);
        }
        bindCards();
    }

    /**
     * Puts the card of this index on top; the cards are bound again.
     */
    public void setIsShowing(int isShowing) {
        mIsShowing = isShowing;
        // Clearing every bound index forces bindView for all cards even when their index did not
        // change.
        for (int i = 0; i < mBoundIndex.size(); i++) {
            mBoundIndex.set(i, -1);
        }
        bindCards();
    }

    private void bindCards() {
        if (mAdapter == null) {
            return;
        }
        // 8dp in pixels: each card below the top is shifted down by one more step.
        float offset = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < mCards.size(); i++) {
            View card = mCards.get(i);
            // Card i shows index isShowing + i, e.g. isShowing 5 gives indices 5, 6 and 7.
            int index = mIsShowing + i;
            // Clears any drag left on a view before it is placed again.
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(i * offset);
            // Each card below is 5% smaller: scales 1.0, 0.95 and 0.9 for the three cards.
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            if (index < mAdapter.getCount()) {
                card.setVisibility(VISIBLE);
                // Skips rebinding a card that already shows this index; after a swipe the two
                // cards that move up keep their content.
                if (mBoundIndex.get(i) != index) {
                    mAdapter.bindView(card, index);
                    mBoundIndex.set(i, index);
                }
            } else {
                // Past the last index the card stays in the layout but is hidden and marked
                // unbound, which turns off dragging when it is on top.
                card.setVisibility(INVISIBLE);
                mBoundIndex.set(i, -1);
            }
        }
    }

    /**
     * Called with the top card already released; the listener hears of the swipe before the stack
     * is rebound.
     */
    private void vanishTopCard(int type) {
        int vanished = mIsShowing;
        mIsShowing++;
        if (mCardSwitchListener != null) {
            mCardSwitchListener.onCardVanish(vanished, type);
        }
        // The swiped card becomes the bottom one, to be bound to the next index.
        View top = mCards.remove(0);
        mBoundIndex.remove(0);
        mCards.add(top);
        mBoundIndex.add(-1);
        // Moving the view to child index 0 draws it under the others, matching its new place last
        // in mCards.
        removeView(top);
        addView(top, 0);
        bindCards();
        // onShow fires only while a card is left; after the last swipe nothing is shown.
        if (mCardSwitchListener != null && mIsShowing < mAdapter.getCount()) {
            mCardSwitchListener.onShow(mIsShowing);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCanDrag = false;
                // Dragging needs an adapter, cards and a top card bound to a real index.
                if (mAdapter != null && !mCards.isEmpty() && mBoundIndex.get(0) >= 0) {
                    Rect area = mAdapter.obtainDraggableArea(mCards.get(0));
                    mCanDrag = area.contains((int) mDownX, (int) mDownY);
                }
                // Down is never intercepted, so the card's own views still get it.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Becomes a drag only when the horizontal move passes the touch slop and is larger
                // than the vertical one, so vertical scrolling is left alone.
                if (mCanDrag && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                // Returning true takes the rest of the gesture from the children; the children get
                // a cancel.
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no drag was allowed on touch-down, returning false passes the gesture back up.
        if (!mCanDrag || mCards.isEmpty()) {
            return false;
        }
        View top = mCards.get(0);
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // Tilts by 10 degrees per full panel width, e.g. dx 270 on a 1080px panel gives
                // 2.5 degrees; max(1, width) avoids dividing by zero before layout.
                top.setRotation(dx / Math.max(1, getWidth()) * 10);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A swipe needs a lift past a quarter of the width, e.g. more than 270px on a
                // 1080px panel; a cancel always springs back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                    // The sign of dx gives the side: a negative offset is a left swipe.
                    vanishTopCard(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                } else {
                    top.setTranslationX(0);
                    top.setRotation(0);
                }
                return true;
            default:
                return true;
        }
    }

    public interface CardSwitchListener {
        /**
         * The card of this index is now on top.
         */
        void onShow(int index);

        /**
         * The card of this index was swiped away to the left (0) or right (1).
         */
        void onCardVanish(int index, int type);
    }
}
