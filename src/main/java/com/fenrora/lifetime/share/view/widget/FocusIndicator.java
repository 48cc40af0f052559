/*
 * Draws a colored square outline over its whole area to show camera focus state. focus shows white
 * and stays; success or failure shows green or red and hides after 800 ms; cancel hides at once.
 * Every show first removes a pending hide, so an older timer never cuts a new focus short.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Desc: 手动对焦时在点击处画出的方框：对焦中白色，成功绿色，失败红色，结束后稍等隐藏
 */
public class FocusIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void focus() {
        show(Color.WHITE);
    }

    public void focusSuccess() {
        show(Color.GREEN);
        postDelayed(mHide, 800);
    }

    public void focusFail() {
        show(Color.RED);
        postDelayed(mHide, 800);
    }

    public void focusCancel() {
        removeCallbacks(mHide);
        setVisibility(INVISIBLE);
    }

    private void show(int color) {
        removeCallbacks(mHide);
        mPaint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the line stays inside the view. At density 2 the stroke is 6
        // px, and a 100 px view gets a rectangle from 3 to 97.
        float half = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
    }
}
