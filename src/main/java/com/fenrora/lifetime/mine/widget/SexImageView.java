/*
 * Image view that shows one of two mipmap icons or hides itself, driven by an integer code; the
 * constructors and setSex both go through resetView, so the view always reflects the latest code.
 */
package com.fenrora.lifetime.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrora.lifetime.mine.R;

public class SexImageView extends ImageView {
    private static final int SEX_MAN = R.mipmap.icon_sex_man;
    private static final int SEX_WOMEN = R.mipmap.icon__sex_women;
    /**
     * Starts at 2, which is neither 0 nor 1, so a newly created view stays GONE until setSex is
     * called.
     */
    private int sex = 2;

    public SexImageView(Context context) {
        this(context, null);
    }

    public SexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetView();
    }

    private void resetView() {
        if (sex == 0) {
            setImageResource(SEX_WOMEN);
            setVisibility(VISIBLE);
        } else if (sex == 1) {
            setImageResource(SEX_MAN);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setSex(int sex) {
        this.sex = sex;
        resetView();
    }
}
