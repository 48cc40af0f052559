/*
 * Adds no behaviour; every label is the item's toString, via the base adapter.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;

/**
 * 搜索页的热搜词标签。
 */
public class MallTagSearchAdapter<T> extends MallTagAdapter<T> {

    public MallTagSearchAdapter(Context context) {
        super(context);
    }
}
