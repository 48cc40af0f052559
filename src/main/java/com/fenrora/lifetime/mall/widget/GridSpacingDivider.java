/*
 * Item decoration that spaces grid cells: each cell gets left and right offsets worked out from
 * its column so the gaps between cells and at both outer edges come out equal, plus a bottom gap.
 */
package com.fenrora.lifetime.mall.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrora.lifetime.commonutils.util.SizeUtils;

/**
 * 网格商品列表的间隔：同一行的格子之间、各行之间都留 spacing dp；列表最前面的 headerCount 行
 * （头部）和占满一整行的行不留。
 */
public class GridSpacingDivider extends RecyclerView.ItemDecoration {

    /**
     * Spacing in pixels, as returned by SizeUtils.dp2px for the dp value.
     */
    private final int mSpacing;
    private final int mHeaderCount;

    public GridSpacingDivider(int spacingDp, int headerCount) {
        mSpacing = SizeUtils.dp2px(spacingDp);
        mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Skips views without an adapter position (-1), the first headerCount positions, and any
        // layout manager that is not a grid.
        if (position < 0 || position < mHeaderCount || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        // Items spanning the whole row get no offsets.
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // Example: spacing 10, two columns: column 0 gets left 10 and right 5, column 1 gets left
        // 5 and right 10, so the middle gap is 10, like each edge.
        outRect.left = mSpacing - column * mSpacing / spanCount;
        outRect.right = (column + 1) * mSpacing / spanCount;
        outRect.bottom = mSpacing;
    }
}
