/*
 * A Cordova plugin that connects JavaScript calls to a Bluetooth gas-card SDK wrapped by
 * GasCardInit. execute sends each of nine action names to a private handler. Handlers that start
 * SDK work store their CallbackContext: a scan uses _searchCallbackContext and every other
 * operation uses _callbackContext. The shared listener later completes that stored context from
 * onResponse, onFailed or onScanFinished. xlbInit stores the credentials, startSearchDevice
 * rebuilds the SDK and fills _deviceList, and connectDevice then picks a device from that list
 * before the card operations run.
 */
package com.branenex.mobile.cordova.plugins.xlb;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrerio.smit.GasCardInit;
import com.valrerio.smit.OnSmitUtilListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HYXLBPlugin extends CordovaPlugin {

    /**
     * Put into the "code" field of each error object that callback builds.
     */
    private final static int ERROR_CODE = 100;
    private String appId;
    private String token;
    private String pubkey;
    /**
     * execute checks this list first, so an action listed here but given no branch below would
     * return true and never answer.
     */
    private final List<String> actionList = Arrays.asList("xlbInit", "startSearchDevice", "connectDevice", "readCardInfo", "writeCardInfo",
            "clearDevice", "cpuCardPowerOn", "cpuCardTransfer", "cpuCardPowerOff");
    /**
     * Set only when startSearchDevice issues a scan, and reset by onScanFinished, so each scan
     * produces one reply.
     */
    private boolean startSearchDeviceFlag = false;
    /**
     * Devices from the latest scan, in the order sent to JavaScript, so the "index" given to
     * connectDevice refers to that array.
     */
    private List<BluetoothDevice> _deviceList;
    /**
     * A single pending context: each operation overwrites it, so only the latest non-scan request
     * receives onResponse or onFailed.
     */
    private CallbackContext _callbackContext;
    private CallbackContext _searchCallbackContext;

    private GasCardInit gasCardInit;

    private OnSmitUtilListener listener = new OnSmitUtilListener() {
        @Override
        public void onFailed(String s) {
            // Both pending contexts fail with the same message and are then cleared, so one
            // failure ends both the scan and the current operation; callback skips null or
            // finished contexts.
            if (gasCardInit != null) {
                gasCardInit.stopSmitSdk();
            }
            callback(_callbackContext, ERROR_CODE, "操作失败：" + s);
            callback(_searchCallbackContext, ERROR_CODE, "操作失败：" + s);
            _searchCallbackContext = null;
            _callbackContext = null;
        }

        @Override
        /**
         * 作    用：返回卡片信息
         */
        public void onResponse(int action, Object obj) {
            // With no unfinished context, the response cannot reach JavaScript, so a toast on the
            // activity is shown instead.
            if(_callbackContext == null || _callbackContext.isFinished()) {
                Toast.makeText(cordova.getActivity(), "指令句柄不存在！", Toast.LENGTH_LONG).show();
                return;
            }
            // Action codes not listed here are ignored, and the stored context stays pending.
            switch (action) {
                case 8740:
                    if (obj == null) {
                        _callbackContext.success();
                        return;
                    }
                    _callbackContext.success((JSONObject) obj);
                    break;
                case 8741:
                    if (obj == null) {
                        _callbackContext.success();
                        return;
                    }
                    _callbackContext.success((JSONObject) obj);
                    break;
                case 8742:
                    if (obj == null) {
                        _callbackContext.success();
                        return;
                    }
                    _callbackContext.success((JSONObject) obj);
                    break;
                case 24580:
                    try {
                        // A null or non-JSONObject obj makes this line throw, and the catch turns
                        // that into an error carrying the exception message.
                        if ("00".equals(((JSONObject) obj).optString("status"))) {
                            _callbackContext.success();
                        }else {
                            callback(_callbackContext, ERROR_CODE, obj.toString());
                        }
                    } catch (Exception e) {
                        callback(_callbackContext, ERROR_CODE, e.getMessage());
                    }
                    break;
                case 24579:
                    if (obj == null) {
                        _callbackContext.success();
                    } else if (obj instanceof JSONObject) {
                        _callbackContext.success((JSONObject) obj);
                    } else {
                        try {
                            // The text form is tried as JSON: "{\"a\":1}" is returned as an
                            // object, while "ok" fails to parse and is returned as the plain
                            // string.
                            JSONObject _obj = new JSONObject(obj.toString());
                            _callbackContext.success(_obj);
                        } catch (Exception e) {
                            _callbackContext.success(obj.toString());
                        }
                    }
                    break;
                default:;
            }
        }
        @Override
        /**
         * 作    用：搜索设备返回结果
         */
        public void onScanFinished(List<BluetoothDevice> list) {
            // Results are dropped unless startSearchDevice requested this scan and its context is
            // still held.
            if (!startSearchDeviceFlag) return;
            if(_searchCallbackContext == null) return;
            startSearchDeviceFlag = false;
            JSONArray  jsonArray  = new JSONArray();
            _deviceList.clear();
            // Later connectDevice lookups use the SDK's list itself, so the indexes match the
            // array order sent to JavaScript.
            _deviceList = list;
            for (BluetoothDevice device : list) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("name", device.getName());
                    obj.put("uuid", device.getAddress());
                } catch (Exception e) {
                    // This error finishes the context, so the check below then skips sending the
                    // OK result.
                    callback(_searchCallbackContext, ERROR_CODE, e.getMessage());
                }
                jsonArray.put(obj);
            }
            if(_searchCallbackContext != null && !_searchCallbackContext.isFinished()) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonArray);
                _searchCallbackContext.sendPluginResult(pluginResult);
            }
            // Cleared in every case, so the next result needs a new startSearchDevice.
            _searchCallbackContext = null;
        }
    };

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        boolean checked = false;
        // Unknown actions return false, which Cordova reports as an invalid action.
        if (actionList.contains(action)) {
            // Created lazily so that clearDevice and connectDevice have a list even before the
            // first scan.
            if(_deviceList == null) {
                _deviceList = new ArrayList<BluetoothDevice>();
            }
            checked = true;
            if ("xlbInit".equals(action)) {
                xlbInit(callbackContext, args);
            } else if ("startSearchDevice".equals(action)) {
                startSearchDevice(callbackContext, args);
            } else if ("connectDevice".equals(action)) {
                connectDevice(callbackContext, args);
            } else if ("readCardInfo".equals(action)) {
                readCardInfo(callbackContext, args);
            } else if ("writeCardInfo".equals(action)) {
                writeCardInfo(callbackContext, args);
            } else if ("clearDevice".equals(action)) {
                clearDevice(callbackContext, args);
            } else if ("cpuCardPowerOn".equals(action)) {
                cpuCardPowerOn(callbackContext, args);
            } else if ("cpuCardTransfer".equals(action)) {
                cpuCardTransfer(callbackContext, args);
            } else if ("cpuCardPowerOff".equals(action)) {
                cpuCardPowerOff(callbackContext, args);
            }
        }
        return checked;
    }

    /**
     * 作用：CPU卡上电
     */
    private void cpuCardPowerOn(CallbackContext callbackContext, JSONArray args) {
        try {
            // Before init, gasCardInit is null, and the resulting exception is caught and reported
            // as a power-on failure; on success the reply comes later through onResponse.
            gasCardInit.powerOn();
            _callbackContext = callbackContext;
        } catch (Exception e) {
            callback(callbackContext, ERROR_CODE,"上电失败！");
        }
    }

    /**
     * 作用：CPU卡指令传输
     */
    private void cpuCardTransfer(CallbackContext callbackContext, JSONArray args) {
        try {
            // The command is the first argument; optString returns an empty string when it is
            // missing, and that is rejected before reaching the SDK.
            String sApdu = args.optString(0);
            if (TextUtils.isEmpty(sApdu)) {
                callback(callbackContext, ERROR_CODE,"参数不能为空！");
                return;
            }
            gasCardInit.sendCpuCardOrder(sApdu);
            _callbackContext = callbackContext;
        } catch (Exception e) {
            callback(callbackContext, ERROR_CODE,"发送命令失败！");
        }
    }

    /**
     * 作用：CPU卡断电
     */
    private void cpuCardPowerOff(CallbackContext callbackContext, JSONArray args) {
        try {
            gasCardInit.powerOff();
            _callbackContext = callbackContext;
        } catch (Exception e) {
            callback(callbackContext, ERROR_CODE,"下电失败！");
        }
    }

    private void xlbInit(CallbackContext callbackContext, JSONArray args) {
        // A missing or non-object first argument becomes an empty object, so all three credentials
        // read as empty and _init rejects them.
        JSONObject props = (args.optJSONObject(0) == null) ? (new JSONObject()) : args.optJSONObject(0);
        appId  = props.optString("appId");
        token  = props.optString("token");
        pubkey = props.optString("pubkey");
        // On empty credentials _init has already sent its own error; the second callback here
        // finds the context finished and does nothing, so JavaScript sees only the first message.
        boolean flag = _init(callbackContext);
        if (flag) {
            callbackContext.success();
        }else {
            callback(callbackContext, ERROR_CODE,"初始化失败！");
        }
    }

    private boolean _init(CallbackContext callbackContext) {
        boolean flag = false;
        if (TextUtils.isEmpty(appId) ||
           TextUtils.isEmpty(token)  ||
           TextUtils.isEmpty(pubkey)) {
            // 参数不正确
            callback(callbackContext, ERROR_CODE,"初始化参数不能为空！");
        }else {
            // Any earlier instance has stopSmitSdk called on it before the replacement is built.
            if (gasCardInit != null) {
                gasCardInit.stopSmitSdk();
                gasCardInit = null;
            }
            gasCardInit = new GasCardInit(cordova.getActivity(), appId, token, pubkey);
            gasCardInit.setOnSmitUtilListener(listener);
            flag = true;
        }
        return flag;
    }

    private void startSearchDevice(CallbackContext callbackContext, JSONArray args) {
        JSONObject props = (args.optJSONObject(0) == null) ? (new JSONObject()) : args.optJSONObject(0);
        String type = props.optString("type");
        if (TextUtils.isEmpty(type))
            type = "GasCard";
        // The SDK is rebuilt from the stored credentials, so xlbInit must have run first;
        // otherwise _init fails with the empty-parameter error. No reply is sent here, because the
        // device list arrives through onScanFinished.
        boolean flag = _init(callbackContext);
        if (flag) {
            startSearchDeviceFlag = true;
            _searchCallbackContext = callbackContext;
            gasCardInit.getDeviceList(type);
        }
    }

    private void connectDevice(final CallbackContext callbackContext, JSONArray args) {
        JSONObject props    = (args.optJSONObject(0) == null) ? (new JSONObject()) : args.optJSONObject(0);
        // Index defaults to -1; when it is -1 or out of range, the device is matched by Bluetooth
        // address against "uuid". For example, index 5 with 3 scanned devices falls back to the
        // address.
        int index           = props.optInt("index", -1);
        String uuid         = props.optString("uuid");
        BluetoothDevice bd  = null;
        // 索引无效时按 uuid 查找设备
        if( index == -1    ||
            _deviceList == null ||
            index >= _deviceList.size()) {
            for (BluetoothDevice device : _deviceList) {
                if (device.getAddress().equals(uuid)) {
                    bd = device;
                    break;
                }
            }
        } else {
            bd = _deviceList.get(index);
        }
        if (bd == null) {
            callback(callbackContext, ERROR_CODE,"未找到对应的蓝牙设备！");
        } else {
            if (gasCardInit != null) {
                _callbackContext      = callbackContext;
                BluetoothDevice finalDevice = bd;
                // The connection runs on Cordova's thread pool rather than the calling thread, and
                // its outcome reaches _callbackContext through the listener.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        gasCardInit.getSmitTsk(finalDevice);
                    }
                });
            }else {
                callback(callbackContext, ERROR_CODE,"插件未初始化！");
            }
        }
    }

    private void readCardInfo(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject props = (args.optJSONObject(0) == null) ? (new JSONObject()) : args.optJSONObject(0);
        // getBoolean throws JSONException when "isSecondRead" is missing, and that exception
        // propagates out of execute.
        boolean isUserCardPin = props.getBoolean("isSecondRead");
        if (gasCardInit != null) {
            _callbackContext = callbackContext;
            // When isSecondRead is false, no SDK call is made, and the stored context waits for
            // the next onResponse.
            if (isUserCardPin) {
                String pin = props.optString("readPassword");
                if (TextUtils.isEmpty(pin)) {
                    callback(callbackContext, ERROR_CODE,"参数不正确！");
                } else {
                    gasCardInit.setCardpin(pin);
                }
            }
        }else {
            callback(callbackContext, ERROR_CODE,"插件未初始化！");
        }
    }

    private void writeCardInfo(CallbackContext callbackContext, JSONArray args) throws JSONException {
        JSONObject props = (args.optJSONObject(0) == null) ? (new JSONObject()) : args.optJSONObject(0);
        String cardType = props.optString("cardType");
        String cardpin  = props.optString("cardPin");
        String gasinfo  = props.optString("gasinfo");
        // Optional; only the HL102 write uses it.
        String gasinfo1 = props.optString("gasinfo1");
        if (TextUtils.isEmpty(cardType) ||
            TextUtils.isEmpty(cardpin)  ||
            TextUtils.isEmpty(gasinfo)) {
                callback(callbackContext, ERROR_CODE,"参数不能为空！");
        }else {
            if (gasCardInit != null) {
                _callbackContext = callbackContext;
                // The card type selects the SDK write method; any other value is rejected even
                // though the parameters are present.
                if ("HL102".equals(cardType)) {
                    gasCardInit.writeHL102CardInfo(cardpin, gasinfo, gasinfo1);
                }else if ("442".equals(cardType)){
                    gasCardInit.write442CardInfo(cardpin, gasinfo);
                }else {
                    callback(callbackContext, ERROR_CODE,"参数错误！");
                }
            }else {
                callback(callbackContext, ERROR_CODE,"插件未初始化！");
            }
        }
    }

    private void clearDevice(CallbackContext callbackContext, JSONArray args) {
        if (gasCardInit != null) {
            // After teardown, every card operation needs xlbInit or startSearchDevice again; the
            // pending _callbackContext is dropped without a reply, while _searchCallbackContext is
            // left as it is.
            gasCardInit.stopSmitSdk();
            gasCardInit = null;
        }
        _deviceList.clear();
        _callbackContext = null;
        callbackContext.success();
    }

    /**
     * Sends {"code":code,"message":msg} as the error, or the bare message if building the JSON
     * fails; it does nothing for null or finished contexts, so handlers can call it repeatedly.
     */
    public void callback(CallbackContext _ctx, int code, String msg) {
        if(_ctx != null && !_ctx.isFinished()) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("message", msg);
                _ctx.error(json);
            } catch (JSONException e) {
                _ctx.error(msg);
            }
        }
    }

}
