package com.fenrora.lifetime.commonutils.versionupate.base;

import java.io.File;

/**
 * 下载Apk的回调
 */

public interface DownloadCallback {
    //下载开始
    void onDownloadStart();

    //下载进度
    void onDownloadProgress(long current, long total);

    //下载完成
    void onDownloadComplete(File file);

    //下载出现异常
    void onDownloadError(Throwable t);

}
