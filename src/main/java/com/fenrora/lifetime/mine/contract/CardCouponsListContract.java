package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import java.util.List;

/**
 * 我的卡卷列表契约
 */
public interface CardCouponsListContract {
    /**
     * 我的卡卷ListPresenter接口
     */
    interface ICardCouponsListPersenter extends BasePresenter<ICardCouponsListView> {
        /**
         * 获取 已领取卡卷列表
         *
         */
        void getTicketRefsByUserId(int type);
    }

    /**
     * 我的卡卷ListView接口
     */
    interface ICardCouponsListView extends BaseNetWorkView {
        /**
         * 更新卡卷列表
         */
        void notifyCardCoupons(List<CardCouponsBean> cardCoupons);
    }
}
