/*
 * RelativeLayout whose height is derived from its measured width and an aspectRatio attribute,
 * read as width divided by height.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenrora.lifetime.commonutils.R;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {

    private float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioView);
        // Defaults to -1 when the attribute is missing; a ratio of zero or below turns the height
        // override off.
        aspectRatio = ta.getFloat(R.styleable.FixedAspectRatioView_aspectRatio, -1);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is replaced by an EXACTLY spec of width / ratio, truncated to int.
            // For example, width 900 and ratio 2 give 450. The width spec is passed on untouched.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
