/*
 * Sends the confirm-order screen's requests through MallApi and hands each result to the view:
 * order settlement, appointment times for a product, order creation and a purchase-limit call.
 * Each method subscribes with a SimpleSubscriber. Result callbacks check mView for null before
 * using it, so a result that arrives after the view has gone is dropped. The error toasts in
 * createOrder and buyLimitOTO are shown whether or not a view is attached. The methods share no
 * state of their own and can be called in any order.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.AppointmentProductTimeBean;
import com.fenrora.lifetime.mall.bean.OrderBean;
import com.fenrora.lifetime.mall.bean.OrderSettleBean;
import com.fenrora.lifetime.mall.contract.ConfirmOrderContract;

public class ConfirmOrderPresenter extends BasePresenterImpl<ConfirmOrderContract.IConfirmOrderView> implements ConfirmOrderContract.IConfirmOrderPresenter {

    @Override
    public void orderSettle(String userId, String productType, String productId) {
        // The user id comes from the caller here, while createOrder and buyLimitOTO read it from
        // Data.getUserId(). The fourth argument is always 1.
        MallApi.instance()
                .orderSettle(userId,productType,productId,1)
                .subscribe(new SimpleSubscriber<OrderSettleBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        // On failure the view switches to its error state and the server message
                        // is shown as a warning toast, both only while a view is attached.
                        if (mView != null){
                            mView.showErrorState();
                            ToastUtils.showWarningToast(e.getMsg());
                        }
                    }

                    @Override
                    public void onNext(OrderSettleBean orderSettleBean) {
                        if (mView != null) {
                            // The settlement data is handed over before the content state is
                            // shown, so the view already has its data when the content becomes
                            // visible.
                            mView.notifyOrderSettle(orderSettleBean);
                            mView.showContentState();
                        }
                    }
                });
    }

    @Override
    public void getTime(String productId) {
        MallApi.instance().appointmentProductTime(productId)
                .subscribe(new SimpleSubscriber<AppointmentProductTimeBean>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(AppointmentProductTimeBean bean) {
                        if (mView != null){
                            mView.notifyTime(bean);
                        }
                    }
                });
    }

    @Override
    public void createOrder(String address, String storeId, String productAmount, String orderAmount
            , String buyerMsg, String productId, String productNum, String reserveTime,
                            String productType) {
        // mView.getContext() is read while the request is built, so this method needs an attached
        // view when it is called. The second constructor argument is passed as true.
        MallApi.instance().createOrder(Data.getUserId(), address, storeId
                , productAmount, orderAmount, buyerMsg, productId, productNum, reserveTime,productType)
                .subscribe(new SimpleSubscriber<OrderBean>(mView.getContext(),true) {
                    @Override
                    protected void onError(ApiException e) {
                        // This toast does not depend on mView, so it appears even after the view
                        // has detached.
                        ToastUtils.showErrorToast(e.getMsg());
                    }

                    @Override
                    public void onNext(OrderBean orderBean) {
                        if(mView != null){
                            mView.notifyOrder(orderBean);
                        }
                    }
                });
    }

    @Override
    public void buyLimitOTO(String productId, int num) {
        MallApi.instance().buyLimitOTO(Data.getUserId(), productId, num)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException e) {
                        // The server message is shown as an error toast without checking mView.
                        ToastUtils.showErrorToast(e.getMsg());
                    }

                    @Override
                    public void onNext(String o) {
                        if(mView != null){
                        }
                    }
                });
    }
}
