/*
 * Pages through the list of treasures offered for exchange. getTreasureList either advances the
 * shared pageNo counter or restarts it at 1, requests ten items for that page, and uses flatMap to
 * turn a null or empty list into an EMPTY ApiException. The subscriber then either reports the
 * page and whether more pages follow, or handles the error. Both paths read pageNo, the class's
 * only state, which is 0 until the first call.
 */
package com.fenrora.lifetime.share.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;
import com.fenrora.lifetime.share.contract.TreasureExchangeContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class TreasureExchangePresenter extends BasePresenterImpl<TreasureExchangeContract.ITreasureExchangeView>
        implements TreasureExchangeContract.ITreasureExchangePresenter {
    /**
     * Last page requested; its int default is 0, so a first call with toNext true still asks for
     * page 1.
     */
    int pageNo;

    @Override
    public void getTreasureList(boolean toNext) {
        if (toNext) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        // Page size is fixed at 10 here.
        ShareApi.instance().getTreasureList(pageNo, 10)
                .flatMap(new Function<PageBean<ChangeTreasureBean>, ObservableSource<PageBean<ChangeTreasureBean>>>() {
                    @Override
                    public ObservableSource<PageBean<ChangeTreasureBean>> apply(@NonNull PageBean<ChangeTreasureBean> changeTreasureBeanPageBean) throws Exception {
                        // Non-empty pages pass through unchanged; anything else becomes an error,
                        // so onError covers both a failed request and running out of data.
                        if (changeTreasureBeanPageBean.list != null && changeTreasureBeanPageBean.list.size() != 0) {
                            return Observable.just(changeTreasureBeanPageBean);
                        } else {
                            // empty page is reported as an error
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                    }
                })
                .subscribe(new SimpleSubscriber<PageBean<ChangeTreasureBean>>() {

                    @Override
                    protected void onError(ApiException ex) {
                        // Errors, including the empty-page error, reach the view only for the
                        // first page; a failed or empty later page steps pageNo back, so the next
                        // load asks for it again.
                        if (pageNo == 1) {
                            handleError(ex);
                        } else {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onNext(PageBean<ChangeTreasureBean> changeTreasureBeanPageBean) {
                        if (changeTreasureBeanPageBean != null) {
                            // Compares the server's page number with its total: page 2 of 3 calls
                            // nonMoreData(true), while page 3 of 3 calls nonMoreData(false).
                            if (changeTreasureBeanPageBean.pageNo < changeTreasureBeanPageBean.totalPage) {
                                mView.nonMoreData(true);
                            } else {
                                mView.nonMoreData(false);
                            }
                            // The view gets the presenter's own pageNo, not the bean's, together
                            // with the items.
                            mView.notifyData(changeTreasureBeanPageBean.list, pageNo);
                            mView.showContentState();
                        }

                    }
                });
    }
}
