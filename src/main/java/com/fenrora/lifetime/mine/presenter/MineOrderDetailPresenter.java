/*
 * Loads one order's detail for the current user and can extend that order's receipt period. After
 * a successful extension, the detail is requested again so the view shows the updated order.
 * Errors from loading the detail go to handleError, while errors from extending only show a toast.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderDetailItem;
import com.fenrora.lifetime.mine.contract.MineOrderDetailContract;

public class MineOrderDetailPresenter extends BasePresenterImpl<MineOrderDetailContract.View>
        implements MineOrderDetailContract.Presenter {

    @Override
    public void getOrderDetailByOrderId(String OrderId) {
        MineApi.instance().getOrderDetailByOrderId(Data.getUserId(), OrderId)
                .subscribe(new SimpleSubscriber<OrderDetailItem>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(OrderDetailItem orderDetailItem) {
                        if (mView != null) {
                            // The content state is shown before the null check, so a null detail
                            // leaves the screen in its content state with no data set.
                            mView.showContentState();
                            if (orderDetailItem != null) {
                                mView.setDetail(orderDetailItem);
                            }
                        }
                    }
                });
    }

    @Override
    public void extendReceive(final String orderId) {
        // orderId is declared final because the anonymous subscriber captures it in order to
        // reload the detail. The view must be attached here, because getContext() is read right
        // away.
        MineApi.instance().extendReceive(Data.getUserId(), orderId)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // The exception's message is shown as it is, with no fallback text.
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            // Reloads through the detail request, so any error during that reload
                            // goes to handleError rather than a toast.
                            getOrderDetailByOrderId(orderId);
                            ToastUtils.showSuccessToast("延长收货成功");
                        }
                    }
                });
    }
}
