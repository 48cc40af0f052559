/*
 * Loads the user's community phone directory one page at a time and places a call to a chosen
 * number. listPhone keeps the page number in pageNo. It resets pageNo to 1 on refresh or moves it
 * forward on load-more, then requests that page. An empty page becomes an EMPTY error, and rows or
 * errors go to the view. callPhone builds a tel: URI from the number and starts an ACTION_CALL
 * activity from the view's context.
 */
package com.fenrora.lifetime.community.presenter;

import android.content.Intent;
import android.net.Uri;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.contract.CommonPhoneContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 功能描述:常用电话
 *
 */
public class CommonPhonePrensenter extends BasePresenterImpl<CommonPhoneContract.ICommonPhoneView> implements CommonPhoneContract.ICommonPhonePrensenter {
    /**
     * The page number last requested, shared by listPhone and its callbacks; the callbacks read it
     * when they run, not when the request was sent.
     */
    int pageNo = 1;
    /**
     * The page size sent with every request.
     */
    int pageSice = 10;
    @Override
    public void listPhone(boolean isUpPull) {
        if(isUpPull){
            pageNo++;
        }else {
            pageNo = 1;
        }
        // Data.getUser() and its user house are dereferenced without checks, so a logged-in user
        // with a house is required here.
        BHouseApi.instance().listPhone(Data.getUser().getUserHouse().getFamilyBiotopeId(), pageNo, pageSice)
                .flatMap(new Function<CommunityPagingBean<CommonPhoneBean>, ObservableSource<CommunityPagingBean<CommonPhoneBean>>>() {
                    @Override
                    public ObservableSource<CommunityPagingBean<CommonPhoneBean>> apply(CommunityPagingBean<CommonPhoneBean> listBeans) {
                        // A null or empty list is turned into an EMPTY ApiException, so an empty
                        // first page goes through handleError and an empty later page reaches the
                        // nonMoreData(false) branch.
                        if(listBeans.getList()==null||listBeans.getList().size()==0
                                ){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(listBeans) ;
                    }
                })
                .subscribe(new SimpleSubscriber<CommunityPagingBean<CommonPhoneBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Only the first page reports errors; a failed later page steps pageNo back
                        // and ends the load-more (an empty one ends the list), keeping the rows shown.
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
                    public void onNext(CommunityPagingBean<CommonPhoneBean> listBeans) {
                        if(listBeans!=null&&mView!=null) {
                            // The server's own page fields decide whether more pages exist; for
                            // example page 2 of 3 calls nonMoreData(true), while page 3 of 3 calls
                            // nonMoreData(false).
                            if (listBeans.getPageNo() < listBeans.getTotalPage()) {
                                mView.nonMoreData(true);
                            } else {
                                mView.nonMoreData(false);
                            }
                            // Only a refresh (pageNo 1) ends the refresh state; a load-more page
                            // skips it.
                            if (pageNo == 1) {
                                mView.refreshCompleted();
                            }
                            // The current pageNo goes with the rows so the view knows which page
                            // they belong to.
                            mView.notifyData(listBeans.getList(),pageNo);
                            mView.showContentState();
                        }
                    }
                });
    }

    @Override
    public void callPhone(String phone) {
        Intent toCall = new Intent();
        toCall.setAction(Intent.ACTION_CALL);//action是拨打电话
        toCall.setData(Uri.parse("tel:"+phone));

        // ACTION_CALL dials at once rather than opening the dialer, so the app must hold the
        // CALL_PHONE permission or startActivity throws a SecurityException; mView must also be
        // attached, since it is used unchecked.
        mView.getContext().startActivity(toCall);
    }
}
