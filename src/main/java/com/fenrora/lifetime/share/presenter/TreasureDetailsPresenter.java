/*
 * Presenter for a treasure's detail screen: each method sends one ShareApi call and subscribes
 * with a SimpleSubscriber whose onError and onNext pass the outcome to the attached view, mostly
 * as paired success and fail callbacks. The hide, show, exchange-request and agree calls only
 * report success or failure. getTreasureDetails, the two paging methods and getMyTreasureList hand
 * fetched data to the view. Two page counters are shared state: getTreasureDetails resets both to
 * 1, and moreTreasureRequest and moreTreasureComment each advance their own counter before
 * requesting, so paging starts over whenever the details are reloaded.
 */
package com.fenrora.lifetime.share.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.MyTreaureBean;
import com.fenrora.lifetime.share.contract.TreasureDetailsContract;

import java.util.List;

public class TreasureDetailsPresenter extends BasePresenterImpl<TreasureDetailsContract.ITreasureDetailsView>
        implements TreasureDetailsContract.ITreasurePresenter {
    /**
     * Page counters for the extra exchange requests (imgPageNo) and the comments (commentPageNo);
     * each holds the last page asked for, not the next one.
     */
    int imgPageNo = 1;
    int commentPageNo = 1;
    /**
     * Fixed page sizes sent with the paging calls: six exchange requests and ten comments per
     * page.
     */
    int imgPageSize = 6;
    int commentPageSize = 10;

    @Override
    public void hideTreasure(String userId, String exchangeTreasureId) {
        // Unlike most calls here, this subscriber gets no context or flag, and the String result
        // is ignored; the view only learns whether the call succeeded or failed.
        ShareApi.instance().hideTreasure(userId, exchangeTreasureId)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.hideTreasureFail();
                        }
                    }

                    @Override
                    public void onNext(String apiResult) {
                        if (mView != null) {
                            mView.hideTreasureSuccess();
                        }
                    }
                });
    }

    @Override
    public void showTreasure(String userId, String exchangeTreasureId) {
        // Mirror of hideTreasure with the show endpoint and callbacks; the response body is not
        // used.
        ShareApi.instance().showTreasure(userId, exchangeTreasureId)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.showTreasureFail();
                        }
                    }

                    @Override
                    public void onNext(String apiResult) {
                        if (mView != null) {
                            mView.showTreasureSuccess();
                        }
                    }
                });
    }

    @Override
    public void exchangeTreasureRequest(String from, String to) {
        ShareApi.instance().exchangeTreasureRequest(from, to)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.exchangeTreasureRequestFail();
                        }
                    }

                    @Override
                    public void onNext(String exchangId) {
                        // TextUtils.isEmpty is true for both null and "", and either case takes
                        // the plain success callback; any other id, e.g. "42", goes to
                        // showChangeTreasureNextPop("42", true) instead.
                        if (TextUtils.isEmpty(exchangId)) {
                            if (mView != null) {
                                mView.exchangeTreasureRequestSuccess();
                            }
                        } else {
                            if (mView != null) {
                                mView.showChangeTreasureNextPop(exchangId, true);
                            }
                        }

                    }
                });
    }

    @Override
    public void agreeExchangeTreasure(String id, String userId) {
        // The returned ApiResult is not inspected; reaching onNext alone counts as success.
        ShareApi.instance().agreeExchangeTreasure(id, userId)
                .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.agreeExchangeTreasureFail();
                        }
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        if (mView != null) {
                            mView.agreeExchangeTreasureSuccess();
                        }
                    }
                });
    }

    @Override
    public void getTreasureDetails(String userId, String id, boolean isShowDialog) {
        // Reset both counters before loading so the next moreTreasureRequest or
        // moreTreasureComment asks for page 2 again rather than continuing from pages fetched
        // before this reload.
        imgPageNo = 1;
        commentPageNo = 1;
        ShareApi.instance().getTreasureDetails(userId, id)
                .subscribe(new SimpleSubscriber<TreasureDetailsBean>(mView.getContext(), isShowDialog) {
                    @Override
                    protected void onError(ApiException ex) {
                        // Failures go to the base class's handleError rather than to a dedicated
                        // view callback.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(TreasureDetailsBean bean) {
                        if (mView != null) {
                            // Switch the view to its content state before handing over the bean.
                            mView.showContentState();
                            mView.setTreasureDetails(bean);
                        }
                    }
                });
    }


    @Override
    public void getMyTreasureList(String userId, String treasureId) {
        ShareApi.instance().getMyTreasureList(userId, treasureId)
                .subscribe(new SimpleSubscriber<List<MyTreaureBean>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors are only shown as a toast through the commonutils ToastUtils with
                        // the exception's message; the view gets no callback.
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(List<MyTreaureBean> bean) {
                        if (mView != null) {
                            // The fetched list goes straight into the exchange popup, unchanged
                            // even if it is empty.
                            mView.showChangeTreasurePop(bean);
                        }
                    }
                });
    }

    @Override
    public void leavingMsg(String exchangeTreasureId, String userId, String content) {
        ShareApi.instance().leavingMsg(exchangeTreasureId, userId, content)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String bean) {
                        if (mView != null) {
                            mView.onRefresh();
                        }
                    }
                });
    }

    @Override
    public void moreTreasureRequest(String id) {
        // Advance first, then request: after getTreasureDetails has reset the counter to 1, the
        // first call asks for page "2" with size "6". The counter stays advanced whatever the
        // response.
        imgPageNo++;
        // Page number and size are sent as decimal strings built by concatenation.
        ShareApi.instance().moreTreasureRequest(id, imgPageNo + "", imgPageSize + "")
                .subscribe(new SimpleSubscriber<PageBean<TreasureDetailsBean.ExchangeRequestListBean>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.showMoreTreasureRequestFail();
                        }
                    }

                    @Override
                    public void onNext(PageBean<TreasureDetailsBean.ExchangeRequestListBean> pageBean) {
                        if (mView != null) {
                            mView.showMoreTreasureRequestSuccess(pageBean);
                        }
                    }
                });
    }

    @Override
    public void moreTreasureComment(String id) {
        // Same pattern as moreTreasureRequest with the comment counter: the first call after a
        // reload requests page "2" of size "10".
        commentPageNo++;
        ShareApi.instance().moreTreasureComment(id, commentPageNo + "", commentPageSize + "")
                .subscribe(new SimpleSubscriber<PageBean<TreasureDetailsBean.CommentListBean>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null) {
                            mView.showMoreTreasureCommentFail();
                        }
                    }

                    @Override
                    public void onNext(PageBean<TreasureDetailsBean.CommentListBean> pageBean) {
                        if (mView != null) {
                            mView.showMoreTreasureCommentSuccess(pageBean);
                        }
                    }
                });
    }
}
