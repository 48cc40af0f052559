/*
 * Pairs a refundable-goods view with its presenter as implicitly public nested interfaces: the
 * presenter takes an order id and an order type, both Strings, and the view receives a list of
 * RefundGoodsListBean.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.RefundGoodsListBean;

import java.util.List;

public interface MineRefundGoodsListContract {

    interface IMineRefundGoodsListPresenter extends BasePresenter<IMineRefundGoodsListView> {

        void getRefundGoodsList(String orderId, String orderType);
    }

    interface IMineRefundGoodsListView extends BaseNetWorkView {

        void notifyRefundGoodsList(List<RefundGoodsListBean> goods);
    }
}
