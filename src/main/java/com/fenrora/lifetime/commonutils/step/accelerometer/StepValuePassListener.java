package com.fenrora.lifetime.commonutils.step.accelerometer;

/**
 * describe：更新ui步数
 */
public interface StepValuePassListener {

    /**
     * @param currentStep 当前步数
     * @describe 计步变化监听
     */
    public void stepChanged(int currentStep);
}
