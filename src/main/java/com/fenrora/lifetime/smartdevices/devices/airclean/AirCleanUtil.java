/*
 * Wraps the Tuya SDK to log a user in and to read or write the data points of an air purifier, all
 * through one shared AirCleanUtil instance. Login tries the uid first and falls back to
 * registering it, and either success sets a flag that every command and read checks before
 * touching the device. Each setter builds a one-entry JSON object keyed by a data point id; the
 * device is then queried, and the object is published to it only if that query succeeds. Reads
 * query the device the same way, then map its data points into an AirCleanDataBean. Results reach
 * callers asynchronously through the two listener interfaces.
 */
package com.fenrora.lifetime.smartdevices.devices.airclean;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.fenrora.lifetime.smartdevices.bean.AirCleanDataBean;

import java.util.Map;
import java.util.Set;

public class AirCleanUtil {
    
    //登录涂鸦云服务器是否成功
    private boolean isLoginTuyaCloudServer;

    private static final String LOG_TAG = "tuya";

    private static AirCleanUtil instance = null;
    
    private AirCleanUtil(){}
    
    /**
     * Creates the single instance lazily. It is synchronized so that concurrent first calls cannot
     * create two instances, which matters because the login flag lives on the instance.
     */
    public static synchronized AirCleanUtil getInstance(){
        if (instance == null){
            instance = new AirCleanUtil();
        }
        return instance;
    }
    
    /**
     * Starts an asynchronous login and returns at once, so isLoginTuyaCloudServer stays false
     * until onSuccess runs. Commands or reads issued before then are answered with NOT_LOGIN.
     */
    public void loginTuyaCloudServer(String uid, final String pwd){
        TuyaUser.getUserInstance().loginWithUid("86", uid, pwd, new ILoginCallback(){
            @Override
            public void onSuccess(User user) {
                //登录成功
                isLoginTuyaCloudServer = true;
                Log.i(LOG_TAG,"login success，uid: " + user.getUid());
            }

            @Override
            public void onError(String code, String error) {
                //登录失败，尝试注册
                Log.e(LOG_TAG,"tuyaLogin-error:" + code+ "   " + error);
                // Any login error, including a wrong password, leads to an attempt to register the
                // same uid and password.
                register(uid, pwd);
            }
        });
    }
    
    private void register(String uid, final String pwd){
        // A failed registration is only logged: the flag stays false and no listener is told, so
        // the outcome can be seen only through isLoginTuyaCloudServer.
        TuyaUser.getUserInstance().registerAccountWithUid("86", uid, pwd, new IRegisterCallback(){
            @Override
            public void onSuccess(User user) {
                //注册成功
                //登录成功
                isLoginTuyaCloudServer = true;
                Log.e(LOG_TAG,"tuyaRegister_success:" + user.getUid());
            }

            @Override
            public void onError(String code, String error) {
                //注册失败
                Log.e(LOG_TAG,"tuyaRegister_failed:" + code + "   " + error);
            }
        });
    }
    
    /**
     * Reports the flag set by a successful login or registration; nothing in this class sets it
     * back to false.
     */
    public boolean isLoginTuyaCloudServer(){
        return isLoginTuyaCloudServer;
    }

    //开关机
    public void openOrCloseAirCleanDevice(String devicesId, boolean open, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        // The power state goes out as a JSON boolean, so open gives {"1":true}.
        commandJson.put("1", open);
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }
    
    //切换模式
    public void setMode(String devicesId, AirCleanMode airCleanMode, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        // Sends the mode's string value, not its id, so AUTO gives {"2":"Auto"}, which getMode
        // maps back when reading.
        commandJson.put("2", airCleanMode.value);
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }

    //调节风速
    public void setWindSpeed(String devicesId, int value, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        // Speed is sent as a string, so 2 becomes {"3":"2"}; the read path parses it back with
        // Integer.valueOf.
        commandJson.put("3", String.valueOf(value));
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }
    
    //负离子
    public void setAnion(String devicesId, boolean anion, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        commandJson.put("6", anion);
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }
    
