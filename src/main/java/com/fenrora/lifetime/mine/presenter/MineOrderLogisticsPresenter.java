/*
 * Fetches the logistics info of one order for the current user and shows it, sending errors to
 * handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OrderLogistics;
import com.fenrora.lifetime.mine.contract.MineOrderLogisticsContract;

public class MineOrderLogisticsPresenter extends BasePresenterImpl<MineOrderLogisticsContract.View>
        implements MineOrderLogisticsContract.Presenter {
    @Override
    public void getOrderLogisticsInfo(String orderId) {
        MineApi.instance().getLogisticsInfo(Data.getUserId(), orderId)
                .subscribe(new SimpleSubscriber<OrderLogistics>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(OrderLogistics orderLogistics) {
                        if (mView != null) {
                            // The content state is shown before the null check, so a null body
                            // still switches to content state but shows no logistics.
                            mView.showContentState();
                            if (orderLogistics != null) {
                                mView.showLogistics(orderLogistics);
                            }
                        }
                    }
                });
    }
}
