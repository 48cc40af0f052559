/*
 * Image view that works out one side from the other with a height-to-width ratio, taken from the
 * ratio XML attribute or from setmRatio. A ratio of zero or less, which is the default, leaves the
 * normal ImageView measuring unchanged.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fenrora.lifetime.commonutils.R;

/**
 * 瀑布用 image
 */
public class RatioImageView extends AppCompatImageView {
  private float mRatio; //height to width ratio
  /**
   * This is the only constructor, so the view has to be created with attributes, such as from XML.
   */
  public RatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ratio_ImageView);
    mRatio = ta.getFloat(R.styleable.Ratio_ImageView_ratio, 0);
    ta.recycle();
  }
   @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       if (mRatio <= 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
      else {
      int sizeWidth         = MeasureSpec.getSize(widthMeasureSpec);
      int measureModeWidth  = MeasureSpec.getMode(widthMeasureSpec);
      int sizeHeight        = MeasureSpec.getSize(heightMeasureSpec);
      int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
      // When width is bounded and height is not exact, height is derived from width: a width of
      // 300 with ratio 1.5 gives round(450) = 450.
      if ((measureModeWidth == MeasureSpec.EXACTLY || measureModeWidth == MeasureSpec.AT_MOST) && measureModeHeight != MeasureSpec.EXACTLY) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(sizeWidth * mRatio), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      }
      else if (measureModeWidth != MeasureSpec.EXACTLY && (measureModeHeight == MeasureSpec.EXACTLY || measureModeHeight == MeasureSpec.AT_MOST)) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(sizeHeight / mRatio), MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      }
      else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
     }
  }
  /**
   * Only stores the ratio; it takes effect at the view's next measure pass.
   */
  public void setmRatio(float mRatio) {
    this.mRatio = mRatio;
  }
}
