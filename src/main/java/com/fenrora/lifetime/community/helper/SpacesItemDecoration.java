/*
 * Item spacing for a RecyclerView, in which a single space value sets both the bottom offset and
 * the first item's top offset.
 */
package com.fenrora.lifetime.community.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间距（像素）：每条下方留 space，第一条上方也留。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets space below it, which also forms the gap before the next item.
        outRect.bottom = space;
        // Only adapter position 0 gets a top gap, so gaps between items never double; a view being
        // removed reports NO_POSITION (-1) and gets none.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
