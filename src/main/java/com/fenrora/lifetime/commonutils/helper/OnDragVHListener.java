package com.fenrora.lifetime.commonutils.helper;

/**
 * display RecyclerView item are selected or not
 */
public interface OnDragVHListener {

    /**
     * item被选中时触发
     */
    void onItemSelected();

    /**
     * 完成拖拽时触发
     */
    void onItemFinish();

}
