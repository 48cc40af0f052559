/*
 * Contract for a custom shadow drawer: setParameter supplies the depth settings and the child and
 * measured sizes, then onDraw paints using them.
 */
package com.fenrora.lifetime.commonutils.view.shadow;

import android.graphics.Canvas;

public interface Shadow {
    /**
     * 传入一些必要的参数
     */
    void setParameter(ZDepthParam param, int childWidth, int childHeight, int measuredWidth, int measuredHeight);


    /**
     * 功能描述：自己绘制阴影的方法
     *
     * @param canvas 传入画布
     */
    void onDraw(Canvas canvas);
}
