/*
 * Pages through the user's orders filtered by a status tab label, and can extend an order's
 * receipt period. The label is first mapped to an API state code. mPageBean then supplies the page
 * number, and each response's pages are gathered into mOrderListItems. After each response the
 * view gets either the whole gathered list or the no-order state. Nothing is requested for an
 * empty label.
 */
package com.fenrora.lifetime.mine.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.contract.MineOrderListContract;

import java.util.ArrayList;
import java.util.List;

public class MineOrderListPresenter extends BasePresenterImpl<MineOrderListContract.View> implements MineOrderListContract.Presenter {
    /**
     * Paging cursor: it is reset on refresh, asked for the next page number on each request, and
     * updated from each response's pageNo.
     */
    private PageBean<OrderListItem> mPageBean = new PageBean<>();
    /**
     * Orders gathered across load-more calls. It is cleared when a refresh response arrives, so it
     * holds the pages loaded from the last refresh onward.
     */
    private List<OrderListItem> mOrderListItems = new ArrayList<OrderListItem>();
    private String state;

    @Override
    public void getOrderListByState(String state, final boolean isRefresh) {
        // A null or empty label means no request is made and no callback is sent.
        if (!TextUtils.isEmpty(state)) {
            // "全部" maps to null, so the request carries a null state. Any label not listed here is
            // sent unchanged.
            if ("全部".equals(state)) {
                state = null;
            } else if ("待付款".equals(state)) {
                state = "STAY_PAY";
            } else if ("待发货".equals(state)) {
                state = "STAY_SEND";
            } else if ("待收货".equals(state)) {
                state = "STAY_RECEIVE";
            } else if ("已完成".equals(state)) {
                state = "TRAN_SUCCESS";
            }
            if (isRefresh) {
                mPageBean.init();
            }
            MineApi.instance().getOrderListByState(Data.getUserId(), state, mPageBean.next(), mPageBean.pageSize)
                    .subscribe(new SimpleSubscriber<PageBean<OrderListItem>>() {
                        @Override
                        protected void onError(ApiException ex) {
                            handleError(ex);
                        }

                        @Override
                        public void onNext(PageBean<OrderListItem> orderListItemPageBean) {
                            if (mView != null) {
                                mView.showContentState();
                                // The list is cleared when the response arrives, not before the
                                // request, so the old items stay in place until the new first page
                                // replaces them.
                                if (isRefresh) {
                                    mOrderListItems.clear();
                                    mView.refreshCompleted();
                                } else {
                                    // When the page is non-null, this value is replaced below by
                                    // the page's hasNext(), so the view ends up with that one.
                                    mView.nonMoreData(true);
                                }
                            }
                            if (orderListItemPageBean != null && mView != null) {
                                // Written back so that the next() call on a later load-more
                                // continues from the page the server returned.
                                mPageBean.pageNo = orderListItemPageBean.pageNo;
                                mView.nonMoreData(orderListItemPageBean.hasNext());
                                if (orderListItemPageBean.list != null) {
                                    mOrderListItems.addAll(orderListItemPageBean.list);
                                }
                                // Example: a refresh that returns 0 items calls showOnOrderState.
                                // A load-more that returns 0 items after 10 were gathered calls
                                // notifyData with all 10.
                                if (mOrderListItems.size() == 0) {
                                    mView.showOnOrderState();
                                } else {
                                    // The view gets the full gathered list each time, not just the
                                    // newest page.
                                    mView.notifyData(mOrderListItems);
                                }
                            }
                        }
                    });
        }

    }

    @Override
    public void extendReceive(String orderId) {
        // The view must be attached because getContext() is read right away. On success, the view
        // is told through extendReceiveCallBack, and this method does not reload the list itself.
        MineApi.instance().extendReceive(Data.getUserId(), orderId)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            mView.extendReceiveCallBack();
                            ToastUtils.showSuccessToast("延长收货成功");
                        }
                    }
                });
    }

}
