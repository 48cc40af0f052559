/*
 * Movement method that tracks one pressed ClickableSpan per gesture in its fields. On touch-down
 * spanAt finds the span under the finger and two temporary colour spans are laid over its range;
 * on lift they are removed by release and the span is clicked only if the finger still lies on it.
 * A touch outside every span returns false, so the TextView does not consume it. The pressed state
 * lives in the instance, so one instance follows one gesture at a time.
 */
package com.fenrora.lifetime.commonutils.view.common;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the clickable spans of a text tappable: a pressed span shows clickedColor on
 * clickedBgColor until the finger lifts, and then is clicked. A touch outside every span is left to
 * the views around, so a tap there still reaches the row.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int mClickedColor;
    private final int mClickedBgColor;
    /**
     * Non-null from a touch-down on a span until release.
     */
    private ClickableSpan mPressedSpan;
    /**
     * The highlight spans added on touch-down, kept so release removes exactly those.
     */
    private ForegroundColorSpan mColorSpan;
    private BackgroundColorSpan mBgSpan;

    public CircleMovementMethod(int clickedColor, int clickedBgColor) {
        mClickedColor = clickedColor;
        mClickedBgColor = clickedBgColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedSpan = spanAt(widget, buffer, event);
                if (mPressedSpan == null) {
                    // Returning false leaves the touch unconsumed, so it reaches the views around.
                    return false;
                }
                int start = buffer.getSpanStart(mPressedSpan);
                int end = buffer.getSpanEnd(mPressedSpan);
                mColorSpan = new ForegroundColorSpan(mClickedColor);
                mBgSpan = new BackgroundColorSpan(mClickedBgColor);
                // Both highlights cover the same range as the pressed span, with exclusive ends so
                // typed text would not extend them.
                buffer.setSpan(mBgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                buffer.setSpan(mColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            case MotionEvent.ACTION_UP:
                if (mPressedSpan == null) {
                    return false;
                }
                ClickableSpan span = mPressedSpan;
                // The highlight is removed before the click, so it is gone even when the click
                // moves to another screen.
                release(buffer);
                // Lifting outside the pressed span, or on another span, clicks nothing.
                if (span == spanAt(widget, buffer, event)) {
                    span.onClick(widget);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(buffer);
                // A cancelled gesture only clears the highlight.
                return false;
            default:
                // Moves are consumed only while a span is pressed.
                return mPressedSpan != null;
        }
    }

    private void release(Spannable buffer) {
        buffer.removeSpan(mColorSpan);
        buffer.removeSpan(mBgSpan);
        mPressedSpan = null;
    }

    private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Moves the touch point into layout coordinates: minus the padding, plus any scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Points left of the line's first glyph or right of its last return no span; otherwise
        // getOffsetForHorizontal would map blank space past a short line to its last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-width query returns the spans covering that offset; where several overlap, the
        // first one returned wins.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
