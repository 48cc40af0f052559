/*
 * Handles two steps that come before changing the pay password. getVerCode sends a verification
 * code to the mobile number stored in the cached user info. verifyOldPayPwd checks the old pay
 * password together with that code and, on success, tells the view to move to the next page. Both
 * methods do nothing when the user is not logged in. Each failure is shown as an error toast,
 * which uses the server's message when one is present and a fixed text otherwise.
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
import com.fenrora.lifetime.mine.contract.MineOldPayPwdContract;

public class MineOldPayPwdPresenter extends BasePresenterImpl<MineOldPayPwdContract.IView> implements MineOldPayPwdContract.IPresenter {

    @Override
    public void getVerCode() {
        // 只有登陆才调用此接口
         if (Data.isLogin() && Data.getUser().getUserInfo() != null) {
            // The mobile number comes from the cached user info, not from user input. The success
            // toast only means the request returned a VerifyCodeBean.
            CommApi.instance().getVerifyCode(Data.getUser().getUserInfo().getMobile())
                    .subscribe(new SimpleSubscriber<VerifyCodeBean>() {
                        @Override
                        protected void onError(ApiException ex) {
                            // Falls back to a fixed text when the exception or its message is
                            // null.
                            if (ex != null && ex.getMsg() != null){
                                ToastUtils.showErrorToast(ex.getMsg());
                            }else {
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

    @Override
    public void verifyOldPayPwd(String oldPayPwd, String verifyCode) {
        if (Data.isLogin()) {
            String userId = Data.getUserId();
            // Stays an empty string when no user info is cached; the request is still sent with
            // it.
            String mobile = "";
            if (Data.getUser().getUserInfo() != null){
                mobile = Data.getUser().getUserInfo().getMobile();
            }
            MineApi.instance().verifyOldPayPwd(userId, mobile, oldPayPwd, verifyCode)
                    .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(),true,"验证旧密码") {
                        @Override
                        protected void onError(ApiException ex) {
                            if (ex != null && ex.getMsg() != null){
                                ToastUtils.showErrorToast(ex.getMsg());
                            }else {
                                ToastUtils.showErrorToast("无法验证旧密码");
                            }
                        }
                        @Override
                        public void onNext(ApiResult apiResult) {
                            // A null result or one that is not successful counts as a failure. A
                            // null result shows the fixed text, and any other failure shows the
                            // server's msg.
                            if (apiResult != null && apiResult.isSuccess()) {
                                if (mView != null)
                                    mView.toNextPage();
                            } else {
                                ToastUtils.showErrorToast(apiResult == null ? "无法验证旧密码" : apiResult.msg);
                            }
                        }
                    });
        }
    }
}
