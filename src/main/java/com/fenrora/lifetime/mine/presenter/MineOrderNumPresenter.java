/*
 * Loads the current user's OrderSum and passes it to the view. Failures show a short toast with
 * the exception's message and do not go to handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderSum;
import com.fenrora.lifetime.mine.contract.MineOrderNumContract;

public class MineOrderNumPresenter extends BasePresenterImpl<MineOrderNumContract.View> implements MineOrderNumContract.Presenter {
    @Override
    public void getUserOrderSum() {
        MineApi.instance().getUserOrderSum(Data.getUserId()).subscribe(new SimpleSubscriber<OrderSum>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(OrderSum orderSum) {
                // A null body causes no view callback. This presenter never calls
                // showContentState.
                if (orderSum != null) {
                    if (mView != null) {
                        mView.showOrderSum(orderSum);
                    }
                }
            }
        });
    }
}
