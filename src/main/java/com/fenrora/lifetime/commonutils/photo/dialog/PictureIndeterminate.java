package com.fenrora.lifetime.commonutils.photo.dialog;

/**
 * Lets a caller change how fast an indeterminate progress animation runs.
 */
public interface PictureIndeterminate {
    /**
     * 动画速度
     *
     * @param speed 速度
     */
    void setAnimationSpeed(float speed);
}
