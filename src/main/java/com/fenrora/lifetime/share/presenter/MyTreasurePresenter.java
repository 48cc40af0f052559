/*
 * Fetches a user's treasure list page by page for the treasure view. getTreasureList either
 * restarts at page one or advances the pageNo counter, asks the API for ten items, and turns an
 * empty page into an EMPTY error. The result is then either delivered to the view or handled as an
 * error. pageNo is the only state shared between calls and callbacks, and the error path rolls it
 * back so the counter keeps matching the pages already shown.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;
import com.fenrora.lifetime.share.contract.MyTreasureContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class MyTreasurePresenter extends BasePresenterImpl<MyTreasureContract.IMyTreasureView> implements MyTreasureContract.IMyTreasurePrensenter {

    /**
     * Holds 0 until the first call; a refresh sets it to 1, and each load-more raises it by one.
     */
    int pageNo;

    @Override
    public void getTreasureList(boolean toNext, String seeUserId) {
        if (!toNext) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The page size is fixed at 10, and both the current user id and seeUserId go with every
        // request.
        ShareApi.instance().getTreasureList(pageNo, 10, Data.getUserId(), seeUserId)
                .flatMap(new Function<PageBean<ChangeTreasureBean>, ObservableSource<PageBean<ChangeTreasureBean>>>() {
                    @Override
                    public ObservableSource<PageBean<ChangeTreasureBean>> apply(@NonNull PageBean<ChangeTreasureBean> changeTreasureBeanPageBean) throws Exception {
                        // An empty or null list is turned into an error with code Error.EMPTY, so onNext
                        // only ever sees a page with items.
                        if (changeTreasureBeanPageBean.list == null || changeTreasureBeanPageBean.list.size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(changeTreasureBeanPageBean);
                    }
                })
                .subscribe(new SimpleSubscriber<PageBean<ChangeTreasureBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors, including the empty-list one, reach the view only on the first
                        // page; on later pages they end the load-more so the list already shown stays.
                        if (pageNo == 1){
                            handleError(ex);
                        } else {
                            // Rolls the counter back so the next load-more retries the same page.
                            // If page 2 fails, pageNo returns to 1, and the next toNext call asks
                            // for page 2 again.
                            pageNo--;
                            if (mView != null) {
                                // An EMPTY error passes false, marking the end of the list. Any
                                // other error passes true, so loading more is still offered.
                                mView.nonMoreData(ex.getCode() != Error.EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onNext(PageBean<ChangeTreasureBean> changeTreasureBeanPageBean) {
                        if (changeTreasureBeanPageBean == null || mView == null) {
                            return;
                        }
                        // For example, pageNo 1 of totalPage 2 passes true, while pageNo 2 of 2
                        // passes false.
                        if (changeTreasureBeanPageBean.pageNo < changeTreasureBeanPageBean.totalPage) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                        // The view receives the current pageNo alongside the items, rather than a
                        // total count as the skills presenters send.
                        mView.notifyData(changeTreasureBeanPageBean.list,pageNo);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                });
    }
}
