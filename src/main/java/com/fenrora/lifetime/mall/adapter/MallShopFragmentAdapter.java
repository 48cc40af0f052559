/*
 * Adds no behaviour of its own; all paging and titles come from the parent adapter.
 */
package com.fenrora.lifetime.mall.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 店铺分类商品的 ViewPager 适配器：店铺的每个分类一页，页标题为分类名（与分类商品页的适配器相同）。
 */
public class MallShopFragmentAdapter extends MallFragmentAdapter {

    public MallShopFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
