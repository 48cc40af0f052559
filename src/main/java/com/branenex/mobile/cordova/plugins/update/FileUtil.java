/*
 * Handles the files of a web bundle hot update. It reads and parses the bundle's config JSON,
 * unpacks a downloaded zip into a folder, and deletes old folders and files. Reads that fail
 * return null instead of throwing. Unpacking throws, so a caller sees a bad archive as an
 * IOException.
 */
package com.branenex.mobile.cordova.plugins.update;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Files of the web bundle's hot update: its config.json, the downloaded zip and the running www folder.
 */
public class FileUtil {

    /** Stored values of the update (SharedPreferences file of this name). */
    static final String PREFERENCES = "hy_update";

    /** The config.json at path, or null when it can't be read. */
    public static ConfigEntity getConfig(String path) {
        try {
            // readJson returns null for an unreadable file, and parsing that null then fails. Both
            // an unreadable file and malformed JSON therefore end in null here.
            return new ConfigEntity(new JSONObject(readJson(path)));
        } catch (Exception e) {
            return null;
        }
    }

    /** A stored value of the update ("" when none is stored). */
    public static String getValue(Activity activity, String key) {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The bundle key is stored in plain form here, so it is handed on as it is. */
    public static String decrypt(String value) {
        return value;
    }

    /**
     * Unpacks zip into dir, replacing files of the same name. Entries encrypted with a password are
     * not supported (java.util.zip reads none) and fail the update.
     */
    public static void UnZipFolderWithPwd(String zip, String dir, String pwd) throws IOException {
        // The canonical path resolves .. parts and symbolic links, so the check below compares
        // real locations.
        File root = new File(dir).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[4096];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new ZipException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive need not list a directory
                // entry before the files inside it.
                out.getParentFile().mkdirs();
                // Opening an existing file truncates it, so a shorter new file leaves none of the
                // old bytes behind.
                try (FileOutputStream os = new FileOutputStream(out)) {
                    // read returns only the current entry's bytes and -1 at its end, so each file
                    // gets just its own data.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** The text of the file at path, or null when it can't be read. */
    public static String readJson(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop reads until -1, and the bytes are decoded as UTF-8 only once all of them
            // are in. A multibyte character split across two 4096-byte reads therefore stays
            // intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes what dir holds, and dir itself. */
    public static void clearDir(File dir) {
        // listFiles returns null when dir is not a folder or cannot be listed. The final delete is
        // still attempted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subfolders are emptied first because File.delete removes a folder only when
                    // it is empty.
                    clearDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * Does nothing for a missing path. A folder passed here is removed only if it is already
     * empty.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
