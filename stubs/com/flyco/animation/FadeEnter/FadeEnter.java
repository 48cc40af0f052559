// Stand-in for the FlycoAnimation library: the view fades in.
package com.flyco.animation.FadeEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {
    @Override
    protected Animator[] animators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0, 1)};
    }
}