    //童锁
    public void setChildLock(String devicesId, boolean childLock, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        commandJson.put("7", childLock);
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }
    
    //紫外线灯
    public void setUltraviolet(String devicesId, boolean ultraviolet, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        commandJson.put("9", ultraviolet);
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }

    //定时(小时)
    public void setTimeCountDown(String devicesId, int timeCountDown, final AirCleanCommandExecutedListener commandExecutedListener){
        JSONObject commandJson = new JSONObject();
        // The countdown is sent as a string as well, so 3 becomes {"19":"3"}.
        commandJson.put("19", String.valueOf(timeCountDown));
        checkDeviceThenExecuteCommand(devicesId, commandJson.toString(), commandExecutedListener);
    }

    /**
     * Shared path for every setter. When not logged in it answers NOT_LOGIN synchronously and
     * returns; otherwise it queries the device and publishes the command only from the query's
     * success callback. A query failure passes the SDK error code to the listener, and the command
     * is not sent.
     */
    private void checkDeviceThenExecuteCommand(final String devicesId, final String command, final AirCleanCommandExecutedListener commandExecutedListener){
        if (!isLoginTuyaCloudServer()){
            commandExecutedListener.onAirCleanCommandExecutedResult(false, "NOT_LOGIN");
            Log.e(LOG_TAG,"tuya_cloud_server_not_login_error");
            return;
        }
        TuyaUser.getDeviceInstance().queryDev(devicesId, new IControlCallback(){
            @Override
            public void onError(String code, String error) {   //查询设备失败
                Log.e(LOG_TAG,"tuya_queryDev_error：" + code + "   " + error);
                commandExecutedListener.onAirCleanCommandExecutedResult(false, code);
            }
            @Override
            public void onSuccess() {   //查询设备成功
                executeCommand(devicesId, command, commandExecutedListener);
            }
        });
    }

