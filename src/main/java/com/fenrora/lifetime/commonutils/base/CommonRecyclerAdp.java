/*
 * Fixes BaseQuickAdp's holder type to BaseAdapterHelper and reorders the constructor so data comes
 * before the layout id.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;

import java.util.List;

/**
 * 公用的RecyclerView适配器
 */
public abstract class CommonRecyclerAdp<T> extends BaseQuickAdp<T, BaseAdapterHelper> {

    public CommonRecyclerAdp(Context mContext, List<T> data, int mLayoutResId) {
        super(mContext, mLayoutResId, data);
    }
}
