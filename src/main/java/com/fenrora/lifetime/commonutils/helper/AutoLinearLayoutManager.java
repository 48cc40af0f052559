/*
 * Refuses vertical scrolling, so a nested list leaves vertical scrolling to its parent; horizontal
 * scrolling stays as LinearLayoutManager handles it.
 */
package com.fenrora.lifetime.commonutils.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动页面里的短列表用的 LinearLayoutManager：按内容量出高度，自己不竖向滚动，由外层页面滚动。
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
