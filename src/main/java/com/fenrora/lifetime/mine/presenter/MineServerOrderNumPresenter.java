/*
 * Fetches the current user's service-order counts and shows them on the view. A failure only shows
 * a short toast with the error message.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ServerSum;
import com.fenrora.lifetime.mine.contract.MineServerOrderNumContract;

/**
 * Function:服务订单数量统计
 */
public class MineServerOrderNumPresenter extends BasePresenterImpl<MineServerOrderNumContract.View> implements MineServerOrderNumContract.Presenter {
    @Override
    public void getUserOrderSum() {
        MineApi.instance().getServerOrderSum(Data.getUserId()).subscribe(new SimpleSubscriber<ServerSum>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(ServerSum orderSum) {
                // A null result or a detached view skips the update without any message.
                if (orderSum != null && mView != null) {
                    mView.showOrderSum(orderSum);
                }
            }
        });
    }
}
