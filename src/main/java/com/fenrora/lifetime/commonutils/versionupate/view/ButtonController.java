package com.fenrora.lifetime.commonutils.versionupate.view;

/**
 * Lets a button choose its press and gradient effects and derive lighter, darker and pressed
 * colors from one base color.
 */
public interface ButtonController {
    /**
     * 是否开启按下效果，开启后背景色会变深
     * @return true or false
     */
    boolean enablePress();
    /**
     * 是否开启渐变效果
     * @return true or false
     */
    boolean enableGradient();
    /**
     * 返回较浅的颜色
     * @param color int颜色值
     * @return int颜色值
     */
    int getLighterColor(int color);
    /**
     * 返回较深的颜色
     * @param color int颜色值
     * @return int颜色值
     */
    int getDarkerColor(int color);
    /**
     * 返回按下时的颜色
     * @param color int颜色值
     * @return int颜色值
     */
    int getPressedColor(int color);
}
