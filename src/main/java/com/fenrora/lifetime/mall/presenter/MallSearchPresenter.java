/*
 * Feeds the search screen with hot words, keyword suggestions and local search history. Network
 * lists come through MallApi, and API errors are ignored. History reads and clears run on an IO
 * thread, and their results are delivered on the main thread. Each result is passed to the view
 * only while it is still attached.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.HisBean;
import com.fenrora.lifetime.mall.common.db.HisSearchManager;
import com.fenrora.lifetime.mall.contract.MallSearchContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MallSearchPresenter extends BasePresenterImpl<MallSearchContract.ISearchView> implements MallSearchContract.ISearchPresenter {


    @Override
    public void getSearchForHot() {
        MallApi.instance().getSearchForHot().subscribe(new SimpleSubscriber<List<String>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(List<String> list) {
                if (mView != null) {
                    mView.notifyHotData(list);
                }
            }
        });
    }

    @Override
    public void getWordByKey(String keyWord) {
        // Suggestions are fetched for each call with no debounce, so responses can arrive out of
        // order.
        MallApi.instance().getWordByKey(keyWord).subscribe(new SimpleSubscriber<List<String>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(List<String> list) {
                if (mView != null) {
                    mView.notifyKeywordData(list);
                }

            }
        });

    }

    @Override
    public void getHisList() {
        Observable.create(new ObservableOnSubscribe<List<HisBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HisBean>> emitter) throws Exception {
                // If the view has gone, nothing is emitted and the observable never completes, so
                // no history update reaches the screen.
                if (mView != null) {
                    // The empty string is the user filter passed to the history store.
                    List<HisBean> hisBeans = HisSearchManager.getInstance(mView.getContext()).getByUserOrNull("");
                    emitter.onNext(hisBeans);
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<HisBean> hisBeans) {
                        if (mView != null) {
                            mView.notifyHisData(hisBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });




    }

    @Override
    public void clearHistory() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (mView != null) {
                    // Once deleteAlls returns, true is always emitted; if it throws, the error
                    // goes to the empty onError and the view is not told.
                    HisSearchManager.getInstance(mView.getContext()).deleteAlls();
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        if (mView != null) {
                            mView.notifyClearHis(isSuccess);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
