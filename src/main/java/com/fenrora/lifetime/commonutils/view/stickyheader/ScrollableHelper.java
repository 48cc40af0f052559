/*
 * Holds only the ScrollableContainer interface, which a page implements to return its scrolling
 * view; the outer class has no members.
 */
package com.fenrora.lifetime.commonutils.view.stickyheader;

import android.view.View;

/**
 * Lets a page under a sticky header hand over the view that scrolls its content, so the header
 * can tell whether the page is scrolled to its top.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
