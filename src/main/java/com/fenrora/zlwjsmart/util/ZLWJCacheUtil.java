/*
 * Converts the locally stored smart-home setup (host, rooms, profiles, devices and panel keys) to
 * and from one JSON document, and keeps two boolean flags in SharedPreferences. Export reads each
 * table through ZLWJDbUtil and renames some values on the way out: command type "10" becomes
 * "custom", and icons go from new names to old ones. Import first reads every required field, then
 * clears the database and rewrites each section, reversing those renames. Config also serves the
 * sensor handlers, whose alarms set the unread flag that the UI later reads and clears.
 */
package com.fenrora.zlwjsmart.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJHouseRoomBean;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;
import com.fenrora.zlwjsmart.bean.ZLWJProfilesBean;
import com.fenrora.zlwjsmart.bean.ZLWJSocketConnectConfigBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZLWJCacheUtil {

    /**
     * Single preference file name used by every Config read and write, so both flags live in the
     * same file.
     */
    private static final String PREFERENCE_CONFIG = "zjwj_config";  //App本地缓存

    /**
     * 上传后台配置文件相关逻辑
     */
    public static class UploadConfigUtil {
        /**
         * Returns an empty string, not JSON, when no host row exists. Otherwise it returns an
         * object with one host and four arrays. Numeric ids are written as strings, and on import
         * getInt coerces them back.
         */
        public static String getZLWJJsonData() {
            JSONObject job = new JSONObject();
            try {
                JSONObject hostObj = getHostConfig();
                if (hostObj == null) return "";
                job.put("host", hostObj);
                // The panel-key array is built last but does its own device lookup, so the order
                // of these puts affects only key order, not content.
                job.put("roomList", getHouseRoomArray());
                job.put("profilesList", getProfilesArray());
                job.put("deviceControlList", getDeviceControlArray());
                job.put("panelKeyList", getPanelKeyArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return job.toString();
        }

        /**
         * Returns false on unparsable text or on any missing or mistyped field. Validation comes
         * before clearDataBase, so rejected input leaves existing data in place.
         */
        public static boolean saveZLWJJsonData(String zljwConfig) {
            boolean result = true;
            try {
                JSONObject job = new JSONObject(zljwConfig);

                // Every field is read once before the database is cleared.
                checkFields(new JSONArray().put(job.getJSONObject("host")), "id,port,lanPort", "name,address,lanAddress,engineCode");
                checkFields(job.getJSONArray("roomList"), "id", "name,room_type");
                checkFields(job.getJSONArray("profilesList"), "id", "name,command,icon");
                checkFields(job.getJSONArray("panelKeyList"), "id,deviceControlId,panelKey_index", "name,command,command_type");
                JSONArray devices = job.getJSONArray("deviceControlList");
                checkFields(devices, "id,roomId", "name,icon,deviceType,command_type");
                // Each device type needs extra fields. Normal and custom devices need command,
                // multiSwitch needs an int index and a mac, and camera needs uid, user name and
                // password.
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    String type = d.getString("deviceType");
                    // The value is discarded; the read exists only to throw when command is
                    // absent.
                    if (type.equals("normal") || type.equals("custom")) d.getString("command");
                    if (type.equals("multiSwitch")) checkFields(new JSONArray().put(d), "multiSwitch_index", "multiSwitch_mac");
                    if (type.equals("camera")) checkFields(new JSONArray().put(d), "id", "camera_uid,camera_userName,camera_pwd");
                }

                //清空数据库数据
                ZLWJDbUtil.clearDataBase(Utils.getContext());

                //存储主机信息
                saveHostConfig(job.getJSONObject("host"));

                // Rooms are written before devices and devices before panel keys, matching the
                // roomId and deviceControlId each later list refers to.
                saveHouseRoomList(job.getJSONArray("roomList"));

                saveProfilesList(job.getJSONArray("profilesList"));

                saveDeviceControlList(job.getJSONArray("deviceControlList"));

                savePanelKeyList(job.getJSONArray("panelKeyList"));
            } catch (JSONException e) {
                // The checks above read every field the save methods read, so a JSONException
                // normally arises during validation, before the database is cleared.
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        /**
         * Reads every listed key on every element and discards the values, so the first missing
         * key or non-int value throws. For example, "id,port,lanPort" splits into three getInt
         * calls. An empty array checks nothing.
         */
        private static void checkFields(JSONArray jArray, String intKeys, String stringKeys) throws JSONException {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject job = jArray.getJSONObject(i);
                for (String k : intKeys.split(",")) job.getInt(k);
                for (String k : stringKeys.split(",")) job.getString(k);
            }
        }

        //获取主机信息
        private static JSONObject getHostConfig() throws JSONException {
            // Only the first stored host is exported. A null here makes the whole export return an
            // empty string.
            ZLWJSocketConnectConfigBean configBean = Config.getConnectConfig(Utils.getContext());
            if (configBean == null) return null;

            JSONObject job = new JSONObject();
            // Numbers are written as strings, such as id 5 becoming "5". Import reads them with
            // getInt, which accepts numeric strings.
            job.put("id", configBean.getId() + "");
            job.put("name", configBean.getName());
            job.put("address", configBean.getHost());
            job.put("port", configBean.getPort() + "");
            job.put("lanAddress", configBean.getLan_host());
            job.put("lanPort", configBean.getLan_port() + "");
            job.put("engineCode", configBean.getHostEngineCode());

            return job;
        }

        /**
         * Builds one host bean from the host object and hands it to the database helper as a
         * save-or-update. Ports and id must be int-coercible.
         */
        private static void saveHostConfig(JSONObject job) throws JSONException {
            ZLWJSocketConnectConfigBean configBean = new ZLWJSocketConnectConfigBean();

            configBean.setId(job.getInt("id"));
            configBean.setName(job.getString("name"));
            configBean.setHost(job.getString("address"));
            configBean.setPort(job.getInt("port"));
            configBean.setLan_host(job.getString("lanAddress"));
            configBean.setLan_port(job.getInt("lanPort"));
            configBean.setHostEngineCode(job.getString("engineCode"));

            ZLWJDbUtil.saveOrUpdateHost(Utils.getContext(), configBean);
        }

        //本地房屋列表 数组
        private static JSONArray getHouseRoomArray() throws JSONException {
            List<ZLWJHouseRoomBean> roomList = ZLWJDbUtil.getHouseRoomList(Utils.getContext());
            JSONArray jArray = new JSONArray();
            for (ZLWJHouseRoomBean roomBean : roomList) {
                JSONObject job = new JSONObject();
                // The room id goes out as a string, and saveHouseRoomList reads it back with
                // getInt.
                job.put("id", roomBean.getId() + "");
                job.put("name", roomBean.getRoomName());
                job.put("room_type", roomBean.getType());
                jArray.put(job);
            }
            return jArray;
        }

        private static void saveHouseRoomList(JSONArray jArray) throws JSONException {
            List<ZLWJHouseRoomBean> roomList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                ZLWJHouseRoomBean roomBean = new ZLWJHouseRoomBean();
                JSONObject job = jArray.getJSONObject(i);

                roomBean.setId(job.getInt("id"));
                roomBean.setRoomName(job.getString("name"));
                roomBean.setType(job.getString("room_type"));

                roomList.add(roomBean);
            }

            ZLWJDbUtil.saveHouseRoomList(Utils.getContext(), roomList);
        }

        //场景列表 数组
        private static JSONArray getProfilesArray() throws JSONException {
            List<ZLWJProfilesBean> profilesList = ZLWJDbUtil.getProfiles(Utils.getContext());
            JSONArray jArray = new JSONArray();
            for (ZLWJProfilesBean profilesBean : profilesList) {
                JSONObject job = new JSONObject();
                job.put("id", profilesBean.getId() + "");
                job.put("name", profilesBean.getName());
                job.put("command", profilesBean.getCommand());
                // Stored icons carry the full resource form "<package>:mipmap/<name>". Only <name>
                // is exported; for example "com.x:mipmap/icon_a" becomes "icon_a".
                job.put("icon", profilesBean.getIcon().replace(Utils.getContext().getPackageName() + ":mipmap/", ""));
                jArray.put(job);
            }
            return jArray;
        }

        private static void saveProfilesList(JSONArray jArray) throws JSONException {
            List<ZLWJProfilesBean> profilesList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                ZLWJProfilesBean profilesBean = new ZLWJProfilesBean();
                JSONObject job = jArray.getJSONObject(i);

                profilesBean.setId(job.getInt("id"));
                profilesBean.setName(job.getString("name"));
                profilesBean.setCommand(job.getString("command"));
                // The icon is stored exactly as received, which is the short name produced on
                // export.
                profilesBean.setIcon(job.getString("icon"));

                profilesList.add(profilesBean);
            }

            ZLWJDbUtil.saveProfilesList(Utils.getContext(), profilesList);
        }

        //遥控面板列表 数组
        private static JSONArray getPanelKeyArray() throws JSONException {
            // Keys are read panel by panel: one array keyed by key_index holds a single panel.
            JSONArray jArray = new JSONArray();
            for (ZLWJDeviceControlBean controlBean : ZLWJDbUtil.getDeviceControlList(Utils.getContext(), "")) {
                // SparseArray iterates in ascending key order, so each device's keys are emitted
                // sorted by key index, one device after another.
                SparseArray<ZLWJPanelKeyBean> profilesList = ZLWJDbUtil.getPanelList(Utils.getContext(), controlBean.getId() + "");
                for (int i = 0; i < profilesList.size(); i++) {
                    ZLWJPanelKeyBean panelKeyBean = profilesList.valueAt(i);
                    JSONObject job = new JSONObject();
                    job.put("id", panelKeyBean.getId() + "");
                    job.put("name", panelKeyBean.getName());
                    job.put("panelKey_index", panelKeyBean.getKey_index() + "");
                    job.put("deviceControlId", panelKeyBean.getControl_id() + "");
                    job.put("command", panelKeyBean.getCommand());
                    // Stored command type "10" is exported as "custom"; every other value passes
                    // through unchanged.
                    job.put("command_type", (panelKeyBean.getCommand_type().equals("10") ? "custom" : panelKeyBean.getCommand_type()));
                    jArray.put(job);
                }
            }
            return jArray;
        }

        private static void savePanelKeyList(JSONArray jArray) throws JSONException {
            List<ZLWJPanelKeyBean> panelKeyList = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                ZLWJPanelKeyBean panelKeyBean = new ZLWJPanelKeyBean();
                JSONObject job = jArray.getJSONObject(i);

                panelKeyBean.setId(job.getInt("id"));
                panelKeyBean.setName(job.getString("name"));
                panelKeyBean.setControl_id(job.getInt("deviceControlId"));
                panelKeyBean.setCommand(job.getString("command"));
                String command_type = job.getString("command_type");
                // This reverses the export mapping, so "custom" becomes "10" and any other type is
                // kept verbatim.
                if (command_type.equals("custom")) command_type = "10";
                panelKeyBean.setCommand_type(command_type);
                panelKeyBean.setKey_index(job.getInt("panelKey_index"));

                panelKeyList.add(panelKeyBean);
            }

            ZLWJDbUtil.savePanelList(Utils.getContext(), panelKeyList);
        }

        //设备列表 数组
        private static void saveDeviceControlList(JSONArray jArray) throws JSONException {
            // A device's command depends on its type, and two fields are renamed: deviceType
            // "custom" is stored as "normal", and command type "custom" as "10".
            List<ZLWJDeviceControlBean> deviceControlList = new ArrayList<>();

            for (int i = 0; i < jArray.length(); i++) {
                ZLWJDeviceControlBean controlBean = new ZLWJDeviceControlBean();
                JSONObject job = jArray.getJSONObject(i);
                controlBean.setId(job.getInt("id"));
                controlBean.setName(job.getString("name"));
                controlBean.setRoom_id(job.getInt("roomId"));
                //图片资源名称映射
                controlBean.setIcon(getConvertedIconPath(job.getString("icon"),null));
                String deviceType = job.getString("deviceType");
                String command_type = job.getString("command_type");
                // "custom" devices share the normal branch below. On export, a normal device whose
                // command type is "10" is reported as "custom" again.
                if (deviceType.equals("custom")) deviceType = "normal";
                controlBean.setDevice_type(deviceType);
                if (command_type.equals("custom")) command_type = "10";
                controlBean.setCommand_type(command_type);

                // controlPanel and any unlisted type leave the command unset. Only normal,
                // multiSwitch and camera fill it from type-specific fields.
                switch (controlBean.getDevice_type()) {
                    case "controlPanel":
                        break;
                    case "normal":
                        controlBean.setCommand(job.getString("command"));
                        break;
                    case "multiSwitch":
                        // The command is assembled from a fixed prefix, the mac, "000", the index
                        // in hex, and a fixed suffix. With mac "A1B2" and index 3 it is
                        // "CDB8B4ABA1B20003020F", which the export branch splits apart again.
                        String command = "CDB8B4AB" + job.getString("multiSwitch_mac") + "000" +
                                Integer.toHexString(job.getInt("multiSwitch_index")) + "020F";
                        controlBean.setCommand(command);
                        break;
                    case "camera":
                        controlBean.setCommand(job.getString("camera_uid"));
                        // Camera credentials are packed into command type as "userName,pwd", while
                        // the uid is stored as the command.
                        controlBean.setCommand_type(job.getString("camera_userName") + "," + job.getString("camera_pwd"));
                        break;
                }

                deviceControlList.add(controlBean);
            }

            ZLWJDbUtil.saveDeviceControlList(Utils.getContext(), deviceControlList);
        }

        private static JSONArray getDeviceControlArray() throws JSONException {
            // An empty filter string is passed here and in getPanelKeyArray to fetch every device.
            List<ZLWJDeviceControlBean> controlList = ZLWJDbUtil.getDeviceControlList(Utils.getContext(), "");
            JSONArray jArray = new JSONArray();

            for (ZLWJDeviceControlBean controlBean : controlList) {
                //airBox、airClean 等气检设备不上报
                if (controlBean.getDevice_type().equals("airBox") || controlBean.getDevice_type().equals("airClean")
                        || controlBean.getDevice_type().equals("waterPurifier"))
                    continue;

                // From here each exported device carries the same key set. Type-specific keys
                // default to empty strings and are filled only by the matching case below.
                JSONObject job = new JSONObject();
                job.put("id", controlBean.getId() + "");
                job.put("name", controlBean.getName());
                job.put("roomId", controlBean.getRoom_id() + "");

                //图片资源名称映射
                String icon_str = getConvertedIconPath(null,controlBean.getIcon().replace(Utils.getContext().getPackageName() + ":mipmap/", ""));
                job.put("icon", icon_str);
                // iconType is "1" when no old name was found and "2" otherwise.
                job.put("iconType", (TextUtils.isEmpty(icon_str) ? "1" : "2") + "");//图片类型
                job.put("command", "");
                job.put("command_type", "");
                job.put("multiSwitch_mac", "");
                job.put("multiSwitch_index", "");
                job.put("camera_userName", "");
                job.put("camera_uid", "");
                job.put("camera_pwd", "");

                switch (controlBean.getDevice_type()) {
                    case "controlPanel":
                        job.put("deviceType", "controlPanel");
                        break;
                    case "multiSwitch":
                        job.put("deviceType", "multiSwitch");
                        // Trace for "CDB8B4ABA1B20003020F": removing prefix and suffix leaves
                        // "A1B20003". The last character gives index 3, and dropping the last four
                        // characters gives mac "A1B2".
                        String str = controlBean.getCommand().replace("CDB8B4AB", "").replace("020F", "");
                        int multiSwitch_index = Integer.valueOf(str.substring(str.length() - 1), 16);
                        String multiSwitch_mac = str.substring(0, str.length() - 4);
                        job.put("multiSwitch_mac", multiSwitch_mac);
                        job.put("multiSwitch_index", multiSwitch_index + "");
                        break;
                    case "camera":
                        job.put("deviceType", "camera");
                        // The -1 limit keeps trailing empty parts, so "admin," yields user "admin"
                        // and an empty password instead of a one-element array.
                        String[] str_userName_pwd = controlBean.getCommand_type().split(",", -1);
                        job.put("camera_userName", str_userName_pwd[0]);
                        job.put("camera_uid", controlBean.getCommand());
                        job.put("camera_pwd", str_userName_pwd[1]);
                        break;
                    case "normal":
                        job.put("deviceType", "normal");
                        job.put("command", controlBean.getCommand());
                        // A normal device with command type "10" is exported as deviceType
                        // "custom" and command type "custom", mirroring the import mapping.
                        if (controlBean.getCommand_type().equals("10")) {
                            job.put("deviceType", "custom");
                            job.put("command_type", "custom");
                        } else {
                            job.put("command_type", controlBean.getCommand_type());
                        }
                        break;
                }

                jArray.put(job);
            }

            return jArray;
        }

        //图片资源名称映射(旧名称——新名称)
        private static String getConvertedIconPath(String key,String value) {
            String result = "";
            // When key is null, value must be non-null. An empty key with a null value skips to
            // the reverse search, where nothing equals null, so the result is "".
            if (key != null || value.startsWith("icon_")) {
                Map<String, String> iconMap = new HashMap<String, String>();
                iconMap.put("icon_shexiangtou", "icon_device1");
                iconMap.put("icon_sidengguang", "icon_device2");
                iconMap.put("icon_tuichuangqi", "icon_device3");
                iconMap.put("icon_ranqi", "icon_device4");
                iconMap.put("icon_fengyuganying", "icon_device5");
                iconMap.put("icon_ganying", "icon_device6");
                iconMap.put("icon_hongwai", "icon_device7");
                iconMap.put("icon_jinghuaqi", "icon_device8");
                iconMap.put("icon_kongqitu", "icon_device9");
                iconMap.put("icon_chuanglian", "icon_device10");
                iconMap.put("icon_dengguang", "icon_device11");
                iconMap.put("icon_chazuo", "icon_device12");
                iconMap.put("icon_baojing", "icon_device13");
                iconMap.put("icon_duolukaiguan", "icon_device14");
                iconMap.put("icon_yaokognqi", "icon_device15");

                if (!TextUtils.isEmpty(key)) {
                    result = iconMap.get(key) == null?"":iconMap.get(key);
                } else {
                    // Every new name in the map is distinct, so the first match is the only match.
                    for (String k : iconMap.keySet()) {
                        if (iconMap.get(k).equals(value)) {
                            result = k;
                            break;
                        }

                    }
                }
            }
            return result;
        }

    }

    /**
     * App本地缓存
     */
    public static class Config {
        /**
         * Preference key for the timer-sync flag. It defaults to false when never written.
         */
        final static String key_isTimedTaskSynchronized = "isTimedTaskSynchronized"; //定时器是否已同步

        /**
         * Preference key for the unread-alarm flag, which both sensor handlers set through
         * saveExceptionMessage.
         */
        final static String key_hasNewMessage = "hasNewMessage"; //红外或燃气有没未读消息

        /**
         * Returns the first host row, or null when the host table is empty. The export relies on
         * that null to produce an empty string.
         */
        public static ZLWJSocketConnectConfigBean getConnectConfig(Context context) {
            List<ZLWJSocketConnectConfigBean> configList = ZLWJDbUtil.getHostList(context);
            if (configList.size() > 0) {
                ZLWJSocketConnectConfigBean configBean = configList.get(0);
                return configBean;
            } else {
                return null;
            }
        }

        //异常警报消息
        public static void saveExceptionMessage(Context context, String messageTitle, String message) {
            // The flag is set before the row is inserted. apply() updates the in-memory
            // preferences at once and writes to disk in the background.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG, Activity.MODE_PRIVATE);
            sp.edit().putBoolean(Config.key_hasNewMessage, true).apply();
            ZLWJDbUtil.insertReceivedExceptionMessage(context, messageTitle, message);
        }

        /**
         * 消息被点击（设置为已读不小红点不显示）
         * @param context 上下文
         */
        public static void setExceptionMessageRead(Context context) {
            // Only the flag is cleared; stored alarm rows stay in the database.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG, Activity.MODE_PRIVATE);
            sp.edit().putBoolean(Config.key_hasNewMessage, false).apply();
        }

        /**
         * 是否有未读的消息（用于显示小红点 true显示 false不显示）
         */
        public static boolean hasNewExceptionMessage(Context context) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG, Activity.MODE_PRIVATE);
            // Defaults to false, so a fresh install shows no unread marker.
            boolean hasNewMessage = sp.getBoolean(Config.key_hasNewMessage, false);
            return hasNewMessage;
        }

        //定时器是否已同步到主机
        public static void setTimedTaskSynchronized(Context context) {
            // Only ever sets true; nothing in this class sets the flag back to false.
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG, Activity.MODE_PRIVATE);
            sp.edit().putBoolean(Config.key_isTimedTaskSynchronized, true).apply();
        }

        public static boolean isTimedTaskSynchronized(Context context) {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_CONFIG, Activity.MODE_PRIVATE);
            // Returns false until setTimedTaskSynchronized has run at least once.
            return sp.getBoolean(Config.key_isTimedTaskSynchronized, false);
        }

    }
}
