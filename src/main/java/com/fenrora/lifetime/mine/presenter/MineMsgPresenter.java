/*
 * Loads the logged-in user's messages page by page and opens the detail of a single message.
 * getMsg resets the shared mPageBean on refresh and requests the page number it hands out. In the
 * flatMap it copies the server's page number back and tells the view whether more pages remain,
 * then emits the list. A refresh that returns no messages becomes an EMPTY ApiException so the
 * error path deals with it, while an empty load-more is emitted as a normal list. getMsgDetail
 * fetches one message and hands it to the view.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Message;
import com.fenrora.lifetime.mine.contract.MineMsgContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MineMsgPresenter extends BasePresenterImpl<MineMsgContract.IView> implements MineMsgContract.IPresenter {
    /**
     * Paging cursor shared across calls: a refresh resets it, each request asks it for the next
     * page number, and each response writes its pageNo back, so the following load-more continues
     * from the server's page.
     */
    private PageBean<Message> mPageBean = new PageBean<>();

    @Override
    public void getMsg(final boolean isRefresh) {
        // When the user is not logged in, nothing is requested and the view gets no callback at
        // all.
        if (Data.isLogin()) {
            if (isRefresh) {
                // Reset before next() is called below, so a refresh asks for the first page again
                // instead of the one after the last loaded page.
                mPageBean.init();
            }
            MineApi.instance().getMessage(Data.getUserId(), mPageBean.next(), mPageBean.pageSize)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<PageBean<Message>, ObservableSource<List<Message>>>() {
                        @Override
                        public ObservableSource<List<Message>> apply(PageBean<Message> pageBean) throws Exception {
                            Observable<List<Message>> observable;
                            // Chooses between emitting and failing. Example: isRefresh true with 0
                            // items, or with a null page, gives the EMPTY error below. isRefresh
                            // false with 0 items still emits an empty list.
                            if ((pageBean != null && pageBean.list != null && pageBean.list.size() != 0) || !isRefresh) {
                                if (pageBean != null) {
                                    mPageBean.pageNo = pageBean.pageNo;
                                    // The view receives the page's hasNext() result as the
                                    // argument of nonMoreData.
                                    if (pageBean.hasNext()) {
                                        if (mView != null)
                                            mView.nonMoreData(true);
                                    } else {
                                        if (mView != null)
                                            mView.nonMoreData(false);
                                    }
                                    if (mView != null)
                                        mView.showContentState();
                                }
                                // Observable.just rejects null, so a null page or list on
                                // load-more is passed on as an empty list.
                                observable = Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<Message>() : pageBean.list);
                            } else {
                                // Sent to onError below, where, because this branch only runs on
                                // refresh, it reaches handleError.
                                observable = Observable.error(new ApiException(Error.EMPTY));
                            }
                            return observable;
                        }
                    }).subscribe(new SimpleSubscriber<List<Message>>() {
                @Override
                protected void onError(ApiException ex) {
                    if (mView != null) {
                        // Errors during a load-more are dropped here; only refresh errors reach
                        // handleError.
                        if (isRefresh)
                            handleError(ex);
                    }
                }

                @Override
                public void onNext(List<Message> list) {
                    // The refresh flag is passed with the page, so the view receives both the new
                    // items and the kind of load that produced them.
                    if (mView != null)
                        mView.notifyData(list, isRefresh);
                }

                @Override
                public void onComplete() {
                    // Called only on normal completion, because an RxJava stream ends with either
                    // onError or onComplete, never both.
                    super.onComplete();
                    if (mView != null)
                        mView.refreshCompleted();
                }
            });
        }
    }

    @Override
    public void getMsgDetail(String messageId) {
        // The view must be attached when this is called, because mView.getContext() is read while
        // the subscriber is built. A failed lookup produces no view callback, since onError is
        // empty.
        MineApi.instance().getMsgDetail(Data.getUserId(), messageId)
                .subscribe(new SimpleSubscriber<Message>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(Message message) {
                        if (mView != null) {
                            mView.notifyToDetail(message);
                        }
                    }
                });
    }
}
