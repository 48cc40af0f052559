/*
 * Lets a caller supply its own download callback, built from the update and the activity that
 * shows it.
 */
package com.fenrora.lifetime.commonutils.versionupate.base;

import android.app.Activity;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 下载 Dialog 的创建回调抽象类，可用来制定自己喜欢的下载Dialog
 */
public interface DownloadNotifier {

    DownloadCallback create(Update update, Activity activity);
}
