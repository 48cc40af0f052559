/*
 * A WebView whose onTouchEvent always returns false, so it handles no taps, scrolling or zooming
 * itself and touches go to its parents instead.
 */
package com.fenrora.lifetime.commonutils.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web view for HTML shown inside a scrolling page: it takes no touches, so the page around it
 * scrolls instead.
 */
public class NonTouchAbleWebView extends WebView {

    public NonTouchAbleWebView(Context context) {
        super(context);
    }

    public NonTouchAbleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event also means the rest of that gesture is not delivered
        // here.
        return false;
    }
}
