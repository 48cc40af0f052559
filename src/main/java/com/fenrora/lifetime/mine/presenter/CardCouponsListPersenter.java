/*
 * Loads one page of the current user's card coupons, ten per page, and hands it to the view
 * together with whether more pages follow. An empty or missing list is turned into an ApiException
 * with Error.EMPTY inside flatMap, so it goes to onError instead of onNext. Errors are passed on
 * only when the request was for page 1, so a failed or empty later page ends without any error
 * shown.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;
import com.fenrora.lifetime.mine.contract.CardCouponsListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class CardCouponsListPersenter extends BasePresenterImpl<CardCouponsListContract.ICardCouponsListView> implements CardCouponsListContract.ICardCouponsListPersenter {
    /**
     * Page number of the latest request, read by onError to tell a first-page failure from a later
     * one. It holds the latest call's value even when an earlier request's error arrives
     * afterwards.
     */
    int pageNumber;
    @Override
    public void getTicketRefsByUserId(int pageNo) {
        pageNumber=pageNo;
        // Fixed page size of 10 for the logged-in user's id.
        MineApi.instance()
                .getTicketRefsByUserId(Data.getUserId(), pageNo, 10)
                .flatMap(new Function<PageBean<CardCouponsBean>, ObservableSource<PageBean<CardCouponsBean>>>() {
                    @Override
                    public ObservableSource<PageBean<CardCouponsBean>> apply(@NonNull PageBean<CardCouponsBean> ticketBeanPageBean) throws Exception {
                        // Checks null before size, so a null list never reaches size().
                        if (ticketBeanPageBean.list == null||ticketBeanPageBean.list.size()==0){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }else {
                            return Observable.just(ticketBeanPageBean);
                        }
                    }
                })
                .subscribe(new SimpleSubscriber<PageBean<CardCouponsBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (pageNumber==1){
                            handleError(ex);
                        }
                    }

                    @Override
                    public void onNext(PageBean<CardCouponsBean> bean) {
                        if (bean != null&&mView!=null) {
                            // Example: pageNo 2 of totalPage 3 gives nonMoreData(true); pageNo 3
                            // of 3 gives false.
                            if (bean.pageNo < bean.totalPage) {
                                mView.nonMoreData(true);

                            } else {
                                mView.nonMoreData(false);
                            }
                            // Order: page flag, then data, then the refresh indicator is closed
                            // and the content state shown.
                            mView.notifyCardCoupons(bean.list);
                            mView.refreshCompleted();
                            mView.showContentState();
                        }
                    }
                });
    }
}
