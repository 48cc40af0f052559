/*
 * Declares the house list used for payment. houseList takes no arguments, and the view receives
 * PayBuildingListBean entries. The presenter is declared before the view it refers to, which Java
 * permits.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PayBuildingListBean;

import java.util.List;

public interface PaymentListBuildingContract {

    interface IPaymentListBuildingPresenter extends BasePresenter<IPaymentListBuildingView> {
        void houseList();
    }

    interface IPaymentListBuildingView extends BaseNetWorkView {
        void notifyList(List<PayBuildingListBean> list);
    }
}
