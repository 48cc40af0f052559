/*
 * Logs a user into the IM service with the user's IM account id and token. On success it saves
 * those credentials and opens a one-to-one chat with accountId. A loading dialog covers the login
 * and is dismissed on every outcome.
 */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.config.preference.Preferences;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;

public class Utils {
    /*****
     * 登录
     * @param user
     * @param accountId 会话ID
     */
    public static void ImLogin(final User user, final String accountId, final Context context) {
        // A null user only gets an error toast; no dialog is shown.
        if (user == null) {
            ToastUtils.showErrorToast("系统异常");
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            // Checked after the dialog is shown, so this branch must dismiss it before returning.
            if (TextUtils.isEmpty(user.getWyImAccid())) {
                loadingDialog.dismiss();
                ToastUtils.showErrorToast("系统异常");
                return;
            }
            NimUIKit.login(new LoginInfo(user.getWyImAccid(), user.getWyImToken()), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    LogUtils.e("Im登录成功：" + param.getAccount());
                    // The account is cached, and both account and token are persisted, before the
                    // chat opens.
                    IMCache.setAccount(user.getWyImAccid());
                    Preferences.saveUserAccount(user.getWyImAccid());
                    Preferences.saveUserToken(user.getWyImToken());
                    loadingDialog.dismiss();
                    NimUIKit.startP2PSession(context, accountId);
                }

                @Override
                public void onFailed(int code) {
                    loadingDialog.dismiss();
                    LogUtils.e(code + "Im登录异常");
                }

                @Override
                public void onException(Throwable exception) {
                    loadingDialog.dismiss();
                    LogUtils.e("Im登录异常");
                    exception.printStackTrace();
                }
            });
        }
    }
}
