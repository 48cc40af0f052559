/*
 * Logs in with a mobile number and verification code from the code-entry screen. On success it
 * stores the user, signs in to the smart-device cloud, sets the JPush alias, posts UserLoginEvent,
 * calls autoLogin and routes the view. All of this success work is skipped when the view is gone,
 * and no IM login happens here.
 */
package com.fenrora.lifetime.mine.presenter;

import cn.jpush.android.api.JPushInterface;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineLoginInputCodeContract;
import com.fenrora.lifetime.smartdevices.SmartDevicesInit;

import org.greenrobot.eventbus.EventBus;

public class MineLoginInputCodePresenter extends BasePresenterImpl<MineLoginInputCodeContract.View> implements MineLoginInputCodeContract.Presenter {


    @Override
    public void UserLogin(String mobile, String verifyCode) {

        // Uses SimpleSubscriber's no-argument constructor.
        MineApi.instance().UserLogin(mobile,verifyCode).subscribe(new SimpleSubscriber<User>() {
            @Override
            protected void onError(ApiException ex) {
                // Shows a generic failure toast when the error has no message, then resets the
                // input for a retry.
                if(ex!=null&&ex.getMsg()!=null){

                    ToastUtils.showShortToast(ex.getMsg());
                }else {
                    ToastUtils.showShortToast("登录失败");
                }

                if (mView!=null){
                    mView.resetInput();
                }

            }

            @Override
            public void onNext(User user) {


                // If the view has detached by the time the response arrives, the user is neither
                // saved nor marked as logged in.
                if(mView!=null){



                    UserManager.getInstance(mView.getContext()).saveUser(user);
                    Data.setUser(user);
                    Data.setIsLogin(true);
                    // This must follow Data.setUser, because getUserId reads the user that was
                    // just stored.
                    SmartDevicesInit.loginSmartDevicesCloudServer(Data.getUserId(), Data.getUserId());
                    ToastUtils.showSuccessToast("登录成功");
                    initJupush();
                    EventBus.getDefault().post(new UserLoginEvent(true));
                    AutoLogin();

                    // A register flag of Y opens the profile-completion page, and finish(true)
                    // runs in every case.
                    if(user!=null&&user.getIsRegister()!=null&&"Y".equals(user.getIsRegister())){

                        mView.toCompleteUserInfoPage();

                    }

                    mView.finish(true);
                }

            }




        });


    }

    private void AutoLogin() {

        // Tells the server about the login; both the result and any error are ignored.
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

        // Reads mView without a check; its only caller runs it inside the non-null guard.
        JPushInterface.resumePush(mView.getContext());
        JPushInterface.setAlias(mView.getContext(),1,Data.getUserId());

    }


}
