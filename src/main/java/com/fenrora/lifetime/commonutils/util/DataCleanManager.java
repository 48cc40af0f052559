/*
 * Measures and empties the internal and external cache directories by walking them recursively.
 * getCacheSize adds up the bytes in both trees and formats the total in 1024-based units.
 * cleanApplicationData deletes everything inside both directories but keeps the two directories
 * themselves.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部和外部缓存目录）的大小和清除。登录信息、数据库等不在缓存目录中，不受影响。
 */
public class DataCleanManager {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are deleted first because File.delete removes only empty directories.
            deleteChildren(child);
            child.delete();
        }
    }

    /**
     * 例如 1536 显示为 "1.50KB"，0 显示为 "0K"。
     */
    private static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            // Under 1 KB the double is printed raw, so 500 bytes shows as "500.0Byte".
            return size == 0 ? "0K" : size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return scale(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return scale(mb) + "MB";
        }
        return scale(gb) + "GB";
    }

    private static String scale(double value) {
        // Example: 3145728 bytes is 3 MB, shown as "3.00MB". toPlainString keeps the text out of
        // exponent form.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
