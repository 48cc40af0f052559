/*
 * Loads the products of one store category, one page per call. The page number comes from
 * mPageBean.next(), and paging state is written back only on success.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallShopClassifyItemContract;

import java.util.List;

/**
 * 店铺某个分类的商品：每次调用取下一页。
 */
public class MallShopClassifyItemPresenter extends BasePresenterImpl<MallShopClassifyItemContract.IMallShopClassifyItemView> implements MallShopClassifyItemContract.IMallShopClassifyItemPresenter {

    /**
     * Nothing in this class calls init(), so paging state lasts as long as the presenter and is
     * shared by every category it is asked for.
     */
    private final PageBean<ProductItem> mPageBean = new PageBean<>();

    @Override
    public void getShopCategoryProducts(String storeId, String categoryId) {
        final int pageNo = mPageBean.next();
        MallApi.instance().getShopCategoryProducts(storeId, categoryId, pageNo, mPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<ProductItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // 只有第一页失败才换成错误页，已有的列表保留
                        if (pageNo == 1) {
                            handleError(ex);
                        } else if (mView != null) {
                            // When a later page fails, true is passed to nonMoreData and the rows
                            // already shown are kept.
                            mView.nonMoreData(true);
                        }
                    }

                    @Override
                    public void onNext(PageBean<ProductItem> page) {
                        if (mView == null) {
                            return;
                        }
                        List<ProductItem> list = page == null ? null : page.list;
                        // Only the first page can trigger the empty state; an empty later page
                        // falls through and still updates paging state.
                        if (pageNo == 1 && (list == null || list.isEmpty())) {
                            mView.refreshCompleted();
                            mView.showEmptyState();
                            mView.notifyData(list);
                            return;
                        }
                        mPageBean.pageNo = pageNo;
                        // With a null body, totalPage becomes this page's number, e.g. page 2
                        // gives totalPage 2.
                        mPageBean.totalPage = page == null ? pageNo : page.totalPage;
                        mView.refreshCompleted();
                        mView.showContentState();
                        mView.notifyData(list);
                        mView.nonMoreData(mPageBean.hasNext());
                    }
                });
    }
}
