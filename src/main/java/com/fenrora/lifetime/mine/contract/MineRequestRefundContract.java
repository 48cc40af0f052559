/*
 * Pairs a refund-request view with its presenter. The presenter covers two parallel flows, a plain
 * one and an OTO one, each with calls to prepare a new or an updated request and a call to submit
 * it. getRefundReason is shared by both flows. pushPhoto takes local media, and the view's
 * notifyQiNiu delivers a list of Strings named urls. Each preparation call has its own view
 * callback with its own bean type.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.mine.bean.AddRefundBean;
import com.fenrora.lifetime.mine.bean.AddRefundOTOBean;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.bean.UpdateRefundBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;

import java.util.List;

public interface MineRequestRefundContract {

    interface IMineRequestRefundPresenter extends BasePresenter<IMineRequestRefundView> {

        void getRefundReason();

        /**
         * Takes pictures and video as two String lists, while postApplyRefundOTO takes one photos
         * String; the amount is passed as a String in both.
         */
        void postApplyRefund(String orderId, String orderProductIds, String reason, String description, String contactName, String contactPhone, String refundAmount, List<String> pictures, List<String> video);

        /**
         * Takes the order product ids as a list, while the submit calls take them as a single
         * String.
         */
        void getAddApplyRefund(String afterSalesType, List<String> orderProductIds);

        /**
         * Takes the same arguments as getAddApplyRefund, plus the id of the existing refund.
         */
        void getUpdateApplyRefund(String refundId, String afterSalesType, List<String> orderProductIds);


        void postApplyRefundOTO(String orderId, String orderProductIds, String reason, String description, String contactName, String contactPhone, String refundAmount, String photos);

        /**
         * The OTO preparation calls take only ids, with no after-sales type and no product id
         * list.
         */
        void getAddApplyRefundOTO(String orderId);

        void getUpdateApplyRefundOTO(String refundId, String orderId);

        void pushPhoto(List<LocalMedia> photos);

    }

    interface IMineRequestRefundView extends BaseNetWorkView {

        void notifyRefundReason(List<RefundReason> reason);

        void notifyAddApplyRefund(AddRefundBean bean);

        void notifyUpdateApplyRefund(UpdateRefundBean bean);

        void notifyAddApplyRefundOTO(AddRefundOTOBean bean);

        void notifyUpdateApplyRefundOTO(UpdateRefundOTOBean bean);

        void notifyQiNiu(List<String> urls);
    }
}
