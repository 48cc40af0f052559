package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * 卡券页面契约
 */
public interface CardCouponsContract {
    /**
     * 我的卡卷Presenter接口
     */
    interface ICardCouponsPresenter extends BasePresenter<ICardCouponsView> {
        /**
         * 获取 卡卷数量
         */
        void countTicketByUserId();
    }

    /**
     * 我的卡卷View接口
     */
    interface ICardCouponsView extends BaseView {
        /**
         * 更新卡卷数量
         */
        void notifyTicket(String count);
    }


}
