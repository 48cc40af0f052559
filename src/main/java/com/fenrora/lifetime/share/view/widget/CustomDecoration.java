/*
 * Spaces the items of a horizontal list. Neighbours are dividerSpace apart, half on each side; the
 * outer ends get a fixed 20 dp margin; and each item gets dividerSpace above it.
 */
package com.fenrora.lifetime.share.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrora.lifetime.commonutils.util.SizeUtils;

public class CustomDecoration extends RecyclerView.ItemDecoration {
    private int dividerSpace = 0;
    private int leftAndRightSpace = 0;

    public CustomDecoration(int dividerSpace) {
        this.dividerSpace = SizeUtils.dp2px(dividerSpace);
        leftAndRightSpace = SizeUtils.dp2px(20);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The first item is tested before the last, so a single item gets the 20 dp left margin
        // but only half a gap on the right. Halving is integer division, so an odd pixel count
        // loses one pixel.
        if (itemPosition == 0) {
            outRect.left = leftAndRightSpace;
            outRect.right = dividerSpace / 2;
        } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.left = dividerSpace / 2;
            outRect.right = leftAndRightSpace;
        } else {
            outRect.right = dividerSpace / 2;
            outRect.left = dividerSpace / 2;
        }

        outRect.top = dividerSpace;
    }
}
