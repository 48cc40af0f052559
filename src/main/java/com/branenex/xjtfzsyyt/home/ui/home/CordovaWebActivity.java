/*
 * Opens a Cordova page from a writable copy of the web bundle rather than from assets. The first
 * start fills that copy and rewrites config.json; later starts load index.html from the existing
 * copy. Any failure on the way falls back to Cordova's launchUrl.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;

import com.fenrora.lifetime.commonutils.BuildConfig;
import com.fenrora.lifetime.commonutils.api.HttpApi;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页容器：Cordova 页面与 res/xml/config.xml 登记的插件。The web bundle runs from the app's private
 * "www" folder, where the update plugin unpacks new versions; on first start it is copied there from
 * assets/www, and the update server of its config.json (appUrl) is resolved against the API host
 * setting.
 */
public class CordovaWebActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File www = getDir("www", MODE_PRIVATE);
        try {
            // config.json marks a finished first copy. Once it exists, the folder is never
            // overwritten from assets again.
            if (!new File(www, "config.json").exists()) {
                copyAssets("www", www);
                File config = new File(www, "config.json");
                JSONObject json = new JSONObject(new String(read(new java.io.FileInputStream(config)), "UTF-8"));
                // Only a relative appUrl gets a prefix: a value such as "/update/" becomes the
                // host followed by "/update/", and one starting with http is left as it is. The
                // host comes from the system property named by HttpApi.HOST_PROPERTY, or else from
                // the build's API_HOST.
                if (!json.optString("appUrl").startsWith("http")) {
                    json.put("appUrl", System.getProperty(HttpApi.HOST_PROPERTY, BuildConfig.API_HOST) + json.optString("appUrl"));
                }
                copy(new java.io.ByteArrayInputStream(json.toString().getBytes("UTF-8")), config);
            }
            loadUrl("file://" + new File(www, "index.html").getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as bad JSON or a failed copy, ends in loading launchUrl.
            loadUrl(launchUrl);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the whole stream into memory, then closes it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void copyAssets(String path, File target) throws IOException {
        String[] names = getAssets().list(path);
        // AssetManager.list returns no entries for a plain file, so that case is copied as a
        // single file. A directory is created and walked recursively.
        if (names == null || names.length == 0) {
            copy(getAssets().open(path), target);
            return;
        }
        target.mkdirs();
        for (String name : names) {
            copyAssets(path + "/" + name, new File(target, name));
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        byte[] bytes = read(in);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
