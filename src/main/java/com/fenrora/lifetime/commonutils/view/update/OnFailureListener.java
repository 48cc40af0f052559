package com.fenrora.lifetime.commonutils.view.update;

/**
 * 失败监听器
 */
public interface OnFailureListener {

    /**
     * 更新失败
     * @param error 更新错误
     */
    void onFailure(UpdateError error);
}
