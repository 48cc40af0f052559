/*
 * Loads the signed-in user's wallet balance together with the first page of wallet log entries,
 * then fetches further log pages when asked. getWalletInfo resets the shared mPageBean cursor and
 * zips the balance request with the first page request into one WalletData, so the view receives
 * both in a single onNext. getWalletLogs builds its request from the same cursor. Both methods do
 * nothing unless Data.isLogin() is true. After each non-empty page, the server's pageNo is copied
 * back into mPageBean.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.WalletData;
import com.fenrora.lifetime.mine.bean.WalletLog;
import com.fenrora.lifetime.mine.contract.MineWalletContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.Map;

public class MineWalletPresenter extends BasePresenterImpl<MineWalletContract.IView> implements MineWalletContract.IPresenter {

    /**
     * Paging cursor shared by both methods. getWalletInfo resets it with init(). Each request
     * takes its page number from next() and its size from pageSize. pageNo is overwritten with the
     * server's value after a successful page.
     */
    private PageBean<WalletLog> mPageBean = new PageBean<>();

    @Override
    public void getWalletInfo() {
        if (Data.isLogin()) {
            // The reset must come before the requests are built, because mPageBean.next() is
            // evaluated as an argument two lines below. Calling init() afterwards would send the
            // first-page request with the old page number.
            mPageBean.init();
            Observable<Map<String, Double>> infoOb = MineApi.instance().getWalletInfo(Data.getUserId());
            Observable<PageBean<WalletLog>> logsOb = MineApi.instance().getWalletLogs(Data.getUserId(), mPageBean.next(), mPageBean.pageSize);
            // zip pairs one item from each request. If either request errors, the combined stream
            // errors and goes to onError, so the view receives neither the balance nor the logs.
            Observable.zip(infoOb, logsOb, new BiFunction<Map<String, Double>, PageBean<WalletLog>, WalletData>() {
                        @Override
                        public WalletData apply(Map<String, Double> stringDoubleMap, PageBean<WalletLog> walletLogPageBean) throws Exception {
                            // A null balance map becomes a balance of 0D. Otherwise the value
                            // stored under the key "money" is passed on as it is.
                            return stringDoubleMap == null ? new WalletData(0D, walletLogPageBean) : new WalletData(stringDoubleMap.get("money"), walletLogPageBean);
                        }
                    }).flatMap(new Function<WalletData, ObservableSource<WalletData>>() {
                @Override
                public ObservableSource<WalletData> apply(WalletData walletData) throws Exception {
                    // If the view was detached while the requests ran, the result is turned into
                    // an ApiException(Error.EMPTY) and goes to onError instead of onNext.
                    return mView == null ? Observable.error(new ApiException(Error.EMPTY)) : Observable.just(walletData);
                }
            }).subscribe(new SimpleSubscriber<WalletData>() {
                @Override
                protected void onError(ApiException ex) {
                    // Errors from either request, and the detached-view error produced by the
                    // flatMap, all go to the base presenter's handleError.
                    handleError(ex);
                }

                @Override
                public void onNext(WalletData walletData) {
                    mView.showContentState();
                    mView.notifyInfo(walletData.moneyNum);
                    // A missing page, a missing list and an empty list are all treated the same
                    // way: the empty layout is shown and load-more is switched off with
                    // nonMoreData(false).
                    if (walletData.pageBean == null || walletData.pageBean.list == null || walletData.pageBean.list.size() <= 0) {
                        mView.inflateEmptyLayout();
                        mView.nonMoreData(false);
                    } else {
                        // Records the page the server returned, so the next getWalletLogs call
                        // builds its page number from it.
                        mPageBean.pageNo = walletData.pageBean.pageNo;
                        if (!walletData.pageBean.hasNext()) {
                            mView.nonMoreData(false);
                        } else {
                            mView.nonMoreData(true);
                        }
                        // The second argument is true here and false in getWalletLogs, which tells
                        // the view whether this list is the first page.
                        mView.notifyLogs(walletData.pageBean.list, true);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // mView is checked because this callback runs outside the flatMap guard.
                    if (mView != null)
                        mView.refreshCompleted();
                }
            });
        }
    }

    @Override
    public void getWalletLogs() {
        // Without a login, nothing is requested and the view gets no callback.
        if (Data.isLogin())
            MineApi.instance().getWalletLogs(Data.getUserId(), mPageBean.next(), mPageBean.pageSize)
                    .subscribe(new SimpleSubscriber<PageBean<WalletLog>>() {
                        @Override
                        protected void onError(ApiException ex) {
                            // A failed page keeps load-more enabled with nonMoreData(true) and
                            // leaves mPageBean.pageNo unchanged.
                            if (mView != null)
                                mView.nonMoreData(true);
                        }

                        @Override
                        public void onNext(PageBean<WalletLog> pageBean) {
                            if (mView != null) {
                                // A null page is ignored entirely: the cursor is not updated and
                                // the view gets no callback.
                                if (pageBean != null) {
                                    mPageBean.pageNo = pageBean.pageNo;
                                    if (!pageBean.hasNext()) {
                                        mView.nonMoreData(false);
                                    } else {
                                        mView.nonMoreData(true);
                                    }
                                    mView.notifyLogs(pageBean.list, false);
                                }
                            }
                        }
                    });
    }


}
