/*
 * Handles phone-code and WeChat login, then brings the app into a logged-in state. Both login
 * paths end in manageUser followed by ImLogin. manageUser fills the global Data store, signs in to
 * the smart-device cloud, sets the JPush alias, posts UserLoginEvent, calls autoLogin, records the
 * analytics sign-in and routes the view. ImLogin then signs in to the NetEase IM SDK using the IM
 * account and token that the server returned.
 */
package com.fenrora.lifetime.mine.presenter;

import cn.jpush.android.api.JPushInterface;

import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.config.preference.Preferences;
import com.netease.nim.uikit.config.preference.UserPreferences;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.NewGivesBean;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineLoginFramentContract;
import com.fenrora.lifetime.smartdevices.SmartDevicesInit;

import org.greenrobot.eventbus.EventBus;

public class MineLoginFragmentPresenter  extends BasePresenterImpl<MineLoginFramentContract.IMineLoginView> implements MineLoginFramentContract.IMineLoginPresenter {

    private AbortableFuture<LoginInfo> loginRequest;
    @Override
    public void getVerifyCode(final String mobile) {


        CommApi.instance().getVerifyCode(mobile).subscribe(new SimpleSubscriber<VerifyCodeBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                // Shows the server's message as it is; this path has no fallback text.
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(VerifyCodeBean verifyCodeBean) {

                mView.notifyVerifyCode(1);

            }
        });


    }

    @Override
    public void UserLogin(String mobile, String verifyCode) {


        MineApi.instance().UserLogin(mobile,verifyCode).subscribe(new SimpleSubscriber<User>(mView.getContext(),true) {
            @Override
            protected void onError(ApiException ex) {
                // Falls back to a generic failure toast when the error carries no message. It then
                // clears the inputs so the user can try again.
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


                    // manageUser runs first, so Data and the local database hold the user before
                    // the IM sign-in starts.
                    manageUser(user);
                    ImLogin(user);




            }




        });


    }

    @Override
    public void wxLogin(String unionId) {

        // Errors get no handling here beyond what SimpleSubscriber itself does.
        MineApi.instance().wxLogin(unionId).subscribe(new SimpleSubscriber<ApiResult<User>>(mView.getContext(),true) {
            @Override
            protected void onError(ApiException ex) {

            }



            @Override
            public void onNext(ApiResult<User> userApiResult) {
                if(mView!=null){
                    // Code 1049 sends the view on with the unionId, and code 0 is a successful
                    // login. Any other code is dropped without feedback.
                    if(userApiResult.code==1049){
                        mView.toActivity(unionId);
                    }else if(userApiResult.code==0){
                        manageUser(userApiResult.data);
                        ImLogin(userApiResult.data);
                    }
                }

            }
        });

    }

    /**
     * A null user shows a network-failure toast and skips the IM login. The app-level login done
     * in manageUser is not undone.
     */
    private void ImLogin(final User user) {
        if(user==null){
            ToastUtils.showErrorToast("网络连接失败");
            return ;
        }
        // 登录
        LoginInfo info = new LoginInfo(user.getWyImAccid(), user.getWyImToken());
        NimUIKit.login(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {

                // After a successful IM login, the account is cached and the account and token are
                // saved to Preferences so later sessions can read them.
                IMCache.setAccount(user.getWyImAccid());
                Preferences.saveUserAccount(user.getWyImAccid());
                Preferences.saveUserToken(user.getWyImToken());
            }

            @Override
            public void onFailed(int code) {

                // IM failures are only logged, and the user stays logged in to the app.
                LogUtils.e(code+"Im登录异常");

            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.e("Im登录异常");
                exception.printStackTrace();

            }
        });

    }

    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 状态栏提醒配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status-bar config was saved, the IMCache default is used and stored, so later
        // calls read the saved copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = IMCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private void AutoLogin() {

        // The result and any error are ignored. The call uses the user id that manageUser just
        // wrote into Data.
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

        // Resumes push and sets the alias to the user id with sequence 1, so pushes are addressed
        // to this user. Both calls need a live view context.
        JPushInterface.resumePush(mView.getContext());
        JPushInterface.setAlias(mView.getContext(),1,Data.getUserId());

    }

    private void manageUser(User user) {

        ToastUtils.showSuccessToast("登录成功");

        // Data must hold the user before the next lines, because they read the id through
        // Data.getUserId.
        Data.setUser(user);
        Data.setIsLogin(true);
        // The same user id is passed as both arguments.
        SmartDevicesInit.loginSmartDevicesCloudServer(Data.getUserId(), Data.getUserId());
        // initJupush reads the view's context, so it runs only while the view is alive.
        if (mView != null) {
            initJupush();
        }
        EventBus.getDefault().post(new UserLoginEvent(true));
        AutoLogin();

        // Skipped when the user or user info is missing.
        if(user!=null&&user.getUserInfo()!=null){
            MobclickAgent.onProfileSignIn(user.getUserInfo().getUserId());
        }
        if(mView!=null){

            if(user!=null){

                // Persists the user to the local database; this needs the view's context, so it is
                // skipped when the view is gone.
                UserManager.getInstance(mView.getContext()).saveUser(user);

                    // The gift bean always records the dialog flag. The coupon card is attached
                    // only when the ticket message and its ref id are both present.
                    NewGivesBean newGivesBean = new NewGivesBean();
                    newGivesBean.setIsShow(user.getIsShowCouponDialog());
                    if(user.getExperienceTicketMsg()!=null&&user.getExperienceTicketMsg().getUserExperienceTicketRefId()!=null){
                        newGivesBean.setCardCoupons(user.getExperienceTicketMsg());
                    }
                    Data.setUserDialog(newGivesBean);

                // A register flag of Y opens the profile-completion page; otherwise the gift bean
                // is posted on EventBus. The bean is stored in Data in both cases, and the view
                // finishes either way.
                if(user.getIsRegister()!=null&&"Y".equals(user.getIsRegister())){

                    mView.toCompleteUserInfoPage();

                }else{
                    EventBus.getDefault().post(newGivesBean);
                }

                mView.finish(true);
            }

        }

    }
}
