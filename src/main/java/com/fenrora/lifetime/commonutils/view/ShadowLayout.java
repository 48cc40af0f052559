/*
 * The shadow geometry is rebuilt on every layout. onLayout lays out the children, then passes
 * fixed shadow values and the first child's size to RectShadow. onDraw moves the canvas to the
 * first child's corner and paints the shadow before FrameLayout draws its children, so the child
 * covers the middle of it.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenrora.lifetime.commonutils.bean.ShadowBean;
import com.fenrora.lifetime.commonutils.view.shadow.Shadow;
import com.fenrora.lifetime.commonutils.view.shadow.ZDepthParam;

/**
 * Frame that paints a soft shadow (a lighter top and a darker bottom one) under its first child.
 * The padding leaves room for the shadow.
 */
public class ShadowLayout extends FrameLayout {

    private final Shadow mShadow = new RectShadow();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this turns it on so the shadow gets painted.
        setWillNotDraw(false);
        // BlurMaskFilter is not supported with hardware acceleration, so this view draws in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float dp = getResources().getDisplayMetrics().density;
        // Padding of 6dp on each side is applied only when none is set, so padding from the layout
        // wins; the offsets and blur need this room outside the child.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int pad = (int) (6 * dp);
            setPadding(pad, pad, pad, pad);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a child no shadow is set up or drawn, and only the first child gets a shadow.
        if (getChildCount() > 0) {
            float dp = getResources().getDisplayMetrics().density;
            // Built again on each layout so the shadow follows the child's current size; the
            // values are fixed, and only those multiplied by dp scale with density.
            ZDepthParam param = new ZDepthParam(new ShadowBean(20, 40, dp, 2 * dp, 2 * dp, 4 * dp));
            mShadow.setParameter(param, getChildAt(0).getWidth(), getChildAt(0).getHeight(),
                    getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            int save = canvas.save();
            // The shadow rectangles are in the child's coordinates, with (0,0) at its top left, so
            // the canvas is moved there; restoreToCount undoes the move before FrameLayout draws.
            canvas.translate(getChildAt(0).getLeft(), getChildAt(0).getTop());
            mShadow.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }

    /**
     * Two blurred rectangles the size of the child, moved up and down from the child's place.
     */
    private static class RectShadow implements Shadow {
        private final Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTopRect = new RectF();
        private final RectF mBottomRect = new RectF();

        @Override
        public void setParameter(ZDepthParam param, int childWidth, int childHeight, int measuredWidth, int measuredHeight) {
            // The top rectangle is the child's box moved up by the top offset and the bottom one
            // is moved down by the bottom offset, so each shows past one edge of the child.
            mTopRect.set(0, -param.mOffsetYTopShadowPx, childWidth, childHeight - param.mOffsetYTopShadowPx);
            mBottomRect.set(0, param.mOffsetYBottomShadowPx, childWidth, childHeight + param.mOffsetYBottomShadowPx);
            // Both shadows are black; only their alpha differs.
            mTopPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
            mBottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
            // BlurMaskFilter rejects a radius of 0 or less, so the blur is kept at 1px or more.
            mTopPaint.setMaskFilter(new BlurMaskFilter(Math.max(1, param.mBlurTopShadowPx), BlurMaskFilter.Blur.NORMAL));
            mBottomPaint.setMaskFilter(new BlurMaskFilter(Math.max(1, param.mBlurBottomShadowPx), BlurMaskFilter.Blur.NORMAL));
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawRect(mTopRect, mTopPaint);
            canvas.drawRect(mBottomRect, mBottomPaint);
        }
    }
}
