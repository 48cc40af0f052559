package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * Contract for binding or changing the phone number on an account.
 */
public interface MineBindPhoneContract {

    interface IMineBindPhonePresenter extends BasePresenter<IMineBindPhoneView> {

        /**
         * 微信绑定用户
         * @param openId 用户唯一id
         * @param mobile 手机号
         * @param validCode 验证码
         */
        void wxBindUser(String openId, String mobile, String validCode);

        /**
         * 获取验证码
         * @param phone 手机号
         */
        void getVerifyCode(String phone);

        /**
         * 获取新验证码
         * @param phone 手机号
         */
        void getNewVerifyCode(String phone);

        /**
         * 修改手机号
         * @param userName 用户名
         * @param mobile 手机号
         * @param groupId 组Id
         */
        void updateBindMobile(String userName, String mobile, String groupId);
    }

    interface IMineBindPhoneView extends BaseView {
        void finish(boolean isShow);
        void updateVerifyCode(VerifyCodeBean verifyCode);
        /**
         * Reports the bind status of the number that was checked, so the view can decide how to
         * proceed.
         */
        void verifyCodeHasBind(int status);
        void isShowDialog(int status);
        void updateSeccess();
        /**
         * Opens the user info page when binding leaves the profile incomplete.
         */
        void toCompleteUserInfoPage();
    }
}
