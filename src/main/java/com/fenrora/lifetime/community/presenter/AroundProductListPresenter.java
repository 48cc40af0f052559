/*
 * Loads one page of nearby products for a category and city and feeds it to the list view.
 * getAroundProduct records the requested page in pageNumber, sends a zero coordinate as "0" and
 * asks for 10 items. An empty page is turned into an EMPTY error. The error handler reads
 * pageNumber, so only a first-page failure reaches handleError. Failures on later pages are
 * dropped, including the empty page at the end of the list.
 */
package com.fenrora.lifetime.community.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.AroundProductsBean;
import com.fenrora.lifetime.community.contract.AroundProductListContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class AroundProductListPresenter extends BasePresenterImpl<AroundProductListContract.IAroundProductListView>
        implements AroundProductListContract.IAroundProductListPresenter {
    /**
     * Page of the latest request; the error callback reads it when the error arrives, so a newer
     * call changes which branch an older error takes.
     */
    private int pageNumber = 1;

    @Override
    public void getAroundProduct(String categoryId, String cityId, double lng, double lat,int pageNo) {
        pageNumber = pageNo;
        // lng+"" for 0.0 is "0.0", which is sent as "0", while 121.47 is sent as "121.47". The
        // page size is fixed at 10.
        BHouseApi.instance().aroundProducts(Data.getUserId(), categoryId,cityId,TextUtils.equals("0.0", lng+"")?"0":lng+"",TextUtils.equals("0.0", lat+"")?"0":lat+"",10,pageNo)
                .flatMap(new Function<PageBean<AroundProductsBean>, ObservableSource<PageBean<AroundProductsBean>>> () {
                    @Override
                    public ObservableSource<PageBean<AroundProductsBean>> apply(@NonNull PageBean<AroundProductsBean> ticketBeanPageBean) throws Exception {
                        // An empty or missing list becomes ApiException Error.EMPTY, so reaching the end
                        // is reported through onError.
                        return ticketBeanPageBean.list != null && ticketBeanPageBean.list.size() != 0 ? Observable.just(ticketBeanPageBean) : Observable.error(new ApiException(Error.EMPTY));

                    }
                })
                .subscribe(new SimpleSubscriber< PageBean<AroundProductsBean> > () {
                    @Override
                    protected void onError(ApiException ex) {
                        if(pageNumber==1) {
                            handleError(ex);
                        }
                    }


                    @Override
                    public void onNext(PageBean<AroundProductsBean> aroundProductsBeanPageBean) {
                        if(aroundProductsBeanPageBean==null||mView==null)
                            return;
                        // Passes true while pages remain: pageNo 2 of totalPage 3 gives true, and
                        // pageNo 3 of 3 gives false.
                        if(aroundProductsBeanPageBean.pageNo < aroundProductsBeanPageBean.totalPage){
                            mView.nonMoreData(true);
                        }else {
                            mView.nonMoreData(false);
                        }
                        mView.notifyListData(aroundProductsBeanPageBean.list);
                        mView.refreshCompleted();
                        mView.showContentState();

                    }
                });
    }


}
