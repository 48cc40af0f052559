/*
 * Defines a view and presenter pair: the presenter is typed on the view through BasePresenter,
 * offers three requests, and the view has three callbacks taking a User, a count and an int.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineMainContract {
    public interface IMineMainView extends BaseNetWorkView {
        void notifyUserInfo(User user);
        /**
         * The count reaches the view as a String, not as a number.
         */
        void notifyTicket(String count);
        void getNotificationSuccess(int num);
    }

    public interface IMineMainParensenter extends BasePresenter<IMineMainView> {
        void getUserInfo(boolean isRefresh);
        void countTicketByUserId();
        void getNotification();
    }
}
