/*
 * Password login: the presenter logs in by name and password or by openId, and requests codes,
 * while the view navigates, finishes, resets input or reports a code error.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * @desc 和密码登录页相关的Contract
 */
public interface MineLoginFramentContract {

    interface IMineLoginPresenter extends BasePresenter<IMineLoginView> {
        void UserLogin(String userName, String pwd);
        void wxLogin(String openId);
        void getVerifyCode(String phone);
    }

    interface IMineLoginView extends BaseView {
        void toActivity(String api);
        void toCompleteUserInfoPage();
        void finish(boolean result);
        void resetInput();
        /**
         * Reports the code result as an int error code, not a boolean.
         */
        void notifyVerifyCode(int errorCode);
    }
}
