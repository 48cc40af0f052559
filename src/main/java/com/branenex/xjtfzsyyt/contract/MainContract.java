/*
 * MVP contract for the main screen. The presenter handles auto-login, the exit dialog, the
 * notification-permission check and the step service, and startStepServer hands back a
 * ServiceConnection. The view supplies its Activity and shows step counts.
 */
package com.branenex.xjtfzsyyt.contract;

import android.app.Activity;
import android.content.ServiceConnection;

import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MainContract {
    public interface View extends BaseView {

        Activity getActivity();

        //更新记步步数
        void updateStep(int step);

    }

    public interface Presenter extends BasePresenter<View> {

        //登陆
        void autoLogin();

        //初始化退出登陆对话框
        NormalDialog initExitDialog();

        //初始化并订阅计步服务
        ServiceConnection startStepServer();

        //获取计步数据
        void getStep();

        //验证通知权限
        void showNotificationDialog();

    }
}
