/*
 * Serves both the coupon center and the user's own coupons through one paged loader that picks the
 * API by flag, and also claims a coupon for the current user. mPageBean holds the state behind the
 * no-more flag, but the page number itself comes from the caller.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.TicketBean;
import com.fenrora.lifetime.mall.contract.MallTicketContract;

import io.reactivex.Observable;

/**
 * 优惠券列表：flag 1–3 为领券中心（店铺类型 flag-1，0 为全部），flag 4/5/6 为我的优惠券中
 * 未使用/已使用/已过期的（状态 1/2/3）。
 */
public class MallTicketPresenter extends BasePresenterImpl<MallTicketContract.IMallTicketView>
        implements MallTicketContract.IMallTicketPresenter {

    private final PageBean<TicketBean> mPageBean = new PageBean<>();

    @Override
    public void receiveTicket(String couponId) {
        // On success the server's message string is passed to the view; on failure it is shown as
        // an error toast.
        MallApi.instance().receiveCoupon(Data.getUserId(), couponId)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String message) {
                        if (mView != null) {
                            mView.receiveTicketNotify(message);
                        }
                    }
                });
    }

    /**
     * MallTicketFragment 调用时先给 flag，再给页码。
     */
    @Override
    public void getMyTicket(int flag, final int pageNo) {
        // A flag of 3 or less goes to the coupon center with type flag-1, floored at 0, e.g. 1
        // gives 0 and 3 gives 2. Higher flags query the user's coupons with status flag-3 as a
        // string, e.g. 5 gives "2".
        Observable<PageBean<TicketBean>> request = flag <= 3
                ? MallApi.instance().getTicketCenter(pageNo, mPageBean.pageSize, Math.max(0, flag - 1))
                : MallApi.instance().getMyTicket(pageNo, mPageBean.pageSize, Data.getUserId(), String.valueOf(flag - 3));
        request.subscribe(new SimpleSubscriber<PageBean<TicketBean>>() {
            @Override
            protected void onError(ApiException ex) {
                if (pageNo == 1) {
                    handleError(ex);
                } else if (mView != null) {
                    mView.nonMoreData(true);
                }
            }

            @Override
            public void onNext(PageBean<TicketBean> page) {
                if (mView == null) {
                    return;
                }
                mView.refreshCompleted();
                // Unlike the product lists, an empty first page still falls through to save paging
                // state and call nonMoreData.
                if (pageNo == 1 && (page == null || page.list == null || page.list.isEmpty())) {
                    mView.showEmptyState();
                } else {
                    mView.showContentState();
                }
                // The list and totalCount go to the view only when the list is present, so a null
                // body leaves the rows unchanged.
                if (page != null && page.list != null) {
                    mView.notifyListData(page.list, page.totalCount);
                }
                mPageBean.pageNo = pageNo;
                mPageBean.totalPage = page == null ? pageNo : page.totalPage;
                mView.nonMoreData(mPageBean.hasNext());
            }
        });
    }
}
