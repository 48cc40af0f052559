/*
 * The setters clamp values to zero or more and request a redraw. onDraw then computes one split
 * point across the inner width and draws each side as a rounded rectangle whose corner radius is
 * half the bar height, so the outer ends are pill-shaped and the corners at the split are rounded
 * too.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-sided vote bar: the left (support) and right (oppose) parts share the width in proportion
 * to their values; with both values 0 the bar is split in half.
 */
public class PkProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mLeftValue;
    private int mRightValue;
    private int mLeftColor = Color.parseColor("#FF7A1A");
    private int mRightColor = Color.parseColor("#3C6DF0");

    public PkProgressBar(Context context) {
        super(context);
    }

    public PkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftProgressValue(int value) {
        // Negative values count as 0, so the total is never negative.
        mLeftValue = Math.max(0, value);
        invalidate();
    }

    public void setRightProgressValue(int value) {
        mRightValue = Math.max(0, value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        int total = mLeftValue + mRightValue;
        // With an inner width of 200, left 30 and right 10, split = 200*30/40 = 150 past the left
        // padding; with both values 0 it falls at 100.
        float split = getPaddingLeft() + (total == 0 ? width / 2 : width * mLeftValue / total);
        // A side whose value is 0 is not drawn unless both are 0, so 0 against 5 gives a bar
        // entirely in the right colour.
        if (mLeftValue > 0 || total == 0) {
            mPaint.setColor(mLeftColor);
            mRect.set(getPaddingLeft(), top, split, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        if (mRightValue > 0 || total == 0) {
            mPaint.setColor(mRightColor);
            mRect.set(split, top, getPaddingLeft() + width, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
