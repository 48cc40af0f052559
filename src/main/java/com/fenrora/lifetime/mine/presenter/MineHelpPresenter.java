/*
 * Loads the full help list and shows it. getHelpList turns a missing or empty list into an
 * Error.EMPTY error and sends errors to the base handleError. A non-empty list goes to the view
 * together with the content state.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.HelpItem;
import com.fenrora.lifetime.mine.contract.MineHelpFeedbackContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class MineHelpPresenter extends BasePresenterImpl<MineHelpFeedbackContract.IView> implements MineHelpFeedbackContract.IPresenter {
    @Override
    public void getHelpList() {
        MineApi
                .instance()
                .getHelpList()
                .flatMap(new Function<List<HelpItem>, ObservableSource<List<HelpItem>>>() {
                    @Override
                    public ObservableSource<List<HelpItem>> apply(List<HelpItem> list) throws Exception {
                        Observable<List<HelpItem>> observable;
                        // An empty list is handled like null. For example, a response of []
                        // becomes Error.EMPTY, so the view goes through handleError and notifyData
                        // is never called with an empty list.
                        if (list == null || list.size() <= 0)
                            observable = Observable.error(new ApiException(Error.EMPTY));
                        else observable = Observable.just(list);
                        return observable;
                    }
                })
                .subscribe(new SimpleSubscriber<List<HelpItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Server errors and the empty case both reach handleError, so the same
                        // base error handling covers both.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<HelpItem> list) {
                        if (mView != null) {
                            // The list is passed on only when the view is still attached; the data
                            // is set before the content state is shown.
                            mView.notifyData(list);
                            mView.showContentState();
                        }
                    }
                });
    }
}
