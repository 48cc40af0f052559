/*
 * Extends the sliding tab strip so that each page selection also reports the new page index to an
 * optional listener, giving callers a hook such as hiding the soft keyboard when pages switch.
 */
package com.fenrora.lifetime.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * 为了在page 切换的时候隐藏键盘，所以用这个自定义view重写onPageSelected
 *
 */
public class HideKeyboardSlidingTabLayout extends SlidingTabLayout {

    private HideKeyboardListener mHideKeyboardListener ;


    public HideKeyboardSlidingTabLayout(Context context) {
        super(context);
    }

    public HideKeyboardSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideKeyboardSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {
        // The base behaviour runs first, so the tab strip updates before the listener fires; with
        // no listener set, nothing more happens.
        super.onPageSelected(position);
        if (mHideKeyboardListener != null) {
            mHideKeyboardListener.hidekeyboard(position);
        }
    }



    public void setHideKeyboardListener(HideKeyboardListener hideKeyboardListener) {
        mHideKeyboardListener = hideKeyboardListener;
    }

    public interface HideKeyboardListener {
        void hidekeyboard(int position);
    }
}
