/*
 * The presenter's getNotification request reports back through getNotificationSuccess with a
 * single int, the only value the view receives.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface GetNotificationContract {
    interface IGetNotificationView extends BaseView {
        void getNotificationSuccess(int data);
    }

    interface IGetNotificationPresenter extends BasePresenter<IGetNotificationView> {
        void getNotification();
    }
}
