/*
 * The rounded corners come from clipping, not from changing the bitmap. The constructor reads the
 * radius once, and every onDraw rebuilds a rounded-rectangle path over the whole view and lets
 * ImageView draw inside it.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fenrora.lifetime.commonutils.R;

/**
 * Image view whose picture is clipped to a rounded rectangle (siv_radius, 6dp by default).
 */
public class ShapedImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
        // The 6dp default is converted to pixels with the screen density; getDimension also
        // returns the attribute in pixels.
        mRadius = a.getDimension(R.styleable.ShapedImageView_siv_radius, 6 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The clip covers the full view bounds, padding included, so the corners are rounded at
        // the view's edge rather than at the picture's.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving before clipPath and restoring afterwards limits the clip to the ImageView's own
        // drawing.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
