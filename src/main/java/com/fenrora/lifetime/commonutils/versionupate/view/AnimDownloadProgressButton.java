/*
 * A TextView drawn as a rounded pill in the primary color. In DOWNLOADING state it draws a faint
 * full-width pill with a solid part whose width follows progress between a min and a max.
 * setProgressText clamps the value, writes the text with a whole percent and redraws, and onDraw
 * paints the shape before the TextView draws the text on top.
 */
package com.fenrora.lifetime.commonutils.versionupate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

import java.util.Locale;

/**
 * 下载按钮：平时是一个圆角按钮，下载中（state 1）在浅色底上画出进度条并显示 "文字 + 百分比"。
 */
public class AnimDownloadProgressButton extends TextView {

    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Read once in the constructor, so a later theme change does not update it.
     */
    private final int mColor;
    private int mState = NORMAL;
    private int mMinProgress = 0;
    private int mMaxProgress = 100;
    private float mProgress;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = ContextCompat.getColor(context, R.color.colorPrimary);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setMinProgress(int minProgress) {
        // Both bounds take effect on the next setProgressText or draw, and max must be greater
        // than min, or the division has no meaningful result.
        mMinProgress = minProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * 显示下载进度，例如 ("下载中", 30) 显示 "下载中30%"。
     */
    public void setProgressText(String text, float progress) {
        // Clamped into range: with bounds 0 and 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(mMinProgress, Math.min(mMaxProgress, progress));
        // For example, bounds 20 and 70 with a progress of 45 give 50, so the text reads "下载中50%".
        float percent = (mProgress - mMinProgress) * 100f / (mMaxProgress - mMinProgress);
        // The percent is cut to an int, so 49.9 shows as 49.
        setText(String.format(Locale.getDefault(), "%s%d%%", text, (int) percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        if (mState == DOWNLOADING) {
            // 浅色底 + 已下载部分
            mPaint.setColor(mColor);
            // Alpha 80 out of 255 gives the faint background track.
            mPaint.setAlpha(80);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            mPaint.setAlpha(255);
            float fraction = (mProgress - mMinProgress) / (mMaxProgress - mMinProgress);
            canvas.save();
            // Clipping the full rounded shape, instead of drawing a shorter one, keeps the left
            // end round and gives the filled part a straight right edge.
            canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            canvas.restore();
        } else {
            mPaint.setColor(mColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        // Called last, so the text is drawn over the pill.
        super.onDraw(canvas);
    }
}
