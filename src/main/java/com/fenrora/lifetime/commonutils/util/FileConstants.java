/*
 * Builds the app's folder path, a Lifetime directory at the external storage root, once when the
 * class loads; it does not create the folder.
 */
package com.fenrora.lifetime.commonutils.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的根目录。
 */
public class FileConstants {

    public static final String APP_ROOT_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Lifetime";
}
