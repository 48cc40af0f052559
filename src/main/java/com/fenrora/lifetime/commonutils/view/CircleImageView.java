/*
 * Adds no behaviour of its own: each of the three constructors passes its arguments unchanged to
 * the matching constructor of the de.hdodenhof CircleImageView, so drawing, attributes and styling
 * all come from that library class.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: the published circle image view, under the name the layouts use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
