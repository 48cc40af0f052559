/*
 * Routes incoming device traffic, meaning MQTT messages plus local hardware gateway responses and
 * updates, into device state changes and event notifications. onMqttArrived splits JSON payloads
 * (cloud commands, or signed protocol messages on smart/mb/in/ topics) from plain-string payloads,
 * which are signature-checked and decrypted with the gateway's local key. onHgwResponse and
 * onHgwUpdate handle the local gateway path. Most data-point paths end in dispatchDps, which
 * validates the data, merges it into cached device state and sends a dpUpdate event tagged cloud
 * or local. All state is static, and the sequence-number map is touched only inside the
 * synchronized isRepeatedSeq.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.CloudControlBean2_1;
import com.tuya.smart.android.device.bean.DevWrapperBean;
import com.tuya.smart.android.device.bean.GwBean;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.android.device.event.RomUpdateProgressEventModel;
import com.tuya.smart.android.device.utils.DevUtil;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.event.HgwResponseEventModel;
import com.tuya.smart.android.hardware.event.HgwUpdateEventModel;
import com.tuya.smart.android.hardware.intranet.api.response.HDpResponse;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.security.hardware.enums.ActiveEnum;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;
import com.tuya.smart.security.hardware.enums.GwModeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Dispatcher for device events.
 * Handles MQTT message routing, device/gateway state updates,
 * DP (Data Point) dispatching, hardware events, and protocol parsing.
 */
public class DeviceEventDispatcher {
    private static final String TAG = "TuyaSmartDeviceManager ggg";
    /**
     * Compared through checkHgwVersion against both the gateway's own version and each response's
     * three-character version prefix in onHgwResponse.
     */
    private static final float HGW_VERSION = 3.1F;
    /**
     * Highest cloud protocol version accepted for non-JSON payloads, checked with checkPvVersion
     * in onMqttArrived.
     */
    private static final float APP_MQTT_VERSION = 2.1F;
    // Window in milliseconds within which a repeated sequence number counts as a duplicate
    private static final long DURATION = 10000L;

    /**
     * Maps a gateway id concatenated with a sequence number to the time it was last seen. Stale
     * entries are pruned once it holds more than 300.
     */
    private static HashMap<String, Long> recentSignTimes = new HashMap<String, Long>(600);
    private static HashMap<String, Long> lastUpdateTimes = new HashMap<String, Long>(1000);

