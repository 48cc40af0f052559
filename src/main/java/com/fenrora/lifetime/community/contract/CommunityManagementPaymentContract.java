/*
 * Declares the view and presenter for property payment at a community. The presenter loads
 * communities, doors for a floor, floors and doors for a building, and the newest payments. The
 * view receives each result as its own bean or list.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.BiotopeBean;
import com.fenrora.lifetime.community.bean.DoorListBean;
import com.fenrora.lifetime.community.bean.FloorListBean;
import com.fenrora.lifetime.community.bean.PaymentListBean;

import java.util.List;

public interface CommunityManagementPaymentContract {

    interface ICommunityManagementPaymentView extends BaseNetWorkView {
        /**
         * The isShowFloor flag travels with the floor list, so the view decides whether the floor
         * part is shown.
         */
        void floorAndDoorNotify(FloorListBean floorList, boolean isShowFloor);
        void doorNotify(DoorListBean doorList);
        void biotopeNotify(List<BiotopeBean> biotopeList);
        void payListNotify(List<PaymentListBean> paymentList);
    }

    interface ICommunityManagementPaymentParensent extends BasePresenter<ICommunityManagementPaymentView> {
        void getBiotope();
        void getDoor(String floorId);
        void floorAndDoor(String buildingId, String floorId);
        void newestPayHistory();
    }
}
