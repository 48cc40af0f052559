/*
 * Loads three paged lists for the id from Data.getBiotopeId(): all entries, PK entries and vote
 * entries. Each list has its own page counter in a field, so load-more continues from the last
 * page and a refresh resets it to 1. Each request passes through flatMap, which turns a null or
 * empty page into an ApiException with Error.EMPTY, so an empty page reaches onError just as a
 * network failure does. onError either reports the error on page 1 or rolls the counter back.
 * onNext tells the view whether more pages remain, then delivers the list with its page number.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.PkVoteBean;
import com.fenrora.lifetime.community.contract.PKContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class PKPresenter extends BasePresenterImpl<PKContract.IPKView> implements PKContract.IPKPresenter {

    /**
     * Page counters for getVoteAll, getVotePk and getVote. The callbacks read them again when the
     * response arrives, not a copy taken at request time.
     */
    int allPageNo = 1;
    int pkPageNo = 1;
    int PageNo = 1;
    /**
     * Page size shared by all three lists.
     */
    int pageSize = 10;

    @Override
    public void getVoteAll(boolean loadMore) {
        // The counter is advanced before the request, so a load-more from page 2 asks for page 3,
        // and a refresh always asks for page 1.
        if (loadMore) {
            allPageNo = allPageNo + 1;
        } else {
            allPageNo = 1;
        }
        BHouseApi.instance().getVoteAll(allPageNo, pageSize, Data.getBiotopeId()).flatMap(new Function<CommunityPagingBean<PkVoteBean>, ObservableSource<CommunityPagingBean<PkVoteBean>>>() {
            @Override
            public ObservableSource<CommunityPagingBean<PkVoteBean>> apply(@NonNull CommunityPagingBean<PkVoteBean> pkVoteBeanCommunityPagingBean) throws Exception {
                // An empty page is turned into an error here, so the rollback in onError also
                // covers running past the last page.
                if (pkVoteBeanCommunityPagingBean.getList() == null || pkVoteBeanCommunityPagingBean.getList().size() == 0) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else {
                    return Observable.just(pkVoteBeanCommunityPagingBean);
                }
            }
        }).subscribe(new SimpleSubscriber<CommunityPagingBean<PkVoteBean>>() {

            @Override
            protected void onError(ApiException ex) {
                // Errors, including the empty-list error, are shown only on page 1; a failed
                // load-more is silent. The counter is rolled back, so the next load-more retries
                // the failed page.
                if (1 == allPageNo) {
                    handleError(ex);
                } else {
                    allPageNo = allPageNo - 1;
                    if (null != mView) {
                        // The argument is false for an empty page and true for any other error, so
                        // after a network failure load-more stays available. For example, a
                        // load-more from page 3 that returns no items rolls back to 3 and passes
                        // false.
                        mView.nonMoreData(ex.getCode() != Error.EMPTY);
                    }
                }
            }

            @Override
            public void onNext(CommunityPagingBean<PkVoteBean> repair) {
                if (null != repair) {
                    if (null != mView) {
                        // nonMoreData gets true while pages remain: pageNo 2 of totalPage 5 gives
                        // true, and pageNo 5 of 5 gives false.
                        if (repair.getPageNo() < repair.getTotalPage()) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                        // The current counter is passed with the list, so the view gets 1 after a
                        // refresh and a higher number after a load-more.
                        mView.notifyData(repair.getList(), allPageNo);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                }
            }

        });
    }

    @Override
    public void getVotePk(boolean loadMore) {
        // Same paging as getVoteAll, on its own counter pkPageNo.
        if (loadMore) {
            pkPageNo = pkPageNo + 1;
        } else {
            pkPageNo = 1;
        }
        BHouseApi.instance().getVotePk(pkPageNo, pageSize, Data.getBiotopeId()).flatMap(new Function<CommunityPagingBean<PkVoteBean>, ObservableSource<CommunityPagingBean<PkVoteBean>>>() {
            @Override
            public ObservableSource<CommunityPagingBean<PkVoteBean>> apply(@NonNull CommunityPagingBean<PkVoteBean> pkVoteBeanCommunityPagingBean) throws Exception {
                if (pkVoteBeanCommunityPagingBean.getList() == null || pkVoteBeanCommunityPagingBean.getList().size() == 0) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else {
                    return Observable.just(pkVoteBeanCommunityPagingBean);
                }
            }
        }).subscribe(new SimpleSubscriber<CommunityPagingBean<PkVoteBean>>() {
            @Override
            protected void onError(ApiException ex) {
                // Same handling as in getVoteAll: an error on page 1 goes to handleError, and a
                // later failure moves pkPageNo back one page.
                if (1 == pkPageNo) {
                    handleError(ex);
                } else {
                    pkPageNo = pkPageNo - 1;
                    if (null != mView) {
                        mView.nonMoreData(ex.getCode() != Error.EMPTY);
                    }
                }
            }

            @Override
            public void onNext(CommunityPagingBean<PkVoteBean> repair) {
                if (null != repair) {
                    if (null != mView) {
                        if (repair.getPageNo() < repair.getTotalPage()) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                        mView.notifyData(repair.getList(), pkPageNo);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                }
            }

        });
    }

    @Override
    public void getVote(boolean loadMore) {
        // Same paging again, using the counter PageNo.
        if (loadMore) {
            PageNo = PageNo + 1;
        } else {
            PageNo = 1;
        }
        BHouseApi.instance().getVote(PageNo, pageSize, Data.getBiotopeId()).flatMap(new Function<CommunityPagingBean<PkVoteBean>, ObservableSource<CommunityPagingBean<PkVoteBean>>>() {
            @Override
            public ObservableSource<CommunityPagingBean<PkVoteBean>> apply(@NonNull CommunityPagingBean<PkVoteBean> pkVoteBeanCommunityPagingBean) throws Exception {
                if (pkVoteBeanCommunityPagingBean.getList() == null || pkVoteBeanCommunityPagingBean.getList().size() == 0) {
                    return Observable.error(new ApiException(Error.EMPTY));
                } else {
                    return Observable.just(pkVoteBeanCommunityPagingBean);
                }
            }
        }).subscribe(new SimpleSubscriber<CommunityPagingBean<PkVoteBean>>() {

            @Override
            protected void onError(ApiException ex) {
                // A failure beyond page 1 decrements PageNo. For example, if a load-more from page
                // 4 to 5 fails, PageNo returns to 4 and the next load-more asks for 5 again.
                if (1 == PageNo) {
                    handleError(ex);
                } else {
                    PageNo = PageNo - 1;
                    if (null != mView) {
                        mView.nonMoreData(ex.getCode() != Error.EMPTY);
                    }
                }
            }

            @Override
            public void onNext(CommunityPagingBean<PkVoteBean> repair) {
                if (null != repair) {
                    if (null != mView) {
                        if (repair.getPageNo() < repair.getTotalPage()) {
                            mView.nonMoreData(true);
                        } else {
                            mView.nonMoreData(false);
                        }
                        mView.notifyData(repair.getList(), PageNo);
                        mView.refreshCompleted();
                        mView.showContentState();
                    }
                }
            }

        });
    }
}
