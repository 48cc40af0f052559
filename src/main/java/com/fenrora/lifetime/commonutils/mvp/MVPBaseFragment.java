package com.fenrora.lifetime.commonutils.mvp;

/**
 * The fragment base the screens name: the MVP fragment base of this package, MVPLazyBaseFragment (presenter
 * made from the type argument and attached while the fragment lives, page states on the StateLayout given to
 * initStateLayout, retry when the network comes back, visibility callbacks for pagers).
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends MVPLazyBaseFragment<V, P> {
}
