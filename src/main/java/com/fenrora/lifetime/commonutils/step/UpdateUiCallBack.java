package com.fenrora.lifetime.commonutils.step;

/**
 * Receives the latest step count to show on screen.
 */
public interface UpdateUiCallBack {
    /**
     * 更新ui步数
     *
     * @param stepCount 步数
     */
    void updateUi(int stepCount);
}
