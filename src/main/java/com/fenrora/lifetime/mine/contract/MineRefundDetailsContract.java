/*
 * Declares the presenter and view as members of an interface, so both are implicitly public and
 * static; each lookup and each cancel comes in a plain form and an OTO form.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.OtoRefundDetialsBean;
import com.fenrora.lifetime.mine.bean.RefundDetailsBean;

public interface MineRefundDetailsContract {

    interface IMineRefundDetailsPresenter extends BasePresenter<IMineRefundDetailsView> {

        void getRefundDetails(String refundId);

        /**
         * The OTO lookup takes an order id, while the plain lookup takes a refund id.
         */
        void getRefundDetailsOTO(String orderId);

        /**
         * Neither cancel method has a matching view callback.
         */
        void cancelRefund(String refundId);

        void cancelRefundOTO(String refundId);
    }

    interface IMineRefundDetailsView extends BaseNetWorkView {

        void notifyDetails(RefundDetailsBean bean);

        void notifyDetailsOTO(OtoRefundDetialsBean otoRefundDetialsBean);
    }
}
