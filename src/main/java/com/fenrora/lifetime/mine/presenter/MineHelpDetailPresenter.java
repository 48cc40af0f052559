/*
 * Loads one help entry by id and shows it. getHelpDetail sends the id to MineApi and passes the
 * single HelpItem through a flatMap before it reaches the subscriber. Errors, including the empty
 * case, go to the base handleError; a valid item is handed to the view and the content state is
 * shown.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.HelpItem;
import com.fenrora.lifetime.mine.contract.MineHelpDetailContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class MineHelpDetailPresenter extends BasePresenterImpl<MineHelpDetailContract.IView> implements MineHelpDetailContract.IPresenter {
    @Override
    public void getHelpDetail(String detailId) {
        // detailId is passed to the API as given, with no check for null or empty.
        MineApi
                .instance()
                .getHelpDetail(detailId)
                .flatMap(new Function<HelpItem, ObservableSource<HelpItem>>() {
                    @Override
                    public ObservableSource<HelpItem> apply(HelpItem item) throws Exception {
                        Observable<HelpItem> observable;
                        // A null item is turned into error code Error.EMPTY, so the view goes through
                        // handleError and never gets notifyData(null).
                        if (item == null)
                            observable = Observable.error(new ApiException(Error.EMPTY));
                        else {
                            observable = Observable.just(item);
                        }
                        return observable;
                    }
                })
                .subscribe(new SimpleSubscriber<HelpItem>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // handleError comes from BasePresenterImpl, so the error display for this
                        // screen is decided there and not in this class.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(HelpItem item) {
                        // The request can finish after the screen is gone; the null check drops
                        // the result in that case.
                        if (mView != null) {
                            // The data is set before showContentState, so the content view is
                            // filled before it becomes visible.
                            mView.notifyData(item);
                            mView.showContentState();
                        }
                    }
                });
    }
}
