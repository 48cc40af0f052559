/*
 * Application startup that sets up the SDKs and helpers the app uses, in a fixed order, each time
 * a process starts. Routing, networking and the data cache come first, followed by the IM client,
 * sharing, analytics, push, smart devices, crash reporting, the city database and the step
 * counter. Login state read from Data decides whether the smart-device cloud login and the push
 * alias are set. Stored IM credentials decide whether the IM client starts with login info.
 */
package com.branenex.xjtfzsyyt;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.imuikt.NimSDKOptionConfig;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.session.SessionHelper;
import com.netease.nim.uikit.config.preference.Preferences;
import com.netease.nim.uikit.config.preference.UserPreferences;
import com.netease.nim.uikit.mixpush.DemoPushContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.fenrora.lifetime.commonutils.BuildConfig;
import com.fenrora.lifetime.commonutils.step2.TodayStepManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.commonutils.util.VersionUtils2;
import com.fenrora.lifetime.community.db.SearchServiceCityManager;
import com.fenrora.lifetime.smartdevices.SmartDevicesInit;

import java.util.HashSet;
import java.util.Set;

public class YSYApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //版本更新配置
        VersionUtils2.initUpdateVersion();

        //路由框架初始化
        // 这两行必须写在init之前，否则这些配置在init过程中将无效
        if (BuildConfig.DEBUG) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this);

        //网络框架初始化
        Utils.init(this);

        //数据缓存框架初始化
        Data.init(this);

        //网易云信SDK初始化
        initIm();

        //初始化分享组件
        ShareSDK.initSDK(this);

        //初始化友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "UMENG_CHANNEL",
                UMConfigure.DEVICE_TYPE_PHONE, null);

        //初始化极光推送
        initJpush();

        //初始化智能设备Sdk
        SmartDevicesInit.init(this);
        // This check runs after Data.init above. The stored login decides whether to sign in to
        // the smart-device cloud, and the user id is passed as both arguments.
        if (Data.isLogin()) {
            SmartDevicesInit.loginSmartDevicesCloudServer(Data.getUserId(), Data.getUserId());
        }

        //初始化bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);

        //获取当地城市列表保存到数据库
        SearchServiceCityManager.getInstance(this).initCityDatabase();

        //初始化计步服务
        try {
            // A failure here is caught and printed, so step-counter setup cannot stop application
            // startup.
            TodayStepManager.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化网易im
    private void initIm() {
        IMCache.setContext(this);
        // 注册小米推送
        NIMPushClient.registerMiPush(this, "tfysyxmpush", "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        // 注册华为推送
        NIMPushClient.registerHWPush(this, "tfysyhwpush");

        // NIMClient.init runs in every process. getLoginInfo may hand it null, in which case the
        // client gets no login info.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        if (NIMUtil.isMainProcess(this)) {//应该调用 NIMUtil.isMainProcess(this) 来判断当前进程是否为主进程。
            // 初始化拼音检索（必须在主进程）
            PinYin.init(this);
            PinYin.validate();
            // 云信Kit调用

            initUIKit();
            Log.i("tag",UserPreferences.getNotificationToggle()+"==========");
            // Applies the notification switch saved in UserPreferences, so the user's earlier
            // on/off choice holds after a restart.
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        }
    }

    //获取登录信息
    private LoginInfo getLoginInfo() {
        // Returns null unless both the stored account and the stored token are non-empty. The
        // account is lowercased only for IMCache, while LoginInfo keeps it as stored: account
        // "Alice" gives IMCache "alice" and LoginInfo("Alice", token).
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        LoginInfo info = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            IMCache.setAccount(account.toLowerCase());
            info = new LoginInfo(account, token);
        }

        return info;
    }

    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());

        // 会话窗口的定制初始化。
        SessionHelper.init();

        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
    }

    private UIKitOptions buildUIKitOptions() {
        // The cache directory is the SDK cache dir plus "/app": if getAppCacheDir returns
        // "/data/x", appCacheDir becomes "/data/x/app". The backgrounds for the user's own bubbles
        // and for other people's bubbles come from app mipmaps.
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";

        options.messageRightBackground = R.mipmap.msg_right_bg;
        options.messageLeftBackground = R.mipmap.msg_left_bg;
        return options;
    }

    //初始化极光推送
    private void initJpush() {
        // Called after Data.init, because the alias step reads Data.isLogin. resumePush follows
        // init so that push delivery is resumed at each start.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.resumePush(this);
        if (Data.isLogin()) {
            // 标签集合仅被创建，并未提交给推送服务
            Set<String> tags = new HashSet<>();
            tags.add("release");
            // The alias uses sequence number 1 and the stored user id, which binds this device to
            // the logged-in user.
            JPushInterface.setAlias(this, 1, Data.getUserId());
        }
    }
}
