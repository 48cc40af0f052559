/*
 * Hides two views, view and diviler, by setting both to GONE once an animation ends; the start,
 * cancel and repeat callbacks do nothing.
 */
package com.fenrora.lifetime.community.animation;

import android.animation.Animator;
import android.view.View;

public class ViewHideAnimationListener implements Animator.AnimatorListener {

    private final View view,diviler;

    public ViewHideAnimationListener(View view,View diviler){
        this.view=view;
        this.diviler=diviler;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs when the animation is cancelled, because Android calls onAnimationEnd
        // after onAnimationCancel.
        this.view.setVisibility(View.GONE);
        this.diviler.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
