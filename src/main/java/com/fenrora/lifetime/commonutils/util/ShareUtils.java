/*
 * Shares a ShareBean to WeChat, Moments, Weibo or QQ through ShareSDK, opens the system SMS
 * screen, and runs a WeChat sign-in that returns the unionid. Each SDK call first sets a
 * PlatformActionListener on the platform and then starts the action, and the result arrives in
 * that listener. The share outcome appears only as a toast, while sign-in reports success, failure
 * or cancel through LoginCallBack. The int platform codes are mapped to ShareSDK platform names by
 * platformName.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrora.lifetime.commonutils.bean.ShareBean;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通过 ShareSDK 分享到微信、朋友圈、微博、QQ 和微信登录；短信分享打开系统短信界面。
 */
public class ShareUtils {

    /**
     * 平台编号：1 微信，2 朋友圈，4 新浪微博，16 QQ
     */
    private static final int WECHAT = 1;
    private static final int WECHAT_MOMENTS = 2;
    private static final int SINA_WEIBO = 4;
    private static final int QQ = 16;

    /**
     * Receives the outcome of shareLogin; exactly one of these methods is called per listener
     * event.
     */
    public interface LoginCallBack {
        void success(String unionid);

        void failure(String msg);

        void cancel();
    }

    /**
     * The platform code goes through platformName, so any code other than 2, 4 or 16 shares to
     * WeChat.
     */
    public static void share(Context context, int platform, ShareBean shareBean) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareBean.title);
        params.setText(shareBean.content);
        params.setImageUrl(shareBean.image);
        params.setUrl(shareBean.url);
        Platform target = ShareSDK.getPlatform(platformName(platform));
        // The listener is set before share, because results are sent to whatever listener the
        // platform holds when it finishes.
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtils.showSuccessToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.showErrorToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showWarningToast("分享已取消");
            }
        });
        target.share(params);
    }

    /**
     * 打开系统短信界面，正文为 text；phone 为收信人，可为 null。
     */
    public static void shareSms(String text, String phone) {
        // A null phone leaves the smsto: address empty, so the user picks the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", text);
        // The application context starts the activity, and that needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Utils.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showErrorToast("未找到短信应用");
        }
    }

    /**
     * 微信授权登录，成功时回调微信的 unionid。
     */
    public static void shareLogin(final LoginCallBack callBack) {
        Platform wechat = ShareSDK.getPlatform(platformName(WECHAT));
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // A null result map or a missing "unionid" entry is reported as a failure rather
                // than as success with null.
                Object unionid = result == null ? null : result.get("unionid");
                if (unionid == null) {
                    callBack.failure("未取得微信账号");
                } else {
                    callBack.success(unionid.toString());
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Falls back to a fixed message when no throwable is given.
                callBack.failure(t == null ? "微信登录失败" : t.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callBack.cancel();
            }
        });
        // Starts the WeChat user request; its outcome arrives in the listener set just above.
        wechat.showUser(null);
    }

    private static String platformName(int platform) {
        // WECHAT and every unknown code fall to the default branch.
        switch (platform) {
            case WECHAT_MOMENTS:
                return "WechatMoments";
            case SINA_WEIBO:
                return "SinaWeibo";
            case QQ:
                return "QQ";
            default:
                return "Wechat";
        }
    }
}
