// Stand-in for the FlycoDialog library: a popup shown below (or above) an anchor view.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Without an anchor it shows in the middle of the screen; a tap outside it closes it.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    protected View mAnchorView;
    /** Gravity.BOTTOM shows the popup below the anchor, Gravity.TOP above it. */
    protected int mPopGravity = Gravity.BOTTOM;
    protected boolean mAlignCenter;
    /** Offsets from the computed place, in dp. */
    protected float mOffsetX;
    protected float mOffsetY;

    public BasePopup(Context context) {
        super(context);
        mWidthScale = 0;
    }

    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mPopGravity = gravity;
        return (T) this;
    }

    /** Centres the popup horizontally on the anchor instead of lining up their left edges. */
    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        mAlignCenter = alignCenter;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T offset(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        return (T) this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnchorView != null) {
            // The popup's size and the window's place are known after the first layout.
            mLlTop.post(new Runnable() {
                @Override
                public void run() {
                    placeAtAnchor();
                }
            });
        }
    }

    private void placeAtAnchor() {
        int[] anchor = new int[2];
        int[] top = new int[2];
        mAnchorView.getLocationOnScreen(anchor);
        mLlTop.getLocationOnScreen(top);
        int width = mOnCreateView.getWidth();
        int x = anchor[0] - top[0];
        if (mAlignCenter) {
            x += (mAnchorView.getWidth() - width) / 2;
        }
        int y = anchor[1] - top[1];
        y = mPopGravity == Gravity.TOP ? y - mOnCreateView.getHeight() : y + mAnchorView.getHeight();
        x = Math.max(0, Math.min(x + dp2px(mOffsetX), mLlTop.getWidth() - width));
        y = Math.max(0, y + dp2px(mOffsetY));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mOnCreateView.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = x;
        lp.topMargin = y;
        mOnCreateView.setLayoutParams(lp);
    }
}
