/*
 * Loads the community notice list page by page for the user's community. listNotice resets or
 * moves forward the page counter in pageNo, requests that page filtered by the user's community id
 * when one is available, and turns an empty page into an EMPTY error. The subscriber reports
 * whether more pages exist and hands the rows with their page number to the view.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityNoticeListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 功能描述:小区公告列表
 */
public class CommunityNoticeListPrensenter extends  BasePresenterImpl<CommunityNoticeListContract.ICommunityNoticeView>
                                                   implements CommunityNoticeListContract.ICommunityNoticePrensenter{
    /**
     * The page last requested, shared with the callbacks, which read it when they run.
     */
    int pageNo = 1;
    /**
     * The page size sent with each request.
     */
    int pageSice = 10;
    String biotopeId = "f45542cab2bf40ffa18744a3324caa0b";
    @Override
    public void listNotice(boolean isUpPull) {
        if(isUpPull){
            pageNo++;
        }else {
            pageNo = 1;
        }
        // If the user, the user house or its community id is missing, null is sent in place of the
        // community id; the request is still made.
        BHouseApi.instance().listNotice(pageNo, pageSice,(Data.getUser()!=null&&Data.getUser().getUserHouse() != null && Data.getUser().getUserHouse().getFamilyBiotopeId() != null)
                ?Data.getUser().getUserHouse().getFamilyBiotopeId():null)
                .flatMap(new Function<CommunityPagingBean<NoticeBean>, ObservableSource<CommunityPagingBean<NoticeBean>>>() {
                    @Override
                    public ObservableSource<CommunityPagingBean<NoticeBean>> apply(CommunityPagingBean<NoticeBean> listBeans) throws Exception {
                        // An empty page becomes an EMPTY error, so onError can tell the end of the
                        // list from a failure.
                        if(listBeans.getList()==null
                                ||listBeans.getList().size()==0
                                ){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(listBeans) ;
                    }
                })
                .subscribe(new SimpleSubscriber<CommunityPagingBean<NoticeBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Only a first-page failure changes the screen; load-more failures step the
                        // page counter back and end the load-more, so the page is requested again.
                        if (pageNo==1){
                            handleError(ex);
                        } else {
                            pageNo--;
                            if (mView != null) {
                                mView.nonMoreData(ex.getCode() != Error.EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onNext(CommunityPagingBean<NoticeBean> noticeBean) {
                        if(noticeBean!=null&&mView!=null) {
                            // Example: server page 1 of 4 calls nonMoreData(true); page 4 of 4
                            // calls nonMoreData(false).
                            if (noticeBean.getPageNo() < noticeBean.getTotalPage()) {
                                mView.nonMoreData(true);
                            } else {
                                mView.nonMoreData(false);
                            }
                            // The rows go to the view with the current pageNo so it knows which
                            // page they came from.
                            mView.notifyNoticeListData(noticeBean.getList(),pageNo);
                            // refreshCompleted runs after every successful page, including
                            // load-more pages.
                            mView.refreshCompleted();
                            mView.showContentState();
                        }
                    }
                });
    }
}