    /**
     * Handle cloud MQTT commands (protocol-based dispatch).
     * Protocol codes: 0=gateway list, 1=gateway update, 3=device update,
     * 4=DP report, 9=firmware update, 14=timer change.
     */
    private static void handleCloudCommand(JSONObject jsonObject) {
        // getIntValue yields 0 for a missing key, so a command without a protocol field falls into
        // the gateway-list case.
        int protocol = jsonObject.getIntValue("protocol");
        String type = jsonObject.getString("type");
        JSONObject data = jsonObject.getJSONObject("data");

        switch (protocol) {
            case 0:
                // The type field selects the list action: del removes, add adds, and all
                // re-queries the whole list. Any other value does nothing.
                if (type.equals("del")) {
                    TuyaSmartDevice.getInstance().removeGw(data.getString("gwId"), data.getBoolean("isShare"));
                } else if (type.equals("add")) {
                    TuyaSmartDevice.getInstance().addGw(data.getString("gwId"));
                } else if (type.equals("all")) {
                    TuyaSmartDevice.getInstance().queryGwList();
                }
                break;
            case 1:
                GwWrapperBean devContainer = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                GwBean devBean = devContainer.getGwBean();
                if (devBean != null) {
                    // Only keys present in data overwrite fields, so a partial update leaves the
                    // rest of the cached gateway intact.
                    if (data.containsKey("name")) {
                        devBean.setName(data.getString("name"));
                    }
                    if (data.containsKey("online")) {
                        devBean.setIsOnline(data.getBooleanValue("online"));
                    }
                    if (data.containsKey("ability")) {
                        devBean.setAbility(data.getIntValue("ability"));
                    }
                    if (data.containsKey("verSw")) {
                        devBean.setVerSw(data.getString("verSw"));
                    }
                    // The gateway is re-queried after the local patch. A devInfoUpdate event is
                    // sent only when the name was part of the update.
                    TuyaSmartDevice.getInstance().queryGw(data.getString("gwId"));

                    if (data.containsKey("name")) {
                        notifyDevInfoUpdate(data.getString("gwId"), data.getString("devId"));
                    }
                }
                break;
            case 3:
                // The sub-device is looked up by devId inside its gateway's device map, and only a
                // found device is patched.
                DevWrapperBean dev = TuyaSmartDevice.getInstance().getGw(data.getString("gwId")).getDevMap().get(data.getString("devId"));
                if (dev != null) {
                    if (data.containsKey("name")) {
                        dev.getDevBean().setName(data.getString("name"));
                    }
                    if (data.containsKey("online")) {
                        dev.getDevBean().setIsOnline(data.getBooleanValue("online"));
                    }
                    if (data.containsKey("ability")) {
                        dev.getDevBean().setAbility(data.getIntValue("ability"));
                    }
                    if (data.containsKey("verSw")) {
                        dev.getDevBean().setVerSw(data.getString("verSw"));
                    }
                    if (data.containsKey("uiId")) {
                        dev.getDevBean().setUi(data.getString("uiId"));
                    }
                    if (data.containsKey("uiType")) {
                        dev.getDevBean().setUiType(data.getString("uiType"));
                    }
                    if (data.containsKey("appRnVersion")) {
                        dev.getDevBean().setAppRnVersion(data.getString("appRnVersion"));
                    }
                    if (data.containsKey("rnFind")) {
                        dev.getDevBean().setRnFind(data.getBoolean("rnFind"));
                    }
                    if (data.containsKey("supportGroup")) {
                        dev.getDevBean().setSupportGroup(data.getBoolean("supportGroup"));
                    }
                    if (data.containsKey("uiPhase")) {
                        dev.getDevBean().setUiPhase(data.getString("uiPhase"));
                    }
                    TuyaSmartDevice.getInstance().queryGw(data.getString("gwId"));

                    if (data.containsKey("name")) {
                        notifyDevInfoUpdate(data.getString("gwId"), data.getString("devId"));
                    }
                }
                break;
            case 4:
                GwWrapperBean gwWrapperBean = TuyaSmartDevice.getInstance().getGw(data.getString("gwId"));
                // Cloud data points are applied only when the gateway is known and not under
                // intranet control. Otherwise the case only logs.
                if (gwWrapperBean != null && !gwWrapperBean.isIntranetControl()) {
                    dispatchDps(data.getString("gwId"), data.getString("devId"), data.getString("dps"), true);
                } else {
                    if (gwWrapperBean == null) {
                        L.d(TAG, "Device == null");
                    } else {
                        L.d(TAG, "局域网在线，云数据返回: " + data.getString("dps"));
                    }
                }
                break;
            case 9:
                // Forwards the status and type values unchanged to the romUpdate event.
                DeviceEventSender.romUpdate(data.getString("gwId"), data.getString("devId"), data.getIntValue("status"), data.getIntValue("type"));
                break;
            case 14:
                DeviceEventSender.timerChange();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatch DP data: decode, merge, then notify listeners.
     */
    public static void dispatchDps(String gwId, String devId, String dps, boolean mIsCloud) {
        // Parsed into a LinkedHashMap so the payload's data-point order survives the later
        // re-serialization.
        Map<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // decodeRaw runs first and receives the map, so checkReceiveCommond sees the decoded form;
        // a failed check ends dispatch.
        DevUtil.decodeRaw(gwId, devId, map);
        if (!DevUtil.checkReceiveCommond(gwId, devId, map)) {
            L.d(TAG, "checkReceiveCommond error");
            return;
        }
        // mergeDps returns null for an unknown device, which ends dispatch here, as does an empty
        // map.
        map = mergeDps(gwId, devId, map);
        if (map == null || map.size() <= 0) {
            return;
        }
        L.d(TAG, "Cloud: " + mIsCloud + " dps: " + dps);
        // The event carries the incoming data points as JSON, not the full cached state.
        notifyDpUpdate(gwId, devId, JSONObject.toJSONString(map), mIsCloud);
    }

    /**
     * Merge incoming DPs with cached DPs.
     */
    private static Map<String, Object> mergeDps(String gwId, String devId, Map<String, Object> dps) {
        // Each incoming entry is written into the map getDps returns for the device, overriding
        // keys already there. When getDps yields null, the entries go into a new local map
        // instead. The incoming map is returned, or null when the device is unknown.
        DevWrapperBean dev = TuyaSmartDevice.getInstance().getDev(gwId, devId);
        if (dev == null) {
            dps = null;
        } else {
            Map<String, Object> baseDps = TuyaSmartDevice.getInstance().getDps(gwId, devId);
            if (baseDps == null) {
                baseDps = new HashMap<>();
            }
            for (Map.Entry<String, Object> obj : dps.entrySet()) {
                baseDps.put(obj.getKey(), obj.getValue());
            }
        }
        return dps;
    }

    /**
     * Handle signed MQTT messages (decrypt, verify, dispatch).
     */
    private static void handleSignedMessage(JSONObject jsonObject, int protocol) {
        // Messages for gateways not in the device list are dropped without logging.
        String gwId = jsonObject.getString("gwId");
        GwWrapperBean devContainer = TuyaSmartDevice.getInstance().getGw(gwId);
        if (devContainer != null) {
            long t = jsonObject.getLong("t");
            String sign = jsonObject.getString("sign");
            String pv = jsonObject.getString("pv");

            String localKey = devContainer.getGwBean().getLocalKey();

            String data = jsonObject.getString("data");

            // A PublishBean is rebuilt from the envelope fields and signed with the gateway's
            // local key. The payload is decrypted only when this matches the sign field; a
            // mismatch drops it silently.
            PublishBean publishBean = ProtocolCodec.buildPublishBean(gwId, t, pv, protocol, data);

            String localSign = SignUtil.signPublishBean(publishBean, localKey);

            if (localSign.equals(sign)) {
                data = ProtocolCodec.decryptPublishBean(publishBean, localKey).getData();
                JSONObject dataObject = JSONObject.parseObject(data);
                switch (protocol) {
                    case 4:
                        // The gateway is looked up again using the gwId inside the decrypted
                        // payload, and that lookup decides the intranet check.
                        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(dataObject.getString("gwId"));
                        //获取子设备所属的网关，查看是否为局域网控制
                        if (gw != null && !gw.isIntranetControl()) {
                            dispatchDps(dataObject.getString("gwId"), dataObject.getString("devId"), dataObject.getString("dps"), true);
                        } else {
                            if (gw == null) {
                                L.d(TAG, "Device == null");
                            } else {
                                L.d(TAG, "局域网在线，云数据返回: " + dataObject.getString("dps"));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    private static void notifyDevInfoUpdate(String gwId, String devId) {
        DeviceEventSender.devInfoUpdate(gwId, devId);
    }

    /**
     * Notify gateway relation updated.
     */
    public static void notifyGwRelationUpdate(boolean isMqttOnline) {
        DeviceEventSender.gwRelationUpdate(isMqttOnline);
    }

    /**
     * Notify DP data updated.
     */
    private static void notifyDpUpdate(String gwId, String devId, String data, boolean isCloud) {
        DeviceEventSender.dpUpdate(gwId, devId, data, isCloud);
    }

    /**
     * Notify device updated.
     */
    public static void notifyDevUpdate(String gwId, String devId) {
        DeviceEventSender.devUpdate(gwId, devId);
    }

    /**
     * Notify gateway updated.
     */
    public static void notifyGwUpdate(String gwId, Boolean isShare, int mode) {
        // Logs before forwarding; the callers in this class pass mode 2.
        L.d(TAG, "gwId: " + gwId + "; isShare: " + isShare + "; mode: " + mode);
        DeviceEventSender.gwUpdate(gwId, isShare, mode);
    }

    /**
     * Handle HGW (hardware gateway) response.
     * Event: HgwResponseEventModel.
     * Action: Handle gateway reply. Distribute to device.
     */
    public static void onHgwResponse(HgwResponseEventModel event) {
        // Responses from gateways not in the device list are ignored.
        String gwId = event.getResponse().getGwId();
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
        if (gw == null) {
            L.d(TAG, "dealWithHgwResponse dev 1 == null");
            return;
        }
        L.d(TAG, "test");

        FrameTypeEnum frameTypeEnum = FrameTypeEnum.to(event.getResponse().getType());
        // A non-zero code is reported as an action error before the frame type is validated, so
        // the error event can carry a null frame type.
        if (event.getResponse().getCode() != 0) {
            DeviceEventSender.actionError(frameTypeEnum, gwId, event.getResponse().getDevId(), event.getResponse().getData());
            return;
        }
        if (frameTypeEnum == null) {
            L.d(TAG, "frameTypeEnum ==null");
            return;
        }
        HDpResponse hDpResponse;
        switch (frameTypeEnum) {
            case CONTROL:
                DeviceEventSender.actionSuccess(frameTypeEnum, gwId, null);
                break;
            case DP_QUERY:
            case STATUS:
                // Gateways whose version passes the check send a three-character version prefix,
                // then a 16-character signature, then encrypted data. The prefix must pass the
                // same check, and the rest goes to handleHgwDpData. Other gateways send plain JSON
                // whose dps field is dispatched directly.
                if (TuyaUtil.checkHgwVersion(gw.getHgwBean().getVersion(), HGW_VERSION)) {
                    String data = event.getResponse().getData();

                    String pv = data.substring(0, 3);
                    if (!TuyaUtil.checkHgwVersion(pv, HGW_VERSION)) {//不支持该版本
                        L.d(TAG, "不支持该版本：" + pv + " 最大支持版本信息是：" + HGW_VERSION);
                        return;
                    }
                    handleHgwDpData(gwId, pv, gw, data.substring(3));
                } else {
                    hDpResponse = JSONObject.parseObject(event.getResponse().getData(), HDpResponse.class);
                    dispatchDps(gwId, event.getResponse().getDevId(), hDpResponse.getDps(), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decrypt, verify and dispatch signed DP data from a HGW response.
     *
     * @param pv version information
     * @param gw gateway container
     * @param data signature followed by the encrypted payload
     */
    private static void handleHgwDpData(String gwId, String pv, GwWrapperBean gw, String data) {
        // The first 16 characters are the signature and the remainder the encrypted text.
        // Decryption comes first because the sequence number used for duplicate detection is
        // inside the decrypted response.
        String sign = data.substring(0, 16);
        String aes = data.substring(16);
        String localKey = gw.getGwBean().getLocalKey();
        HDpResponse hDpResponse = ProtocolCodec.decryptDpResponse(aes, localKey);
        if (hDpResponse == null) {
            L.d(TAG, "hdpResponse == null");
            return;
        }
        L.d(TAG, "S: " + hDpResponse.getS());
        // A sequence number of -1 skips duplicate detection, which applies only while
        // isRealConnect is true. A repeat within the window stops the message before its signature
        // is checked.
        if (GwConnectionManager.getInstance().isRealConnect() && hDpResponse.getS() != -1 && isRepeatedSeq(gwId, hDpResponse.getS())) {
            L.d(TAG, "Data is Updated");
            return;
        }
        // The signature is recomputed over the version prefix and encrypted text with the local
        // key. Only a match dispatches, marked as local data.
        String signature = ProtocolCodec.signData(pv, aes, localKey);

        if (sign.equals(signature)) {
            dispatchDps(gwId, hDpResponse.getDevId(), hDpResponse.getDps(), false);
        } else {
            L.d(TAG, "The sign is invaild");
        }
    }

    /**
     * Returns true for s of -1. A key seen less than DURATION ago is removed and reported as
     * repeated; any other key is recorded with the current time and reported as new. Example with
     * the 10000 window: seq 5 at time 1000 is recorded and returns false. At 5000 the gap of 4000
     * is under 10000, so the entry is removed and true returned. At 6000 the key is absent again,
     * so it is recorded and false returned.
     */
    private static synchronized boolean isRepeatedSeq(String gwId, int s) {
        if (s != -1) {
            String key = gwId + s;
            long nowTime = System.currentTimeMillis();
            Long oldTime = recentSignTimes.get(key);
            if (oldTime != null && TuyaUtil.absoluteValue(nowTime - oldTime.longValue()) < DURATION) {
                recentSignTimes.remove(key);
            } else {
                // The sweep runs only when the map exceeds 300 entries and removes only those at
                // least DURATION old. The map can therefore grow past 300 when all entries are
                // recent.
                if (recentSignTimes.size() > 300) {
                    Iterator<String> it = recentSignTimes.keySet().iterator();
                    while (it.hasNext()) {
                        String keyValue = it.next();
                        long timeValue = recentSignTimes.get(keyValue).longValue();
                        if (TuyaUtil.absoluteValue(nowTime - timeValue) >= DURATION) {
                            it.remove();
                        }
                    }
                }
                recentSignTimes.put(key, nowTime);
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatch MQTT message based on protocol code.
     */
    private static void dispatchByProtocol(JSONObject jsonObject) {
        // Handles JSON payloads on smart/mb/in/ topics. Protocol 4 goes to signature checking and
        // 16 to upgrade progress; anything else, including a missing protocol read as 0, is
        // ignored.
        int protocol = jsonObject.getIntValue("protocol");

        switch (protocol) {
            case 4:
                handleSignedMessage(jsonObject, protocol);
                break;
            case 16:
                handleRomUpdateProgress(jsonObject, protocol);
                break;
            default:
                break;
        }
    }

    /**
     * Handle ROM update progress event.
     */
    private static void handleRomUpdateProgress(JSONObject jsonObject, int protocol) {
        // The switch repeats the caller's check, so only protocol 16 is acted on. Progress is sent
        // only for a gateway in the device list.
        String data = jsonObject.getString("data");
        switch (protocol) {
            case 16:
                RomUpdateProgressEventModel romUpdateProgressEventModel = JSONObject.parseObject(data, RomUpdateProgressEventModel.class);
                GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(romUpdateProgressEventModel.getGwId());
                if (gw == null) {
                    L.d(TAG, "dealWithDeviceTopicUnSigned dev ==null");
                } else {
                    DeviceEventSender.romUpdateProgress(romUpdateProgressEventModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handle HGW update event.
     * Action: Handle intranet gateway updates (on/off). Distribute gw event.
     */
    public static void onHgwUpdate(HgwUpdateEventModel event,
                                    TuyaSmartHardwareManager mTuyaSmartHardwareManager,
                                    GwBusiness mGwBusiness) {
        L.d(TAG, "online: " + event.isOnline + "; gwid: " + event.getGw().getGwId());
        HgwBean updatedHgw = event.getGw();
        boolean online = event.isOnline();
        GwWrapperBean devContainer = TuyaSmartDevice.getInstance().getGw(updatedHgw.getGwId());

        // An online but unactivated gateway in AP mode has its id stored on the activation model;
        // in any other mode it raises a device-found event. An activated gateway already in the
        // list gets the local gateway attached, a data-point query, a location update when it
        // lacks coordinates, and a gateway update event. Other activation states do nothing.
        if (online) {
            if (ActiveEnum.UNACTIVE.getType() == updatedHgw.getActive()) {
                if (updatedHgw.getMode() == GwModeEnum.AP.getType()) {
                    // AP mode: remember the gateway for activation
                    TuyaSmartDevice.getInstance().getActiveModel().setGwId(updatedHgw.getGwId());
                } else {
                    // Otherwise report the found device
                    DeviceEventSender.deviceFind(event.getGw());
                }
            } else {
                if (devContainer != null && ActiveEnum.ACTIVED.getType() == updatedHgw.getActive()) {
                    L.d(TAG, "add new gw");
                    devContainer.setHgwBean(updatedHgw);
                    // After add new gw
                    mTuyaSmartHardwareManager.queryDp(devContainer.getGwId());
                    GwBean gwBean = devContainer.getGwBean();
                    if (!TuyaUtil.hasLatOrLon(gwBean.getLat(), gwBean.getLon())) {
                        // Update location of the gw
                        mGwBusiness.gwLocationUpdate(gwBean.getGwId());
                    }

                    notifyGwUpdate(devContainer.getGwId(), devContainer.getGwBean().getIsShare(), 2);
                }
            }
        } else {
            // When gateway offline
            if (devContainer != null) {
                // Offline clears the HgwBean on a known container and sends the same update event.
                // An unknown gateway is ignored.
                L.d(TAG, "remove gw");
                // Remove the HGW stub
                devContainer.setHgwBean(null);
                notifyGwUpdate(devContainer.getGwId(), devContainer.getGwBean().getIsShare(), 2);
            }
        }
    }

    /**
     * Handle MQTT message arrived event.
     * Action: Route the payload by topic and format.
     */
    public static void onMqttArrived(MqttArrivedEventModel event) {
        MqttMessage message = event.getMessage();
        // A null payload is dropped before any decoding.
        if (message.getPayload() == null) {
            L.d(TAG, "message.getPayload() == null");
            return;
        }
        try {
            // The payload is decoded with the platform default charset. Any exception from here
            // on, including substring failures on short strings, is logged and the message
            // dropped.
            String rawMessage = new String(message.getPayload());
            // A leading brace marks JSON: on smart/mb/in/ topics it is a protocol message, and on
            // any other topic a cloud command.
            if (rawMessage.startsWith("{")) {
                JSONObject jsonObject = JSONObject.parseObject(rawMessage);
                if (event.getTopic().startsWith("smart/mb/in/")) {
                    dispatchByProtocol(jsonObject);
                } else {
                    handleCloudCommand(jsonObject);
                }
                return;
            }
            String topic = event.getTopic();
            if (topic.startsWith("smart/mb/in/")) {
                // Non-JSON payloads are handled only on smart/mb/in/ topics, where the gateway id
                // is the topic with the prefix removed; for example smart/mb/in/abc gives abc. The
                // first three characters of the payload are the protocol version.
                String gwId = topic.replace("smart/mb/in/", "");
                GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(gwId);
                if (gw == null) {
                    L.d(TAG, "dealWithMqttArrivedEvent dev == null");
                    return;
                }
                String pv = rawMessage.substring(0, 3);
                if (TuyaUtil.checkPvVersion(pv, APP_MQTT_VERSION)) {  // Check version
                    handleProtocol2_1Message(pv, gw, rawMessage.substring(3), gwId);
                } else {
                    L.d(TAG, "云协议版本：" + pv + " App最大支持：" + APP_MQTT_VERSION);
                }
            }
        } catch (Exception e) {
            L.d(TAG, e.toString());
        }
    }

    private static void handleProtocol2_1Message(String pv, GwWrapperBean gw, String data, String gwId) {
        // The data is a 16-character signature followed by encrypted text. It is decrypted before
        // verification because the protocol number lives in the decrypted bean, and only protocol
        // 4 proceeds.
        String sign = data.substring(0, 16);
        String aes = data.substring(16);
        String localKey = gw.getGwBean().getLocalKey();
        PublishBean2_1 publishBean = ProtocolCodec.decryptPublishJson(aes, localKey);
        if (publishBean == null) {
            L.d(TAG, "dealWithDeviceTopic2_1 数据解析失败");
            return;
        }
        int protocol = publishBean.getProtocol();
        switch (protocol) {
            case 4:
                verifyAndDispatch2_1(pv, gwId, sign, aes, gw, localKey, publishBean, protocol);
                break;
            default:
                break;
        }
    }

    private static void verifyAndDispatch2_1(String pv, String gwId, String sign, String aes,
                                              GwWrapperBean gw, String localKey, PublishBean2_1 publishBean, int protocol) {
        // The signature covers the version prefix and the encrypted text, keyed with the gateway's
        // local key. A mismatch is logged and nothing is dispatched.
        String signature = SignUtil.signPayload(pv, aes, localKey);
        if (sign.equals(signature)) {
            switch (protocol) {
                case 4:
                    // When the gateway is not under intranet control, short-circuit evaluation
                    // dispatches without touching the sequence map. Under intranet control the
                    // message is dispatched only when isRepeatedSeq reports it as new, so a
                    // sequence number of -1 is always dropped.
                    if (!gw.isIntranetControl() || !isRepeatedSeq(gwId, publishBean.getS())) {
                        CloudControlBean2_1 data = publishBean.getData();
                        dispatchDps(gwId, data.getDevId(), JSONObject.toJSONString(data.getDps()), true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            L.d(TAG, "云端签名不一致 2_1");
        }
    }
}
