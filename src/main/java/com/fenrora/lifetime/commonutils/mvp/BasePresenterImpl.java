/*
 * MVPBaseActivity calls attachView in onCreate and detachView in onDestroy, so mView is set only
 * while the activity lives. handleError is the shared failure path that subclasses' request
 * callbacks call; it maps the error code to one page state.
 */
package com.fenrora.lifetime.commonutils.mvp;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

/**
 * Presenter base: holds the view between attachView and detachView (mView is null after the
 * screen is gone, so callbacks check it), and turns a request error into a page state.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;

    public BasePresenterImpl() {
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * No network shows the no-network state, an empty result (Error.EMPTY, raised by the presenters
     * for an empty list) the empty state, any other failure the error state; the message is
     * shown as a toast and a running pull-to-refresh is ended.
     */
    public void handleError(ApiException ex) {
        // An error arriving after detachView is dropped completely, toast included.
        if (mView == null) {
            return;
        }
        // Ending the refresh first stops a pull-to-refresh spinner whichever state follows.
        mView.refreshCompleted();
        if (ex.getCode() == Error.NETWORK_ERROR) {
            mView.showNoNetState();
        } else if (ex.getCode() == Error.EMPTY) {
            mView.showEmptyState();
        } else {
            mView.showErrorState();
        }
        // An error with an empty message changes the page state without a toast, as an Error.EMPTY
        // raised with no text does.
        if (!TextUtils.isEmpty(ex.getMsg())) {
            ToastUtils.showErrorToast(ex.getMsg());
        }
    }
}
