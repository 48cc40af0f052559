/*
 * Loads the paged list of users followed by seeUserId and lets the current user unfollow one.
 * getMyAttention does nothing unless a user is logged in. Paging state lives in mPageBean across
 * calls. A refresh resets it, each request asks for mPageBean.next(), and a successful response
 * writes its pageNo back, so repeated non-refresh calls move forward. The more-data flag and
 * content state are set inside flatMap, before the list reaches onNext. Refresh errors go to
 * handleError, while load-more errors are ignored. cancelAttention reports its outcome by toast
 * and tells the view which user id was removed.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.Attention;
import com.fenrora.lifetime.mine.contract.MineAttentionContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @File: com.fenrora.lifetime.mine.presenter.MineAttentionPresenter.java
 * @Descrip: 我的关注
 */

public class MineAttentionPresenter extends BasePresenterImpl<MineAttentionContract.IView> implements MineAttentionContract.IPresenter {

    /**
     * Raw PageBean shared by every getMyAttention call. Its pageNo changes only through init() on
     * refresh and through successful responses.
     */
    private PageBean mPageBean = new PageBean();

    @Override
    public void getMyAttention(String seeUserId, final boolean isRefresh) {
        if (Data.isLogin()) {

            if (isRefresh) {
                mPageBean.init();
            }

            MineApi.instance()
                    .myAttention(Data.getUserId(), seeUserId, mPageBean.next(), mPageBean.pageSize)
                    .flatMap(new Function<PageBean<Attention>, ObservableSource<List<Attention>>>() {
                        @Override
                        public ObservableSource<List<Attention>> apply(PageBean<Attention> pageBean) throws Exception {

                            Observable<List<Attention>> observable;

                            // 界面已销毁
                            if (mView == null) {
                                // If the view is gone, the page is turned into an EMPTY error so
                                // no view method runs. On a refresh, that error still reaches
                                // handleError.
                                observable = Observable.error(new ApiException(Error.EMPTY));
                            } else {
                                // 是否是无效数据
                                if (((pageBean == null || pageBean.list == null || pageBean.list.size() == 0)) && isRefresh) {
                                    // Only a refresh treats an empty page as an error. On
                                    // load-more, an empty page goes on as an empty list, and
                                    // notifyData is still called with isRefresh false.
                                    observable = Observable.error(new ApiException(Error.EMPTY));
                                } else {
                                    if (pageBean != null) {
                                        mPageBean.pageNo = pageBean.pageNo;
                                        // hasNext false passes nonMoreData(false), the same
                                        // true-means-more convention used for the refund list.
                                        if (!pageBean.hasNext()) {
                                            mView.nonMoreData(false);
                                        } else {
                                            mView.nonMoreData(true);
                                        }
                                    }
                                    mView.showContentState();
                                    // A null page or list is emitted as an empty list.
                                    observable = Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<Attention>() : pageBean.list);
                                }
                            }

                            return observable;
                        }
                    })
                    .subscribe(new SimpleSubscriber<List<Attention>>() {

                        @Override
                        protected void onError(ApiException ex) {
                            if (isRefresh) {
                                handleError(ex);
                            }
                        }


                        @Override
                        public void onNext(List<Attention> list) {
                            if (mView != null) {
                                // isRefresh is passed through unchanged with the list.
                                mView.notifyData(list, isRefresh);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // refreshCompleted runs only on normal completion; an error path never
                            // calls it.
                            super.onComplete();
                            if (mView != null) {
                                mView.refreshCompleted();
                            }
                        }
                    });
        }
    }

    @Override
    public void cancelAttention(final String userId) {
        MineApi.instance()
                .cancelAttention(Data.getUserId(), userId)
                .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true, "取消关注") {
                    @Override
                    protected void onError(ApiException ex) {
                        // Falls back to a fixed failure text when the exception or its message is
                        // null.
                        if (ex != null && ex.getMsg() != null) {
                            ToastUtils.showErrorToast(ex.getMsg());
                        } else {
                            ToastUtils.showErrorToast("取消关注失败");
                        }
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        // Success needs a non-null result with isSuccess. Anything else shows the
                        // same failure toast as the error path.
                        if (apiResult != null && apiResult.isSuccess()) {
                            ToastUtils.showSuccessToast("已取消关注");
                            if (mView != null) {
                                // Passes the id given to this call, not the logged-in user's id.
                                mView.notifyCancel(true, userId);
                            }
                        } else {
                            ToastUtils.showErrorToast("取消关注失败");
                        }
                    }
                });
    }
}
