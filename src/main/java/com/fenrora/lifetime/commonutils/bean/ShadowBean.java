/*
 * Holds six parameters for the shadows above and below a window: an alpha, a vertical offset in
 * pixels and a blur distance in pixels for each side. Every field is public, so callers can read
 * and write the fields directly as well as through the getters and setters. The constructor sets
 * all six fields in one call.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * Description 指定窗口的上下增加不同程度的阴影
 */
public class ShadowBean {
    /**
     * 窗口上方阴影的透明度
     */
    public int alphaTopShadow;

    /**
     * 窗口下方阴影的透明度
     */
    public int alphaBottomShadow;

    /**
     * 窗口顶部阴影往上移动的距离（像素）
     */
    public float offsetYTopShadow;

    /**
     * 窗口底部阴影往下移动的距离（像素）
     */
    public float offsetYBottomShadow;

    /**
     * 窗口顶部阴影向下模糊的距离（像素）
     */
    public float blurTopShadow;

    /**
     * 窗口底部阴影向下模糊的距离（像素）
     */
    public float blurBottomShadow;


    /**
     * Arguments come in top-then-bottom pairs in this order: alpha, then offset, then blur.
     * Because the last four parameters are all floats, a call that swaps an offset with a blur
     * still compiles and stores the values in the wrong fields.
     */
    public ShadowBean(int alphaTopShadow, int alphaBottomShadow, float offsetYTopShadow, float offsetYBottomShadow, float blurTopShadow, float blurBottomShadow) {
        this.alphaTopShadow = alphaTopShadow;
        this.alphaBottomShadow = alphaBottomShadow;
        this.offsetYTopShadow = offsetYTopShadow;
        this.offsetYBottomShadow = offsetYBottomShadow;
        this.blurTopShadow = blurTopShadow;
        this.blurBottomShadow = blurBottomShadow;
    }

    /**
     * Alpha values are stored exactly as given, with no clamping to any range.
     */
    public int getAlphaTopShadow() {
        return alphaTopShadow;
    }

    public void setAlphaTopShadow(int alphaTopShadow) {
        this.alphaTopShadow = alphaTopShadow;
    }

    public int getAlphaBottomShadow() {
        return alphaBottomShadow;
    }

    public void setAlphaBottomShadow(int alphaBottomShadow) {
        this.alphaBottomShadow = alphaBottomShadow;
    }

    public float getOffsetYTopShadow() {
        return offsetYTopShadow;
    }

    public void setOffsetYTopShadow(float offsetYTopShadow) {
        this.offsetYTopShadow = offsetYTopShadow;
    }

    public float getOffsetYBottomShadow() {
        return offsetYBottomShadow;
    }

    public void setOffsetYBottomShadow(float offsetYBottomShadow) {
        this.offsetYBottomShadow = offsetYBottomShadow;
    }

    public float getBlurTopShadow() {
        return blurTopShadow;
    }

    public void setBlurTopShadow(float blurTopShadow) {
        this.blurTopShadow = blurTopShadow;
    }

    public float getBlurBottomShadow() {
        return blurBottomShadow;
    }

    public void setBlurBottomShadow(float blurBottomShadow) {
        this.blurBottomShadow = blurBottomShadow;
    }
}
