/*
 * Backs the main page with four jobs: the daily login call, the exit dialog, the notification
 * prompt and step counting. startStepServer binds TodayStepService and keeps its binder, and
 * getStep reads today's count from that binder and pushes it to the view. Because of this, a step
 * count reaches the view only after the service connects. Both dialogs are built by createDialog
 * with the same style: cancel on the left, the action on the right. Every method except getStep
 * calls mView.getActivity(), so a view must be attached when they run.
 */
package com.branenex.xjtfzsyyt.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;

import com.branenex.xjtfzsyyt.contract.MainContract;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.step2.TodayStepService;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

/**
 * 主页：登录积分、退出确认、计步服务的绑定和步数、通知权限提示。
 */
public class MainPresenter extends BasePresenterImpl<MainContract.View> implements MainContract.Presenter {

    /**
     * Set when the service connects and cleared when it disconnects; null before the first
     * connection.
     */
    private TodayStepService.StepBinder mStepBinder;

    //已登录时领取每日登录积分
    @Override
    public void autoLogin() {
        // A user who is not logged in sends no request.
        if (!Data.isLogin()) {
            return;
        }
        CommApi.instance().autoLogin(Data.getUserId()).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
            }

            @Override
            public void onNext(String msg) {
                // The server's message is shown only when it is not empty.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShortToast(msg);
                }
            }
        });
    }

    @Override
    public NormalDialog initExitDialog() {
        final Activity activity = mView.getActivity();
        // The dialog is returned without being shown, so the caller can keep it and show it again
        // later.
        final NormalDialog dialog = createDialog(activity, "确定退出应用？", "退出");
        // The first listener belongs to the left button "取消" and the second to the right confirm
        // button, matching the order given in btnText.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Only this activity is finished, after the dialog is dismissed.
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * 绑定计步服务，连上后取一次步数；返回的连接供页面销毁时解绑。
     */
    @Override
    public ServiceConnection startStepServer() {
        Activity activity = mView.getActivity();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to TodayStepService's StepBinder, and the count is read
                // straight away so the view gets a value as soon as the service connects.
                mStepBinder = (TodayStepService.StepBinder) service;
                getStep();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mStepBinder = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running; the caller must unbind with
        // the returned connection.
        activity.bindService(new Intent(activity, TodayStepService.class), connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    @Override
    public void getStep() {
        // Does nothing before the service connects or when no view is attached.
        if (mStepBinder != null && mView != null) {
            mView.updateStep(mStepBinder.getTodayStep());
        }
    }

    //通知被关闭时提示去设置里打开
    @Override
    public void showNotificationDialog() {
        final Activity activity = mView.getActivity();
        // Returns at once when notifications are on, so the prompt appears only while they are
        // off; it is checked again on every call.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        final NormalDialog dialog = createDialog(activity, "通知权限未开启，将收不到消息提醒，是否去设置打开？", "去设置");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Opens this app's own details page in system settings, found through a package:
                // URI built from the app's package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Shared style for both dialogs: no title, centred text, and the cancel label paired with the
     * given confirm label.
     */
    private NormalDialog createDialog(Activity activity, String content, String confirm) {
        NormalDialog dialog = new NormalDialog(activity);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(10)
                .content(content)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#000000"))
                .dividerColor(Color.parseColor("#D8D8D8"))
                .btnText("取消", confirm)
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                .widthScale(0.85f);
        return dialog;
    }
}
