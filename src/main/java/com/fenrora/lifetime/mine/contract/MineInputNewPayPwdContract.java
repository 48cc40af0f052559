/*
 * The presenter sets a new pay password from two entries, and the view's only own callback is
 * finishActivity.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineInputNewPayPwdContract {

    /**
     * Takes no old password and no verification code.
     */
    public interface IPresenter extends BasePresenter<IView> {
        /**
         * 重置支付密码
         *
         * @param newPwd     新密码
         * @param confirmPwd 确认密码
         */
        void setNewPayPwd(String newPwd, String confirmPwd);
    }

    public interface IView extends BaseNetWorkView {
        void finishActivity();
    }
}
