/*
 * Fetches the current user's houses for the payment list and switches the view between its empty
 * and content states.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.PayBuildingListBean;
import com.fenrora.lifetime.community.contract.PaymentListBuildingContract;

import java.util.List;

public class PaymentListBuildingPresenter extends BasePresenterImpl<PaymentListBuildingContract.IPaymentListBuildingView> implements PaymentListBuildingContract.IPaymentListBuildingPresenter {
    @Override
    public void houseList() {
        // The user id comes from Data.getUserId(), and errors go to the base class handleError.
        BHouseApi.instance().houseList(Data.getUserId()).subscribe(new SimpleSubscriber<List<PayBuildingListBean>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<PayBuildingListBean> paymentListBeans) {
                if (null!=mView){
                    // A null or zero-length list shows the empty state and skips notifyList, so
                    // the view only receives lists with at least one item.
                    if (null==paymentListBeans||paymentListBeans.size()==0){
                        mView.showEmptyState();
                    }else {
                        // The content state is shown before the list is delivered.
                        mView.showContentState();
                        mView.notifyList(paymentListBeans);
                    }
                }
            }
        });
    }
}
