package com.fenrora.lifetime.community.contract;

/**
 * 拖拽 ViewHolder 的监听
 */

public interface OnDragVHListener {

    /** 开始拖动 */
    void onItemSelected();

    /** 拖动结束 */
    void onItemFinish();
}
