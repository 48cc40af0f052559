package com.fenrora.lifetime.commonutils.helper;

/**
 * listen the drag of ItemView and exchange the data of Adapter
 */
public interface OnItemMoveListener {
    /**
     * to swap data
     *
     * @param fromPosition start position
     * @param toPosition end position
     */
    void onItemMove(int fromPosition, int toPosition);

}
