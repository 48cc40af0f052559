// Stand-in for the FlycoAnimation library: the view slides in from above.
package com.flyco.animation.SlideEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {
    @Override
    protected Animator[] animators(View view) {
        float from = -view.getResources().getDisplayMetrics().density * 250;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", from, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1)};
    }
}
