/*
 * One value drives both the length limit and the counter. The constructor reads lc_maxCount,
 * installs a LengthFilter with it and enlarges the bottom padding by one line of counter text;
 * onDraw lets the EditText draw itself first, then paints the counter into that reserved band.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.fenrora.lifetime.commonutils.R;

/**
 * Text box that takes at most lc_maxCount characters (500 by default) and shows the count typed
 * so far against the limit ("12/500") in its bottom right corner.
 */
public class LimitCountEditTextView extends AppCompatEditText {

    private final Paint mCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaxCount;

    public LimitCountEditTextView(Context context) {
        this(context, null);
    }

    public LimitCountEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitCountEditTextView);
        mMaxCount = a.getInt(R.styleable.LimitCountEditTextView_lc_maxCount, 500);
        a.recycle();
        // setFilters replaces the whole filter array, so any filter from the layout, such as
        // android:maxLength, gives way to this one.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxCount)});
        mCountPaint.setColor(Color.parseColor("#999999"));
        // Multiplying 12 by scaledDensity gives a 12sp size that follows the user's font scale.
        mCountPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mCountPaint.setTextAlign(Paint.Align.RIGHT);
        // Keeps the text and cursor above a band as tall as the counter text, which onDraw fills.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) mCountPaint.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The count is the number of characters, which the filter keeps at or below mMaxCount.
        int length = getText() == null ? 0 : getText().length();
        // Scroll offsets are added because the canvas is in scrolled content coordinates, so the
        // counter stays in the view's corner while the text scrolls; with right alignment the text
        // ends at the inner right edge.
        float x = getScrollX() + getWidth() - getPaddingRight();
        // In the room added under the text by the constructor.
        float y = getScrollY() + getHeight() - getPaddingBottom() + mCountPaint.getTextSize() - mCountPaint.descent();
        // Placing the baseline at the band top plus textSize minus descent lets the descenders end
        // at the band's bottom edge.
        canvas.drawText(length + "/" + mMaxCount, x, y, mCountPaint);
    }
}
