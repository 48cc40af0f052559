/*
 * Contract for a view that switches among content, error, loading, empty and no-network states and
 * reports refresh and paging ends.
 */
package com.fenrora.lifetime.commonutils.base;

import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface BaseNetWorkView extends BaseView {

    void showContentState();

    void showErrorState();

    void showErrorState(String s);

    void showLoadingState();

    void showEmptyState();

    void showNoNetState();

    void refreshCompleted();

    void nonMoreData(boolean b);
}
