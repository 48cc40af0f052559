/*
 * Pages through a user's collected topics and cancels a single collection. getMyCollect resets the
 * mPageBean cursor on refresh, requests the next page, and in a flatMap picks error, content or
 * empty: an empty first page becomes an ApiException so onError can route it to handleError, while
 * other pages update the cursor and the view's more-data flag before the list reaches notifyData.
 * cancelCollect does not touch paging and reports its result by toast and notifyCancel.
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
import com.fenrora.lifetime.mine.bean.Collect;
import com.fenrora.lifetime.mine.contract.MineCollectContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MineCollectPresenter extends BasePresenterImpl<MineCollectContract.IView> implements MineCollectContract.IPresenter {
    /**
     * Paging cursor kept across getMyCollect calls; pageNo 0 is what the code below treats as the
     * first-page case, which decides whether an error replaces the screen or only stops load-more.
     */
    private PageBean<Collect> mPageBean;

    public MineCollectPresenter() {
        mPageBean = new PageBean<>();
    }

    @Override
    public void getMyCollect(final String seeUserId, final boolean isRefresh) {
        if (!Data.isLogin()) {
            return;
        }

        // Only a refresh resets the cursor; a load-more keeps it so next() builds on the last
        // stored page.
        if (isRefresh) {
            mPageBean.init();
        }

        // Viewing one's own list sends null as the second id; otherwise the viewed id is passed
        // through. For example seeUserId equal to Data.getUserId() gives null, a different id
        // stays as is, and null stays null.
        final String currentToken = seeUserId != null && seeUserId.equals(Data.getUserId()) ? null : seeUserId;

        MineApi.instance().myCollect(Data.getUserId(), currentToken, mPageBean.next(), mPageBean.pageSize)
                .flatMap(new Function<PageBean<Collect>, ObservableSource<List<Collect>>>() {
                    @Override
                    public ObservableSource<List<Collect>> apply(PageBean<Collect> pageBean) throws Exception {
                        // A detached view is turned into an ApiException(Error.EMPTY) so nothing
                        // below touches mView.
                        if (mView == null) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        } else if ((pageBean == null || pageBean.list == null || pageBean.list.size() == 0) && mPageBean.pageNo == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        } else {
                            if (pageBean != null) {
                                // The more-data flag is set here, before onNext, because the
                                // flatMap already holds the page's hasNext state.
                                mPageBean.pageNo = pageBean.pageNo;
                                if (!pageBean.hasNext()) {
                                    mView.nonMoreData(false);
                                } else {
                                    mView.nonMoreData(true);
                                }
                            }

                            mView.showContentState();
                            // A null page or list after earlier pages is passed on as an empty
                            // list.
                            return Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<Collect>() : pageBean.list);
                        }
                    }
                }).subscribe(new SimpleSubscriber<List<Collect>>() {
            @Override
            protected void onError(ApiException ex) {
                // First-page errors, including the empty case raised above, go to handleError;
                // load-more errors only tell the view more data may remain, leaving the loaded
                // list in place.
                if (mPageBean.pageNo == 0) {
                    handleError(ex);
                } else if (mView != null) {
                    mView.nonMoreData(true);
                }
            }

            @Override
            public void onNext(List<Collect> collects) {
                if (mView != null) {
                    // isRefresh is forwarded unchanged alongside the page's items.
                    mView.notifyData(collects, isRefresh);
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

    @Override
    public void cancelCollect(String userId, final String topicId) {
        MineApi.instance().cancelCollectTopic(userId, topicId).subscribe(new SimpleSubscriber<ApiResult>() {
            @Override
            protected void onError(ApiException ex) {
                // Prefers the server's message and falls back to a generic error toast when the
                // exception or its message is null.
                if (ex != null && ex.getMsg() != null) {
                    ToastUtils.showErrorToast(ex.getMsg());
                } else {
                    ToastUtils.showErrorToast("取消出错");
                }
            }

            @Override
            public void onNext(ApiResult apiResult) {
                if (apiResult != null && apiResult.isSuccess()) {
                    if (mView != null) {
                        // The captured topicId tells the view which entry was cancelled; a failed
                        // result leaves the view untouched.
                        mView.notifyCancel(true, topicId);
                    }
                    ToastUtils.showSuccessToast("已取消");
                } else {
                    ToastUtils.showErrorToast("取消失败");
                }
            }
        });
    }
}
