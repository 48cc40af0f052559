/*
 * Adds no behaviour; labels come from each item's toString through the base adapter.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;

/**
 * 商品列表行里的商品标签。
 */
public class MallTagProductAdapter<T> extends MallTagAdapter<T> {

    public MallTagProductAdapter(Context context) {
        super(context);
    }
}
