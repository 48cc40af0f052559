/*
 * The caller drives the bar. setTotalTime sets the scale, addBreakPointTime records the cumulative
 * length after each finished section, removeLastBreakPoint undoes one, and setCurrentState(START)
 * stamps the start of a new section. onDraw derives the filled length from the last break point
 * plus the running time and, while recording, schedules itself again every frame so the bar
 * animates.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Recording progress of a video made of sections. The bar fills up to the last break point (the
 * total length of the recorded sections) and, while the state is START, grows further with the
 * time since recording started. Break points are drawn as gaps and the first point (the minimum
 * length) as a mark.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final Paint mPaint = new Paint();
    /**
     * Cumulative lengths in ms, oldest first; the last entry is taken as the recorded length so
     * far, so entries are meant to rise.
     */
    private final LinkedList<Long> mBreakPointTimes = new LinkedList<>();
    private long mFirstPointTime;
    private long mTotalTime;
    private State mCurrentState = State.PAUSE;
    /**
     * Uptime at the last switch to START; under PAUSE the old value stays but is not read.
     */
    private long mStartTime;

    public SectionProgressBar(Context context) {
        super(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstPointTime(long millis) {
        mFirstPointTime = millis;
        invalidate();
    }

    public void setTotalTime(long millis) {
        mTotalTime = millis;
        invalidate();
    }

    public void setCurrentState(State state) {
        mCurrentState = state;
        if (state == State.START) {
            // Each START restarts the running time from 0, so time recorded under an earlier START
            // stays in the bar only if a break point for it has been added.
            mStartTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void addBreakPointTime(long millis) {
        mBreakPointTimes.add(millis);
        invalidate();
    }

    public void removeLastBreakPoint() {
        if (!mBreakPointTimes.isEmpty()) {
            mBreakPointTimes.removeLast();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no total (0 or less) nothing is drawn, which also keeps the division below from
        // dividing by zero.
        if (mTotalTime <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // For example, a width of 500px and a total of 10000ms give 0.05px per ms.
        float pxPerMs = (float) width / mTotalTime;
        long recorded = mBreakPointTimes.isEmpty() ? 0 : mBreakPointTimes.getLast();
        if (mCurrentState == State.START) {
            // With a last break point of 4000 and 1000ms since START, recorded is 5000, which
            // fills 250px in that example.
            recorded += SystemClock.uptimeMillis() - mStartTime;
        }
        // Capped at the total so the fill never passes the right edge.
        recorded = Math.min(recorded, mTotalTime);
        mPaint.setColor(Color.parseColor("#FF7A1A"));
        canvas.drawRect(0, 0, recorded * pxPerMs, height, mPaint);
        mPaint.setColor(Color.WHITE);
        // The gap is a third of the height, and at least 2px.
        float gap = Math.max(2, height / 3f);
        for (long point : mBreakPointTimes) {
            float x = point * pxPerMs;
            // The white strip ends exactly at the break point, so it cuts into the fill just
            // before it.
            canvas.drawRect(x - gap, 0, x, height, mPaint);
        }
        // The minimum-length mark shows only until recording reaches it, and it starts at its own
        // position.
        if (mFirstPointTime > 0 && recorded < mFirstPointTime) {
            mPaint.setColor(Color.parseColor("#3C6DF0"));
            float x = mFirstPointTime * pxPerMs;
            canvas.drawRect(x, 0, x + gap, height, mPaint);
        }
        if (mCurrentState == State.START) {
            // Keeps redrawing once per frame while recording; after setCurrentState(PAUSE) the
            // next draw ends the loop.
            postInvalidateOnAnimation();
        }
    }
}
