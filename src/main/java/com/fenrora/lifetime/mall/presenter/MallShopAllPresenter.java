/*
 * Loads a store's products page by page for a chosen sort order, keeping the paging position in
 * one PageBean across calls. A firstPage call resets that position, and each response decides
 * whether the view shows the empty, content or no-more state.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallShopAllContract;

import java.util.List;

/**
 * 店铺的全部商品：按排序分页取。
 */
public class MallShopAllPresenter extends BasePresenterImpl<MallShopAllContract.IMallShopAllView> implements MallShopAllContract.IMallShopAllPresenter {

    private final PageBean<ProductItem> mPageBean = new PageBean<>();

    @Override
    public void getShopAllProducts(String storeId, String sort, boolean firstPage) {
        // 调用方传 true 表示从第一页起（换排序、下拉刷新），false 为加载下一页
        if (firstPage) {
            mPageBean.init();
        }
        // Kept final so both callbacks test the page this request asked for, not any later state
        // of mPageBean.
        final int pageNo = mPageBean.next();
        MallApi.instance().getShopAllProducts(storeId, sort, pageNo, mPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<ProductItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // 只有第一页失败才换成错误页，已有的列表保留
                        if (pageNo == 1) {
                            handleError(ex);
                        } else if (mView != null) {
                            mView.nonMoreData(true);
                        }
                    }

                    @Override
                    public void onNext(PageBean<ProductItem> page) {
                        if (mView == null) {
                            return;
                        }
                        List<ProductItem> list = page == null ? null : page.list;
                        // An empty first page shows the empty state and still passes the list,
                        // which may be null, with true. It then returns before paging state or
                        // nonMoreData are touched.
                        if (pageNo == 1 && (list == null || list.isEmpty())) {
                            mView.refreshCompleted();
                            mView.showEmptyState();
                            mView.notifyData(list, pageNo == 1);
                            return;
                        }
                        // Paging state is written only after a usable response, so a failed
                        // request leaves pageNo as it was.
                        mPageBean.pageNo = pageNo;
                        // A null page falls back to its own number, e.g. page 3 with no body sets
                        // totalPage to 3, which makes pageNo equal to totalPage.
                        mPageBean.totalPage = page == null ? pageNo : page.totalPage;
                        mView.refreshCompleted();
                        mView.showContentState();
                        mView.notifyData(list, pageNo == 1);
                        mView.nonMoreData(mPageBean.hasNext());
                    }
                });
    }
}
