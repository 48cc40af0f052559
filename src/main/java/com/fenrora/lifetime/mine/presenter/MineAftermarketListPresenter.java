/*
 * Loads one page of the current user's after-sales refund list and drives the view's paging and
 * content state. The requested page number is kept in pageNumber so the error callback can tell
 * the first page from later ones. Only first-page failures reach handleError, including the
 * empty-list error. Failures on later pages are dropped.
 */
package com.fenrora.lifetime.mine.presenter;

import android.support.annotation.NonNull;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.RefundListBean;
import com.fenrora.lifetime.mine.contract.MineAftermarketListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class MineAftermarketListPresenter extends BasePresenterImpl<MineAftermarketListContract.IMineAftermarketListView> implements MineAftermarketListContract.IMineAftermarketListPresenter {

    /**
     * Written at the start of each getRefundList call and read in onError to decide whether the
     * failure is shown.
     */
    int pageNumber;

    @Override
    public void getRefundList(int pageNo) {
        pageNumber = pageNo;
        // Pages hold 10 items. An empty page becomes ApiException Error.EMPTY, so an empty list is
        // handled as an error.
        MineApi.instance()
                .getRefundList(
                        Data.getUserId(),
                        pageNumber,
                        10
                )
                .flatMap(new Function<PageBean<RefundListBean>, ObservableSource<PageBean<RefundListBean>>>() {
                    @Override
                    public ObservableSource<PageBean<RefundListBean>> apply(@NonNull PageBean<RefundListBean> ticketBeanPageBean) throws Exception {
                        return ticketBeanPageBean.list == null || ticketBeanPageBean.list.size() == 0 ?
                                Observable.<PageBean<RefundListBean>>error(new ApiException(Error.EMPTY)) :
                                Observable.just(ticketBeanPageBean);
                    }
                })
                .subscribe(new SimpleSubscriber<PageBean<RefundListBean>>() {
                    @Override
                    protected void onError(ApiException ex) {

                        // For page 2 or later, an error or empty page leaves the items already
                        // loaded untouched, and no view method runs.
                        if (pageNumber == 1) {
                            handleError(ex);
                        }
                    }

                    @Override
                    public void onNext(PageBean<RefundListBean> bean) {
                        if (bean != null) {
                            if (mView != null) {
                                // Passes true while pages remain. For example, pageNo 2 of
                                // totalPage 5 passes true, and pageNo 5 of 5 passes false.
                                if (bean.pageNo < bean.totalPage) {
                                    mView.nonMoreData(true);
                                } else {
                                    mView.nonMoreData(false);
                                }
                                mView.notifyRefundList(bean.list);
                                mView.refreshCompleted();
                                mView.showContentState();
                            }
                        }
                    }
                });
    }
}
