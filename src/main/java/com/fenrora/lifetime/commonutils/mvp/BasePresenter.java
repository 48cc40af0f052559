package com.fenrora.lifetime.commonutils.mvp;

/**
 * Marker for the presenter side of a contract.
 */
public interface BasePresenter<V> {
}
