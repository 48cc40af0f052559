/*
 * Runs a product search by keyword and sort order, one page per call. Passing firstPage true
 * resets paging so that a new sort or a refresh starts over, while false continues from the stored
 * position.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ProductItem;
import com.fenrora.lifetime.mall.contract.MallSortProductContract;

import java.util.List;

/**
 * 搜索结果：按关键字与排序分页取商品。
 */
public class MallSortProductPresenter extends BasePresenterImpl<MallSortProductContract.IMallSortProductView> implements MallSortProductContract.IMallSortProductPresenter {

    /**
     * Paging state kept between calls; only firstPage resets it.
     */
    private final PageBean<ProductItem> mPageBean = new PageBean<>();

    @Override
    public void getProducts(String keyword, String sort, boolean firstPage) {
        // 调用方传 true 表示从第一页起（换排序、下拉刷新），false 为加载下一页
        if (firstPage) {
            mPageBean.init();
        }
        // Read after the optional reset, so init() takes effect on this request's page number.
        final int pageNo = mPageBean.next();
        MallApi.instance().getProductsByKeywordOrSort(keyword, sort, pageNo, mPageBean.pageSize)
                .subscribe(new SimpleSubscriber<PageBean<ProductItem>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // 只有第一页失败才换成错误页，已有的列表保留
                        if (pageNo == 1) {
                            handleError(ex);
                        } else if (mView != null) {
                            // An error on a later page keeps the existing results and passes true
                            // to nonMoreData.
                            mView.nonMoreData(true);
                        }
                    }

                    @Override
                    public void onNext(PageBean<ProductItem> page) {
                        if (mView == null) {
                            return;
                        }
                        List<ProductItem> list = page == null ? null : page.list;
                        // A first page with no items ends here: the empty state shows, the list is
                        // passed with true, and paging state is not written.
                        if (pageNo == 1 && (list == null || list.isEmpty())) {
                            mView.refreshCompleted();
                            mView.showEmptyState();
                            mView.notifyData(list, pageNo == 1);
                            return;
                        }
                        // Saved only on a usable response; after a failure the stored pageNo stays
                        // as it was.
                        mPageBean.pageNo = pageNo;
                        // If the body is null, totalPage is set to pageNo, e.g. page 4 gives 4 and
                        // 4.
                        mPageBean.totalPage = page == null ? pageNo : page.totalPage;
                        mView.refreshCompleted();
                        mView.showContentState();
                        mView.notifyData(list, pageNo == 1);
                        mView.nonMoreData(mPageBean.hasNext());
                    }
                });
    }
}
