/*
 * Sets a payment password. It requests a verification code for the logged-in user's mobile number,
 * then submits the new password together with that code. After a confirmed success it marks the
 * cached user account as having a pay password, saves the user and closes the screen. When no user
 * is logged in, both methods do nothing.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineSetPayPwdContract;

/**
 * Function:我的设置支付密码
 */
public class MineSetPayPwdPresenter extends BasePresenterImpl<MineSetPayPwdContract.IView> implements MineSetPayPwdContract.IPresenter {

    @Override
    public void getVerCode() {
        //获取验证码
        if (Data.isLogin()) {
            // Without user info there is no mobile number, so no code request is sent and nothing
            // is shown.
            if (Data.getUser().getUserInfo() != null) {
                CommApi.instance().getVerifyCode(Data.getUser().getUserInfo().getMobile()).subscribe(new SimpleSubscriber<VerifyCodeBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // The fallback text is used when the exception or its message is null.
                        if (ex != null && ex.getMsg() != null) {
                            ToastUtils.showErrorToast(ex.getMsg());
                        } else {
                            ToastUtils.showErrorToast("无法获取验证码");
                        }
                    }

                    @Override
                    public void onNext(VerifyCodeBean verifyCodeBean) {
                        ToastUtils.showSuccessToast("验证码已发送");
                    }
                });
            }

        }

    }

    @Override
    public void setPayPwd(String payPwd, String verifyCode) {
        if (Data.isLogin()) {
            String userId = Data.getUserId();
            // The mobile number defaults to an empty string when user info is missing, and the
            // request is still sent.
            String mobile = "";
            if (Data.getUser().getUserInfo() != null) {
                mobile = Data.getUser().getUserInfo().getMobile();
            }
            MineApi.instance().setPayPwd(userId, payPwd, mobile, verifyCode).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true, "设置支付密码") {
                @Override
                protected void onError(ApiException ex) {
                    if (ex != null && ex.getMsg() != null) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    } else {
                        ToastUtils.showErrorToast("支付密码设置不成功");
                    }
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    // Success requires a non-null result that reports isSuccess. Otherwise the
                    // server's msg is shown, or the fallback text when the result is null.
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtils.showSuccessToast("支付密码设置成功");
                        if (Data.isLogin()) {
                            // If the account is null or the view is gone, the local flag is not
                            // updated and the screen stays open even though the success toast was
                            // shown.
                            if (Data.getUser().getUserAccount() != null && mView != null) {
                                // "Y" records locally that a pay password now exists. updateUser
                                // then saves the changed user object.
                                Data.getUser().getUserAccount().setIsSetPayPwd("Y");
                                Data.updateUser(Data.getUser(), false, mView.getContext());
                                mView.finishActivity();
                            }
                        }
                    } else {
                        ToastUtils.showErrorToast(apiResult == null ? "支付密码设置不成功" : apiResult.msg);
                    }
                }
            });
        }
    }
}
