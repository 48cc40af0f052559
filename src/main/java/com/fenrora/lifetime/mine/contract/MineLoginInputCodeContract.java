/*
 * Code login: the presenter logs in with a mobile number and code, and the view then finishes,
 * opens profile completion or resets its input.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineLoginInputCodeContract {
    /**
     * @desc MineLoginActivity相关
     */
    public interface Presenter extends BasePresenter<View> {
        void UserLogin(String loginMobile, String validCode);
    }

    public interface View extends BaseView {
        /**
         * The boolean is passed through to the view.
         */
        void finish(boolean isShowNow);

        void toCompleteUserInfoPage();

        void resetInput();
    }
}
