/*
 * Builds one StateListDrawable of three rounded solid shapes from the styled attributes and sets
 * it as the background. Each attribute that is absent falls back to a built-in colour or to a 4dp
 * radius.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.fenrora.lifetime.commonutils.R;

/**
 * Button with a rounded background whose colour shows its state: normal, pressed or disabled
 * (stb_normalColor, stb_pressedColor, stb_unableColor, stb_radius).
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read once here and recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        int normal = a.getColor(R.styleable.StateButton_stb_normalColor, Color.parseColor("#FF7A1A"));
        int pressed = a.getColor(R.styleable.StateButton_stb_pressedColor, Color.parseColor("#E0650A"));
        int unable = a.getColor(R.styleable.StateButton_stb_unableColor, Color.parseColor("#CCCCCC"));
        // The default is 4dp turned to pixels by density, e.g. 8px at density 2.0.
        float radius = a.getDimension(R.styleable.StateButton_stb_radius, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
        StateListDrawable background = new StateListDrawable();
        // The list uses the first entry whose states match, so a disabled button shows the
        // disabled colour even while pressed, and the empty set, placed last, matches every other
        // state.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(unable, radius));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
        background.addState(new int[]{}, shape(normal, radius));
        setBackground(background);
    }

    /**
     * Returns a new rectangle filled with color and rounded on all corners by radius, in pixels.
     */
    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
