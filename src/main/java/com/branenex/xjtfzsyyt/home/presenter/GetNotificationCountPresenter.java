/*
 * Fetches the current user's unread notification count and hands it to the attached view.
 * getNotification asks MainApi for the count with the user id from Data, and the subscriber
 * forwards only the not-read count taken from the returned DataBean.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.GetNotificationCountBean;
import com.branenex.xjtfzsyyt.home.contract.GetNotificationContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;

public class GetNotificationCountPresenter extends BasePresenterImpl<GetNotificationContract.IGetNotificationView> implements GetNotificationContract.IGetNotificationPresenter {


    @Override
    public void getNotification() {
        MainApi.instance().getNotificationCount(Data.getUserId()).subscribe(new SimpleSubscriber<GetNotificationCountBean.DataBean>() {
            // Failures are swallowed here, so the view keeps whatever count it last showed.
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(GetNotificationCountBean.DataBean dataBean) {
                if (mView != null) {
                    mView.getNotificationSuccess(dataBean.getNotReadCount());
                }
            }
        });
    }
}
