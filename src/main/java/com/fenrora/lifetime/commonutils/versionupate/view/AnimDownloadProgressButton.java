package com.fenrora.lifetime.commonutils.versionupate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded button that also shows a download: in the normal state (0) it shows its text on its
 * colour; while downloading (1) the part of the button up to the progress is filled and the rest
 * is lighter, with the text and the percentage on it. A ButtonController gives the lighter and
 * pressed colours.
 */
public class AnimDownloadProgressButton extends View {

    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ButtonController mController = new DefaultButtonController();
    private final int mColor = Color.parseColor("#FF7A1A");
    private int mState = NORMAL;
    private int mMaxProgress = 100;
    private int mMinProgress = 0;
    private int mProgress;
    private String mCurrentText = "";

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setCurrentText(String text) {
        mCurrentText = text == null ? "" : text;
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        mMinProgress = minProgress;
    }

    /**
     * Shows text followed by the percentage, e.g. "下载中 40%", and fills the bar up to progress.
     */
    public void setProgressText(String text, int progress) {
        mProgress = Math.max(mMinProgress, Math.min(progress, mMaxProgress));
        int percent = mMaxProgress == mMinProgress ? 0 : (mProgress - mMinProgress) * 100 / (mMaxProgress - mMinProgress);
        mCurrentText = text + " " + percent + "%";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        if (mState == DOWNLOADING) {
            mBackgroundPaint.setColor(mController.getLighterColor(mColor));
            canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
            float fraction = mMaxProgress == mMinProgress ? 0 : (float) (mProgress - mMinProgress) / (mMaxProgress - mMinProgress);
            int save = canvas.save();
            canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
            mBackgroundPaint.setColor(mColor);
            canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
            canvas.restoreToCount(save);
        } else {
            boolean pressed = isPressed() && mController.enablePress();
            mBackgroundPaint.setColor(pressed ? mController.getPressedColor(mColor) : mColor);
            canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        }
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mCurrentText, getWidth() / 2f, baseline, mTextPaint);
    }

    /**
     * Press effect on, no gradient; lighter mixes the colour half with white, darker and pressed
     * take 80% of each channel.
     */
    private static class DefaultButtonController implements ButtonController {
        @Override
        public boolean enablePress() {
            return true;
        }

        @Override
        public boolean enableGradient() {
            return false;
        }

        @Override
        public int getLighterColor(int color) {
            return Color.rgb((Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2, (Color.blue(color) + 255) / 2);
        }

        @Override
        public int getDarkerColor(int color) {
            return Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        }

        @Override
        public int getPressedColor(int color) {
            return getDarkerColor(color);
        }
    }
}
