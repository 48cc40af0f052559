/*
 * Loads the current user's payment records page by page. listRepair resets pageNo to 1 or moves it
 * forward, calls the listPay endpoint with the user id, and turns an empty page into an EMPTY
 * error. The subscriber tells the view whether more pages exist, then passes it the rows with
 * their page number and ends the refresh state.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.PayListBean;
import com.fenrora.lifetime.community.contract.CommunityPayListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CommunityPayListParensenter extends BasePresenterImpl<CommunityPayListContract.ICommunityPayListView>
                                         implements CommunityPayListContract.ICommunityPayListParensenter{
    /**
     * The page last requested, shared by listRepair and its callbacks, starting at 1.
     */
    int pageNo = 1;
    /**
     * The number of records asked for per page.
     */
    int pageSice = 10;
    @Override
    public void listRepair(boolean isUpPull) {
        if(isUpPull){
            pageNo++;
        }else {
            pageNo = 1;
        }
        // Records are requested by Data.getUserId(), not by community.
        BHouseApi.instance().listPay(Data.getUserId(), pageNo, pageSice)
                .flatMap(new Function<CommunityPagingBean<PayListBean>,
                                    ObservableSource<CommunityPagingBean<PayListBean>>>() {
                    @Override
                    public ObservableSource<CommunityPagingBean<PayListBean>> apply(CommunityPagingBean<PayListBean> listBeans) throws Exception {
                        // A null or empty list is sent to onError as EMPTY, which on a later page
                        // calls nonMoreData(false).
                        if(listBeans.getList()==null||listBeans.getList().size()==0
                                ){
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        return Observable.just(listBeans) ;
                    }
                })
                .subscribe(new SimpleSubscriber<CommunityPagingBean<PayListBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors after the first page step pageNo back and end the load-more, so
                        // rows already loaded stay visible.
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
                    public void onNext(CommunityPagingBean<PayListBean> listBeans) {
                        if(listBeans!=null&&mView!=null) {
                            // Example: server page 2 of 5 calls nonMoreData(true); page 5 of 5, or
                            // a totalPage of 0, calls nonMoreData(false).
                            if (listBeans.getPageNo() < listBeans.getTotalPage()) {
                                mView.nonMoreData(true);
                            } else {
                                mView.nonMoreData(false);
                            }
                            // pageNo goes with the rows so the view knows which page they belong
                            // to.
                            mView.notifyData(listBeans.getList(),pageNo);
                            // refreshCompleted is called on every successful page, not only the
                            // first.
                            mView.refreshCompleted();
                            mView.showContentState();
                        }
                    }
                });
    }
}
