/*
 * Pages through the fans of seeUserId for the logged-in user. mPageBean keeps the paging position
 * between calls, and a refresh resets it first. A flatMap step turns each server page into a list
 * for the view, updates the more-data flag and copies the page number. An empty first page becomes
 * an error, so the subscriber shows an error or empty state only while nothing has been loaded
 * yet.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Fans;
import com.fenrora.lifetime.mine.contract.MineFansContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MineFansPresenter extends BasePresenterImpl<MineFansContract.IView> implements MineFansContract.IPresenter {

    /**
     * Paging state shared across calls. Its next() supplies the page argument, and a pageNo of 0
     * is treated below as nothing loaded yet.
     */
    private PageBean<Fans> mPageBean = new PageBean<>();

    @Override
    public void getMyFans(String seeUserId, final boolean isRefresh) {
        // When logged out, the method returns without a request or any view update.
        if (!Data.isLogin()) return;
        if (isRefresh) mPageBean.init();
        MineApi.instance().myFans(Data.getUserId(), seeUserId, mPageBean.next(), mPageBean.pageSize).flatMap(new Function<PageBean<Fans>, ObservableSource<List<Fans>>>() {
            @Override
            public ObservableSource<List<Fans>> apply(PageBean<Fans> pageBean) throws Exception {
                // A detached view turns the response into Error.EMPTY. onError then only calls
                // handleError while pageNo is still 0.
                if (mView == null) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else if ((pageBean == null || pageBean.list == null || pageBean.list.size() == 0) && mPageBean.pageNo == 0) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else {
                    if (pageBean != null) {
                        // pageNo is copied from the response so the next call continues after it.
                        // nonMoreData receives true when hasNext is true and false otherwise.
                        mPageBean.pageNo = pageBean.pageNo;
                        if (!pageBean.hasNext()) {
                            mView.nonMoreData(false);
                        } else {
                            mView.nonMoreData(true);
                        }
                    }
                    mView.showContentState();
                    // A null page or list becomes an empty list, so notifyData never receives
                    // null.
                    return Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<Fans>() : pageBean.list);
                }
            }
        }).subscribe(new SimpleSubscriber<List<Fans>>() {
            @Override
            protected void onError(ApiException ex) {
                // Errors after pages have loaded are silent, and the list already shown stays as
                // it is.
                if (mPageBean.pageNo == 0) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(List<Fans> value) {
                if (mView != null) {
                    mView.notifyData(value, isRefresh);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (mView != null) {
                    mView.refreshCompleted();
                }
            }
        });
    }
}
