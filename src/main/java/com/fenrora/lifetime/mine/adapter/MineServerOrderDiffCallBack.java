/*
 * Compares two snapshots of service-order lists for DiffUtil. Items are the same order when their
 * order ids are equal. Contents are equal when order state and comment state match and the new
 * order has at least as many products as the old one. A null list counts as empty.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.util.DiffUtil;

import com.fenrora.lifetime.mine.bean.ServerListItem;

import java.util.List;

public class MineServerOrderDiffCallBack extends DiffUtil.Callback {

    private List<ServerListItem> mOldDatas, mNewDatas;

    public MineServerOrderDiffCallBack(List<ServerListItem> oldDatas, List<ServerListItem> newDatas) {
        this.mOldDatas = oldDatas;
        this.mNewDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        // Returning 0 for null lets DiffUtil treat a missing list as an empty one.
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldDatas.get(oldItemPosition).getOrderId().equals(mNewDatas.get(newItemPosition).getOrderId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ServerListItem beanOld = mOldDatas.get(oldItemPosition);
        ServerListItem beanNew = mNewDatas.get(newItemPosition);
        // Both states are read from the old item first, so they must be non-null there; either
        // differing marks the row for rebinding.
        if (!beanOld.getOrderState().equals(beanNew.getOrderState())) {
            return false;//如果有内容不同，就返回false
        }
        if (!beanOld.getCommentState().equals(beanNew.getCommentState())) {
            return false;
        }

        // Probes the new order at each old product index. With 3 old and 2 new products, index 2
        // throws, the catch leaves productListBean null, and the method returns false. A null
        // element in the new list also gives false, while extra new products still give true.
        for (int i = 0; i < beanOld.getList().size(); i++) {
            ServerListItem.ListBean productListBean = null;
            try {
                productListBean = beanNew.getList().get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (productListBean == null) {
                return false;
            }
        }
        return true;
    }

}
