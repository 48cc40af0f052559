/*
 * Backs the settings screen: it measures and clears the app's cache off the main thread, and logs
 * the user out of the server, the chat SDK and push. getCacheSize and clearCache each wrap a
 * blocking DataCleanManager call in an Observable. That Observable runs on the io scheduler and
 * delivers its result on the Android main thread. After a successful clear, clearCache calls
 * getCacheSize again so the shown size refreshes. exitAccount does nothing unless Data reports a
 * logged-in user, and it tears down local state only after the logout request succeeds.
 */
package com.fenrora.lifetime.mine.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.DataCleanManager;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineSettingContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MineSettingPresenter extends BasePresenterImpl<MineSettingContract.IView> implements MineSettingContract.IPresenter {
    @Override
    public void getCacheSize() {
        // The size lookup runs inside Observable.create so that it executes on the io thread
        // chosen by subscribeOn. Any exception here, including one from the context lookup, is
        // routed to e.onError instead of being thrown.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    String totalCacheSize = DataCleanManager.getCacheSize(mView.getContext());
                    e.onNext(totalCacheSize);
                    e.onComplete();
                } catch (Exception error) {
                    e.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                // A failed lookup is only logged, so the view keeps whatever size it showed
                // before.
                Log.e("fenrora-mine-setting", "无法获取缓存大小");
            }

            @Override
            public void onNext(String s) {
                // The view may be gone by the time the io work finishes, so it is checked before
                // use.
                if (mView != null) {
                    mView.notifyCacheSize(s);
                }
            }
        });
    }

    @Override
    public void clearCache() {

        // Clearing runs on the io thread like the size lookup. onNext only ever receives true from
        // this source, because failures go to e.onError.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    DataCleanManager.cleanApplicationData(mView.getContext());
                    e.onNext(true);
                    e.onComplete();
                } catch (Exception error) {
                    e.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Boolean>(mView.getContext(), true, "正在清除缓存") {
            @Override
            protected void onError(ApiException ex) {

                ToastUtils.showErrorToast("无法清除缓存");
            }

            @Override
            public void onNext(Boolean s) {
                if (s) {
                    // Measuring again after a clear passes the new size to the view through
                    // notifyCacheSize.
                    getCacheSize();
                } else {
                    ToastUtils.showWarningToast("无法清除缓存");
                }
            }
        });
    }

    @Override
    public void exitAccount() {
        // When nobody is logged in this is a no-op and no request is sent.
        if (Data.isLogin()) {
            // The context is captured before the request, so the push calls at the end still have
            // one even if mView is null when the response arrives.
            final Context context = mView.getContext();
            MineApi.instance().userLoginOut(Data.getUserId())
                    .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                        @Override
                        protected void onError(ApiException ex) {
                            // On failure only the server message is shown; no local state is
                            // cleared, so the user stays logged in.
                            ToastUtils.showErrorToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(String str) {
                            // 清空本地缓存
                            Preferences.saveUserToken("");
                            Preferences.saveUserAccount("");
                            // The chat UI kit session, its cache and drop handling are torn down
                            // in turn, then the SDK auth service is logged out.
                            NimUIKit.logout();
                            IMCache.clear();
                            DropManager.getInstance().destroy();
                            //退出网易云信
                            NIMClient.getService(AuthService.class).logout();
                            // 清除本地用户信息，退出
                            Data.exitAccount(context);
                            // A UserLoginEvent carrying false is broadcast on the default
                            // EventBus, then ARouter navigates to the /commonApp/main route.
                            EventBus.getDefault().post(new UserLoginEvent(false));
                            ARouter.getInstance().build("/commonApp/main").navigation();
                            // The analytics profile is signed off so that later events are not
                            // tied to this user.
                            MobclickAgent.onProfileSignOff();
                            //极光推送
                            if (mView != null) {
                                // The view is notified only while it is still attached.
                                mView.notifyExitAccount();
                            }
                            //极光退出
                            JPushInterface.stopPush(context);
                            // Push is stopped and the alias deleted using the captured context;
                            // the second argument is the sequence number passed to the JPush call.
                            JPushInterface.deleteAlias(context, 1);
                        }
                    });
        }
    }
}
