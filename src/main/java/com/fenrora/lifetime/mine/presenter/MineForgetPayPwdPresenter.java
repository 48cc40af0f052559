/*
 * Sets the logged-in user's payment password through a verification code. getVerCode asks CommApi
 * to send a code to the mobile number stored in the user info. setPayPwd then sends both password
 * entries, that mobile number and the code to MineApi. On success it marks the cached account as
 * having a pay password and closes the screen.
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
import com.fenrora.lifetime.mine.contract.MineForgetPayPwdContract;

public class MineForgetPayPwdPresenter extends BasePresenterImpl<MineForgetPayPwdContract.IView> implements  MineForgetPayPwdContract.IPresenter{


    @Override
    public void setPayPwd(String payPwd, String rePayPwd, String verifyCode) {
        if (Data.isLogin()){
            String userId = Data.getUserId();
            // When the user info is missing, account stays an empty string and the request is
            // still sent with it.
            String account = "";
            if (Data.getUser().getUserInfo()!=null){
                account = Data.getUser().getUserInfo().getMobile();
            }
            MineApi.instance().setResetPayPwd(userId,payPwd,rePayPwd,account,verifyCode).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(),true,"设置支付密码") {
                @Override
                protected void onError(ApiException ex) {
                    if (ex!=null&&ex.getMsg()!=null){
                        ToastUtils.showErrorToast(ex.getMsg());
                    } else {
                        ToastUtils.showErrorToast("支付密码设置不成功");
                    }
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    // Success needs a non-null result with isSuccess(); otherwise the server's msg
                    // is shown, or a fixed message if the result is null.
                    if (apiResult!=null&&apiResult.isSuccess()){
                        ToastUtils.showSuccessToast("支付密码设置成功");
                        // The local flag is updated only if the user is still logged in, an
                        // account object exists and the view is attached. Otherwise the success
                        // toast still appears, but the cached user keeps its old flag.
                        if (Data.isLogin()&&Data.getUser().getUserAccount()!=null&&mView!=null){
                            // "Y" is written into the cached account and then saved with
                            // updateUser, so other screens that read Data see that a pay password
                            // is now set.
                            Data.getUser().getUserAccount().setIsSetPayPwd("Y");
                            Data.updateUser(Data.getUser(),false,mView.getContext());
                            mView.finishActivity();
                        }
                    } else {
                        ToastUtils.showErrorToast(apiResult==null?"支付密码设置不成功":apiResult.msg);
                    }
                }
            });
        }
    }

    @Override
    public void getVerCode() {
        // With no user info there is no mobile number, so the code request is skipped without any
        // message.
        if (Data.isLogin()&&Data.getUser().getUserInfo()!=null){
            CommApi.instance().getVerifyCode(Data.getUser().getUserInfo().getMobile()).subscribe(new SimpleSubscriber<VerifyCodeBean>() {
                @Override
                protected void onError(ApiException ex) {
                    if (ex!=null&&ex.getMsg()!=null){
                        ToastUtils.showErrorToast(ex.getMsg());
                    } else {
                        ToastUtils.showErrorToast("无法获取验证码");
                    }
                }

                @Override
                public void onNext(VerifyCodeBean verifyCodeBean) {
                    // The returned VerifyCodeBean is not read; any onNext counts as the code
                    // having been sent.
                    ToastUtils.showSuccessToast("验证码已发送");
                }
            });
        }
    }
}
