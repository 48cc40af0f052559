package com.fenrora.lifetime.commonutils.step.accelerometer;

/**
 * describe：加速度传感器计步的回调
 */
public interface StepCountListener {
    /**
     * countStep
     * describe：当监听器监听到一次算一次有效步数
     */
    public void countStep();
}
