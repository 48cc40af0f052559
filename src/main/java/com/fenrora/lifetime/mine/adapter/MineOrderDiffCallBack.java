/*
 * Compares an old and a new OrderListItem list for DiffUtil. Items with equal order ids count as
 * the same order, and an order counts as changed when its order state, comment state or a
 * product's comment state differs.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.util.DiffUtil;

import com.fenrora.lifetime.mine.bean.OrderListItem;

import java.util.List;

/**
 * 比较新旧订单列表的差异
 */
public class MineOrderDiffCallBack extends DiffUtil.Callback{

    /**
     * Either list may be null; its size is then 0, so DiffUtil asks for no items from it.
     */
    private List<OrderListItem> mOldDatas,mNewDatas;

    public MineOrderDiffCallBack(List<OrderListItem> mOldDatas, List<OrderListItem> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    //老数据集size
    @Override
    public int getOldListSize() {
        return mOldDatas != null ?mOldDatas.size(): 0;
    }

    //新数据集size
    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }

    //判断是否是同一个item
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldDatas.get(oldItemPosition).getOrderId().equals(mNewDatas.get(newItemPosition).getOrderId());
    }

    //当是同一个item时，再判断内容是否发生改变
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OrderListItem beanOld = mOldDatas.get(oldItemPosition);
        OrderListItem beanNew = mNewDatas.get(newItemPosition);
        // Top-level states are checked before the product list, so a change there returns early.
        if (!beanOld.getOrderState().equals(beanNew.getOrderState())){
            return false;
        }
        if (!beanOld.getCommentState().equals(beanNew.getCommentState())){
            return false;
        }
        // Walks the old products by index; when the new list is shorter, get throws, the exception
        // is caught and bean stays null. For example, with 3 old and 2 new products, i = 2 returns
        // false.
        for (int i = 0; i < beanOld.getProductList().size(); i++) {
            OrderListItem.ProductListBean bean = null;
            try {
                bean = beanNew.getProductList().get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(bean==null){
                return false;
            }
            if(!beanOld.getProductList().get(i).getCommentState().equals(bean.getCommentState())){
                return false;
            }
        }

        // Reached only when every check above matched, so DiffUtil keeps the row without rebinding
        // it.
        return true;
    }
}
