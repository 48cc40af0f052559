/*
 * Gives app code one shared entry point to local gateways. A single instance owns a transfer
 * model, which runs the TCP service and tracks gateways, and a control model built on top of it,
 * which handles activation, AP setup, commands and data-point queries. Gateway lookup and removal
 * go straight to the transfer model. After onDestroy, the next getInstance call builds a new
 * manager and starts the service again.
 */
package com.tuya.smart.android.hardware;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandR;
import com.tuya.smart.android.hardware.api.IHardwareCheckCallback;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.model.GwTransferModel;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.common.GwControlModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaSmartHardwareManager {
    private static TuyaSmartHardwareManager sMTuyaSmartHardwareManager;
    private ITransferModel mTransferModel = new GwTransferModel(TuyaSmartSdk.getContext(),null);
    private IControlModel mControlModel;

    private TuyaSmartHardwareManager(){
        // The service is started before the control model is built, so the control model receives
        // a transfer model that has already been asked to start.
        mTransferModel.startTCPService();

        mControlModel = new GwControlModel(mTransferModel);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. The instance is
     * created again after onDestroy clears the field.
     */
    public static synchronized TuyaSmartHardwareManager getInstance() {
        if (sMTuyaSmartHardwareManager==null){
            sMTuyaSmartHardwareManager = new TuyaSmartHardwareManager();
        }
        return sMTuyaSmartHardwareManager;
    }

    /**
     * Returns this so the filter can be set in the same expression as getInstance().
     */
    public TuyaSmartHardwareManager setFilter(IHardwareCheckCallback hardwareCheckCallback){
        mTransferModel.setFilter(hardwareCheckCallback);
        return this;
    }

    /**
     * 拿到 config 信息,将其配置给设备
     */
    public boolean active(String uuid, String apiUrl, String[] mqttUrl){
        return mControlModel.active(uuid, apiUrl, mqttUrl);
    }

    /**
     * @param wifiSSid the ssid is will config ap
     * @param wifiPassword the password is will config ap
     * @return boolean
     */
    public boolean configAp(String PrefixOrUuid,String wifiSSid, String wifiPassword){
        return mControlModel.configAp(PrefixOrUuid,wifiSSid,wifiPassword);
    }

    public boolean control(String gwId,String uid,String devId, Map<String, Object> dps,SandR cb){
        return mControlModel.control(gwId,uid,devId,dps,cb);
    }

    /**
     * The local key is read only when TuyaSmartDevice knows the gateway and marks it encrypted;
     * otherwise null is passed. The call goes through getInstance(), so after onDestroy it acts on
     * a newly built manager.
     */
    public boolean controlDevice(String gwId, String devId, HashMap<String, Object> dps,SandR cb){
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        String localKey = null;
        if(gw != null && gw.isEncrypt()){
            localKey = gw.gwBean.getLocalKey();
        }
        return getInstance().control(gwId, devId, localKey, dps, cb);
    }

    public boolean queryDp(String gwUuid) {
        // The same id is passed for both parameters of the control model's query.
        return mControlModel.queryDp(gwUuid,gwUuid);
    }

    public List<HgwBean> queryDevList() {
        return mTransferModel.queryGw();
    }

    public HgwBean getDevById(String id) {
        return mTransferModel.getGw(id);
    }

    public void removeDevice(String id) {
        mTransferModel.deleteGw(id);
    }

    public void checkServiceAndStart(){
        mTransferModel.checkServiceAndStart();
    }

    public void onDestroy() {
        if (mTransferModel!=null){
            mTransferModel.onDestroy();
            mTransferModel = null;
        }
        sMTuyaSmartHardwareManager = null;
    }
}
