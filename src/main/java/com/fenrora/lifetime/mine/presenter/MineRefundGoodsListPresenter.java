/*
 * Fetches the goods that belong to one refund of an order for the current user and passes the list
 * to the view, or sends a failure to handleError. The request is keyed by Data.getUserId()
 * together with the order id and refund id supplied by the caller.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.RefundGoodsListBean;
import com.fenrora.lifetime.mine.contract.MineRefundGoodsListContract;

import java.util.List;

/**
 * 功能描述：退款商品
 */
public class MineRefundGoodsListPresenter extends BasePresenterImpl<MineRefundGoodsListContract.IMineRefundGoodsListView> implements MineRefundGoodsListContract.IMineRefundGoodsListPresenter {
    @Override
    public void getRefundGoodsList(String orderId, String refundReturnId) {
        MineApi.instance().getRefundGoodsList(Data.getUserId(), orderId, refundReturnId).subscribe(new SimpleSubscriber<List<RefundGoodsListBean>>() {
            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(List<RefundGoodsListBean> refundGoodsListBeans) {
                // The list goes to notifyRefundGoodsList exactly as received after the content
                // state is shown, with no check here for null or empty.
                if (null != mView) {
                    mView.showContentState();
                    mView.notifyRefundGoodsList(refundGoodsListBeans);
                }
            }
        });
    }
}
