/*
 * A TypeEvaluator for a ValueAnimator that also writes each interpolated value into the view's
 * layout height, so running the animator resizes the view frame by frame. The view must already
 * have layout params, which it gets once it is placed in a parent.
 */
package com.fenrora.lifetime.community.animation;

import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates the height of a view: each evaluated value is set as the view's layout height.
 */
public class HeightEvaluator implements TypeEvaluator<Integer> {

    private final View view;
    private final IntEvaluator intEvaluator = new IntEvaluator();

    public HeightEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // The height is interpolated linearly: from 0 to 200 at fraction 0.25 it gives 50.
        int height = intEvaluator.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // The params are set again so the view asks for a new layout; changing the height field
        // alone would not show on screen.
        view.setLayoutParams(params);
        return height;
    }
}
