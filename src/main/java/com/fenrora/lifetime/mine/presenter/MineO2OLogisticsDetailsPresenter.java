/*
 * Fetches the refund logistics log for an O2O refund-return id and shows it in the view, sending
 * failures to the base class's handleError.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.logisticsO2OItemBean;
import com.fenrora.lifetime.mine.contract.MineO2OLogisticsDetailsContract;

import java.util.List;

public class MineO2OLogisticsDetailsPresenter extends BasePresenterImpl<MineO2OLogisticsDetailsContract.View>
        implements MineO2OLogisticsDetailsContract.Presenter {
    @Override
    public void getrefundLogByRefundReturnId(String refundReturnId) {
        // Only the refund-return id is sent; unlike the other presenters here, no user id goes
        // with this request.
        MineApi.instance().getO2ORefundlogs(refundReturnId)
                .subscribe(new SimpleSubscriber<List<logisticsO2OItemBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<logisticsO2OItemBean> logisticsItemBeans) {
                        if (mView != null) {
                            // An empty list changes nothing on screen: the content state is not
                            // shown and no log is set.
                            if (logisticsItemBeans.size() > 0) {
                                mView.showContentState();
                                mView.setRefundLog(logisticsItemBeans);
                            }
                        }
                    }
                });
    }
}
