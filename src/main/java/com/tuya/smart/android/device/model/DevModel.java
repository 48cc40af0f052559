/*
 * Sends data-point commands to one device behind one gateway and runs gateway-level account
 * actions (rename, remove, factory reset, properties, statistics) through GwBusiness. A JSON
 * command is parsed into an ordered map, validated and re-encoded by DevUtil, then routed by
 * sendCommand: local-network control first, then the MQTT-style control model for newer protocol
 * versions, else the cloud publish request. Gateway state comes from the TuyaSmartDevice cache on
 * every call, so routing follows the current online and intranet flags. Results reach callers only
 * through IControlCallback or IPropertyCallback, mostly from network listeners.
 */
package com.tuya.smart.android.device.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.api.request.DpPublish;
import com.tuya.smart.android.device.bean.DataPointStatBean;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandR;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.s;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DevModel extends BaseModel implements IDevModel {
    public static final String TAG = "DevModelggg";
    /**
     * Set once in the constructors; every method that takes no ids targets this gateway and
     * mDevId.
     */
    private final String mGwId;
    private GwBusiness mGwBusiness;
    private ICloudControlModel mControlModel;
    private String mDevId;

    /**
     * Builds the model without a handler; both constructors create their own GwBusiness and
     * control model, so each instance owns them and must release them in onDestroy.
     */
    public DevModel(Context context, String mGwId, String devId) {
        super(context, null);
        this.mDevId = devId;
        this.mGwId = mGwId;
        this.mGwBusiness = new GwBusiness();
        this.mControlModel = new s(context);
    }

    public DevModel(Context context, String mGwId, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        this.mGwId = mGwId;
        this.mDevId = devId;
        this.mGwBusiness = new GwBusiness();
        this.mControlModel = new s(context);
    }

    /**
     * Cancels requests still pending on mGwBusiness and shuts down the control model; the fields
     * are not recreated, so the model should not be used afterwards.
     */
    @Override
    public void onDestroy() {
        mGwBusiness.cancelAll();
        mControlModel.onDestroy();
    }

    /**
     * Renames the gateway given by gwId, but on success patches the cached bean of this model's
     * mGwId/mDevId, so the local name changes without reloading the device list.
     */
    @Override
    public void renameGw(final String gwId, final String name, final IControlCallback callback) {
        mGwBusiness.renameGW(gwId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                DevWrapperBean devWrapperBean = TuyaSmartDevice.getInstance().getDev(mGwId, mDevId);
                if (devWrapperBean != null) {
                    devWrapperBean.getDevBean().setName(name);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Unlike most methods here, callback is dereferenced without a null check, so callers must
     * pass one.
     */
    @Override
    public void send(String dpsJson, IControlCallback callback) {
        // A LinkedHashMap keeps the data points in the JSON's key order when the map is later
        // serialized or handed to the hardware layer.
        LinkedHashMap<String, Object> ret = JSONObject.parseObject(dpsJson, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // Commands that fail the device's data-point check stop here with code 11001 before any
        // network or local work.
        if (!DevUtil.checkSendCommond(mGwId, mDevId, ret)) {
            callback.onError("11001", null);//数据上传错误
            return;
        }
        // The re-encoded string replaces the caller's JSON; only the cloud path uses it, while the
        // LAN and MQTT paths use the map ret.
        dpsJson = DevUtil.encodeRaw(mGwId, mDevId, dpsJson, ret);
        // Starts the hardware service if needed so the local-network attempt in sendCommand has a
        // service to talk to.
        TuyaSmartHardwareManager.getInstance().checkServiceAndStart();
        sendCommand(dpsJson, ret, callback);
    }

    /**
     * Routing order for one command: LAN, then cloud by protocol version, else error. Example:
     * intranet flag set but the local control returns false, cloud online and the protocol version
     * passes the 2.0 check, so the command goes to sendByMqtt.
     */
    private void sendCommand(String command, LinkedHashMap<String, Object> ret, IControlCallback callback) {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        // No cached gateway for mGwId gives code 11002.
        if (gwWrapperBean == null) {
            callback.onError("11002", null);
            return;
        }
        // The && short-circuits, so local control is tried only when the gateway allows intranet
        // control; a false result falls through to the cloud checks instead of failing.
        if (gwWrapperBean.isIntranetControl() && controlDevice(mGwId, mDevId, gwWrapperBean, ret)) {
            L.d(TAG, "hardware control");
            callback.onSuccess();
        } else if (gwWrapperBean.isCloudOnline()) {
            // Gateways passing checkPvVersion against 2.0 use the control model with the gateway's
            // protocol version and local key; others use the HTTP publish with the JSON string.
            if (TuyaUtil.checkPvVersion(gwWrapperBean.getGwBean().getPv(), 2.0f)) {
                sendByMqtt(ret, gwWrapperBean, null, callback);
            } else {
                sendByCloud(command, callback);
            }
        } else {
            // Reached when local control was not possible or failed and the gateway is not
            // cloud-online.
            callback.onError("10203", null);//网络问题
        }
    }

    /**
     * Same validation and encoding as send, but it never tries local control and never checks
     * isCloudOnline, so it always goes to the network when the gateway is cached.
     */
    public void sendByInternet(String dpsJson, IControlCallback callback) {
        LinkedHashMap<String, Object> ret = JSONObject.parseObject(dpsJson, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (!DevUtil.checkSendCommond(mGwId, mDevId, ret)) {
            callback.onError("11001", null);//数据上传错误
            return;
        }
        dpsJson = DevUtil.encodeRaw(mGwId, mDevId, dpsJson, ret);
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gwWrapperBean == null) {
            callback.onError("11002", null);
        } else if (TuyaUtil.checkPvVersion(gwWrapperBean.getGwBean().getPv(), 2.0f)) {
            sendByMqtt(ret, gwWrapperBean, null, callback);
        } else {
            sendByCloud(dpsJson, callback);
        }
    }

    /**
     * Convenience overload passing no SandR to the static version.
     */
    private boolean controlDevice(String mGwId, String mDevId, GwWrapperBean gwWrapperBean, LinkedHashMap<String, Object> ret) {
        return controlDevice(mGwId, mDevId, gwWrapperBean, ret, null);
    }

    /**
     * Both the protocol version and the local key are read fresh from the gateway bean for each
     * command.
     */
    private void sendByMqtt(Map<String, Object> dpsMap, GwWrapperBean gwWrapperBean, SandR sandR, IControlCallback callback) {
        mControlModel.control(mGwId, mDevId, gwWrapperBean.getGwBean().getPv(), gwWrapperBean.getGwBean().getLocalKey(), dpsMap, sandR, callback);
    }

    /**
     * Publishes the encoded dps string to the server for this gateway and device; callback may be
     * null here.
     */
    private void sendByCloud(String dpsJson, final IControlCallback callback) {
        L.d(TAG, "network control");
        DpPublish dpPublish = new DpPublish();
        dpPublish.setGwId(mGwId);
        dpPublish.setDevId(mDevId);
        dpPublish.setDps(dpsJson);
        mGwBusiness.send(dpPublish, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "server control failure");
                // A GW_OFFLINE reply triggers a re-query of the gateway so cached online state can
                // be refreshed before the error is reported.
                if (businessResponse.getErrorCode().equals("GW_OFFLINE")) {
                    TuyaSmartDevice.getInstance().queryGw(mGwId);
                }
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "server control success");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Acts on the whole gateway via resetGW with mGwId; mDevId is not sent.
     */
    @Override
    public void removeDevice(final IControlCallback callback) {
        mGwBusiness.resetGW(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Builds a query whose only key is dpId with a null value, e.g. dpId "1" becomes {"1":null};
     * WriteMapNullValue keeps the null entry, which fastjson would otherwise drop and leave {}. It
     * then goes through the normal sendCommand routing without validation or encoding.
     */
    @Override
    public void getDp(String dpId, IControlCallback callback) {
        LinkedHashMap<String, Object> ret = new LinkedHashMap<>();
        ret.put(dpId, null);
        sendCommand(JSONObject.toJSONString(ret, SerializerFeature.WriteMapNullValue), ret, callback);
    }

    /**
     * The gateway's local key is passed only when the gateway is marked encrypted; otherwise null
     * goes to the hardware manager. Returns whatever the hardware manager's control reports, which
     * sendCommand treats as local success.
     */
    public static boolean controlDevice(String gwId, String devId, GwWrapperBean gwWrapperBean, HashMap<String, Object> ret, SandR sandR) {
        String localKey = null;
        if (gwWrapperBean.isEncrypt()) {
            localKey = gwWrapperBean.gwBean.getLocalKey();
        }
        return TuyaSmartHardwareManager.getInstance().control(gwId, devId, localKey, ret, sandR);
    }

    /**
     * Asks the device over the LAN when possible, else requests a cloud refresh of its data
     * points; onSuccess fires in both cases, meaning the query was issued, not that data has
     * arrived.
     */
    public void queryDps(final IControlCallback callback) {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gwWrapperBean != null && gwWrapperBean.isIntranetControl() && TuyaSmartHardwareManager.getInstance().queryDp(mDevId)) {
            callback.onSuccess();
        } else {
            TuyaSmartDevice.getInstance().updateDpFromCloud(mGwId, mDevId);
            callback.onSuccess();
        }
    }

    /**
     * False when the gateway is not in the cache.
     */
    @Override
    public boolean isIntranetControl() {
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        return gwWrapperBean != null && gwWrapperBean.isIntranetControl();
    }

    /**
     * Tries local control only, with no cloud fallback; the callback is called only on the
     * validation error, and success or failure of the send is reported just by the return value.
     */
    @Override
    public boolean intranetControl(String dpsJson, IControlCallback callback) {
        boolean isSuccess = false;
        LinkedHashMap<String, Object> ret = JSONObject.parseObject(dpsJson, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        if (!DevUtil.checkSendCommond(mGwId, mDevId, ret)) {
            callback.onError("11001", "DP data error");
            return isSuccess;
        }
        DevUtil.encodeRaw(mGwId, mDevId, dpsJson, ret);
        GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(mGwId);
        if (gwWrapperBean != null && controlDevice(mGwId, mDevId, gwWrapperBean, ret)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Passes the server's property map to the callback unchanged; callback may be null.
     */
    @Override
    public void getDeviceProperty(String gwId, String devId, final IPropertyCallback<Map> callback) {
        mGwBusiness.getDeviceProperty(gwId, devId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Uses this model's own gateway and device ids.
     */
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        getDeviceProperty(mGwId, mDevId, callback);
    }

    /**
     * Stores one property code and value for the given gateway and device; the callback gets no
     * data back.
     */
    @Override
    public void saveDeviceProperty(final String gwId, final String devId, final String propertyCode, String propertyValue, final IControlCallback callback) {
        mGwBusiness.saveDeviceProperty(gwId, devId, propertyCode, propertyValue, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Uses this model's own gateway and device ids.
     */
    public void saveDeviceProperty(final String propertyCode, String propertyValue, final IControlCallback callback) {
        saveDeviceProperty(mGwId, mDevId, propertyCode, propertyValue, callback);
    }

    /**
     * Converts beginTime to a formatted date and splits it into year, month, day and hour strings
     * for the statistics request; a null formatted date ends with TIME_ERROR.
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum type, long beginTime, int dayNum, String dpId, String offset, final IGetDataPointStatCallback callback) {
        String beginDate = TuyaUtil.formatDate(beginTime, "yyyy-MM-dd HH:mm:ss");
        if (beginDate == null) {
            callback.onError("TIME_ERROR", "TIME_ERROR");
            return;
        }
        // Fixed offsets match the pattern above: characters 0–3 are the year, 5–6 the month, 8–9
        // the day and 11–12 the hour; minutes and seconds are not sent.
        String year = beginDate.substring(0, 4);
        String month = beginDate.substring(5, 7);
        String day = beginDate.substring(8, 10);
        String hour = beginDate.substring(11, 13);

        // A dpId that is not a valid integer (or null) is ignored and the request goes out with dp
        // id 0.
        int dpid = 0;
        try {
            dpid = Integer.valueOf(dpId);
        } catch (Exception e) {

        }
        mGwBusiness.getDataPointStat(mGwId, mDevId, type, year, month, day, hour, dayNum, dpid, offset, new Business.ResultListener<DataPointStatBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DataPointStatBean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DataPointStatBean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Sends a factory reset for the gateway mGwId via resetFactorySegment; callback may be null.
     */
    public void resetFactory(final IControlCallback callback) {
        mGwBusiness.resetFactorySegment(mGwId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


}
