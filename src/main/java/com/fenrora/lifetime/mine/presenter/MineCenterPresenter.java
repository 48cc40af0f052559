/*
 * Loads a user's personal center: statistics and the first page of a topic log are fetched
 * together, and later pages and follow or unfollow actions are issued on demand. getStatistics
 * zips the statistics and topic-log requests into one CenterData and pushes both to the view,
 * after resetting the shared mPageBean cursor. getCenterTopic then builds each following request
 * from mPageBean.next() and writes the server's pageNo back into it. collect posts a follow or
 * cancel request; on success it broadcasts an EventAttention on the default EventBus, and on any
 * failure it asks the view to reset its attention state.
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
import com.fenrora.lifetime.mine.bean.CenterData;
import com.fenrora.lifetime.mine.bean.CenterStatistics;
import com.fenrora.lifetime.mine.bean.DynamicNewItem;
import com.fenrora.lifetime.mine.bean.EventAttention;
import com.fenrora.lifetime.mine.contract.MineCenterContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class MineCenterPresenter extends BasePresenterImpl<MineCenterContract.IView> implements MineCenterContract.IPresenter {
    /**
     * Paging cursor shared by getStatistics and getCenterTopic; every successful non-empty
     * response overwrites pageNo, so the next request is built from the page the server last
     * returned.
     */
    private PageBean<DynamicNewItem> mPageBean = new PageBean<>();

    @Override
    public void getStatistics(String userId, String seeUserId, final boolean isSelf) {
        // A null userId returns before the cursor is reset, so no request is made and the view
        // gets no refresh-completed callback.
        if (userId == null) {
            return;
        }

        // Reset before next() is read two lines below, so a refresh builds its topic request from
        // a fresh cursor rather than from the page reached by earlier getCenterTopic calls.
        mPageBean.init();

        Observable<CenterStatistics> statisOb = MineApi.instance().getCenterStatistics(userId, seeUserId);
        Observable<PageBean<DynamicNewItem>> topicOb = MineApi.instance().getTreasureTopicLog(userId, seeUserId, mPageBean.next(), mPageBean.pageSize);

        // zip emits only after both requests have emitted, so the view never gets statistics
        // without the matching topic page; an error from either source sends the whole chain to
        // onError.
        Observable.zip(statisOb, topicOb, new BiFunction<CenterStatistics, PageBean<DynamicNewItem>, CenterData>() {
            @Override
            public CenterData apply(CenterStatistics centerStatistics, PageBean<DynamicNewItem> dynamicItemPageBean) throws Exception {
                return new CenterData(centerStatistics, dynamicItemPageBean);
            }
        }).flatMap(new Function<CenterData, ObservableSource<CenterData>>() {
            @Override
            public ObservableSource<CenterData> apply(CenterData centerData) throws Exception {
                // Missing statistics, or a view that is already detached, is turned into an
                // ApiException(Error.EMPTY) so handleError takes the same path as a network failure.
                if (centerData.statistics == null || mView == null) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else {
                    return Observable.just(centerData);
                }
            }
        }).subscribe(new SimpleSubscriber<CenterData>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(CenterData centerData) {
                mView.showContentState();
                mView.notifyStatistics(centerData.statistics);
                // An absent or empty topic page still shows the statistics, but shows the empty
                // layout and tells the view there is nothing more to load.
                if (centerData.pageBean == null || centerData.pageBean.list == null || centerData.pageBean.list.size() <= 0) {
                    if (mView != null) {
                        mView.inflateEmptyLayout();
                    }
                    mView.nonMoreData(false);
                } else {
                    // Stored so that a later getCenterTopic continues after this page.
                    mPageBean.pageNo = centerData.pageBean.pageNo;
                    if (!centerData.pageBean.hasNext()) {
                        mView.nonMoreData(false);
                    } else {
                        mView.nonMoreData(true);
                    }
                    // Clearing before notifyTopic makes a refresh replace the list instead of
                    // appending to it.
                    mView.clearData();
                    mView.notifyTopic(centerData.pageBean.list);
                }
            }

            @Override
            public void onComplete() {
                // refreshCompleted is reached only on normal completion; failures are handled by
                // handleError instead.
                super.onComplete();
                if (mView != null) {
                    mView.refreshCompleted();
                }
            }
        });
    }

    @Override
    public void getCenterTopic(String userId, String seeUserId) {
        // Load-more path: unlike getStatistics it neither resets mPageBean nor clears the view, so
        // each page is added through notifyTopic on top of the existing list.
        MineApi.instance().getTreasureTopicLog(userId, seeUserId, mPageBean.next(), mPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<DynamicNewItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            // On failure the view is told more data remains (true), so loading the
                            // next page can be tried again.
                            mView.nonMoreData(true);
                        }
                    }

                    @Override
                    public void onNext(PageBean<DynamicNewItem> pageBean) {
                        // A null page is ignored: the cursor keeps its value and the view gets no
                        // callback.
                        if (mView != null && pageBean != null) {
                            mPageBean.pageNo = pageBean.pageNo;
                            if (!pageBean.hasNext()) {
                                mView.nonMoreData(false);
                            } else {
                                mView.nonMoreData(true);
                            }
                            mView.notifyTopic(pageBean.list);
                        }
                    }
                });
    }

    @Override
    public void collect(String attentionId, final boolean isAttention) {
        // Without a login nothing is sent and no toast or reset is shown.
        if (!Data.isLogin()) {
            return;
        }

        if (isAttention) {
            // mView is dereferenced while building the subscriber, so collect is only called with
            // a view attached.
            MineApi.instance().addAttention(Data.getUserId(), attentionId).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true) {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showErrorToast("关注失败");
                    if (mView != null) {
                        // Both a transport error and an unsuccessful ApiResult call resetAttention
                        // with the requested state, so the view can restore its attention control.
                        mView.resetAttention(isAttention);
                    }
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtils.showSuccessToast("已关注");
                        // Posted only for a successful result, so other EventBus subscribers learn
                        // the user now follows; the cancel branch below posts false.
                        EventBus.getDefault().post(new EventAttention(true));
                    } else {
                        ToastUtils.showErrorToast("关注失败");
                        if (mView != null) {
                            mView.resetAttention(isAttention);
                        }
                    }
                }
            });
        } else {
            MineApi.instance().cancelAttention(Data.getUserId(), attentionId).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true) {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showErrorToast("取消失败");
                    if (mView != null) {
                        mView.resetAttention(isAttention);
                    }
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtils.showSuccessToast("已取消关注");
                        EventBus.getDefault().post(new EventAttention(false));
                    } else {
                        ToastUtils.showErrorToast("取消失败");

                        if (mView != null) {
                            mView.resetAttention(isAttention);
                        }
                    }
                }
            });
        }
    }
}
