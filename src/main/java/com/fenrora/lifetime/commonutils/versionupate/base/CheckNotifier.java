/*
 * Base class for the new-version prompt: a subclass builds the dialog, and setUpdate supplies the
 * version data and context. After confirmation, sendDownloadRequest fetches the package on a new
 * thread with OkHttp, saves it to the cache directory, reports progress through EventBus
 * DownEvents, and opens the package installer. setUpdate must come before sendDownloadRequest,
 * because the download reads both the update and the stored context.
 */
package com.fenrora.lifetime.commonutils.versionupate.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.fenrora.lifetime.commonutils.versionupate.model.DownEvent;
import com.fenrora.lifetime.commonutils.versionupate.model.Update;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 发现新版本时的提示：子类创建提示框；用户确认后 sendDownloadRequest 在后台下载安装包
 * （进度以 DownEvent 发出：1 开始，2 下载中，0 完成，-1 出错）并打开安装界面，放弃时调用 sendUserCancel。
 */
public abstract class CheckNotifier {

    /**
     * The version to download, shared with subclasses that show its name and description.
     */
    protected Update update;
    private Context context;

    public void setUpdate(Context context, Update update) {
        // Keeps only the application context, so the background download and install do not hold
        // the activity.
        this.context = context.getApplicationContext();
        this.update = update;
    }

    /**
     * 创建提示框；不能显示时返回 null。
     */
    public abstract Dialog create(Activity activity);

    public void sendDownloadRequest() {
        // Captures the update at this moment, so a later setUpdate does not change a download
        // already running.
        final Update target = update;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Events are posted from the worker thread, so subscribers decide which thread
                // they handle them on.
                EventBus.getDefault().post(new DownEvent(1, 0));
                try {
                    install(download(target.getUpdateUrl()));
                } catch (Exception e) {
                    Log.e("CheckNotifier", "update download failed", e);
                    EventBus.getDefault().post(new DownEvent(-1, 0));
                }
            }
        }).start();
    }

    /**
     * 用户放弃本次升级：此时还没有开始下载，没有要停止的，提示框由子类关闭。
     */
    public void sendUserCancel() {
    }

    private File download(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no download url");
        }
        // Uses external cache when present, otherwise internal cache, with a fixed file name, so
        // each download overwrites the last.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File apk = new File(dir, "update.apk");
        // execute is a blocking call; that is allowed here because this runs off the main thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        // The response is closed on failure too, so its connection is released before the error is
        // thrown.
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("download failed: " + response.code());
        }
        // contentLength is -1 when the server gives no length; then progress stays 0 and only the
        // start and finish events are sent.
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // For example, 500,000 of 2,000,000 bytes gives 25; done*100 is computed in long,
                // so large files do not overflow.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Posts only when the whole percent rises, so there are at most about 100 progress
                // events, however small the reads.
                if (progress > lastProgress) {
                    lastProgress = progress;
                    EventBus.getDefault().post(new DownEvent(2, progress));
                }
            }
        }
        // Sent only after both streams are closed, so the file is complete before the install
        // starts.
        EventBus.getDefault().post(new DownEvent(0, 100));
        return apk;
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared as package name plus ".provider"; a
        // content URI is used because the installer cannot read a plain file path from this app's
        // storage.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start from the application context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
