/*
 * Every constructor funnels into the three-argument one, which creates the library's classic
 * header.
 */
package com.fenrora.lifetime.commonutils.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * PtrFrameLayout with the library's classic header (arrow, text and last update time).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        // Registered as a UI handler as well as set as the header view, so it follows the pull and
        // refresh states instead of just sitting in place.
        addPtrUIHandler(header);
    }
}
