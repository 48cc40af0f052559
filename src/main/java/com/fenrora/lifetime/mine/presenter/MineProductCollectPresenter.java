/*
 * Loads the signed-in user's favourited products page by page and removes chosen favourites,
 * reporting each result to the view. getProductCollectList keeps paging state in mPageBean across
 * calls. A refresh resets that state, each request asks for the page given by mPageBean.next(),
 * and the server's pageNo is copied back once a page arrives. Each reply first passes through a
 * flatMap that sets the view state and the more-data flag, then reaches the subscriber, which
 * clears, appends and toggles the edit button. Both methods do nothing when Data.isLogin() is
 * false.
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
import com.fenrora.lifetime.mine.bean.CollectProduct;
import com.fenrora.lifetime.mine.contract.MineProductCollectContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏
 */
public class MineProductCollectPresenter extends BasePresenterImpl<MineProductCollectContract.IView> implements MineProductCollectContract.IPresenter {

    /**
     * Paging state shared by every call of getProductCollectList; its pageNo decides in onError
     * whether a failure replaces the screen or only shows a toast.
     */
    private PageBean<CollectProduct> mPageBean = new PageBean<>();

    @Override
    public void getProductCollectList(final boolean isRefresh) {
        if (Data.isLogin()) {
            // A refresh re-initialises paging before next() picks the page to request, so loading
            // restarts instead of continuing.
            if (isRefresh) {
                mPageBean.init();
            }

            MineApi.instance().getProductCollectList(Data.getUserId(), mPageBean.next(), mPageBean.pageSize).flatMap(new Function<PageBean<CollectProduct>, ObservableSource<List<CollectProduct>>>() {
                @Override
                public ObservableSource<List<CollectProduct>> apply(PageBean<CollectProduct> pageBean) throws Exception {
                    // With no view attached, the page becomes an EMPTY error, so onNext never runs
                    // against a missing view.
                    if (mView == null) {
                        return Observable.error(new ApiException(Error.EMPTY));
                    } else if ((pageBean == null || pageBean.list == null || pageBean.list.size() == 0) && isRefresh) {
                        if (mView != null) {
                            mView.changeEditMode(false);
                        }
                        return Observable.error(new ApiException(Error.EMPTY));
                    } else if (pageBean != null) {
                        // The server's page number is stored back so the next non-refresh call
                        // continues from it.
                        mPageBean.pageNo = pageBean.pageNo;
                        // The result of hasNext() is passed straight through as the flag given to
                        // nonMoreData.
                        if (pageBean.hasNext()) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                    }

                    mView.showContentState();
                    // A null page or list passes through as an empty list.
                    return Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<CollectProduct>() : pageBean.list);
                }
            }).subscribe(new SimpleSubscriber<List<CollectProduct>>() {
                @Override
                protected void onError(ApiException ex) {
                    // pageNo 0 means no page has been stored yet, so the error goes to handleError
                    // and the edit button is hidden. On later pages the list stays and only a
                    // toast appears, with the server message or a fixed fallback text.
                    if (mPageBean.pageNo == 0) {
                        handleError(ex);
                        if (mView != null) {
                            mView.toggleEditButton(false);
                        }
                    } else if (ex != null && ex.getMsg() != null) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    } else {
                        ToastUtils.showErrorToast("无法获取商品收藏");
                    }
                }

                @Override
                public void onNext(List<CollectProduct> list) {
                    if (mView != null) {
                        // Clearing happens only here, after a page has arrived, so a refresh that
                        // fails never calls clearData.
                        if (isRefresh) {
                            mView.clearData();
                        }
                        mView.notifyData(list);
                        mView.toggleEditButton(true);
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

    @Override
    public void cancelProductCollect(final List<String> list) {
        // Nothing is sent when signed out or when the id list is null or empty.
        if (Data.isLogin() && list != null && list.size() > 0) {
            MineApi.instance().cancelProductCollect(Data.getUserId(), list).subscribe(new SimpleSubscriber<ApiResult>() {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showShortToast(ex.getMsg());
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    // Only a successful result tells the view to drop items, and the same id list
                    // passed in is handed to notifyCancel; a failure shows the server message or a
                    // fixed fallback text.
                    if (apiResult.isSuccess()) {
                        if (mView != null) {
                            mView.notifyCancel(list);
                        }
                    } else {
                        ToastUtils.showErrorToast(apiResult.msg == null ? "取消失败" : apiResult.msg);
                    }
                }
            });
        }
    }

}
