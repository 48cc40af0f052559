/*
 * Pay password reset: the presenter requests a verification code, then sets the new password with
 * that code and a confirmation, and the view can finish when done.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public class MineForgetPayPwdContract {

    /**
     * getVerCode takes no phone, so the target must already be known to the presenter.
     */
    public interface IPresenter extends BasePresenter<IView> {
        /**
         * 获取验证码
         */
        void getVerCode();

        /**
         * 重置支付密码
         * @param pwd 新密码
         * @param validCode 验证码
         * @param confirmPwd 确认密码
         */
        void setPayPwd(String pwd, String validCode, String confirmPwd);
    }

    public interface IView extends BaseNetWorkView{
        void finishActivity();
    }
}
