// Stand-in for the FlycoAnimation library: base of the enter/exit animations the Flyco dialogs play.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 300;

    /** The animators that move the view in or out. */
    protected abstract Animator[] animators(View view);

    /** Plays the animation on the view and runs end (may be null) when it has finished. */
    public void playOn(View view, final Runnable end) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators(view));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        set.start();
    }
}
