/*
 * Grid spacing decoration. The constructor turns the dp gap into pixels once, and RecyclerView
 * then calls getItemOffsets for every child, which works out the left, right and top insets from
 * the child's adapter position alone.
 */
package com.fenrora.lifetime.commonutils.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrora.lifetime.commonutils.util.SizeUtils;

/**
 * Even spacing (in dp) between the cells of a grid with spanCount columns: columns share the
 * gaps so all cells stay the same width, and every row but the first gets the gap above it.
 */
public class CommonPraiseItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;

    public CommonPraiseItemDecoration(int spanCount, int spacingDp) {
        mSpanCount = spanCount;
        // Converted once here, so the decoration keeps the pixel gap of the density it was created
        // with.
        mSpacing = SizeUtils.dp2px(spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, so this assumes every item takes one span and
        // rows fill left to right.
        int column = position % mSpanCount;
        // The left inset grows and the right inset shrinks across a row, so every cell loses the
        // same spacing*(span-1)/span in total; with 3 columns and 30px, the columns get left/right
        // 0/20, 10/10 and 20/0, each losing 20px, and neighbouring insets add up to 30px.
        outRect.left = column * mSpacing / mSpanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        // Positions below spanCount make up the first row, which gets no gap above it.
        if (position >= mSpanCount) {
            outRect.top = mSpacing;
        }
    }
}
