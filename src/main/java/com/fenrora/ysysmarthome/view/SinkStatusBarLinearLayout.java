/*
 * A LinearLayout that sits under the status bar. On API 19 and up, it swaps its top padding for
 * the status bar height. It can also take its height from its width through the aspectRatio
 * attribute of the FixedAspectRatioView styleable.
 */
package com.fenrora.ysysmarthome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;

public class SinkStatusBarLinearLayout extends LinearLayout {
    private float aspectRatio;

    public SinkStatusBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        int statusH = ScreenUtils.getStatusBarHeight(context);
        if (Build.VERSION.SDK_INT >= 19) {
            // Any top padding set in XML is replaced here, not added to.
            setPadding(getPaddingLeft(), statusH, getPaddingRight(), getPaddingBottom());
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioView);
        // The default -1 stands for an absent attribute. Any value of zero or less leaves
        // measuring unchanged.
        aspectRatio = a.getFloat(R.styleable.FixedAspectRatioView_aspectRatio, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // If aspect ratio is specified, override the height
        if (aspectRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height is the width divided by the ratio, truncated. For example, width 1080 and
            // ratio 1.5 give an exact height of 720, and the status bar padding is inside that
            // height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
