/*
 * Sends gateway commands (activation, access-point Wi-Fi setup, data-point control and data-point
 * query) through a local transfer model. Each public method fills a bean. buildRequest serializes
 * it to JSON inside an HRequest tagged with the gateway id and frame type, and sendRequest hands
 * that request to the injected ITransferModel, whose boolean result is returned. Control requests
 * are also encrypted with the device's localKey before sending. For gateways at protocol 3.1 or
 * newer they are also signed.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.SandR;
import com.tuya.smart.android.hardware.intranet.api.request.HRequest;
import com.tuya.smart.android.hardware.intranet.bean.APConfigBean;
import com.tuya.smart.android.hardware.intranet.bean.ActiveBean;
import com.tuya.smart.android.hardware.intranet.bean.ControlBean;
import com.tuya.smart.android.hardware.intranet.bean.DpQueryBean;
import com.tuya.smart.android.hardware.model.IControlModel;
import com.tuya.smart.android.hardware.model.ITransferModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import java.util.Map;

public class GwControlModel extends BaseModel implements IControlModel {
    /**
     * Transport for every request; set once in the constructor and never replaced.
     */
    private ITransferModel transferModel;

    public GwControlModel(ITransferModel gwTransferModel) {
        super(null);
        this.transferModel = gwTransferModel;
    }

    @Override
    public boolean active(String gwId, String apiUrl, String[] mqttUrl) {
        ActiveBean activeBean = new ActiveBean();
        activeBean.setUid(TuyaSmartUserManager.getInstance().getUser().getUid());
        // The user's ecode is sent as the activation token.
        activeBean.setToken(TuyaSmartUserManager.getInstance().getUser().getEcode());
        activeBean.setHttpUrl(apiUrl);
        // Only the first MQTT address is sent, and an empty array throws
        // ArrayIndexOutOfBoundsException here.
        activeBean.setMqUrl(mqttUrl[0]);
        activeBean.setTimeZone(TyCommonUtil.getTimeZone());
        return sendRequest(buildRequest(gwId, FrameTypeEnum.ACTIVE, activeBean));
    }

    @Override
    public boolean configAp(String gwId, String ssid, String passwd) {
        APConfigBean apConfigBean = new APConfigBean();
        apConfigBean.setSsid(ssid);
        apConfigBean.setPasswd(passwd);
        return sendRequest(buildRequest(gwId, FrameTypeEnum.AP_CONFIG, apConfigBean));
    }

    @Override
    public boolean control(String gwId, String devId, String localKey, Map<String, Object> data, final SandR sandR) {
        boolean sent = false;
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        // An unknown gateway id sends nothing and returns false.
        if (gw != null) {
            String lpv = gw.getHgwBean().getVersion();
            // gateways from protocol 3.1 on expect signed, base64-encoded control data
            if (TuyaUtil.checkHgwVersion(lpv, 3.1F)) {
                sent = sendSignedControl(gwId, devId, localKey, lpv, data);
            } else {
                sent = sendControl(gwId, devId, localKey, data);
            }
        }
        return sent;
    }

    /**
     * Pre-3.1 path: the JSON is AES-encrypted with localKey through ProtocolCodec.encryptRequest
     * and is sent unsigned and without a timestamp.
     */
    public boolean sendControl(String gwId, String devId, String localKey, Map<String, Object> data) {
        ControlBean controlBean = new ControlBean();
        controlBean.setUid(TuyaSmartUserManager.getInstance().getUser().getUid());
        controlBean.setDevId(devId);
        controlBean.setDps(data);
        return sendRequest(ProtocolCodec.encryptRequest(buildRequest(gwId, FrameTypeEnum.CONTROL, controlBean), localKey));
    }

    public boolean sendSignedControl(String gwId, String devId, String localKey, String lpv, Map<String, Object> data) {
        ControlBean controlBean = new ControlBean();
        controlBean.setUid(TuyaSmartUserManager.getInstance().getUser().getUid());
        controlBean.setDevId(devId);
        controlBean.setDps(data);
        // The timestamp from TimeStampManager travels inside the encrypted body, so it is covered
        // by the signature below.
        controlBean.setT(TimeStampManager.instance().getCurrentTimeStamp());
        HRequest hRequest = ProtocolCodec.encryptRequestBase64(buildRequest(gwId, FrameTypeEnum.CONTROL, controlBean), localKey);

        // The signature covers the Base64 ciphertext, the gateway version string and localKey.
        String signature21 = ProtocolCodec.signData(lpv, hRequest.getData(), localKey);
        boolean result;
        // A null or empty signature stops the send and returns false, so this path never sends an
        // unsigned frame.
        if (TextUtils.isEmpty(signature21)) {
            result = false;
        } else {
            // The final payload is the version, then the 16 signature characters, then the
            // ciphertext; for lpv "3.1" it reads "3.1" + signature + Base64 data.
            hRequest.setData(lpv + signature21 + hRequest.getData());
            result = sendRequest(hRequest);
        }

        return result;
    }

    @Override
    public boolean queryDp(String gwId, String devId) {
        DpQueryBean dpQueryBean = new DpQueryBean();
        dpQueryBean.setGwId(gwId);
        dpQueryBean.setDevId(devId);
        return sendRequest(buildRequest(gwId, FrameTypeEnum.DP_QUERY, dpQueryBean));
    }

    /**
     * WriteMapNullValue keeps null fields as explicit JSON nulls instead of dropping them. The
     * encryption helpers later replace this data string in place.
     */
    private HRequest buildRequest(String gwId, FrameTypeEnum type, Object obj) {
        HRequest hTuyaRequest = new HRequest();
        hTuyaRequest.setGwId(gwId);
        hTuyaRequest.setType(type.type);
        hTuyaRequest.setData(JSONObject.toJSONString(obj, SerializerFeature.WriteMapNullValue));
        return hTuyaRequest;
    }

    private boolean sendRequest(HRequest request) {
        // The transfer model's result is returned unchanged; nothing is retried here.
        return transferModel.control(request);
    }

    @Override
    public void onDestroy() {

    }
}
