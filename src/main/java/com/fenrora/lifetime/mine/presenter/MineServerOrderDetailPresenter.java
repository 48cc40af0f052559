/*
 * Loads one service order's detail for the current user and passes it to the view. Failures go to
 * the base presenter's handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ServerOrderDetailItem;
import com.fenrora.lifetime.mine.contract.MineServerOrderDetailContract;

/**
 * Function:服务订单详情
 */
public class MineServerOrderDetailPresenter extends BasePresenterImpl<MineServerOrderDetailContract.View> implements MineServerOrderDetailContract.Presenter {
    @Override
    public void getOrderDetailByOrderId(String OrderId) {
        MineApi.instance().getServerOrderDetailByOrderId(Data.getUserId(), OrderId).subscribe(new SimpleSubscriber<ServerOrderDetailItem>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(ServerOrderDetailItem orderDetailItem) {
                // When the view is attached, the loading state is cleared even if the response is
                // null, but setDetail is called only with a non-null item.
                if (mView != null) {
                    mView.showContentState();
                    if (orderDetailItem != null) {
                        mView.setDetail(orderDetailItem);
                    }
                }
            }
        });
    }
}
