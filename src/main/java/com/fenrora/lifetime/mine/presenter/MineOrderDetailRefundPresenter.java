/*
 * Fetches the refund detail of one order for the current user and displays it, sending errors to
 * handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderRefundDetail;
import com.fenrora.lifetime.mine.contract.MineOrderDetailRefundContract;

public class MineOrderDetailRefundPresenter extends BasePresenterImpl<MineOrderDetailRefundContract.View>
        implements MineOrderDetailRefundContract.Presenter {
    @Override
    public void getOrderRefoundDetail(String orderId) {
        MineApi.instance().showRefundDetail(Data.getUserId(), orderId)
                .subscribe(new SimpleSubscriber<OrderRefundDetail>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(OrderRefundDetail orderRefundDetail) {
                        // A null body leaves the view untouched, and the content state is not
                        // shown in that case either.
                        if (orderRefundDetail != null) {
                            if (mView != null) {
                                mView.showContentState();
                                mView.showRefoundDetail(orderRefundDetail);
                            }
                        }
                    }
                });
    }
}
