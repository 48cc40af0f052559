/*
 * Runs as a foreground Android service that keeps one device socket connection through a
 * SocketManager and passes its events on to registered listeners. On each start command it reads
 * the host engine code, host and port from the cached connect config and connects on a worker
 * thread. Bound clients get the instance through MyBinder and can reconnect with new settings,
 * send messages or disconnect. Connection results come from worker and timer threads, so they and
 * received messages are posted as Messages to the handler, which calls the listeners on the thread
 * that created the service. A session close or a connectivity broadcast starts a timer that
 * retries every 15 seconds.
 */
package com.fenrora.zlwjsmart.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.socket.SocketListener;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.activity.main.MainActivity;
import com.fenrora.zlwjsmart.bean.ZLWJSocketConnectConfigBean;
import com.fenrora.zlwjsmart.service.socket.SocketManager;
import com.fenrora.zlwjsmart.service.socket.devicesensor.DeviceWarningMessageHandler;
import com.fenrora.zlwjsmart.util.ZLWJCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZLWJSocketService extends Service implements SocketListener {

    public static final String LOG_TAG = "ZLWJSocketService";

    /**
     * Values for Message.what that the handler switches on: a connect result carries a Boolean in
     * obj, a received message carries the text.
     */
    public final int HANDLER_SOCKET_CONNECT = 0;
    public final int HANDLER_SOCKET_MSG_RECEIVED = 1;

    /**
     * The service creates and owns this manager, and every connect, send and disconnect goes
     * through it.
     */
    private SocketManager socketManager = new SocketManager();
    /**
     * The host engine code is the heartbeat prefix passed to SocketManager.connect, and
     * sendMessage puts it in front of every outgoing message.
     */
    private String imei;
    private String host;
    private int port;

    //报警信息处理器
    private DeviceWarningMessageHandler warningMessageHandler = new DeviceWarningMessageHandler();

    //重连时间定义
    public final int RECONNECT_INTERVAL = 15 * 1000;
    /**
     * Holds the newest retry timer; each task cancels it through this field, and onDestroy cancels
     * it too.
     */
    private Timer reconnectTimer;
    /**
     * Time the last timer was started. Its start value of 0 makes the first startReconnectTimer
     * call always pass the 15 second check, and a run that finds no network sets it back to 0.
     */
    private long reconnectTimestamp = 0;

    //网络监听器
    private NetworkConnectChangedReceiver networkConnectChangedReceiver;

    /**
     * The handler walks these lists, and the synchronized add and remove methods change them.
     */
    private List<OnSocketMessageReceivedListener> messageMessageReceivedListeners = new ArrayList<>();
    private List<OnSocketConnectListener> socketConnectListenerList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        //注册网络状态监听器
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(networkConnectChangedReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        //启动前台服务
        runningToForeground();
    }

    /**
     * Cached config replaces the fields only when present, so a host set earlier through
     * startConnect(imei, host, port) is still used when the cache is empty. Connecting blocks
     * until MINA finishes, so it runs on a new thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //连接socket
        ZLWJSocketConnectConfigBean config = ZLWJCacheUtil.Config.getConnectConfig(this);
        if (config != null) {
            imei = config.getHostEngineCode();
            host = config.getHost();
            port = config.getPort();
        }

        // An empty host means there is nothing to connect to, so no thread is started.
        if (!TextUtils.isEmpty(host)) {
            Thread connectThread = new Thread(() -> {
                startConnect();
            });
            connectThread.start();
        }

        Log.i(LOG_TAG, "imei:" + imei + "   host:" + host + "   port:" + port);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 连接服务器
     */
    private void startConnect() {
        // Skipping when already connected keeps repeated start commands from opening a second
        // session. The result goes through the handler so listeners hear it on the handler's
        // thread.
        if (!socketManager.isConnect()) {
            boolean connectResult = socketManager.connect(ZLWJSocketService.this, imei, host, port);
            Message msg = new Message();
            msg.what = HANDLER_SOCKET_CONNECT;
            msg.obj = connectResult;
            handler.sendMessage(msg);
            Log.i(LOG_TAG, "connect-result:" + connectResult);
        }
    }

    /**
     * Strips spaces from the engine code, then drops any current connection before connecting with
     * the new settings. Both steps run on one background thread so they happen in that order.
     */
    public void startConnect(String imei, String host, int port) {
        this.imei = imei.replace(" ", "");
        this.host = host;
        this.port = port;
        Thread thread = new Thread(() -> {
            socketManager.disConnect();
            startConnect();
        });
        thread.start();
    }


    /**
     * Clearing host makes later startReconnectTimer calls return early, and a start command
     * connects again only if the cache supplies a host. Returns SocketManager's connection state
     * after closing.
     */
    public boolean disConnect() {
        imei = "";
        host = "";
        port = 0;
        return socketManager.disConnect();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every binder hands back this same service instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder{
        public ZLWJSocketService getService(){
            return ZLWJSocketService.this;
        }
    }


    /**
     * Listeners are cleared first so the close caused by disConnect reaches nobody. The receiver
     * and timer are stopped so nothing starts a reconnect afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        messageMessageReceivedListeners.clear();
        socketConnectListenerList.clear();
        unregisterReceiver(networkConnectChangedReceiver);
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        disConnect();
    }

    @Override
    public void onSocketSessionOpened() {
        Log.i("onSocketSessionOpened", "onSocketSessionOpened");
    }

    /**
     * Tells listeners the connection is down (false), then starts the 15 second retry timer.
     */
    @Override
    public void onSocketSessionClosed() {
        Log.i(LOG_TAG, "onSocketSessionClosed: start to reconnect the server");

        Message msg = new Message();
        msg.what = HANDLER_SOCKET_CONNECT;
        msg.obj = false;
        handler.sendMessage(msg);

        //会话关闭时，每15秒重连一次服务器
        startReconnectTimer();

    }

    /**
     * Only reports false to listeners. Retrying is left to a session close or a network change.
     */
    @Override
    public void onSocketExceptionCaught(Throwable cause) {
        Log.i(LOG_TAG, "onSocketExceptionCaught: " + cause.getMessage());
        Message msg = new Message();
        msg.what = HANDLER_SOCKET_CONNECT;
        msg.obj = false;
        handler.sendMessage(msg);
    }

    @Override
    public void onSocketMessageSent(Object message) {
        Log.i(LOG_TAG, "onSocketMessageSent: " + message.toString());
    }

    /**
     * Heartbeat replies are cut out first, so a packet holding only a pong reaches the warning
     * handler and listeners as an empty string.
     */
    @Override
    public void onSocketMessageReceived(Object message) {
        String receivedMsg = socketManager.replaceHeartbeatData(message.toString());
        Log.i(LOG_TAG, "onSocketMessageReceived: " + receivedMsg);

        /**
         * 在这里处理接收到的消息
         */
        warningMessageHandler.catchExceptionMessage(receivedMsg, ZLWJSocketService.this);

        Message msg = new Message();
        msg.what = HANDLER_SOCKET_MSG_RECEIVED;
        msg.obj = receivedMsg;
        handler.sendMessage(msg);
    }

    public boolean isSocketConnect() {
        return socketManager.isConnect();
    }

    public boolean sendMessage(String sendMessage) {
        // The encoder only recognises uppercase hex digits, so the joined text is uppercased with
        // spaces removed. For example, code "0a1b" plus "ff 01" is sent as "0A1BFF01". Returns
        // false when there is no live session or the write fails.
        return socketManager.sendMessage((imei + sendMessage).replace(" ", "").toUpperCase());
    }

    /**
     * A Handler made without a looper uses the looper of the creating thread, the main thread for
     * a service. Returning false also lets the default handleMessage run.
     */
    Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case HANDLER_SOCKET_CONNECT:
                for (OnSocketConnectListener listener : socketConnectListenerList){
                    listener.onSocketConnected((boolean) msg.obj);
                }
                break;
            case HANDLER_SOCKET_MSG_RECEIVED:
                for (OnSocketMessageReceivedListener listener: messageMessageReceivedListeners){
                    listener.onSocketMessageReceived(msg.obj.toString());
                }
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * 启动前台服务
     */
    private void runningToForeground() {
        // Ongoing, maximum-priority notification needed by startForeground. The content intent
        // wraps an empty Intent.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(com.fenrora.ysysmarthome.R.string.app_name))
                .setContentText("安防保护中")
                .setContentIntent(PendingIntent.getActivity(ZLWJSocketService.this, 1, new Intent(), 0))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.notify_logo)
                .build();
        // The service's hash code is used as the notification id.
        startForeground(this.hashCode(), notification);
    }

    /**
     * Limits timer starts to one per 15 seconds. Example: a close at t=0 starts a timer, and a
     * network broadcast at t=5s finds 5000 < 15000 and does nothing. The task first runs after 100
     * ms, then every 15 s, until the socket is connected, a reconnect succeeds or no network is
     * active.
     */
    private void startReconnectTimer() {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        long timeMargin = System.currentTimeMillis() - reconnectTimestamp;
        if (timeMargin >= RECONNECT_INTERVAL) { //重连时间间隔15秒
            reconnectTimestamp = System.currentTimeMillis();
            // The previous timer is cancelled before the field is replaced; each task cancels
            // through the field, so it stops the newest timer.
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
            }
            reconnectTimer = new Timer();
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSocketConnect()) {
                        // getSystemService is called on the service itself, since the timer task
                        // holds no Context.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(ZLWJSocketService.this.CONNECTIVITY_SERVICE);
                        NetworkInfo info = null;
                        if (connectivityManager != null) {
                            info = connectivityManager.getActiveNetworkInfo();
                        }

                        if (info != null) {
                            // Reuses the stored connector and address and blocks on this timer
                            // thread until the attempt ends.
                            boolean isReconnect = socketManager.reconnect();
                            if (isReconnect) {
                                reconnectTimer.cancel();

                                Message msg = new Message();
                                msg.what = HANDLER_SOCKET_CONNECT;
                                msg.obj = true;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Resetting the timestamp lets the next connectivity broadcast start a
                            // timer at once instead of waiting out the 15 seconds.
                            reconnectTimestamp = 0;
                            reconnectTimer.cancel();
                        }
                    } else {
                        reconnectTimer.cancel();
                    }
                }
            }, 100, RECONNECT_INTERVAL);
        }
    }

    /**
     * 网络监听
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With an active network, any connectivity change asks for a reconnect timer, and the
            // throttle and connected check decide whether anything happens. Without one, the
            // warning toast shows only while MainActivity is open.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = null;
                if (connectivityManager != null) {
                    info = connectivityManager.getActiveNetworkInfo();
                }

                if (info != null) {
                    startReconnectTimer();
                } else {
                    if (AppManager.getAppManager().isExistSpecifiedActivity(MainActivity.class)) {
                        ToastUtils.showWarningToast("网络连接断开，服务断开！");
                    }
                }
            }
        }
    }

    /**
     * 消息监听
     */
    public interface OnSocketMessageReceivedListener {
        void onSocketMessageReceived(String message);
    }

    public interface OnSocketConnectListener{
        /**
         * True after a successful connect or reconnect, false after a failed connect, a session
         * close or a socket exception.
         */
        void onSocketConnected(boolean index);
    }

    public synchronized void addSocketMessageReceivedListener(OnSocketMessageReceivedListener messageReceivedListener) {
        messageMessageReceivedListeners.add(messageReceivedListener);
    }

    public synchronized void removeSocketMessageReceivedListener(OnSocketMessageReceivedListener messageReceivedListener) {
        // Removing an absent listener is a no-op, and only the first matching entry is removed.
        if (messageMessageReceivedListeners.contains(messageReceivedListener)) {
            messageMessageReceivedListeners.remove(messageReceivedListener);
        }
    }

    /**
     * 连接监听
     */
    public synchronized void addSocketConnectListener(OnSocketConnectListener connectListener){
        socketConnectListenerList.add(connectListener);
    }

    public synchronized void removeSocketConnectListener(OnSocketConnectListener connectListener){
        if (socketConnectListenerList.contains(connectListener)){
            socketConnectListenerList.remove(connectListener);
        }
    }


}
