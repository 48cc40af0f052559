/*
 * Pages through the products of one category, keeping the current page number in a PageBean that
 * lives as long as the presenter. Each getProductList call asks for the page given by
 * mPageBean.next(). A flatMap step then records the returned page number, reports hasNext() to the
 * view through nonMoreData and turns the page into a plain list. An empty first page becomes an
 * EMPTY ApiException so the error path handles it, while later empty pages pass through as empty
 * lists.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallClassifyProductItemContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyProductItemPresenter extends BasePresenterImpl<MallClassifyProductItemContract.IMallClassifyProductItemView>
        implements MallClassifyProductItemContract.IMallClassifyProductItemPresenter {

    /**
     * Shared across calls. pageNo stays 0 until a response carries a page number, and both the
     * flatMap check and onError read it to tell a first load from a later one.
     */
    private PageBean mPageBean;
    public MallClassifyProductItemPresenter(){
        this.mPageBean = new PageBean();
    }

    @Override
    public void getProductList(String categoryId) {
        // The same PageBean supplies both the page argument and its pageSize for the request.
        MallApi.instance().getProductsByCategoryId(categoryId, mPageBean.next(), mPageBean.pageSize)
                .flatMap(new Function<PageBean<ProductItem>, ObservableSource<List<ProductItem>>>() {
                    @Override
                    public ObservableSource<List<ProductItem>> apply(PageBean<ProductItem> productItemPageBean) throws Exception {

                        // && binds tighter than ||, so this passes when the page has a non-empty
                        // list or when pageNo is already non-zero. Example: on the first call
                        // pageNo is 0, so an empty list gives false and the EMPTY error. With
                        // pageNo 2, an empty list gives true.
                        if (productItemPageBean != null && productItemPageBean.list != null &&
                                productItemPageBean.list.size() != 0 || mPageBean.pageNo != 0) {
                            if (productItemPageBean != null) {
                                // pageNo is overwritten with the server's value rather than
                                // counted locally.
                                mPageBean.pageNo = productItemPageBean.pageNo;
                                // The result of hasNext() is passed straight to nonMoreData, true
                                // for true and false for false.
                                if (productItemPageBean.hasNext()) {
                                    if (mView != null) {
                                        mView.nonMoreData(true);
                                    }
                                } else {
                                    if (mView != null) {
                                        mView.nonMoreData(false);
                                    }
                                }
                            }

                            if (mView != null) {
                                mView.showContentState();
                            }

                            // A null page or list is passed on as an empty list, which onNext
                            // forwards unchanged.
                            return Observable.just(productItemPageBean == null || productItemPageBean.list == null ? new ArrayList<ProductItem>() : productItemPageBean.list);
                        }

                        // An empty first page is reported as an error
                        return Observable.error(new ApiException(Error.EMPTY));
                    }
                })
                .subscribe(new SimpleSubscriber<List<ProductItem>>() {

                    @Override
                    protected void onError(ApiException e) {
                        // Errors reach the view only while pageNo is 0, meaning before any page
                        // number was recorded. A failure after that calls nothing on the view.
                        if (mPageBean.pageNo == 0) {
                            handleError(e);
                        }
                    }

                    @Override
                    public void onNext(List<ProductItem> classifies) {
                        if (mView != null) {
                            // Only this page's items are handed over; nothing here accumulates
                            // earlier pages.
                            mView.notifyProductData(classifies);
                        }
                    }
                });
    }
}
