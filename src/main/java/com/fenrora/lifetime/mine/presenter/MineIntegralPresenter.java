/*
 * Loads the user's score and the paged score log. mPageBean holds the paging state between calls:
 * a refresh resets it first, then next() supplies the page to request. After each response, pageNo
 * is taken from the server's scoreLog. onNext and onError both tell the view whether more pages
 * can be loaded, and each response ends with refreshCompleted.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Integral;
import com.fenrora.lifetime.mine.contract.MineIntegralContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class MineIntegralPresenter extends BasePresenterImpl<MineIntegralContract.IView> implements MineIntegralContract.IPresenter {

    /**
     * This is the only state shared between calls, so getIntegral(false) continues from whatever
     * page the last response or error left here.
     */
    private PageBean mPageBean = new PageBean();

    @Override
    public void getIntegral(boolean refresh) {
        if (Data.isLogin()) {
            // Without refresh the state is not reset, so next() continues from the current pageNo.
            if (refresh)
                mPageBean.init();
            MineApi
                    .instance()
                    .getIntegral(Data.getUserId(), mPageBean.next(), mPageBean.pageSize)
                    .flatMap(new Function<Integral, ObservableSource<Integral>>() {
                        @Override
                        public ObservableSource<Integral> apply(Integral integral) throws Exception {
                            Observable<Integral> observable;
                            // A null Integral becomes Error.EMPTY, so it reaches onError, which
                            // shows either the empty layout or leaves more loading possible.
                            if (integral == null)
                                observable = Observable.error(new ApiException(Error.EMPTY));
                            else
                                observable = Observable.just(integral);
                            return observable;
                        }
                    })
                    .subscribe(new SimpleSubscriber<Integral>() {
                        @Override
                        protected void onError(ApiException ex) {
                            if (ex != null && ex.getMsg() != null) {
                                ToastUtils.showErrorToast(ex.getMsg());
                            } else {
                                ToastUtils.showErrorToast("无法获取积分");
                            }
                            // When pageNo is still 0 the error shows the empty layout with
                            // nonMoreData(false). Otherwise nonMoreData(true) is passed, the same
                            // value onNext uses when hasNext() is true, so a failed later page can
                            // be requested again.
                            if (mPageBean.pageNo == 0 && mView != null) {
                                mView.inflateEmptyLayout();
                                mView.nonMoreData(false);
                            } else if (mView != null) {
                                mView.nonMoreData(true);
                            }
                            if (mView != null)
                                mView.refreshCompleted();
                        }

                        @Override
                        public void onNext(Integral integral) {
                            if (mView != null) {
                                mView.showContentState();
                                // The score is shown before the log is checked, so it appears even
                                // when the log is empty.
                                mView.notifyScore(integral.score);
                                // The empty layout is used only on the first page when the log is
                                // null or empty. If a later page comes back without scoreLog, no
                                // more data is reported.
                                if (mPageBean.pageNo == 0
                                        && (integral.scoreLog == null
                                        || integral.scoreLog.list == null
                                        || integral.scoreLog.list.size() <= 0)) {
                                    mView.inflateEmptyLayout();
                                    mView.nonMoreData(false);
                                } else if (integral.scoreLog == null) {
                                    mView.nonMoreData(false);
                                } else {
                                    // pageNo is replaced by the server's value before hasNext()
                                    // decides the flag, so the next next() call works from the
                                    // page the server reported.
                                    mPageBean.pageNo = integral.scoreLog.pageNo;
                                    if (integral.scoreLog.hasNext())
                                        mView.nonMoreData(true);
                                    else mView.nonMoreData(false);
                                    // The refresh argument is passed through so the view knows
                                    // whether this page came from a reset call.
                                    mView.notifyLogs(integral, refresh);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // refreshCompleted runs on completion here and also in the onError
                            // path.
                            super.onComplete();
                            // This makes refreshCompleted run at the end of every successful
                            // response, in addition to the call on the error path.
                            if (mView != null)
                                mView.refreshCompleted();
                        }
                    });
        }
    }
}
