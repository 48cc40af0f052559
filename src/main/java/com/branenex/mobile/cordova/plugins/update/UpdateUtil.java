/*
 * Checks a remote server for a newer app version and applies it, as a Cordova plugin. execute
 * sends "check" to checkUpdate, which reads config.json from the app's private www directory,
 * queries the server on a pool thread and keeps the returned content object in responseJson. An
 * "update" call only downloads once that object exists with renewFlag "Y". update fetches the file
 * named by fileId and sends progress callbacks, then either unpacks a password-protected zip over
 * the running www directory and reloads the web view ("part"), or passes an APK to the system
 * installer ("whole"). Both requests go through getConnection and, for HTTPS, through
 * trustAllHosts and DO_NOT_VERIFY.
 */
package com.branenex.mobile.cordova.plugins.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.filetransfer.FileProgressResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtil extends CordovaPlugin {
    private static final String TAG = UpdateUtil.class.getSimpleName();
    /**
     * The single trust manager installed by trustAllHosts. It passes server chains to the
     * platform's default X509 trust manager, so acceptance follows the device trust store.
     * getAcceptedIssuers reports an empty array.
     */
    private final static TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new java.security.cert.X509Certificate[] {};
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The default manager is looked up again on every check. A lookup failure arrives as a
            // CertificateException and fails the handshake.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }
    } };
    /**
     * Hostname verifier set on HTTPS connections; it returns whatever the HttpsURLConnection
     * default verifier decides for the same hostname and session.
     */
    private final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Initialising the factory with a null KeyStore selects the system trust store, and the first
     * X509TrustManager found is returned. A GeneralSecurityException is wrapped, and a factory
     * that yields no X509 manager also ends in a CertificateException, so callers only ever see
     * that type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Content object from the last successful check, and null until one succeeds. A pool thread
     * writes it; execute and update read it for renewFlag, fileId and replaceType.
     */
    private JSONObject responseJson = null;

    /**
     * Bytes per read in the download loop; each read also produces one progress callback.
     */
    private final int MAX_BUFFER_SIZE = 1024;
    /**
     * Set by update: the zip target for "part", the APK target for "whole", and the www directory
     * that updateADD unpacks into.
     */
    private String addUpdatePath = null;
    private String allUpdatePath = null;
    private String appRunningPath = null;

    /**
     * Values of replaceType that choose the incremental zip or the full APK path.
     */
    private final String UPDATE_TYPE_ADD = "part";
    private final String UPDATE_TYPE_ALL = "whole";

    /**
     * Used as both connect and read timeout: 5 * 60 * 1000 = 300000 ms.
     */
    private int TIME_OUT = 5 * 60 * 1000;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returns true for "check" and "update" even though their results arrive later from a pool
        // thread; false lets Cordova report an unknown action. For "update", a missing check
        // result gives an error, and a renewFlag other than "Y" replies OK without downloading.
        if ("check".equals(action)) {
            //检查更新
            checkUpdate(callbackContext);
        } else if ("update".equals(action)) {
            //更新app
            if (this.responseJson != null && this.responseJson.optString("renewFlag").equals("Y")) {
                update(callbackContext);
            } else if(this.responseJson == null){
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "未进行版本检查操作！"));
            }else{
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "已是最新版本！"));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 检查更新
     *
     * @param callbackContext
     */
    private void checkUpdate(final CallbackContext callbackContext) {
        Log.d(TAG, "checkUpdate");
        // getDir creates the private www directory if it does not exist yet.
        String wwwPath = cordova.getActivity().getDir("www", Activity.MODE_PRIVATE).getAbsolutePath();
        // FileUtil.getConfig yields null when config.json can't be parsed; that error is sent
        // right away on the calling thread.
        final ConfigEntity configEntity = FileUtil.getConfig(wwwPath + File.separator + "config.json");
        if (configEntity == null) {
            callbackContext.error("解析config.json文件失败！");
            return;
        }

        final CordovaResourceApi resourceApi = webView.getResourceApi();
        // The remapped URI is used only to decide HTTPS and to look up cookies; the request itself
        // is built from the raw appUrl.
        final Uri sourceUri = resourceApi.remapUri(Uri.parse(configEntity.getAppUrl()));
        boolean isHttps = CordovaResourceApi.getUriType(sourceUri) == CordovaResourceApi.URI_TYPE_HTTPS;

        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean finalIsHttps = isHttps;
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PluginResult result;
                try {
                    SSLSocketFactory oldSocketFactory = null;
                    HostnameVerifier oldHostnameVerifier = null;

                    // With SDK 28, appId A1 and version code 5 the query is
                    // ?os=0&osVersion=28&appId=A1&appVersion=5; the values are appended without
                    // URL encoding.
                    StringBuffer params = new StringBuffer();
                    params.append("?");
                    params.append("os=0");
                    params.append("&");
                    params.append("osVersion=" + Build.VERSION.SDK_INT);
                    params.append("&");
                    params.append("appId=" + configEntity.getAppId());
                    params.append("&");
                    params.append("appVersion=" + configEntity.getAppVersionCode());

                    HttpURLConnection connection = getConnection(configEntity.getAppUrl() + params.toString(), sourceUri, configEntity);
                    if (finalIsHttps) {
                        // Returns the connection's previous factory so it can be put back after
                        // the body has been read.
                        oldSocketFactory = trustAllHosts((HttpsURLConnection) connection);
                        oldHostnameVerifier = ((HttpsURLConnection) connection).getHostnameVerifier();
                        ((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
                    }
                    // Names the server action; the download uses the same URL with a different
                    // value.
                    connection.addRequestProperty("hy_serviceName", "appVersionAction");

                    // Open InputStream
                    InputStream inputStream = connection.getInputStream();          // Download response into stream
                    BufferedInputStream webStream = new BufferedInputStream(inputStream);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Copies one byte per call until read returns -1; the BufferedInputStream
                    // keeps those calls from going to the network stream one by one.
                    while (true) {
                        int temp = webStream.read();
                        if (-1 == temp) {
                            break;
                        }
                        bos.write(temp);
                    }
                    safeClose(webStream);
                    safeClose(inputStream);

                    bos.flush();
                    byte[] msgData = bos.toByteArray();
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String msg = new String(msgData);

                    Log.d(TAG, "checkUpdate responseMsg : " + msg);
                    // A body that is not JSON throws JSONException and ends in the JSON_EXCEPTION
                    // result.
                    JSONObject responseJson = new JSONObject(msg);
                    JSONObject jsonObject = responseJson.optJSONObject("content");

                    // Success needs code 0 and a content object. Only then is the field replaced,
                    // so a failed check leaves an earlier result in place. A missing code makes
                    // getInt throw into the JSON catch.
                    if (responseJson.getInt("code") == 0 && jsonObject != null) {
                        result = new PluginResult(PluginResult.Status.OK, jsonObject);
                        UpdateUtil.this.responseJson = jsonObject;
                    } else {
                        result = new PluginResult(PluginResult.Status.ERROR, responseJson.optString("msg"));
                    }

                    // Puts the saved verifier and socket factory back on the connection.
                    if (connection != null && finalIsHttps) {
                        ((HttpsURLConnection) connection).setHostnameVerifier(oldHostnameVerifier);
                        ((HttpsURLConnection) connection).setSSLSocketFactory(oldSocketFactory);
                    }

                    safeClose(bos);
                } catch (MalformedURLException e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.MALFORMED_URL_EXCEPTION, "检查更新服务，连接失败！");
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.IO_EXCEPTION, "检查更新服务，IO连接失败！");
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.JSON_EXCEPTION, "检查更新服务，解析返回数据失败！");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.ERROR);
                }
                callbackContext.sendPluginResult(result);
            }
        });
    }

    /**
     * 更新App
     *
     * @param callbackContext
     */
    private void update(final CallbackContext callbackContext) {
        Log.d(TAG, "update app");
        // Kept in the field because the finally block passes it to updateADD after the download.
        this.appRunningPath = cordova.getActivity().getDir("www", Activity.MODE_PRIVATE).getAbsolutePath();
        final ConfigEntity configEntity = FileUtil.getConfig(appRunningPath + File.separator + "config.json");
        if (configEntity == null) {
            callbackContext.error("解析config.json文件失败！");
            return;
        }

        final CordovaResourceApi resourceApi = webView.getResourceApi();
        final Uri sourceUri = resourceApi.remapUri(Uri.parse(configEntity.getAppUrl()));
        boolean isHttps = CordovaResourceApi.getUriType(sourceUri) == CordovaResourceApi.URI_TYPE_HTTPS;

        final boolean finalIsHttps = isHttps;
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                FileProgressResult progress = new FileProgressResult();

                PluginResult result = null;
                InputStream inputStream = null;
                SSLSocketFactory oldSocketFactory = null;
                HostnameVerifier oldHostnameVerifier = null;
                try {
                    // fileId comes from the stored check result; optInt gives 0 when it is absent.
                    HttpURLConnection connection = getConnection(configEntity.getAppUrl() + "?fileId=" + responseJson.optInt("fileId"), sourceUri, configEntity);
                    if (finalIsHttps) {
                        oldSocketFactory = trustAllHosts((HttpsURLConnection) connection);
                        oldHostnameVerifier = ((HttpsURLConnection) connection).getHostnameVerifier();
                        ((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
                    }
                    connection.addRequestProperty("hy_serviceName", "appVersionDownload");
                    connection.connect();
                    // A 304 disconnects and prepares an error result instead of opening the body
                    // stream.
                    if (connection.getResponseCode() == 304) {
                        connection.disconnect();
                        result = new PluginResult(PluginResult.Status.ERROR);
                    } else {
                        // Download file with stream
                        if (connection.getContentLength() != -1) {
                            progress.setLengthComputable(true);
                            progress.setTotal(connection.getContentLength());
                        }
                        inputStream = connection.getInputStream();
                    }

                    // Download the file in a thread
                    File file;
                    RandomAccessFile outputStream = null;
                    Boolean downloadSuccess = false;
                    try {
                        int bytesRead = 0;
                        byte[] buffer = new byte[MAX_BUFFER_SIZE];
                        int downLoaded = 0;
                        // The free space on the partition of the app's data directory must be at
                        // least the reported length. For example, 10 MB free against a 12 MB
                        // download stops here with an error.
                        if (UPDATE_TYPE_ADD.equals(responseJson.optString("replaceType"))) {
                            addUpdatePath = cordova.getActivity().getFilesDir().getAbsolutePath() + File.separator + "www.zip";
                            file = new File(addUpdatePath);
                            long availMempry = getAvailRomMemory(cordova.getActivity());
                            if (availMempry < progress.getTotal()) {
                                result = new PluginResult(PluginResult.Status.ERROR, "内部存储空间不足！");
                                callbackContext.sendPluginResult(result);
                                // This return skips the final send below, so the error above is
                                // the only final result. The finally block still closes the
                                // streams.
                                return;
                            }
                        } else if (UPDATE_TYPE_ALL.equals(responseJson.optString("replaceType"))) {
                            // getExternalFilesDir returns null when external storage is
                            // unavailable; the call then throws here and the path falls back to
                            // the external storage root.
                            try {
                                allUpdatePath = cordova.getActivity().getExternalFilesDir("update").getAbsolutePath() + File.separator + cordova.getActivity().getPackageName() + ".apk";
                            } catch (Exception e) {
                                allUpdatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + cordova.getActivity().getPackageName() + ".apk";
                            }
                            file = new File(allUpdatePath);
                        } else {
                            result = new PluginResult(PluginResult.Status.ERROR, "检查更新服务，返回错误的更新类型！");
                            callbackContext.sendPluginResult(result);
                            return;
                        }
                        // Creates the parent directory and deletes any earlier copy, so the
                        // RandomAccessFile starts empty and doesn't keep the tail of an older,
                        // longer file.
                        file.getParentFile().mkdirs();
                        file.delete();
                        outputStream = new RandomAccessFile(file, "rw");
                        // The loop ends when read returns 0 or -1. Each chunk sends an OK progress
                        // result with keepCallback set, so the JS callback stays registered for
                        // the final result.
                        while ((bytesRead = inputStream.read(buffer, 0, MAX_BUFFER_SIZE)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                            downLoaded += bytesRead;
                            progress.setLoaded(downLoaded);
                            result = new PluginResult(PluginResult.Status.OK, progress.toJSONObject());
                            result.setKeepCallback(true);
                            callbackContext.sendPluginResult(result);
                        }
                        downloadSuccess = true;
                    } catch (Exception e) {
                        // Any download failure becomes an error carrying the exception message;
                        // appending "" turns a null message into the text "null".
                        String errMsg = e.getMessage();
                        Log.e(TAG, "版本下载：" + errMsg);
                        downloadSuccess = false;
                        result = new PluginResult(PluginResult.Status.ERROR, errMsg + "");
                    } finally {
                        safeClose(inputStream);
                        safeClose(outputStream);
                        // On success the final result starts as OK and the update is applied.
                        // "part" unpacks and reloads, turning the result into an error if
                        // updateADD returns null. "whole" starts the installer.
                        if (downloadSuccess) {
                            result = new PluginResult(PluginResult.Status.OK);
                            if (UPDATE_TYPE_ADD.equals(responseJson.optString("replaceType"))) {
                                ConfigEntity parentConfig = updateADD(addUpdatePath, appRunningPath);
                                if (parentConfig != null) {
                                    reload();
                                } else {
                                    result = new PluginResult(PluginResult.Status.ERROR);
                                }
                            } else if (UPDATE_TYPE_ALL.equals(responseJson.optString("replaceType"))) {
                                updateALL(cordova.getActivity(), allUpdatePath);
                            } else {
                                result = new PluginResult(PluginResult.Status.ERROR, "检查更新服务，返回错误的更新类型！");
                            }
                        }
                    }
                    // Restores the saved verifier and factory after the download and the update
                    // step.
                    if (connection != null && finalIsHttps) {
                        ((HttpsURLConnection) connection).setHostnameVerifier(oldHostnameVerifier);
                        ((HttpsURLConnection) connection).setSSLSocketFactory(oldSocketFactory);
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.MALFORMED_URL_EXCEPTION, "检查更新服务，连接失败！");
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    result = new PluginResult(PluginResult.Status.IO_EXCEPTION, "检查更新服务，IO连接失败！");
                }
                // Final result of the download; the early returns above have already sent their
                // own.
                callbackContext.sendPluginResult(result);
            }
        });
    }

    /**
     * 增量更新
     *
     * @param addUpdatePath
     * @param appRunningPath
     */
    private ConfigEntity updateADD(String addUpdatePath, String appRunningPath) {
        // Takes the stored "key" value, passes it through FileUtil.decrypt and uses the result as
        // the zip password to extract over appRunningPath. different.json then lists paths to
        // remove: directories are cleared and files deleted. Returns the reparsed config.json only
        // when extraction succeeded, otherwise null.
        String key = "";
        boolean upadteResult = false;
        ConfigEntity parentConfig = null;
        try {
            key = FileUtil.getValue(cordova.getActivity(), "key");
            String decryptKey = FileUtil.decrypt(key);
            FileUtil.UnZipFolderWithPwd(addUpdatePath, appRunningPath, decryptKey);

            // Set only when extraction finished without throwing; any failure is swallowed and
            // shows up as a null return.
            upadteResult = true;
        } catch (Exception e) {
        }

        // Each entry is appended directly to appRunningPath, so entries must begin with a
        // separator: "/js/old.js" resolves to <www>/js/old.js.
        String differentJsonPath = appRunningPath + File.separator + "different.json";
        String different = FileUtil.readJson(differentJsonPath);

        try {
            // A missing or malformed list makes the JSONArray constructor throw, and the deletions
            // are skipped without error.
            JSONArray delList = new JSONArray(different);
            for (int i = 0; i < delList.length(); i++) {
                String delPath = delList.getString(i);
                String realPath = appRunningPath + delPath;
                File file = new File(realPath);
                if (file.isDirectory()) {
                    FileUtil.clearDir(file);
                } else {
                    FileUtil.deleteFile(file);
                }
            }
        } catch (Exception e) {
        }

        // The list is deleted whether or not the deletions succeeded, so it does not stay in the
        // web content.
        new File(differentJsonPath).delete();
        // On failure the downloaded zip is kept and null is returned.
        if (upadteResult) {
            //更新成功删除老文件
            new File(addUpdatePath).delete();
            //更新成功读取新的config/json
            parentConfig = FileUtil.getConfig(appRunningPath + File.separator + "config.json");
        }
        return parentConfig;
    }

    /**
     * 全量更新
     *
     * @param context
     * @param allUpdatePath
     */
    private void updateALL(Context context, String allUpdatePath) {
        // Does nothing for a null context or a path that isn't an existing file. Otherwise it
        // opens the APK with ACTION_VIEW through a FileProvider content URI under the authority
        // "<package>.provider" and grants read permission. getUriForFile throws if no provider
        // configuration covers the file's directory.
        File file = new File(allUpdatePath);
        if (context == null || !file.exists() || file.isDirectory()) {
            return;
        }
        String APP_TYPE = "application/vnd.android.package-archive";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), APP_TYPE);
        context.startActivity(intent);
    }

    /**
     * 刷新WebView
     */
    private void reload() {
        // Runs on the UI thread, where WebView methods must be called. A plain WebView is reloaded
        // directly. Any other view is searched by reflection for a reload(int) method, which is
        // called with 1; failures are only logged.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getView() instanceof WebView) {
                    ((WebView) webView.getView()).reload();
                    Log.i(TAG, "WebView刷新界面！");
                    return;
                }
                //XWalkCordovaView
                try {
                    // getDeclaredMethod only sees methods declared on the view's own class, not
                    // inherited ones; setAccessible allows calling a non-public one.
                    Class<? extends View> viewClass = (Class<? extends View>) webView.getView().getClass();
                    Method method = viewClass.getDeclaredMethod("reload", new Class[]{int.class});
                    method.setAccessible(true);
                    method.invoke(webView.getView(), new Object[]{1});

                    Log.i(TAG, "XWalkCordovaView刷新界面！");
                } catch (Exception x) {
                    Log.e(TAG, "" + x.getMessage());
                }
            }
        });
    }

    /**
     * Get cookie from webView.
     *
     * @param target
     * @return
     */
    private String getCookies(String target) {
        // Reflectively calls getCookieManager() on the Cordova web view, then getCookie(target) on
        // the object it returns. If any of the caught reflection or cast errors occurs, the system
        // CookieManager is asked instead. A null result means no cookie is stored for the URL.
        String cookie = null;
        Class<? extends CordovaWebView> webViewClass = (Class<? extends CordovaWebView>) webView.getClass();
        // Stays true unless the reflective path finishes, which selects the fallback below.
        boolean trying = true;
        try {
            Method gcmMethod = webViewClass.getMethod("getCookieManager");
            Class<?> iccmClass = gcmMethod.getReturnType();
            Method gcMethod = iccmClass.getMethod("getCookie", String.class);
            Object cookieManager = gcmMethod.invoke(webView);
            cookie = (String) gcMethod.invoke(iccmClass.cast(cookieManager), target);
            trying = false;
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (ClassCastException e) {
        }

        if (trying) {
            cookie = CookieManager.getInstance().getCookie(target);
        }
        return cookie;
    }

    /**
     * 获取内部储存空间
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    private long getAvailRomMemory(Context context) {
        // Measures the partition of the files directory's parent, the app data directory.
        File path = context.getFilesDir();
        StatFs sf = new StatFs(path.getParent());
        long blockSize;
        long availBlock;
        // The long getters exist from API 18 on. Older devices use the int getters, and the values
        // are widened before the multiplication.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = sf.getBlockSizeLong();
            availBlock = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availBlock = sf.getAvailableBlocks();
        }
        // Free bytes = available blocks × block size, for example 1000 × 4096 = 4096000.
        return availBlock * blockSize;
    }

    /**
     * 获取SD卡可用空间
     */
    @SuppressLint("NewApi")
    public long getAvailSdCardMemory() {
        // Returns 0 unless external storage is mounted; otherwise gives the free bytes of the
        // external storage root, computed the same way as getAvailRomMemory.
        long size = 0;
        String status = Environment.getExternalStorageState(); //获取SDCard状态
        if (status.equals(Environment.MEDIA_MOUNTED)) { //判断SDCard是否存在
            File sdcardDir = Environment.getExternalStorageDirectory(); //取得SDCard文件路径
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize;
            long availBlock;
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = sf.getBlockSizeLong();
                availBlock = sf.getAvailableBlocksLong();
            } else {
                blockSize = sf.getBlockSize();
                availBlock = sf.getAvailableBlocks();
            }
            size = availBlock * blockSize;
        }
        return size;
    }

    /**
     * Create a socket factory using the platform trust checks
     *
     * @param connection an open connection
     */
    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        // Reads the current factory before replacing it so the caller can restore it. If building
        // the TLS context fails, the error is printed and the connection keeps its old factory.
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();
        try {
            // Install our trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }

    /**
     * 获取连接
     *
     * @param urlString
     * @param sourceUri
     * @param configEntity
     * @return
     * @throws IOException
     */
    private HttpURLConnection getConnection(String urlString, Uri sourceUri, ConfigEntity configEntity) throws IOException {
        // Opens the connection without connecting, so the settings below apply to the first
        // request. The cast requires an http or https URL; another scheme throws
        // ClassCastException.
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);

        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        conn.setRequestMethod("GET");

        // Sends the web view's cookies for the remapped source URI with the request.
        String cookie = getCookies(sourceUri.toString());

        if (cookie != null) {
            conn.setRequestProperty("cookie", cookie);
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Charset", "UTF-8");
        // Callers add hy_serviceName to this connection after it is returned.
        conn.addRequestProperty("hy_appId", configEntity.getAppId());

        return conn;
    }

    /**
     * Safe close of Stream
     * @param stream
     */
    private void safeClose(Closeable stream) {
        // Null is ignored and close failures are swallowed, so cleanup never throws.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
