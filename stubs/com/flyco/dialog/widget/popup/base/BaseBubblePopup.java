// Stand-in for the FlycoDialog library: a popup in a rounded bubble next to its anchor.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * It does not dim the screen.
 */
public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends BasePopup<T> {
    protected FrameLayout mLlBubble;
    protected View mBubbleView;

    public BaseBubblePopup(Context context) {
        super(context);
        mDimEnabled = false;
        mAlignCenter = true;
    }

    public abstract View onCreateBubbleView();

    @Override
    public View onCreatePopupView() {
        mLlBubble = new FrameLayout(mContext);
        mBubbleView = onCreateBubbleView();
        mLlBubble.addView(mBubbleView);
        return mLlBubble;
    }

    @Override
    public void setUiBeforShow() {
        // The bubble is always white with a grey border and has no pointer. FlycoDialog's bubble
        // popup draws a triangle toward the anchor and lets bubbleColor set the colour.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.WHITE);
        bubble.setStroke(dp2px(1), Color.parseColor("#D0D0D0"));
        bubble.setCornerRadius(dp2px(5));
        mLlBubble.setBackground(bubble);
        mLlBubble.setPadding(dp2px(6), dp2px(6), dp2px(6), dp2px(6));
    }
}
