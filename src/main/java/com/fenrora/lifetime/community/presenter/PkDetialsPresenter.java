/*
 * Drives a PK vote detail screen: loading the detail for a PK id and the current user, casting the
 * user's vote for one option, paging through comments and posting a new comment. Each method
 * subscribes to one BHouseApi observable and forwards the result to the attached view. PageNo is
 * state shared between getPkComment and its own callbacks: it is changed before the request and
 * read again in onError and onNext. A successful comment post only calls notifyCommentBack on the
 * view, and any reloading is left to the view.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.PkComment;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;
import com.fenrora.lifetime.community.contract.PkDetialsContract;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class PkDetialsPresenter extends BasePresenterImpl<PkDetialsContract.IPkDetialsView> implements PkDetialsContract.IPkDetialsPresenter {

    /**
     * Current comment page, starting at 1; only getPkComment changes it, and both of its callbacks
     * read it back.
     */
    int PageNo = 1;
    /**
     * Page size sent with every comment request; it is never changed.
     */
    int pageSize = 10;

    @Override
    public void getData(String propertyPKId) {
        // The detail is requested for the given PK id together with the logged-in user id read
        // from Data.
        Observable<PkDetailsBean> observable = BHouseApi.instance().getPkVoteDetials(propertyPKId, Data.getUserId());
        observable.subscribe(new SimpleSubscriber<PkDetailsBean>() {
            @Override
            protected void onError(ApiException ex) {
                // A failed detail load goes through the base class's handleError and also shows
                // the error message as a toast.
                handleError(ex);
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(PkDetailsBean pkDetailsBean) {
                if (mView != null) {
                    // On success the view gets the detail bean first, then showContentState and
                    // refreshCompleted are called in that order.
                    mView.notifyPk(pkDetailsBean);
                    mView.showContentState();
                    mView.refreshCompleted();
                }
            }
        });
    }

    @Override
    public void pkVote(String propertyPKId, String propertyPkObjectId) {
        Observable<PkVoteBackBean> observable = BHouseApi.instance().pkVote(propertyPKId, Data.getUserId(), propertyPkObjectId);
        observable.subscribe(new SimpleSubscriber<PkVoteBackBean>() {
            @Override
            protected void onError(ApiException ex) {
                // A failed vote only shows a toast; unlike getData it does not call handleError,
                // so the screen state is left as it was.
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(PkVoteBackBean pkDetailsBean) {
                // The view may already be detached when the response arrives, so the call is
                // guarded.
                if (mView != null) {
                    mView.notifyPkBack(pkDetailsBean);
                }
            }
        });
    }

    @Override
    public void getPkComment(String propertyPKId,final boolean isLoadMore) {
        // A load-more advances the page before the request, and a refresh restarts at page 1;
        // a failed load-more steps PageNo back so the same page is requested again.
        if (isLoadMore) {
            PageNo++;
        } else {
            PageNo = 1;
        }
        // Example: a refresh sets PageNo to 1, two load-mores move it to 3, and if page 3 fails,
        // onError steps it back to 2.
        BHouseApi.instance().pkComment(propertyPKId,PageNo,pageSize)
                .flatMap(new Function<CommunityPagingBean<PkComment>, Observable<CommunityPagingBean<PkComment>>>() {
                    @Override
                    public Observable<CommunityPagingBean<PkComment>> apply(@NonNull CommunityPagingBean<PkComment> pkCommentCommunityPagingBean) throws Exception {
                        // A null or empty page is turned into error code Error.EMPTY, so the subscriber's
                        // onNext only ever sees a non-empty list.
                        if (pkCommentCommunityPagingBean.getList() == null || pkCommentCommunityPagingBean.getList().size() == 0) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(pkCommentCommunityPagingBean);
                    }
                })
                .subscribe(new SimpleSubscriber<CommunityPagingBean<PkComment>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors are surfaced only on the first page, and code Error.EMPTY (empty list)
                        // is ignored, so an empty later page simply stops paging without an error
                        // view.
                        if (PageNo == 1 && ex.getCode() != Error.EMPTY) {
                            handleError(ex);
                        }
                        // A failed refresh is not stepped back, so PageNo stays at 1.
                        if (isLoadMore) {
                            PageNo--;
                            if (mView != null) {
                                // The flag is true for any error other than Error.EMPTY and false
                                // for an empty page. For example, a network error passes true,
                                // while an empty page 4 passes false.
                                mView.nonMoreData(ex.getCode() != Error.EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onNext(CommunityPagingBean<PkComment> repair) {
                        if (repair != null) {
                            if (mView != null) {
                                // Whether more pages remain comes from the server's own pageNo and
                                // totalPage. For example, pageNo 2 of 3 gives true, and pageNo 3
                                // of 3 gives false.
                                if (repair.getPageNo() < repair.getTotalPage()) {
                                    mView.nonMoreData(true);
                                } else {
                                    mView.nonMoreData(false);
                                }
                                // The local PageNo is passed rather than the server's pageNo,
                                // together with the same more-pages flag that was just sent to
                                // nonMoreData.
                                mView.notifyCommentList(repair, PageNo, repair.getPageNo() < repair.getTotalPage());
                                mView.refreshCompleted();
                                mView.showContentState();
                            }
                        }
                    }
                });
    }

    @Override
    public void addPkComment(String propertyPKId, String content) {
        // Posts a comment as the current user; a failed request shows its message and keeps the
        // typed comment.
        Observable<ApiResult> observable = BHouseApi.instance().addPkComment(propertyPKId,Data.getUserId(),content);
        observable.subscribe(new SimpleSubscriber<ApiResult>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(ApiResult apiResult) {
                // Code 0 counts as success: the view is told and the server's msg is shown as a
                // success toast. Any other code shows msg as an error toast.
                if(apiResult.code==0){
                    if(mView!=null){
                        mView.notifyCommentBack();
                    }
                    ToastUtils.showSuccessToast(apiResult.msg);
                }else {
                    ToastUtils.showErrorToast(apiResult.msg);
                }
            }
        });

    }
}
