/*
 * Return logistics entry: the presenter uploads photos and fetches courier options, which reach
 * the view through notifyQiNiu as URLs and through notifyExpress as RefundReason items, and it
 * submits either a courier return or a second form of request.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.mine.bean.RefundReason;

import java.util.List;

public interface MineAddLogisticsContract {
    interface IMineAddLogisticsPresenter extends BasePresenter<IMineAddLogisticsView> {
        void pushPhoto(List<LocalMedia> pictures);
        void express();
        /**
         * Every amount, number and date is passed as a String, and the images go in as a list of
         * strings, so parsing is left to the implementation.
         */
        void applyLogistics(String refundReturnId, String orderItemId, String hasRefundMount, String expressNum,
                            String shippersName, String returnGoodsDate, List<String> mImages);
        /**
         * Takes a name, phone and time instead of courier details and images.
         */
        void applyLogisticsOTO(String tuixiu, String refundId, String money, String orderId, String name,
                               String phone, String time);
    }

    interface IMineAddLogisticsView extends BaseView {
        void notifyQiNiu(List<String> urls);
        void notifyExpress(List<RefundReason> express);
    }
}
