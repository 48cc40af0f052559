/*
 * MVPBaseActivity implements every method; there refreshCompleted and nonMoreData do nothing
 * unless a subclass overrides them.
 */
package com.fenrora.lifetime.commonutils.mvp;

import android.content.Context;

/**
 * What every screen offers its presenter: a context and the page states.
 */
public interface BaseView {

    Context getContext();

    void showContentState();

    void showErrorState();

    void showLoadingState();

    void showEmptyState();

    void showNoNetState();

    void refreshCompleted();

    void nonMoreData(boolean hasMore);
}
