/*
 * All rating changes go through setRating, which clamps them to 0..5; both callers and the touch
 * handler use it. onMeasure asks for room for five 16dp stars with 4dp gaps, onDraw sizes each
 * star from the actual inner height, and onTouchEvent maps a tap's x back to a star using the same
 * step.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars of which the first rating are filled. When the layout
 * makes it clickable a tap sets the rating to the tapped star.
 */
public class ProperRatingBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    /**
     * Number of stars; measuring, drawing and the tap mapping all use it.
     */
    private final int mTotalTicks = 5;
    private int mRating;
    private int mTickSpacing;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between stars, 4dp converted to pixels.
        mTickSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setRating(int rating) {
        // Values outside 0..5 are pulled into range, so 7 becomes 5 and -1 becomes 0.
        mRating = Math.max(0, Math.min(rating, mTotalTicks));
        invalidate();
    }

    public int getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (16 * getResources().getDisplayMetrics().density);
        int width = mTotalTicks * star + (mTotalTicks - 1) * mTickSpacing + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stars follow the actual inner height, so the row's drawn width scales with the view's
        // height.
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        // One step is one star plus one gap, so star i starts at paddingLeft + i*step.
        float step = size + mTickSpacing;
        for (int i = 0; i < mTotalTicks; i++) {
            float cx = getPaddingLeft() + i * step + size / 2;
            float cy = getPaddingTop() + size / 2;
            mStar.reset();
            // Ten points alternate between the outer radius (half the size) and the inner radius
            // (a fifth of it), 36 degrees apart and starting straight up at -90 degrees, which
            // traces a five-pointed star.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? size / 2 : size / 5;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            mPaint.setColor(i < mRating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStar, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not clickable it falls back to default View touch handling, and the
        // rating stays as set.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        // Only the finger lift changes the rating; down and move events are still consumed by
        // returning true.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = getHeight() - getPaddingTop() - getPaddingBottom();
            // The star index is x divided by the step, plus one. With a step of 60px and no
            // padding, a tap at x=130 gives 2+1, a rating of 3; taps past the last star are
            // clamped to 5 by setRating.
            setRating((int) ((event.getX() - getPaddingLeft()) / (size + mTickSpacing)) + 1);
            // Fires the click listener and the accessibility click event after the rating has
            // changed.
            performClick();
        }
        return true;
    }
}
