// Stand-in for the FlycoDialog library: a full-width dialog at the bottom of the screen.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * It slides up unless the subclass gives another animation. An optional animateView of the page behind
 * is shrunk a little while the dialog shows.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    protected View mAnimateView;
    /** Played when no showAnim is given; null plays none. */
    protected BaseAnimatorSet mInnerShowAnim = new BaseAnimatorSet() {
        @Override
        protected Animator[] animators(View view) {
            float from = view.getResources().getDisplayMetrics().heightPixels;
            return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", from, 0)};
        }
    };
    /** Played when no dismissAnim is given; null plays none. */
    protected BaseAnimatorSet mInnerDismissAnim;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        mWidthScale = 1;
        mGravity = Gravity.BOTTOM;
    }

    @Override
    protected BaseAnimatorSet showAnimation() {
        return mShowAnim != null ? mShowAnim : mInnerShowAnim;
    }

    @Override
    protected BaseAnimatorSet dismissAnimation() {
        return mDismissAnim != null ? mDismissAnim : mInnerDismissAnim;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(0.9f).scaleY(0.9f).setDuration(300).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimateView != null) {
            mAnimateView.animate().scaleX(1).scaleY(1).setDuration(300).start();
        }
    }
}