    /**
     * Looks up the DeviceBean for the id and publishes the JSON command to a TuyaDevice built from
     * its devId. On error the listener gets false with the SDK code; on success it gets true with
     * a null code.
     */
    private void executeCommand(String devicesId, final String command, final AirCleanCommandExecutedListener commandExecutedListener){
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devicesId);
        TuyaDevice airCleanDevice = new TuyaDevice(deviceBean.getDevId());
        Log.i(LOG_TAG, "tuya_command： command-" + command);
        airCleanDevice.publishDps(command, new IControlCallback(){
            @Override
            public void onError(String code, String error) {
                Log.e(LOG_TAG,"tuya_command_error： command-" + command + "   " + code + "   " + error);
                commandExecutedListener.onAirCleanCommandExecutedResult(false, code);
            }
            @Override
            public void onSuccess() {
                Log.i(LOG_TAG,"tuya_command_success");
                commandExecutedListener.onAirCleanCommandExecutedResult(true, null);
            }
        });
    }
    
    /**
     * Reads the device state with the same login check and query as the command path. The listener
     * gets either a filled bean with success true, or null with success false and an error code:
     * NOT_LOGIN, the query's code, or null when no DeviceBean is found.
     */
    public void getAirCleanDeviceData(String devicesId, final AirCleanDataReceivedListener airCleanDataReceivedListener){
        if (!isLoginTuyaCloudServer()){
            airCleanDataReceivedListener.onAirCleanDataReceived(null, false, "NOT_LOGIN");
            Log.e(LOG_TAG,"tuya_cloud_server_not_login_error");
            return;
        }
        TuyaUser.getDeviceInstance().queryDev(devicesId, new IControlCallback(){
            @Override
            public void onError(String code, String error) {   //查询设备失败
                Log.e(LOG_TAG,"tuya_queryDev_error：" + code + "   " + error);
                airCleanDataReceivedListener.onAirCleanDataReceived(null, false, code);
            }
            @Override
            public void onSuccess() {   //查询设备成功
                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devicesId);
                if (deviceBean == null){
                    airCleanDataReceivedListener.onAirCleanDataReceived(null, false, null);
                }else{
                    // Each value is converted to text and then parsed. Boolean.valueOf yields
                    // false for anything except "true" in any letter case, and Integer.valueOf
                    // throws NumberFormatException on non-numeric text, which would end the
                    // callback before the listener is called.
                    Map<String,Object> dps = deviceBean.getDps();
                    Set<Map.Entry<String,Object>> entries = dps.entrySet();
                    AirCleanDataBean airCleanDataBean = new AirCleanDataBean();
                    for (Map.Entry<String,Object> next: entries){
                        // Null entries are skipped rather than failing the whole read.
                        if (next == null){
                            continue;
                        }
                        // Unlisted keys are ignored, so the matching bean fields keep their
                        // defaults. Keys 4 and 5 are only read here; no setter in this class
                        // writes them.
                        switch (next.getKey()){
                            //开关
                            case "1" : airCleanDataBean.setOpen(Boolean.valueOf(next.getValue().toString()));break;
                            //模式
                            case "2" : airCleanDataBean.setMode(AirCleanMode.getMode(next.getValue().toString()));break;
                            //风速
                            case "3" : airCleanDataBean.setWindSpeed(Integer.valueOf(next.getValue().toString()));break;
                            //PM2.5浓度
                            case "4" : airCleanDataBean.setPm25(Integer.valueOf(next.getValue().toString()));break;
                            //滤网
                            case "5" : airCleanDataBean.setFilterValue(Integer.valueOf(next.getValue().toString()));break;
                            //负离子
                            case "6" : airCleanDataBean.setAnion(Boolean.valueOf(next.getValue().toString()));break;
                            //童锁
                            case "7" : airCleanDataBean.setChildLock(Boolean.valueOf(next.getValue().toString()));break;
                            //紫外灯
                            case "9" : airCleanDataBean.setUltraviolet(Boolean.valueOf(next.getValue().toString()));break;
                            //定时
                            case "19" : airCleanDataBean.setTimeCountDown(Integer.valueOf(next.getValue().toString()));break;
                        }
                    }
                    // Reached only after every entry has been processed, so the listener sees the
                    // complete snapshot in a single call.
                    airCleanDataReceivedListener.onAirCleanDataReceived(airCleanDataBean, true, null);
                }
            }
        });
    }

    //模式
    public enum AirCleanMode{
        /**
         * Each constant pairs an id, the string sent to and read from the device, and a Chinese
         * label. Only the string is used on the wire.
         */
        MANUAL(0x00, "Manual", "手动模式"),
        AUTO(0x01, "Auto", "自动模式"),
        QUIET(0x02, "Quiet", "静音模式"),
        NIGHT(0x03, "Night", "夜间模式");

        //ID
        int id;

        String value;

        //中文
        String chineseValue;

        AirCleanMode(int id, String value, String chineseValue){
            this.id = id;
            this.value = value;
            this.chineseValue = chineseValue;
        }

        /**
         * Maps a device string back to a constant. Matching is exact and case-sensitive, and
         * unknown text falls back to MANUAL, so "auto" gives MANUAL. A null value throws
         * NullPointerException in the string switch.
         */
        public static AirCleanMode getMode(String value){
            AirCleanMode mode;
            switch (value){
                case "Manual":mode = AirCleanMode.MANUAL;break;
                case "Auto":mode = AirCleanMode.AUTO;break;
                case "Quiet":mode = AirCleanMode.QUIET;break;
                case "Night":mode = AirCleanMode.NIGHT;break;
                default:mode = AirCleanMode.MANUAL;
            }
            return mode;
        }
        public String getValue(){
            return value;
        }

        public String getChineseValue(){
            return chineseValue;
        }
    }

    /**
     * Called with success true and a null code, or with false and either NOT_LOGIN or an SDK error
     * code.
     */
    public interface AirCleanCommandExecutedListener{
        void onAirCleanCommandExecutedResult(boolean success, String errorCode);
    }

    /**
     * On failure the bean is null, and the code may also be null when the device record is
     * missing.
     */
    public interface AirCleanDataReceivedListener{
        void onAirCleanDataReceived(AirCleanDataBean airCleanDataBean, boolean success, String errorCode);
    }
}
