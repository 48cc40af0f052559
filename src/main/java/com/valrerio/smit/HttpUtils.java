/*
 * Runs HTTP requests and image downloads on new background threads and hands the results back
 * through handler, whose handleMessage runs on the Looper of the thread that built this object,
 * normally the UI thread. Each request method first checks connectivity, and with no network it
 * posts code 0 at once. Otherwise a worker sends a form, plain-text or JSON POST (or a GET for the
 * verification image). It stores the body text in jsonString or the image in bitmap, then posts a
 * code that handler turns into a dialog dismissal and a listener call. The POST and
 * verification-image requests send the session cookie held in MyApp and update it from the
 * response. Since jsonString, bitmap, cxt and dialog are per-instance fields, a second request on
 * the same instance overwrites what the first left there.
 */
package com.valrerio.smit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Receives OnFailed for codes 0 and 4 and for an empty body, and OnFinished for a non-empty
     * body. It is called without a null check, so it must be set even before downloadImage or
     * setHttpBitmap, whose no-network path posts code 0.
     */
    OnLoadDownListener listener;
    /**
     * Gets the decoded verification image on code 2, or null on code 3.
     */
    OnBitmapLoadDownListener bitmapListener;
    public static String NETWORK_ERROR = "Network Exception";
    /**
     * url, params, dialogText and hasDialog are stored only by setHttp and are read back by
     * reConnect to repeat that request.
     */
    private String url;
    private List<NameValuePair> params;
    private String dialogText;
    private boolean hasDialog;
    /**
     * Written by downloadImage and setHttpBitmap on their worker threads and read by handler case
     * 2.
     */
    Bitmap bitmap = null;
    /**
     * Body of the last successful POST, decoded on the worker thread and read by handler case 1
     * after the message arrives.
     */
    private String jsonString;

    /**
     * Set only by setHttp2 and setHttp3 when hasDialog is true; handler cases 0, 1, 3 and 4
     * dismiss it if it is showing.
     */
    ProgressDialog dialog = null;
    /**
     * Context from the latest call, used by handler for toasts, dialogs and the activity class
     * check, and by reConnect to build its AlertDialog.
     */
    Context cxt = null;

    // 0: 网络错误, 1: 请求完成, 2: 验证码图片完成, 3: 图片加载失败, 4: 取消重连
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message codes: 0 is a network error, 1 a finished request, 2 a finished
        // verification-code image, 3 a failed image load and 4 a cancelled reconnect. Cases 0, 1,
        // 3 and 4 call listener or bitmapListener without a null check, so the matching setter must
        // run before the request starts.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // The listener gets the "error" text. Only this one activity class is also
                    // finished on a network error, and its toast is shown after finish.
                    listener.OnFailed(msg.getData().getString("error"));
                    if (cxt.getClass().getName().equals("com.yuchengtech.mobile.bus.YindaoActivity2")) {
                        ((Activity) cxt).finish();
                        ToastUtils.show(cxt, "网络异常，请检查网络");
                        break;
                    }
                    break;
                case 1:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // A zero-length body decodes to "" and is reported through OnFailed rather
                    // than OnFinished, so callers see the same "" here as for a cancelled
                    // reconnect in case 4.
                    if (jsonString.equals("")) {
                        listener.OnFailed(jsonString);
                    } else {
                        listener.OnFinished(jsonString);
                    }
                    break;
                case 2:
                    // setHttpBitmap posts code 2 with no data, so the error text passed to
                    // DialogUtil here is null. This case does not touch the progress dialog.
                    if (bitmap == null) {
                        DialogUtil.createDialog(cxt, null, 2, msg.getData().getString("error"));
                    } else {
                        bitmapListener.OnBitmapFinished(bitmap);
                    }
                    break;
                case 3:
                    ToastUtils.show(cxt, msg.getData().getString("error"));
                    // Calls OnBitmapFinished with null so the caller can tell the load failed.
                    // setHttpBitmap sends code 3 when its request fails.
                    bitmapListener.OnBitmapFinished(null);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    break;
                case 4:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    listener.OnFailed("");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Posts params as a UTF-8 form body; for example, pairs user="a b" and id="7" become
     * user=a+b&id=7. It stores its arguments for reConnect but shows no progress dialog, whatever
     * hasDialog is.
     */
    public void setHttp(final Context cxt, final String url, final List<NameValuePair> params, String dialogText, boolean hasDialog) {
        this.cxt = cxt;
        this.url = url;
        this.params = params;
        this.dialogText = dialogText;
        this.hasDialog = hasDialog;
        // Only asks whether the active network is available, unlike setHttp2 and setHttp3, which
        // also require the background data setting to be on.
        if (!isNetworkConnected(cxt)) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("error", "没有网络，请检查网络设置！");
            msg.setData(data);
            msg.what = 0;
            // sendMessage queues the message rather than delivering it inline, so the listener
            // runs after setHttp has returned.
            handler.sendMessage(msg);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost request = new HttpPost(url);
                    request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    // The stored cookie is sent only when it is non-null and non-empty.
                    if (MyApp.getInstance().cookie != null && !MyApp.getInstance().cookie.equals(""))
                        request.setHeader("Cookie", MyApp.getInstance().cookie);
                    try {
                        HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
                        request.setEntity(httpentity);

                        DefaultHttpClient client = MyHttpClient.getInstance();
                        HttpResponse httpResponse = client.execute(request);
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            // Each Set-Cookie header overwrites the stored cookie with its text
                            // before the first ';', so the last header wins. For example, "a=1;
                            // Path=/" followed by "b=2; HttpOnly" leaves "b=2".
                            if (httpResponse.getHeaders("Set-Cookie") != null && httpResponse.getHeaders("set-cookie").length > 0) {
                                Header[] cookies = httpResponse.getHeaders("set-cookie");
                                for (Header header : cookies) {
                                    String cookie = (header.getValue().split(";"))[0];
                                    Log.v("cookie", "--cookie updated");
                                    MyApp.getInstance().cookie = cookie;
                                }
                            }

                            // The body is decoded as UTF-8 whatever charset the response declares.
                            byte[] jsonByte = EntityUtils.toByteArray(httpResponse.getEntity());
                            jsonString = new String(jsonByte, 0, jsonByte.length, "UTF-8");


                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            // Any status other than 200 reaches OnFailed as its number; for
                            // example, a 404 gives "404".
                            String str = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("error", str);
                            msg.setData(data);
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ConnectTimeoutException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (SocketTimeoutException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (ParseException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                        e.printStackTrace();
                    } catch (Exception e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                }

            }).start();
        }
    }

    /**
     * Sends the text of params.toString() as a plain string body rather than a form encoding, and
     * sets no Content-Type header itself. The cookie is sent whenever it is non-null, even if
     * empty. The progress dialog is shown before the thread starts, so this must be called on a
     * thread that can show dialogs.
     */
    public void setHttp2(final Context cxt, final String url, final List<NameValuePair> params, String dialogText, boolean hasDialog) {
        this.cxt = cxt;
        ConnectivityManager mConnectivity = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Both an active network and the background data setting are required; otherwise code 0 is
        // posted with the no-network text.
        if (info != null && (mConnectivity.getBackgroundDataSetting())) {
            if (hasDialog) {
                // The dialog is indeterminate and cancelable, so the back key can close it, while
                // setCanceledOnTouchOutside(false) keeps taps outside from closing it. Closing it
                // does not stop the worker thread.
                dialog = ProgressDialog.show(cxt, "", dialogText, true, true);
                dialog.setCanceledOnTouchOutside(false);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost request = new HttpPost(url);
                    if (MyApp.getInstance().cookie != null)
                        request.setHeader("Cookie", MyApp.getInstance().cookie);
                    try {
                        StringEntity stringentity = new StringEntity(params.toString());
                        request.setEntity(stringentity);
                        DefaultHttpClient client = MyHttpClient.getInstance();
                        HttpResponse httpResponse = client.execute(request);
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            if (httpResponse.getHeaders("set-cookie") != null && httpResponse.getHeaders("set-cookie").length > 0) {
                                // Only the first Set-Cookie header is kept here, whereas setHttp
                                // keeps the last.
                                String cookie = (httpResponse.getHeaders("set-cookie")[0].getValue().split(";"))[0];
                                Log.v("cookie", "--cookie updated");
                                MyApp.getInstance().cookie = cookie;
                            }
                            byte[] jsonByte = EntityUtils.toByteArray(httpResponse.getEntity());
                            jsonString = new String(jsonByte, 0, jsonByte.length, "UTF-8");

                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            String str = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("error", str);
                            msg.setData(data);
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }

            }).start();
        } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("error", "没有网络，请检查网络设置！");
            msg.setData(data);
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }


    /**
     * Follows the same flow as setHttp2, but the body is the compact text of the JSONObject, for
     * example {"id":7}.
     */
    public void setHttp3(final Context cxt, final String url, final JSONObject params, String dialogText, boolean hasDialog) {
        this.cxt = cxt;
        ConnectivityManager mConnectivity = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && (mConnectivity.getBackgroundDataSetting())) {
            if (hasDialog) {
                dialog = ProgressDialog.show(cxt, "", dialogText, true, true);
                dialog.setCanceledOnTouchOutside(false);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost request = new HttpPost(url);
                    if (MyApp.getInstance().cookie != null)
                        request.setHeader("Cookie", MyApp.getInstance().cookie);
                    try {
                        StringEntity stringentity = new StringEntity(params.toString());
                        request.setEntity(stringentity);
                        DefaultHttpClient client = MyHttpClient.getInstance();
                        HttpResponse httpResponse = client.execute(request);
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            if (httpResponse.getHeaders("set-cookie") != null && httpResponse.getHeaders("set-cookie").length > 0) {
                                String cookie = (httpResponse.getHeaders("set-cookie")[0].getValue().split(";"))[0];
                                Log.v("cookie", "--cookie updated");
                                MyApp.getInstance().cookie = cookie;
                            }
                            byte[] jsonByte = EntityUtils.toByteArray(httpResponse.getEntity());
                            jsonString = new String(jsonByte, 0, jsonByte.length, "UTF-8");

                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            String str = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("error", str);
                            msg.setData(data);
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (UnsupportedEncodingException e) {
                        System.out.println("UnsupportedEncodingException 异常");
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 0;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }

            }).start();
        } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("error", "没有网络，请检查网络设置！");
            msg.setData(data);
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }


    /**
     * Fetches the image at strurl with its own HttpURLConnection, outside the shared client and
     * without the cookie, and saves it under imgName through saveFile. Nothing is posted on
     * success or on IOException, so the only callback this method can cause is code 0 when there
     * is no network.
     */
    public void downloadImage(final Context cxt, final String strurl, final String imgName) {
        this.cxt = cxt;
        ConnectivityManager mConnectivity = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && (mConnectivity.getBackgroundDataSetting())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(strurl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream inputStream = conn.getInputStream();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPurgeable = true;// 让系统能够快速回收内存。

                        // decodeStream returns null for data it cannot decode, and nothing is
                        // saved then.
                        bitmap = BitmapFactory.decodeStream(inputStream, null, opts);

                        if (bitmap != null)
                            saveFile(cxt, bitmap, imgName);


                        inputStream.close();

                    } catch (UnsupportedEncodingException e) {
                        System.out.println("UnsupportedEncodingException 异常");
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        } else {

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("error", "没有网络，请检查网络设置！");
            msg.setData(data);
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Writes bm as a JPEG at quality 80 to <files dir>/uccbBank/<fileName>. The name is used as
     * given, so "logo.png" still receives JPEG bytes. It throws IOException if the file cannot be
     * opened, which downloadImage's catch logs.
     */
    public void saveFile(Context cxt, Bitmap bm, String fileName) throws IOException {

        //保存路径，其实就是应用分配的内存路径
        String ALBUM_PATH = cxt.getFilesDir().getAbsoluteFile() + "/uccbBank/";
        File dirFile = new File(ALBUM_PATH);
        // mkdir creates only one level, which is enough because getFilesDir returns an existing
        // directory.
        if (!dirFile.exists())
            dirFile.mkdir();   //新建文件夹

        //文件路径及其名字
        File myCaptureFile = new File(ALBUM_PATH + fileName);   //图片名字
        //书写流
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        //写入
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);    //参数80表示压缩质量
        bos.flush();
        bos.close();
    }

    /**
     * GETs the verification image from MyApp's GET_IMAGEVERIFY_CODE through the shared client,
     * sending the cookie, and decodes it into bitmap before updating the cookie from the first
     * Set-Cookie header. Success posts code 2. With no network it posts code 0, which goes to
     * listener, not bitmapListener.
     */
    public void setHttpBitmap(Context cxt) {
        this.cxt = cxt;
        ConnectivityManager mConnectivity = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && (mConnectivity.getBackgroundDataSetting())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url1 = MyApp.getInstance().GET_IMAGEVERIFY_CODE;
                        DefaultHttpClient client = MyHttpClient.getInstance();
                        HttpGet request = new HttpGet(url1);
                        if (MyApp.getInstance().cookie != null)
                            request.setHeader("Cookie", MyApp.getInstance().cookie);
                        HttpResponse httpResponse = client.execute(request);
                        // A non-200 status or an IOException posts code 3, so bitmapListener is
                        // called with null.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            // decodeStream gives null for a body it cannot decode, and case 2 then
                            // shows DialogUtil's dialog instead of calling bitmapListener.
                            bitmap = BitmapFactory.decodeStream(httpResponse.getEntity().getContent());
                            if (httpResponse.getHeaders("set-cookie") != null && httpResponse.getHeaders("set-cookie").length > 0) {
                                String cookie = (httpResponse.getHeaders("set-cookie")[0].getValue().split(";"))[0];
                                Log.v("cookie", "--cookie updated");
                                MyApp.getInstance().cookie = cookie;
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            // Consumes the unused body so the connection is released back to the
                            // client before the failure is reported.
                            if (httpResponse.getEntity() != null)
                                httpResponse.getEntity().consumeContent();
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putString("error", String.valueOf(httpResponse.getStatusLine().getStatusCode()));
                            msg.setData(data);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }

                    } catch (IOException e) {
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error", "连接超时，请联系服务器客服！");
                        msg.setData(data);
                        msg.what = 3;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("error", "`没有网络，请检查网络设置！");
            msg.setData(data);
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }


    /**
     * OnFailed receives an error text, an HTTP status number or "", and OnFinished the non-empty
     * body. Both run on handler's thread.
     */
    public interface OnLoadDownListener {
        public void OnFailed(String str);

        public void OnFinished(String str);
    }

    /**
     * Must be called before any request method, since handler uses listener without a null check.
     */
    public void setOnLoadDownListener(OnLoadDownListener listener) {
        this.listener = listener;
    }

    public interface OnBitmapLoadDownListener {
        public void OnBitmapFinished(Bitmap bitmap);
    }

    /**
     * Must be set before setHttpBitmap, because handler cases 2 and 3 call bitmapListener without
     * a null check.
     */
    public void setOnBitmapLoadDownListener(OnBitmapLoadDownListener listener) {
        this.bitmapListener = listener;
    }

    /**
     * 网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise NetworkInfo.isAvailable
        // decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Shows an AlertDialog on cxt. The positive button repeats setHttp with the url, params,
     * dialogText and hasDialog stored by the last setHttp call. The negative button posts code 4,
     * which dismisses any progress dialog and calls OnFailed with "".
     */
    private void reConnect(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                setHttp(cxt, url, params, dialogText, hasDialog);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                handler.sendEmptyMessage(4);
            }
        });
        // This local dialog is separate from the progress dialog field that handler dismisses, so
        // handler never closes it.
        Dialog dialog = builder.create();
        dialog.show();
    }


}
