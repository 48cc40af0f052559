/*
 * Handles phone-number binding. It checks a number's status before a verification code is used,
 * binds a WeChat unionid to a mobile number, which also logs the user in, and changes the bound
 * mobile. Each result is judged by its code: 0 is success, 2002 in the checks shows the server
 * message, and other codes go to the view or are shown as warnings. In the login path, the user is
 * stored in Data and marked logged in before the steps that read Data.getUserId(). Those steps are
 * the smart-device login, the push alias, the login event and AutoLogin. Every onError here is
 * empty, so failed requests show nothing from this presenter.
 */
package com.fenrora.lifetime.mine.presenter;

import cn.jpush.android.api.JPushInterface;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineBindPhoneContract;
import com.fenrora.lifetime.smartdevices.SmartDevicesInit;

import org.greenrobot.eventbus.EventBus;

/**
 * @File: com.fenrora.lifetime.mine.presenter.MineBindPhonePresenter.java
 * @Descrip: 绑定手机号 Presenter
 */

public class MineBindPhonePresenter extends BasePresenterImpl<MineBindPhoneContract.IMineBindPhoneView> implements MineBindPhoneContract.IMineBindPhonePresenter {

    /**
     * Calls the registration check by its name as it stands. A code of 2002 shows the server
     * message as a warning. Any other code, including 0, goes to verifyCodeHasBind so the view
     * decides what follows.
     */
    @Override
    public void getVerifyCode(final String mobile) {
        MineApi.instance()
                .judgeMobilrRegister(mobile)
                .subscribe(new SimpleSubscriber<ApiResult<VerifyCodeBean>>() {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ApiResult<VerifyCodeBean> verifyCodeBeanApiResult) {
                        if (verifyCodeBeanApiResult.code == 2002) {
                            ToastUtils.showWarningToast(verifyCodeBeanApiResult.msg);
                        } else if (mView != null) {
                            mView.verifyCodeHasBind(verifyCodeBeanApiResult.code);
                        }
                    }
                });
    }

    @Override
    public void getNewVerifyCode(final String mobile) {
        MineApi.instance()
                .judgeMobileBind(mobile)
                .subscribe(new SimpleSubscriber<ApiResult<VerifyCodeBean>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ApiResult<VerifyCodeBean> verifyCodeBeanApiResult) {
                        if (verifyCodeBeanApiResult.code == 2002) {
                            ToastUtils.showWarningToast(verifyCodeBeanApiResult.msg);
                        } else if (mView != null) {
                            // Unlike getVerifyCode, this passes the returned VerifyCodeBean first
                            // and then the code to isShowDialog.
                            mView.updateVerifyCode(verifyCodeBeanApiResult.data);
                            mView.isShowDialog(verifyCodeBeanApiResult.code);
                        }
                    }

                });
    }

    @Override
    public void wxBindUser(String unionid, String verifyCode, String mobile) {
        MineApi.instance()
                .wxBindUser(
                        unionid,
                        verifyCode,
                        mobile
                )
                .subscribe(new SimpleSubscriber<ApiResult<User>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ApiResult<User> userApiResult) {
                        // Data.setUser must come first because the lines after it read the user id
                        // from Data.
                        if (userApiResult.code == 0) {
                            Data.setUser(userApiResult.data);
                            Data.setIsLogin(true);
                            // The same user id is passed as both arguments.
                            SmartDevicesInit.loginSmartDevicesCloudServer(Data.getUserId(), Data.getUserId());
                            ToastUtils.showSuccessToast("登录成功");
                            if (mView != null) {
                                // initJupush reads mView.getContext(), so it only runs while the
                                // view is attached.
                                initJupush();
                            }
                            // The login event and AutoLogin run even when the view has gone.
                            EventBus.getDefault().post(new UserLoginEvent(true));
                            AutoLogin();
                            if (mView != null) {
                                // Opens the complete-profile page only when isRegister equals "Y".
                                // The user is still saved and finish(true) still runs right after.
                                if (userApiResult.data != null && userApiResult.data.getIsRegister() != null && "Y".equals(userApiResult.data.getIsRegister())) {
                                    mView.toCompleteUserInfoPage();
                                }
                                UserManager.getInstance(mView.getContext()).saveUser(userApiResult.data);
                                mView.finish(true);
                            }
                        } else {
                            ToastUtils.showWarningToast(userApiResult.msg);
                        }
                    }
                });
    }

    @Override
    public void updateBindMobile(String verifyCode, String mobile, String oldMobile) {
        MineApi.instance()
                .updateBindMobile(
                        verifyCode,
                        mobile,
                        oldMobile
                )
                .subscribe(new SimpleSubscriber<ApiResult<User>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ApiResult<User> userbean) {
                        if (userbean.code == 0) {
                            ToastUtils.showSuccessToast("绑定成功");
                            // This uses mView only after the null check on the next lines.
                            User user = userbean.data;
                            if (mView != null) {
                                mView.updateSeccess();
                                UserManager.getInstance(mView.getContext()).saveUser(user);
                            }
                            // Stores the user whether or not the view is attached, even when data
                            // is null.
                            Data.setUser(user);
                            if (user != null) {
                                // The ticket message object itself is posted, and only when both
                                // it and its ref id are non-null.
                                if (user.getExperienceTicketMsg() != null && user.getExperienceTicketMsg().getUserExperienceTicketRefId() != null) {
                                    EventBus.getDefault().post(user.getExperienceTicketMsg());
                                }
                            }
                        } else {
                            ToastUtils.showWarningToast(userbean.msg);
                        }
                    }
                });
    }

    /**
     * Fires the auto-login request for the stored user id and ignores both its result and any
     * error.
     */
    private void AutoLogin() {
        CommApi.instance().autoLogin(Data.getUserId()).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    private void initJupush() {
        // Resumes push first, then sets the push alias to the user id with sequence number 1.
        JPushInterface.resumePush(mView.getContext());
        JPushInterface.setAlias(mView.getContext(), 1, Data.getUserId());
    }
}
