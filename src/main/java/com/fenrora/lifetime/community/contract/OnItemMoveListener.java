package com.fenrora.lifetime.community.contract;

/**
 * item 交换数据
 */

public interface OnItemMoveListener {

    /**
     * 交换方法
     * @param fromPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);
}
