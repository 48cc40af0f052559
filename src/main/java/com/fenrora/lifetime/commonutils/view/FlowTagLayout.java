/*
 * Tag cloud ViewGroup fed by a ListAdapter. setAdapter registers a data observer, and every data
 * change, mode change or new click listener runs reloadData, which throws away all child views and
 * builds new ones from the adapter. Taps go through onTagClicked, which notifies the click
 * listener, updates the selected states according to the mode and then reports every selected
 * index. onMeasure and onLayout walk the children with the same wrap rule, so the measured rows
 * match the placed rows, and the LayoutParams overrides make sure every child carries the
 * MarginLayoutParams that both methods read.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the views of a ListAdapter out as tags in rows, starting a new row when one is full. In
 * single (1) or multiple (2) checked mode a tap toggles the tag's selected state and reports the
 * selected positions; a tag whose view the adapter returns already selected starts selected. In
 * the default mode (0) tags are not selected and the adapter's own click handling is left alone
 * unless a tag click listener is set.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    /**
     * Read both when views are rebuilt (to decide whether to hook clicks) and on every tap;
     * changing it through setTagCheckedMode rebuilds the views, so existing selection is lost
     * unless the adapter returns its views already selected.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagClickListener mOnTagClickListener;
    /**
     * Only read at tap time, so unlike the other setters its setter does not rebuild the views.
     */
    private OnTagSelectListener mOnTagSelectListener;

    /**
     * Both notifyDataSetChanged and notifyDataSetInvalidated lead to a full rebuild; there is no
     * partial update.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter first, so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Also runs with a null adapter, which just clears the tags.
        reloadData();
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
        reloadData();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        reloadData();
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    /**
     * Rebuilds all children in adapter order, so each child's index equals its adapter position,
     * which onTagClicked relies on; convertView is always null, so the adapter creates new views
     * every time.
     */
    private void reloadData() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, this);
            addView(child);
            // With no mode and no listener, any click listener the adapter put on the view is kept
            // untouched; otherwise the listener below replaces it.
            if (mTagCheckMode == FLOW_TAG_CHECKED_NONE && mOnTagClickListener == null) {
                continue;
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per view through the final local copy of i.
                    onTagClicked(child, position);
                }
            });
        }
    }

    /**
     * The click listener runs before any selected state changes, so during onItemClick the views
     * still show the old selection.
     */
    private void onTagClicked(View child, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, child, position);
        }
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Single mode selects the tapped child and clears all others; tapping the already
            // selected tag leaves it selected.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            // Multi mode flips only the tapped tag.
            child.setSelected(!child.isSelected());
        } else {
            // The default mode returns here without reporting a selection.
            return;
        }
        if (mOnTagSelectListener != null) {
            // Built fresh on each tap from the children's selected flags, in ascending index
            // order; in multi mode it is empty once the last selected tag is turned off.
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selected.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // This is the room for tags inside the padding. In UNSPECIFIED mode the size is no limit,
        // so wrapping is turned off and all tags go on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width with no space marked as used, so a tag
            // wider than the row keeps its own width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only when it already holds a tag, so an over-wide tag sits alone on its
            // own row; with maxWidth 100 and tag widths 40, 50 and 30, the first row holds
            // 40+50=90 and the 30 starts a second row.
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            // usedWidth tracks the widest row, which becomes the wrap-content width.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes; with no visible children the height
        // stays 0.
        height += lineHeight;
        // EXACTLY keeps the given width; otherwise the view wraps to the widest row plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // resolveSize applies the height spec in the same way.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is the inner right edge. Since x starts at paddingLeft, x + w > maxRight is the
        // same test as lineWidth + w > maxWidth in onMeasure, so rows break at the same tags.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins are kept inside each tag's slot w, so the margins of neighbouring tags add
            // up.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These four overrides turn children from XML, from addView without params and from other
     * param types into MarginLayoutParams, so the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Once set, it is called on every tap of a tag in any mode, before the selection changes.
     */
    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    /**
     * Receives the indexes of all selected tags after each tap in single or multi mode; it is
     * never called in the default mode.
     */
    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }
}
