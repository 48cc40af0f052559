/*
 * Fetches the details of one coupon the user has received, keyed by that user coupon id, through
 * MallApi and passes them to the attached view. Errors go to the base presenter's handleError.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.TicketDetialsBean;
import com.fenrora.lifetime.mall.contract.TicketDetialsContract;

/**
 * 优惠券详情：按用户领到的券 id 取。
 */
public class TicketDetialsPresenter extends BasePresenterImpl<TicketDetialsContract.ITicketDetialsView>
        implements TicketDetialsContract.ITicketDetialsPresenter {

    @Override
    public void getTicketDetials(String userCouponId) {
        MallApi.instance().getTicketDetails(userCouponId).subscribe(new SimpleSubscriber<TicketDetialsBean>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(TicketDetialsBean bean) {
                // The view may have been detached while the request was in flight, so the null
                // check keeps the reply from touching a closed screen. The content state is shown
                // before the data is bound.
                if (mView != null) {
                    mView.showContentState();
                    mView.notifyData(bean);
                }
            }
        });
    }
}
