/*
 * Bridges the library callback to an overload typed with this package's PtrFrameLayout.
 */
package com.fenrora.lifetime.commonutils.view.refresh;

/**
 * Pull-to-refresh handler: refreshes when the content is scrolled to its top (the library's rule);
 * subclasses start their reload in onRefreshBegin.
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        // The cast throws ClassCastException unless the frame is this package's PtrFrameLayout or
        // a subclass.
        onRefreshBegin((PtrFrameLayout) frame);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
