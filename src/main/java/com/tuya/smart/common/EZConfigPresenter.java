/*
 * Runs a Wi-Fi configuration session in which two searches can report a gateway: SmartLinkSearch
 * finds gateways by activation token (logged as "new"), and DeviceFindSearch finds gateways
 * without a version (logged as "old"). The first report calls cancel(), which stops both searches.
 * A token-path gateway is then bound by token and queried. A versionless gateway is removed,
 * activated locally and then queried. Progress and errors reach the caller only through the
 * builder's IConnectListener, and onDestroy() cancels before releasing each helper.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.FindDeviceBean;
import com.tuya.smart.android.device.link.EZConfigBuilder;
import com.tuya.smart.android.device.link.IConfig;
import com.tuya.smart.android.device.link.IConnectListener;
import com.tuya.smart.android.device.model.DevModel;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.security.device.link.BaseECSearch;

import java.util.ArrayList;

public class EZConfigPresenter extends BasePresenter implements IConfig {

    /**
     * Set by cancel() and cleared by start(); both gateway listeners check it, so only the first
     * gateway reported in a session is handled.
     */
    private boolean cancelled;
    private final Context context;
    private final GwBindModel bindModel;
    private final IConnectListener connectListener;
    private final SmartLinkSearch smartLinkSearch;
    private final DeviceFindSearch deviceFindSearch;
    private DevModel gwDevModel;
    private ActiveGwSearch gwSearch;

    public EZConfigPresenter(EZConfigBuilder builder) {
        this.context = builder.getContext();
        // Bind results are posted to this presenter's mHandler and handled in handleMessage.
        this.bindModel = new GwBindModel(TuyaSmartNetWork.getAppContext(), mHandler);
        this.connectListener = builder.getConnectListener();
        this.smartLinkSearch = new SmartLinkSearch(context, connectListener);
        smartLinkSearch.setConfigBuilder(builder);
        this.deviceFindSearch = new DeviceFindSearch(context);
        gwSearch = new ActiveGwSearch(context, connectListener);
        listenForGateways();
    }

    private void listenForGateways() {
        smartLinkSearch.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            @Override
            public void onActiveGW(String gwId) {
                // cancel() runs before binding so the smart-link broadcast and its polling stop
                // and any later gateway report is ignored.
                if (!cancelled) {

                    L.logToServer("EZConfig", "activeGW:new " + gwId);

                    cancel();
                    ArrayList<String> gwIds = new ArrayList<>();
                    gwIds.add(gwId);
                    connectListener.onDeviceFind(gwId);
                    bindGateways(gwIds);
                }
            }
        });

        deviceFindSearch.setActiveGWListener(new BaseECSearch.ActiveGWListener() {
            @Override
            public void onActiveGW(final String gwId) {
                if (!cancelled) {
                    L.logToServer("EZConfig", "activeGW:old " + gwId);
                    connectListener.onDeviceFind(gwId);
                    cancel();
                    // The gateway is first removed from the account, and activation goes ahead on
                    // either outcome of removeDevice.
                    gwDevModel = new DevModel(context, gwId, gwId);
                    gwDevModel.removeDevice(new IControlCallback() {
                        @Override
                        public void onError(String errorCode, String error) {
                            activateGateway(gwId);
                        }

                        @Override
                        public void onSuccess() {
                            activateGateway(gwId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 激活设备
     */
    private void activateGateway(String gwId) {
        // active() returns a boolean, so activation finishes on the thread that delivered the
        // removeDevice callback.
        boolean success = TuyaSmartHardwareManager.getInstance().active(gwId
                , TuyaSmartNetWork.getGwApiUrl(), TuyaSmartNetWork.getGwMqttUrl());
        // A failed activation is logged and reported to connectListener as an error.
        if (success) {
            //如果激活成功 则进行查询设备
            FindDeviceBean findDeviceBean = new FindDeviceBean();
            findDeviceBean.setGwId(gwId);
            // On this path the gateway is queried as not new-version and without a token, unlike
            // the bind path in handleMessage.
            findDeviceBean.setNewVersion(false);
            gwSearch.queryDevice(findDeviceBean);
        } else {
            //激活失败
            L.logToServer("EZConfig", "activeGW:old failure by active");
            L.d("EZConfig", "旧的配网方案激活失败");
            connectListener.onActiveError("1002", "");
        }
    }


    /**
     * 绑定用户与设备之间的关系
     *
     * @param ids 值为网关ID的集合
     */
    public void bindGateways(ArrayList<String> ids) {
        // A null or empty list is ignored: no bind request is sent and no error is reported.
        if (ids == null || ids.size() == 0) {
            return;
        }
        // The token comes from SmartLinkSearch and stays null until that search has received one.
        bindModel.bindGWByGwIds(ids, smartLinkSearch.getToken());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Bind success: only the first returned gateway id is queried, as a new-version device
            // and with the token; an empty list is reported as an error.
            case 7:
                L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_SUCCESS");
                Result result = (Result) msg.obj;
                ArrayList<String> ids = (ArrayList<String>) result.getObj();
                if (ids.size() > 0) {
                    FindDeviceBean findDeviceBean = new FindDeviceBean();
                    findDeviceBean.setGwId(ids.get(0));
                    findDeviceBean.setNewVersion(true);
                    gwSearch.queryDevice(findDeviceBean, smartLinkSearch.getToken());
                } else {
                    L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_SUCCESS_FAILURE");
                    connectListener.onActiveError("1003", "");
                }
                break;
            case 6:
                connectListener.onActiveError("1002", "");
                L.logToServer("EZConfig", "WHAT_BIND_GW_BY_GWIDS_FAILURE");
                break;

        }
        // Every message, handled here or not, is still passed on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void start() {
        // Clearing the flag re-arms both gateway listeners before the searches are resumed and
        // restarted.
        this.cancelled = false;
        gwSearch.reset();
        deviceFindSearch.resume();
        smartLinkSearch.startSearch();
        if (connectListener != null) {
            connectListener.onConfigStart();
        }
    }

    @Override
    public void cancel() {
        L.d("EZConfig", "cancel");
        // Safe to call repeatedly; each call stops the searches again and notifies onConfigEnd
        // again.
        cancelled = true;
        gwSearch.reset();
        deviceFindSearch.pause();
        smartLinkSearch.stopSearch();
        if (connectListener != null) {
            connectListener.onConfigEnd();
        }
    }

    @Override
    public void onDestroy() {
        L.d("EZConfig", "onDestroy");
        // cancel() runs first so the searches stop before their helpers are destroyed; gwDevModel
        // exists only if the versionless path found a gateway.
        cancel();
        gwSearch.onDestroy();
        bindModel.onDestroy();
        smartLinkSearch.onDestroy();
        if (gwDevModel != null) {
            gwDevModel.onDestroy();
        }
        deviceFindSearch.onDestroy();
        super.onDestroy();
    }

}
