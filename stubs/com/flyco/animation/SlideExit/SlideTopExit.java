// Stand-in for the FlycoAnimation library: the view slides out upwards.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {
    @Override
    protected Animator[] animators(View view) {
        float to = -view.getResources().getDisplayMetrics().density * 250;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", 0, to),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0)};
    }
}
