/*
 * Holds six shadow values that are copied from a ShadowBean when it is built; later changes to the
 * bean don't reach it. The alphas are copied as ints and the offsets and blurs as floats, with no
 * conversion, and the public fields can be set directly.
 */
package com.fenrora.lifetime.commonutils.view.shadow;

import com.fenrora.lifetime.commonutils.bean.ShadowBean;

/**
 * The shadow sizes a Shadow paints with: the alphas, offsets and blur radii of the top and bottom
 * shadows, taken from a ShadowBean.
 */
public class ZDepthParam {
    public int mAlphaTopShadow;
    public int mAlphaBottomShadow;
    public float mOffsetYTopShadowPx;
    public float mOffsetYBottomShadowPx;
    public float mBlurTopShadowPx;
    public float mBlurBottomShadowPx;

    public ZDepthParam(ShadowBean bean) {
        mAlphaTopShadow = bean.getAlphaTopShadow();
        mAlphaBottomShadow = bean.getAlphaBottomShadow();
        mOffsetYTopShadowPx = bean.getOffsetYTopShadow();
        mOffsetYBottomShadowPx = bean.getOffsetYBottomShadow();
        mBlurTopShadowPx = bean.getBlurTopShadow();
        mBlurBottomShadowPx = bean.getBlurBottomShadow();
    }
}
