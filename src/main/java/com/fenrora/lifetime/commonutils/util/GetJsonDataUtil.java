/*
 * Copies an asset file into memory in 4 KB chunks and decodes it as UTF-8. try-with-resources
 * closes the asset stream whether the read succeeds or fails.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的 json 文件为文字；读不到时为 ""。
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any open or read failure prints the stack trace and gives "". Callers therefore
            // cannot tell a missing file from an empty one.
            e.printStackTrace();
            return "";
        }
    }
}
