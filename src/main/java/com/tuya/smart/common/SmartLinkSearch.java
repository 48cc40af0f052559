/*
 * Gets an activation token, broadcasts the Wi-Fi SSID, the password and a string made of region,
 * token and secret through TuyaSmartLink on a background thread, then asks the server every 2 s
 * for gateways registered with that token. A token supplied by the EZConfigBuilder is used
 * directly. Without one, a token is requested under a 30-second timeout. All results arrive as
 * handler messages. The stopped flag drops them and halts polling, and the first gateway found
 * goes to the active-gateway listener.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartLink;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.ActiveTokenBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.IECBindModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.ArrayList;

public class SmartLinkSearch extends BaseECSearch {


    private String password;

    /**
     * Replaced on each token received and read by EZConfigPresenter when binding and querying.
     */
    private String token;

    /**
     * When true, handleMessage ignores every message and scheduleGwQuery posts nothing; set by
     * stopSearch, cleared by startSearch.
     */
    private boolean stopped;

    private String ssid;

    private IConnectListener listener;

    private final IECBindModel bindModel;

    private EZConfigBuilder configBuilder;

    public SmartLinkSearch(Context context, IConnectListener presenter) {
        super(context);
        this.listener = presenter;
        this.bindModel = new GwBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning here also skips super.handleMessage for any message that arrives after a stop.
        if (stopped) {
            return false;
        }
        switch (msg.what) {
            // Token response: the 30-second timeout is cancelled before the broadcast and polling
            // start.
            case 4:
                L.logToServer("EZSearchNew", " get Token success");
                removeTokenTimeout();
                Result result = (Result) msg.obj;
                ActiveTokenBean tokenBean = (ActiveTokenBean) result.getObj();
                onTokenReceived(tokenBean);
                break;
            case 5:
                L.logToServer("EZSearchNew", " get Token failure");
                listener.onActiveError("1004", "");
                break;
            // The timeout posted in startSearch fired: the whole search stops and an error is
            // reported.
            case 16:
                stopSearch();
                L.logToServer("EZSearchNew", " 获取 token 超时");
                listener.onActiveError("1001", "网络错误");
                break;
            // A failed lookup only schedules another one 2 s later, so polling goes on until a
            // gateway is found or the search stops.
            case 8:
                //获取设备失败
                scheduleGwQuery();
                break;
            case 9:
                Result polResult = (Result) msg.obj;
                ArrayList<GwDevResp> devResps = (ArrayList<GwDevResp>) polResult.getObj();
                if (devResps.size() > 0) {
                    if (activeGWListener != null) {
                        L.logToServer("EZSearchNew", " 根据token 获取到设备开始激活: ");
                        activeGWListener.onActiveGW(devResps.get(0).getGwId());
                    }
                } else {
                    // An empty result counts like a failure and polls again.
                    scheduleGwQuery();
                }
                break;
            case 23:
                // The delayed message from scheduleGwQuery is what sends the actual lookup for the
                // current token.
                bindModel.getGWListByToken(token);
                break;
            default:

                break;
        }
        return super.handleMessage(msg);
    }

    private void removeTokenTimeout() {
        mHandler.removeMessages(16);
    }

    public void startSearch() {
        stopped = false;
        // setConfigBuilder must have been called before this, or configBuilder is null and this
        // line throws.
        String configToken = configBuilder.getToken();
        if (!TextUtils.isEmpty(configToken)) {
            ActiveTokenBean tokenBean = new ActiveTokenBean(configToken);
            onTokenReceived(tokenBean);
        } else {
            bindModel.getGwActiveToken();
            // 获取 token 超时
            mHandler.sendEmptyMessageDelayed(16, 30000);
        }
    }

    public void stopSearch() {
        L.logToServer("EZSearchNew", " stopSearch");
        stopped = true;
        stopSmartLink();
        mHandler.removeMessages(23);
        // Removing both pending messages ends polling and the token timeout; a reply already on
        // its way is dropped by the stopped check.
        mHandler.removeMessages(16);
    }

    private void stopSmartLink() {
        L.d("EZSearchNew", "stopSendEC");
        TuyaSmartLink.sendStatusStop();
    }

    /**
     * get Token success
     *
     * @param tokenBean token、secret
     */
    private void onTokenReceived(ActiveTokenBean tokenBean) {
        token = tokenBean.getToken();
        //region-token-secret
        String beforeEncode = TuyaSmartNetWork.getRegion().name() + tokenBean.getToken() + tokenBean.getSecret();
        startSmartLink(beforeEncode);
        restartQuery();

    }

    private void restartQuery() {
        scheduleGwQuery();
    }

    private void startSmartLink(final String beforeEncode) {
        // Any running broadcast is stopped first; the blocking smartLink call then runs on its own
        // thread, and its int result is only logged.
        stopSmartLink();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = TuyaSmartLink
                        .smartLink(ssid, password, beforeEncode, 5, 2, 1000, 1, 1);
                L.d("EZSearchNew", "执行结果 1为执行成功，0为异常错误: " + result);
            }
        }).start();
    }

    /**
     * 每隔2s查询
     */
    private void scheduleGwQuery() {
        if (!stopped) {
            // Each call posts one poll 2 s later; nothing is posted once stopped is set.
            mHandler.sendEmptyMessageDelayed(23, 2000L);
        }
    }

    @Override
    public void onDestroy() {
        L.logToServer("EZSearchNew", " onDestroy");
        stopSmartLink();
        bindModel.onDestroy();
        stopSearch();
        super.onDestroy();
    }


    public void setConfigBuilder(EZConfigBuilder ezConfigBuilder) {
        configBuilder = ezConfigBuilder;
        // SSID and password are copied into fields here, so the broadcast uses the values read at
        // this call.
        password = configBuilder.getPasswd();
        ssid = configBuilder.getSsid();
    }

    public String getToken() {
        return token;
    }
}
