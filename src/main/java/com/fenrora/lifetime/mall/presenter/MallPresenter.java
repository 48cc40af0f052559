/*
 * Loads the mall home screen. initLoadData fetches the main block and the first recommendation
 * page together and reports them as one result, while getMallMain and getRecommend reload each
 * part on its own. mPageBean is the shared paging state: init() resets it, next() supplies the
 * page to request, and the pageNo the server returns is written back so the next
 * getRecommend(false) continues from there. An empty result is turned into
 * ApiException(Error.EMPTY) and routed to handleError. getShorCartNum shows the shopping-cart
 * count and caches it in Data.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.MallMain;
import com.fenrora.lifetime.mall.bean.MallMainData;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.bean.ShopCartNumBean;
import com.fenrora.lifetime.mall.contract.MallContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MallPresenter extends BasePresenterImpl<MallContract.IMallView> implements MallContract.IMallPresenter {

    /**
     * The paging counters are shared by initLoadData and getRecommend, so a home reload also
     * resets the position that later load-more calls continue from.
     */
    private PageBean mPageBean = new PageBean();

    @Override
    public void initLoadData() {
        // init() is called before next() is read, so the first recommendation request starts from
        // the reset pager state.
        mPageBean.init();
        Observable<MallMain> mainOb = MallApi.instance().getMallMain(Data.getUserId());
        Observable<PageBean<ProductItem>> hotOb = MallApi.instance().getRecommend(mPageBean.next(),
                mPageBean.pageSize);
        // zip emits only after both requests have answered. If either one fails, the combined
        // stream fails and goes to onError.
        Observable.zip(mainOb, hotOb, new BiFunction<MallMain, PageBean<ProductItem>, MallMainData>() {
                    @Override
                    public MallMainData apply(MallMain mallMain, PageBean<ProductItem> productItemPageBean) {
                        return new MallMainData(mallMain, productItemPageBean);
                    }
                })
                .flatMap(new Function<MallMainData, ObservableSource<? extends MallMainData>>() {
                    @Override
                    public Observable<MallMainData> apply(MallMainData mallMainData) throws Exception {
                        // no content at all, or the view is gone
                        if ((mallMainData.mallMain == null &&
                                (mallMainData.pageBean == null ||
                                        mallMainData.pageBean.list == null ||
                                        mallMainData.pageBean.list.size() <= 0)) ||
                                mView == null) {
                            // Error.EMPTY is passed to handleError whenever both parts are empty or the
                            // view is gone.
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        // The content state is shown once either part has data. For example, a
                        // present main block with an empty recommendation list still passes here.
                        mView.showContentState();
                        return Observable.just(mallMainData);
                    }
                })
                .subscribe(new SimpleSubscriber<MallMainData>() {

                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(MallMainData mallMainData) {
                        if (mView != null) {
                            mView.notifyMainData(mallMainData.mallMain);
                            if (mallMainData.pageBean != null) {
                                // The server's page number replaces the local one, so the next
                                // getRecommend(false) requests the page that follows it.
                                mPageBean.pageNo = mallMainData.pageBean.pageNo;
                                // The argument to nonMoreData is true when another page exists and
                                // false when the list is exhausted.
                                if (!mallMainData.pageBean.hasNext()) {
                                    mView.nonMoreData(false);
                                } else {
                                    mView.nonMoreData(true);
                                }
                                // The recommendation list is passed with true, so the view treats
                                // this as a refresh of the first page.
                                mView.notifyRecommendData(mallMainData.pageBean.list, true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // refreshCompleted is called only here, after a successful stream. An
                        // errored load reaches the view only through handleError.
                        super.onComplete();
                        if (mView != null) {
                            mView.refreshCompleted();
                        }
                    }
                });
    }

    @Override
    public void getMallMain() {
        // The main block counts as empty when it is null or its special, commended-category and
        // banner lists are all null or empty.
        MallApi.instance().getMallMain(Data.getUserId()).subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<MallMain, ObservableSource<MallMain>>() {

                    @Override
                    public ObservableSource<MallMain> apply(MallMain mallMain) {
                        // One non-empty list is enough to pass. For example, a single banner with
                        // the other two lists null still shows content.
                        if (mallMain == null ||
                                (!(mallMain.specialList != null &&
                                        mallMain.specialList.size() > 0)
                                        && !(mallMain.commendProductCategoryList != null &&
                                        mallMain.commendProductCategoryList.size() > 0)
                                        && !(mallMain.bannerList != null &&
                                        mallMain.bannerList.size() > 0))) {
                            return Observable.error(new ApiException(Error.EMPTY));
                        }
                        if (mView != null) {
                            mView.showContentState();
                        }
                        return Observable.just(mallMain);
                    }
                }).subscribe(new SimpleSubscriber<MallMain>() {

            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(MallMain mallMain) {
                if (mView != null) {
                    mView.notifyMainData(mallMain);
                }
            }
        });
    }

    @Override
    public void getRecommend(final boolean isRefresh) {
        // A refresh resets the pager to the first page. Otherwise the request continues from the
        // pageNo stored by the previous response.
        if (isRefresh) {
            mPageBean.init();
        }
        MallApi.instance().getRecommend(mPageBean.next(), mPageBean.pageSize)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<PageBean<ProductItem>, ObservableSource<List<ProductItem>>>() {

                    @Override
                    public ObservableSource<List<ProductItem>> apply(PageBean<ProductItem> pageBean) {
                        if (pageBean != null) {
                            // The page number is saved inside flatMap, before onNext, so a quick
                            // second load-more already sees the updated position.
                            mPageBean.pageNo = pageBean.pageNo;
                            if (!pageBean.hasNext()) {
                                if (mView != null) {
                                    mView.nonMoreData(false);
                                }
                            } else {
                                if (mView != null) {
                                    mView.nonMoreData(true);
                                }
                            }
                        }
                        // A null page or list becomes an empty list for notifyRecommendData, and
                        // the "more data" flag is left unchanged.
                        return Observable.just(pageBean == null || pageBean.list == null ? new ArrayList<ProductItem>() : pageBean.list);
                    }
                }).subscribe(new SimpleSubscriber<List<ProductItem>>() {

            @Override
            protected void onError(ApiException ex) {
                // A failed page load only marks the list as having no more data. No error state is
                // shown and the items already loaded stay as they are.
                if (mView != null) {
                    mView.nonMoreData(false);
                }
            }

            @Override
            public void onNext(List<ProductItem> list) {
                if (mView != null) {
                    // isRefresh is passed through unchanged, so the view can tell a first page
                    // from an appended one.
                    mView.notifyRecommendData(list, isRefresh);
                }
            }
        });
    }

    @Override
    public void getShorCartNum() {
        // When no user is logged in, no request is made and the cart count is shown as 0.
        if (!Data.isLogin()) {//判断是否登录状况
            mView.setShopCatCount(0);
        } else {
            MallApi.instance().getShopCartNum(Data.getUserId()).subscribe(new SimpleSubscriber<ShopCartNumBean>() {

                // Errors are ignored here, so the count already on screen is left as it is.
                @Override
                protected void onError(ApiException ex) {
                }

                @Override
                public void onNext(ShopCartNumBean shopCartNumBean) {
                    // The count is cached in Data before the view check, so it is kept even when
                    // the view has already detached.
                    Data.setShopCartNum(shopCartNumBean.getNum());
                    if (mView != null) {
                        mView.setShopCatCount(shopCartNumBean.getNum());
                    }
                }
            });
        }
    }
}
