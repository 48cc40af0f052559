/*
 * Fetches the latest version from the server through CommApi and compares its number with the
 * installed versionCode. The static hasUpdate flag records the result for the rest of the app.
 * With an activity, a newer version opens the DefaultUpdateNotifier dialog, which then handles the
 * download; without one, only the flag changes. initUpdateVersion and check share the same path,
 * fetch, and differ only in the activity and whether to report being current.
 */
package com.fenrora.lifetime.commonutils.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.Version;
import com.fenrora.lifetime.commonutils.versionupate.base.CheckNotifier;
import com.fenrora.lifetime.commonutils.versionupate.impl.DefaultUpdateNotifier;
import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 版本更新：向服务器取最新版本，比本机版本号新时记下 hasUpdate，并在检查时弹出升级提示
 * （确认后由提示框下载安装）。
 */
public class VersionUtils2 {

    /**
     * 服务器上有比本机新的版本
     */
    public static boolean hasUpdate;

    /**
     * 启动时在后台取一次最新版本，只更新 hasUpdate，不弹提示。
     */
    public static void initUpdateVersion() {
        fetch(null, false);
    }

    /**
     * 检查更新：有新版本时弹出升级提示；showLatest 为 true 时没有新版本也提示"已是最新版本"。
     */
    public void check(Activity activity, boolean showLatest) {
        // An instance method, though it only calls the static fetch; it holds no state of its own.
        fetch(activity, showLatest);
    }

    private static void fetch(final Activity activity, final boolean showLatest) {
        // Passes the activity and whether one was given to SimpleSubscriber; a background check
        // passes null and false.
        CommApi.instance().checkVersion().subscribe(new SimpleSubscriber<Version>(activity, activity != null) {
            @Override
            protected void onError(ApiException ex) {
                // Errors stay silent for the background check and appear as a toast only when an
                // activity is given.
                if (activity != null) {
                    ToastUtils.showErrorToast(ex.getMsg());
                }
            }

            @Override
            public void onNext(Version version) {
                // Set before the activity check, so the background run from initUpdateVersion
                // still records the result.
                hasUpdate = isNewer(version);
                // Skips the UI when there is no activity or it is finishing, so no dialog is shown
                // on a dying window.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (hasUpdate) {
                    CheckNotifier notifier = new DefaultUpdateNotifier();
                    notifier.setUpdate(activity, new Update(version.versionName,
                            version.updateDesc == null ? "" : version.updateDesc,
                            version.downloadUrl, "Y".equals(version.isMust)));
                    Dialog dialog = notifier.create(activity);
                    // create may return null when it cannot show a dialog.
                    if (dialog != null) {
                        dialog.show();
                    }
                } else if (showLatest) {
                    ToastUtils.showShortToast("当前已是最新版本");
                }
            }
        });
    }

    /**
     * 服务器的版本号（version）大于本机的 versionCode 时为新版本。
     */
    private static boolean isNewer(Version version) {
        try {
            Context context = Utils.getContext();
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // For example, a server version of " 12 " trims to 12 and beats a local 11. A null
            // version, a null or non-numeric version string, or a missing package info all end in
            // false.
            return version != null && Integer.parseInt(version.version.trim()) > current;
        } catch (Exception e) {
            return false;
        }
    }
}
