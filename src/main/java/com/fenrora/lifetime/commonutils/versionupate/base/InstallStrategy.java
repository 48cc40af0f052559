/*
 * Defines how the file at the given path is installed for an update, using the supplied context.
 */
package com.fenrora.lifetime.commonutils.versionupate.base;

import android.content.Context;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 安装Apk的处理
 */

public interface InstallStrategy {
    void install(Context context, String filePath, Update update);
}
