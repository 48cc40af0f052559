/*
 * Declares the presenter and view used to confirm an order. The view asks the presenter to fetch
 * appointment times, settle prices, create the order or check a purchase limit. Each request has
 * its own notify method on the view that receives its result.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.AppointmentProductTimeBean;
import com.fenrora.lifetime.mall.bean.OrderBean;
import com.fenrora.lifetime.mall.bean.OrderSettleBean;

public interface ConfirmOrderContract {
    interface IConfirmOrderPresenter extends BasePresenter<IConfirmOrderView> {
        void getTime(String productId);

        void orderSettle(
                String addressId,
                String items,
                String couponId
        );

        /**
         * All nine arguments are strings, so the caller must turn any numeric value into text
         * before calling. The result comes back through notifyOrder.
         */
        void createOrder(
                String addressId,
                String couponId,
                String remark,
                String items,
                String payType,
                String fup,
                String deliveryTime,
                String productId,
                String appointmentTime
        );

        void buyLimitOTO(String shopId, int num);
    }

    interface IConfirmOrderView extends BaseNetWorkView {
        void notifyTime(AppointmentProductTimeBean data);
        void notifyOrderSettle(OrderSettleBean data);
        void notifyOrder(OrderBean data);
        void notifyBuyLimitOTO(String msg);
    }
}
