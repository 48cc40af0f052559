/*
 * A subclass that adds nothing: each constructor passes its arguments unchanged to the library's
 * NumberProgressBar, so drawing, attributes and progress handling all come from the library.
 */
package com.fenrora.lifetime.commonutils.view.numberprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download progress bar with the percentage drawn on it: the published number progress bar, under
 * the name the layouts use.
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
