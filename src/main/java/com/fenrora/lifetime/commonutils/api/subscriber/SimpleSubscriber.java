/*
 * Base RxJava Observer that turns every failure into an ApiException and can run a LoadingDialog
 * around the call. The constructor builds the dialog only when asked for and given an Activity.
 * onSubscribe stores the Disposable and shows the dialog, and onError or onComplete dismisses it.
 * onNext is left to subclasses.
 */
package com.fenrora.lifetime.commonutils.api.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.ExceptionEngine;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the *Api calls: every failure reaches onError(ApiException) (an ApiException as
 * raised, anything else through ExceptionEngine). Asked for, it shows a loading dialog from
 * subscribe until the call ends; a cancelable one can be dismissed with Back, which drops the call.
 */
public abstract class SimpleSubscriber<T> implements Observer<T> {

    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    private Disposable mDisposable;

    public SimpleSubscriber() {
    }

    public SimpleSubscriber(Context context, boolean showLoading) {
        this(context, showLoading, null, false);
    }

    public SimpleSubscriber(Context context, boolean showLoading, String loadingText) {
        this(context, showLoading, loadingText, false);
    }

    public SimpleSubscriber(Context context, boolean showLoading, boolean cancelable) {
        this(context, showLoading, null, cancelable);
    }

    private SimpleSubscriber(Context context, boolean showLoading, String loadingText, boolean cancelable) {
        // With any other Context, or with showLoading false, mLoadingDialog stays null and every
        // dialog step below is skipped, so a non-Activity context silently gets no dialog.
        if (showLoading && context instanceof Activity) {
            mActivity = (Activity) context;
            mLoadingDialog = new LoadingDialog(context);
            if (loadingText != null) {
                mLoadingDialog.setLoadingText(loadingText);
            }
            mLoadingDialog.setCancelable(cancelable);
            // Cancelling the dialog disposes the subscription and so drops the call; the dialog
            // can only be showing after onSubscribe, so mDisposable is already set by then.
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                }
            });
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        // Showing a window on a finishing Activity can fail with a bad-token error, so the dialog
        // is skipped in that case.
        if (mLoadingDialog != null && !mActivity.isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        // An ApiException passes through unchanged, so its code and msg survive; any other
        // Throwable is converted by ExceptionEngine.handleException first.
        onError(e instanceof ApiException ? (ApiException) e : ExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    protected abstract void onError(ApiException ex);

    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
