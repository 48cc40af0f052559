/*
 * Offsets every item except adapter position 0 by a fixed pixel gap, converted from dp once in the
 * constructor; the gap sits above the item in a vertical LinearLayoutManager and to its left
 * otherwise.
 */
package com.fenrora.lifetime.commonutils.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrora.lifetime.commonutils.util.SizeUtils;

/**
 * Leaves a gap of the given dp between neighbouring items of a linear list (none before the first).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceItemDecoration(int spaceDp) {
        mSpace = SizeUtils.dp2px(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 leaves outRect untouched, so the list starts flush with no gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a vertical grid also gets only top
        // gaps; every other manager gets a left gap.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.top = mSpace;
        } else {
            outRect.left = mSpace;
        }
    }
}
