/*
 * Static helpers that read and write the app's SQLite tables through the database from
 * ZLWJCommandsDBHelper.getInstance(context): hosts, rooms, room controls, custom buttons
 * (profiles), panel keys, infrared preset codes, received messages and timed tasks. Most methods
 * open the database, run raw SQL with string bind arguments, map cursor rows onto bean objects,
 * and then close the cursor and the database. No handle is kept between calls. Single-row saves
 * look for a row with the bean's _id and update it, or else insert it under a fresh id from
 * getNewId, which is the largest _id plus one. List saves delete the old rows and reinsert the
 * list inside a transaction.
 */
package com.fenrora.zlwjsmart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.mm.opensdk.utils.Log;
import com.fenrora.zlwjsmart.bean.ZLWJControlCommandBean;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJHouseRoomBean;
import com.fenrora.zlwjsmart.bean.ZLWJMessageBean;
import com.fenrora.zlwjsmart.bean.ZLWJPanelKeyBean;
import com.fenrora.zlwjsmart.bean.ZLWJProfilesBean;
import com.fenrora.zlwjsmart.bean.ZLWJSocketConnectConfigBean;
import com.fenrora.zlwjsmart.bean.ZLWJTimedTaskBean;

import java.util.ArrayList;
import java.util.List;

public class ZLWJDbUtil {
    /**
     * 保存或更新局域网连接配置
     *
     * @param config 配置信息
     */
    public static void saveOrUpdateHost(Context context, ZLWJSocketConnectConfigBean config) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Looks up a row with the config's own id; the cursor is closed only after the write
        // below, so it must stay open until then.
        Cursor cursor = database.rawQuery("select _id from host where _id=?", new String[]{config.getId() + ""});
        // Inserts when no row has this id. The new row takes getNewId's value, not config.getId():
        // a config with id 0 in a table holding ids 1 and 4 is stored as 5.
        if (getTableDataSize(database, "host") == 0 || cursor.getCount() == 0) {
            database.execSQL("insert into host(_id,name,imei,host,port,lan_host,lan_port) values (?,?,?,?,?,?,?)",
                    new String[]{getNewId(database, "host"), config.getName(), config.getHostEngineCode(), config.getHost(), config.getPort() + "", config.getLan_host(), config.getLan_port() + ""});
        } else {
            // The update path keeps the caller's id and overwrites every stored column except _id.
            database.execSQL("update host set name=?, imei=?, host=?, port=?, lan_host=?, lan_port=? where _id=?",
                    new String[]{config.getName(), config.getHostEngineCode(), config.getHost(), config.getPort() + "", config.getLan_host(), config.getLan_port() + "", config.getId() + ""});
        }
        cursor.close();
        database.close();
    }

    /**
     * 获取主机列表
     */
    public static List<ZLWJSocketConnectConfigBean> getHostList(Context context) {
        List<ZLWJSocketConnectConfigBean> configList = new ArrayList<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from host ", null);
        while (cursor.moveToNext()) {
            ZLWJSocketConnectConfigBean configBean = new ZLWJSocketConnectConfigBean();
            configBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            configBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            // The imei column holds the host engine code that saveOrUpdateHost wrote from
            // getHostEngineCode.
            configBean.setHostEngineCode(cursor.getString(cursor.getColumnIndex("imei")));
            configBean.setHost(cursor.getString(cursor.getColumnIndex("host")));
            configBean.setPort(cursor.getInt(cursor.getColumnIndex("port")));
            configBean.setLan_host(cursor.getString(cursor.getColumnIndex("lan_host")));
            configBean.setLan_port(cursor.getInt(cursor.getColumnIndex("lan_port")));
            configList.add(configBean);
        }
        cursor.close();
        database.close();
        return configList;
    }

    /**
     * 清空主机、房间控制和自定义按钮
     */
    public static void clearDataBase(Context context) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // All three deletes commit together. The house_room, panel_key, PRESET_DATA, message and
        // timedTask tables are left as they are.
        database.beginTransaction();
        database.execSQL("delete from host");
        database.execSQL("delete from room_controls");
        database.execSQL("delete from profiles");
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /************************************* 房间 ***************************************/

    /**
     * 保存或更新房间
     */
    public static void insertOrUpdateHouseRoom(Context context, ZLWJHouseRoomBean houseRoomBean) {
        //跳过类型为1的房间
        if (houseRoomBean.getType().equals("1")) {
            // Nothing is stored for such rooms, and getType() must be non-null or the equals check
            // throws.
            return;
        }
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select _id from house_room where _id=?", new String[]{houseRoomBean.getId() + ""});
        if (getTableDataSize(database, "house_room") == 0 || cursor.getCount() == 0) {
            // A new room gets an empty room_icon, and its type is kept in the extra_data column,
            // which getHouseRoomList reads back as the type.
            database.execSQL("insert into house_room(_id,room_name,room_icon,extra_data) values (?,?,?,?)",
                    new String[]{getNewId(database, "house_room"), houseRoomBean.getRoomName(), "", houseRoomBean.getType()});
        } else {
            // Only the name changes on update; the stored type in extra_data stays as first
            // inserted.
            database.execSQL("update house_room set room_name=? where _id=?",
                    new String[]{houseRoomBean.getRoomName(), houseRoomBean.getId() + ""});
        }
        cursor.close();
        database.close();
    }

    /**
     * 保存房间列表
     */
    public static void saveHouseRoomList(Context context, List<ZLWJHouseRoomBean> roomList) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // This delete runs before the transaction begins, so it is committed on its own and is not
        // undone with the inserts.
        database.execSQL("delete from house_room");
        database.beginTransaction();
        for (ZLWJHouseRoomBean houseRoomBean : roomList) {
            // Because the table was just emptied, ids restart at 1 and follow list order: three
            // rooms become ids 1, 2 and 3 whatever ids the beans carried. Unlike
            // insertOrUpdateHouseRoom, type "1" rooms are not skipped here.
            database.execSQL("insert into house_room(_id,room_name,room_icon,extra_data) values (?,?,?,?)",
                    new String[]{getNewId(database, "house_room"), houseRoomBean.getRoomName(), "", houseRoomBean.getType()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 获取房间列表
     */
    public static List<ZLWJHouseRoomBean> getHouseRoomList(Context context) {
        List<ZLWJHouseRoomBean> roomList = new ArrayList<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from house_room ", null);
        while (cursor.moveToNext()) {
            ZLWJHouseRoomBean houseRoomBean = new ZLWJHouseRoomBean();
            houseRoomBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            houseRoomBean.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
            houseRoomBean.setType(cursor.getString(cursor.getColumnIndex("extra_data")));
            roomList.add(houseRoomBean);
        }
        cursor.close();
        database.close();
        return roomList;
    }

    /**
     * 删除房间
     */
    public static void deleteHouseRoom(Context context, ZLWJHouseRoomBean houseRoomBean) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Only the house_room row is removed; room_controls rows that point at this room stay
        // until deleteDeviceControlByRoom is called.
        database.execSQL("delete from house_room where _id=?", new String[]{houseRoomBean.getId() + ""});
        database.close();
    }

    /************************************* 房间控制 ***************************************/

    /**
     * 按类型保存设备控制,设备控制只能添加一个相同类型的设备
     *
     * @param deviceControl 设备控制
     */
    public static boolean saveDeviceByType(Context context, ZLWJDeviceControlBean deviceControl) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Any existing row with the same device_type, in any room, blocks the insert.
        Cursor cursor = database.rawQuery("select _id from room_controls where device_type=?", new String[]{deviceControl.getDevice_type() + ""});
        if (cursor.getCount() == 0) {
            database.execSQL("insert into room_controls(_id,room_id,name,icon,command,command_type,device_type) values (?,?,?,?,?,?,?)",
                    new String[]{getNewId(database, "room_controls"), deviceControl.getRoom_id() + "", deviceControl.getName(), deviceControl.getIcon(), deviceControl.getCommand(), deviceControl.getCommand_type(), deviceControl.getDevice_type()});
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * 保存或更新房间控制
     *
     * @param deviceControl 设备控制
     */
    public static int insertOrUpdateDeviceControl(Context context, ZLWJDeviceControlBean deviceControl) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select _id from room_controls where _id=?", new String[]{deviceControl.getId() + ""});

        // Starts as the caller's id, which is returned unchanged when an existing row is updated.
        int id = deviceControl.getId();
        if (getTableDataSize(database, "room_controls") == 0 || cursor.getCount() == 0) {
            // On insert, the returned id is the newly assigned max-plus-one value. The caller must
            // use it, because the bean's own id is not what was stored.
            id = Integer.valueOf(getNewId(database, "room_controls"));
            database.execSQL("insert into room_controls(_id,room_id,name,icon,command,command_type,device_type) values (?,?,?,?,?,?,?)",
                    new String[]{String.valueOf(id), deviceControl.getRoom_id() + "", deviceControl.getName(), deviceControl.getIcon(), deviceControl.getCommand(), deviceControl.getCommand_type(), deviceControl.getDevice_type()});
        } else {
            // Updates every column except order_by, so the control keeps its place in the sorted
            // list.
            database.execSQL("update room_controls set room_id=?, name=?, icon=?, command=?, command_type=?, device_type=? where _id=?",
                    new String[]{deviceControl.getRoom_id() + "", deviceControl.getName(), deviceControl.getIcon(), deviceControl.getCommand(), deviceControl.getCommand_type(), deviceControl.getDevice_type(), deviceControl.getId() + ""});
        }
        cursor.close();
        database.close();
        return id;
    }

    /**
     * 保存房间控制列表
     */
    public static void saveDeviceControlList(Context context, List<ZLWJDeviceControlBean> deviceControlList) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // This delete runs outside the transaction, like the other list saves, so it stays
        // committed even if a later insert fails.
        database.execSQL("delete from room_controls");
        database.beginTransaction();
        for (ZLWJDeviceControlBean deviceControl : deviceControlList) {
            // Unlike the room and profile list saves, each control keeps its own id, so panel_key
            // rows whose control_id refers to it still match after the save.
            database.execSQL("insert into room_controls(_id,room_id,name,icon,command,command_type,device_type) values (?,?,?,?,?,?,?)",
                    new String[]{String.valueOf(deviceControl.getId()), deviceControl.getRoom_id() + "", deviceControl.getName(), deviceControl.getIcon(), deviceControl.getCommand(), deviceControl.getCommand_type(), deviceControl.getDevice_type()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 按列表顺序更新房间控制的排序位置，位置依次为0,1,2...
     */
    public static void changeOrderOfDeviceControl(Context context, List<ZLWJDeviceControlBean> listDeviceControl) {
        //更新设备排序顺序
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        database.beginTransaction();
        // The position in the list becomes order_by. For a list holding ids 5 then 2, id 5 gets 0
        // and id 2 gets 1. Ids not present in the table update no rows.
        for (int i = 0; i < listDeviceControl.size(); i++) {
            ZLWJDeviceControlBean controlBean = listDeviceControl.get(i);
            database.execSQL("update room_controls set order_by=? where _id=?", new String[]{i + "", controlBean.getId() + ""});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 获取房间控制列表
     */
    public static List<ZLWJDeviceControlBean> getDeviceControlList(Context context, @NonNull String roomId) {
        List<ZLWJDeviceControlBean> deviceControlList = new ArrayList<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Both null and empty roomId drop the filter and return the controls of all rooms.
        String addSql = TextUtils.isEmpty(roomId) ? "" : "where room_id=?";
        //根据排序的位置进行查询，位置从0开始;
        Cursor cursor = database.rawQuery("select * from room_controls " + addSql + " order by order_by asc", TextUtils.isEmpty(roomId) ? null : new String[]{roomId});
        while (cursor.moveToNext()) {
            ZLWJDeviceControlBean deviceControlBean = new ZLWJDeviceControlBean();
            deviceControlBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            deviceControlBean.setRoom_id(cursor.getInt(cursor.getColumnIndex("room_id")));
            deviceControlBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            deviceControlBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            deviceControlBean.setCommand(cursor.getString(cursor.getColumnIndex("command")));
            deviceControlBean.setCommand_type(cursor.getString(cursor.getColumnIndex("command_type")));
            deviceControlBean.setDevice_type(cursor.getString(cursor.getColumnIndex("device_type")));
            deviceControlList.add(deviceControlBean);
        }
        cursor.close();
        database.close();
        return deviceControlList;
    }

    /**
     * 删除设备控制
     */
    public static void deleteDeviceControl(Context context, ZLWJDeviceControlBean deviceControlBean) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Only the room_controls row goes; its panel_key rows keyed by control_id are not touched
        // here.
        database.execSQL("delete from room_controls where _id=?", new String[]{deviceControlBean.getId() + ""});
        database.close();
    }

    /**
     * 按设备类型，删除设备控制
     */
    public static void deleteDeviceControlByDeviceType(Context context, String deviceType) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Removes every control with this type in all rooms, the counterpart of the one-per-type
        // rule in saveDeviceByType.
        database.execSQL("delete from room_controls where device_type=?", new String[]{deviceType});
        database.close();
    }

    /**
     * Deletes all controls whose room_id matches; the room row itself is removed separately by
     * deleteHouseRoom.
     */
    public static void deleteDeviceControlByRoom(Context context, int roomId) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        database.execSQL("delete from room_controls where room_id=?", new String[]{roomId + ""});
        database.close();
    }

    /************************************* 识别码自定义按钮 ***************************************/

    /**
     * 保存或更新自定义按钮
     */
    public static void insertOrUpdateProfiles(Context context, ZLWJProfilesBean profilesBean) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select _id from profiles where _id=?", new String[]{profilesBean.getId() + ""});
        // Same rule as hosts and rooms: insert under a new max-plus-one id when the given id is
        // absent, otherwise overwrite name, icon and command.
        if (getTableDataSize(database, "profiles") == 0 || cursor.getCount() == 0) {
            database.execSQL("insert into profiles(_id,name,icon,command) values (?,?,?,?)",
                    new String[]{getNewId(database, "profiles"), profilesBean.getName(), profilesBean.getIcon(), profilesBean.getCommand()});
        } else {
            database.execSQL("update profiles set name=?, icon=?, command=? where _id=?",
                    new String[]{profilesBean.getName(), profilesBean.getIcon(), profilesBean.getCommand(), profilesBean.getId() + ""});
        }
        cursor.close();
        database.close();
    }

    /**
     * 保存自定义按钮列表
     */
    public static void saveProfilesList(Context context, List<ZLWJProfilesBean> profilesList) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Clears the table outside the transaction, then renumbers the given profiles from 1 in
        // list order, ignoring their ids.
        database.execSQL("delete from profiles");
        database.beginTransaction();
        for (ZLWJProfilesBean profilesBean : profilesList) {
            database.execSQL("insert into profiles(_id,name,icon,command) values (?,?,?,?)",
                    new String[]{getNewId(database, "profiles"), profilesBean.getName(), profilesBean.getIcon(), profilesBean.getCommand()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 删除自定义按钮
     */
    public static void deleteProfiles(Context context, ZLWJProfilesBean profilesBean) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        database.execSQL("delete from profiles where _id=?", new String[]{profilesBean.getId() + ""});
        database.close();
    }

    /**
     * 获取自定义按钮列表
     */
    public static List<ZLWJProfilesBean> getProfiles(Context context) {
        List<ZLWJProfilesBean> profilesList = new ArrayList<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // The order of rows is not specified in the query, so it is whatever SQLite returns.
        Cursor cursor = database.rawQuery("select * from profiles ", null);
        while (cursor.moveToNext()) {
            ZLWJProfilesBean profilesBean = new ZLWJProfilesBean();
            profilesBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            profilesBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            profilesBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            profilesBean.setCommand(cursor.getString(cursor.getColumnIndex("command")));
            profilesList.add(profilesBean);
        }
        cursor.close();
        database.close();
        return profilesList;
    }

    /************************************* 面板 ***************************************/

    /**
     * 获取面板列表
     */
    public static SparseArray<ZLWJPanelKeyBean> getPanelList(Context context, String deviceControlId) {
        SparseArray<ZLWJPanelKeyBean> list = new SparseArray<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // An empty or null id drops the filter and reads the keys of every control.
        String sqlWhere = TextUtils.isEmpty(deviceControlId) ? "" : "where control_id=?";
        Cursor cursor = database.rawQuery("select * from panel_key " + sqlWhere, TextUtils.isEmpty(deviceControlId) ? null : new String[]{deviceControlId});
        while (cursor.moveToNext()) {
            int keyIndex = cursor.getInt(cursor.getColumnIndex("key_index"));
            ZLWJPanelKeyBean keyBean = new ZLWJPanelKeyBean();
            keyBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            keyBean.setControl_id(cursor.getInt(cursor.getColumnIndex("control_id")));
            keyBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            keyBean.setKey_index(keyIndex);
            keyBean.setCommand(cursor.getString(cursor.getColumnIndex("command")));
            keyBean.setCommand_type(cursor.getString(cursor.getColumnIndex("command_type")));
            // Keys are stored by key_index, so a later row with the same key_index replaces the
            // earlier one. Without a filter, keys of different controls that share an index
            // overwrite each other.
            list.put(keyIndex, keyBean);
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * 保存面板列表
     */
    public static void savePanelList(Context context, int deviceControlId, SparseArray<ZLWJPanelKeyBean> list) {
        //删除此设备的面板，再插入此设备的面板
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Only this control's keys are cleared; other controls' panel_key rows stay.
        database.execSQL("delete from panel_key where control_id=?", new String[]{deviceControlId + ""});
        database.beginTransaction();
        // SparseArray.valueAt walks its entries in ascending key order, so rows are inserted
        // sorted by key index.
        for (int i = 0; i < list.size(); i++) {
            ZLWJPanelKeyBean keyBean = list.valueAt(i);
            // control_id comes from the parameter, not from keyBean. The _id is taken from the
            // whole table's maximum, so ids keep rising across controls.
            database.execSQL("insert into panel_key(_id,control_id,name,command,key_index,command_type,extra) values (?,?,?,?,?,?,?)",
                    new String[]{getNewId(database, "panel_key"), deviceControlId + "", keyBean.getName(), keyBean.getCommand(), keyBean.getKey_index() + "", keyBean.getCommand_type(), ""});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 简单保存面板列表
     */
    public static void savePanelList(Context context, List<ZLWJPanelKeyBean> list) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Every key is stored with its own control_id.
        database.execSQL("delete from panel_key");
        database.beginTransaction();
        for (ZLWJPanelKeyBean keyBean : list) {
            database.execSQL("insert into panel_key(_id,control_id,name,command,key_index,command_type,extra) values (?,?,?,?,?,?,?)",
                    new String[]{getNewId(database, "panel_key"), keyBean.getControl_id() + "", keyBean.getName(), keyBean.getCommand(), keyBean.getKey_index() + "", keyBean.getCommand_type(), ""});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }
    /************************************* 红外预设码 ***************************************/

    /**
     * 按命令更新红外预设码的名称
     */
    public static void updatePresetData(Context context, List<ZLWJControlCommandBean> mSynchronizeCommandList) {
        // One transaction covers all updates, so the renames commit together.
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        database.beginTransaction();
        for (ZLWJControlCommandBean commandBean : mSynchronizeCommandList) {
            // Rows are matched by their data text equal to the command. Every matching row is
            // renamed, and rows matching none are left alone. A null name becomes the text "null"
            // through the string concatenation.
            database.execSQL("update PRESET_DATA set "
                    + "name=? where "
                    + "data=?", new String[]{commandBean.getName() + "", commandBean.getCommand()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * 获取同步红外预设码
     */
    public static List<String> getSynchronizeCommands(Context context, @NonNull String global) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        String wherePresetSql = TextUtils.isEmpty(global) ? "" : "where data_type=?";
        // An empty or null global reads presets of every data_type; otherwise only rows whose
        // data_type equals it.
        Cursor cursor = database.rawQuery("select * from PRESET_DATA " + wherePresetSql, TextUtils.isEmpty(global) ? null : new String[]{global});
        List<String> synchronizeCommandList = new ArrayList<>();
        while (cursor.moveToNext()) {
            synchronizeCommandList.add(cursor.getString(cursor.getColumnIndex("data")));
        }
        cursor.close();
        database.close();
        return synchronizeCommandList;
    }

    /**
     * Uses the same filter as getSynchronizeCommands but returns name and command pairs instead of
     * the bare data strings.
     */
    public static List<ZLWJControlCommandBean> getSynchronizedCommands(Context context, @NonNull String global) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        String wherePresetSql = TextUtils.isEmpty(global) ? "" : "where data_type=?";
        Cursor cursor = database.rawQuery("select * from PRESET_DATA " + wherePresetSql, TextUtils.isEmpty(global) ? null : new String[]{global});
        List<ZLWJControlCommandBean> synchronizeCommandList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ZLWJControlCommandBean commandBean = new ZLWJControlCommandBean();
            commandBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            commandBean.setCommand(cursor.getString(cursor.getColumnIndex("data")));
            synchronizeCommandList.add(commandBean);
        }
        cursor.close();
        database.close();
        return synchronizeCommandList;
    }

    /***************************** 接收消息 ***********************************/

    public static void insertReceivedExceptionMessage(Context context, String name, String message) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // The time column receives System.currentTimeMillis() as text, and getReceivedMessage
        // reads it back with getLong.
        database.execSQL("insert into message(_id,name,message,time) values (?,?,?,?)",
                new String[]{getNewId(database, "message"), name, message, System.currentTimeMillis() + ""});
        database.close();
    }

    public static List<ZLWJMessageBean> getReceivedMessage(Context context) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Since getNewId always hands out the largest id plus one, descending _id order lists the
        // newest message first.
        Cursor cursor = database.rawQuery("select * from message order by _id desc", null);
        List<ZLWJMessageBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ZLWJMessageBean message = new ZLWJMessageBean();
            message.setName(cursor.getString(cursor.getColumnIndex("name")));
            message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            message.setTimestamp(cursor.getLong(cursor.getColumnIndex("time")));
            list.add(message);
        }
        cursor.close();
        database.close();
        return list;
    }

    /************************************* 工具 ***************************************/

    /**
     * 按类型和包含的内容获取相应的命令
     */
    public static List<String> getCommandByIndex(SQLiteDatabase database, int type, String index) {
        // The caller owns the database and must close it; this method closes only its cursor. type
        // is compared as text with data_type.
        Cursor cursor = database.rawQuery("select data from PRESET_DATA where " +
                "data_type=? and data like ?", new String[]{String.valueOf(type), "%" + index + "%"});
        List<String> synchronizeCommandList = new ArrayList<>();
        while (cursor.moveToNext()) {
            synchronizeCommandList.add(cursor.getString(cursor.getColumnIndex("data")));
        }
        cursor.close();
        return synchronizeCommandList;
    }

    /************************************* 定时任务 ***************************************/


    public static void saveTimedTaskList(Context context, List<ZLWJTimedTaskBean> timedTaskList) {
        // The table is emptied outside the transaction before the list is written back.
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        database.execSQL("delete from timedTask");
        database.beginTransaction();
        for (ZLWJTimedTaskBean timedTaskBean : timedTaskList) {
            StringBuilder weekdaysRepeatBuilder = new StringBuilder();
            // Weekday flags are joined as text: true, false, true becomes "true,false,true" once
            // the trailing comma is removed below.
            for (Boolean weekdays : timedTaskBean.getWeekDayList()) {
                weekdaysRepeatBuilder.append(weekdays.booleanValue()).append(",");
            }
            // The weekday list must not be empty. With no comma, lastIndexOf returns -1 and
            // deleteCharAt throws.
            weekdaysRepeatBuilder.deleteCharAt(weekdaysRepeatBuilder.lastIndexOf(","));
            // _id is the task's host engine index, not a getNewId value, so two tasks with the
            // same index collide. repeat and isOpen are stored as the text "true" or "false".
            database.execSQL("insert into timedTask"
                            + "(_id,taskName,weekDayList,"
                            + "executeHexTime,executeType,executeCommand,"
                            + "repeat,isOpen,icon)"
                            + " values (?,?,?,?,?,?,?,?,?)",
                    new String[]{String.valueOf(timedTaskBean.getHostEngineTimedTaskIndex()), timedTaskBean.getTaskName(), weekdaysRepeatBuilder.toString()
                            , timedTaskBean.getExecuteHexTime(), timedTaskBean.getExecuteType(), timedTaskBean.getExecuteCommand()
                            , String.valueOf(timedTaskBean.isRepeat()), String.valueOf(timedTaskBean.isOpen()), timedTaskBean.getIcon()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    public static void updateTimedTaskOpenStatus(Context context, int id, boolean isChecked) {
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        // Stores "true" or "false", matching the Boolean.valueOf parsing in getTimedTaskList.
        database.execSQL("update timedTask set isOpen=? where _id=?", new String[]{isChecked + "", id + ""});
        database.close();
    }

    public static List<ZLWJTimedTaskBean> getTimedTaskList(Context context) {
        List<ZLWJTimedTaskBean> deviceControlList = new ArrayList<>();
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from timedTask", null);
        while (cursor.moveToNext()) {
            ZLWJTimedTaskBean timedTaskBean = new ZLWJTimedTaskBean();
            // Reverses the join in saveTimedTaskList: "true,false,true" splits into three flags in
            // the same order.
            String[] weekdays = cursor.getString(cursor.getColumnIndex("weekDayList")).split(",");
            List<Boolean> weekdaysList = new ArrayList<>();
            for (String repeat : weekdays) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // becomes false.
                weekdaysList.add(Boolean.valueOf(repeat));
            }
            timedTaskBean.setWeekDayList(weekdaysList);

            // The host engine index is read back from _id, where saveTimedTaskList put it.
            timedTaskBean.setHostEngineTimedTaskIndex(cursor.getInt(cursor.getColumnIndex("_id")));
            timedTaskBean.setTaskName(cursor.getString(cursor.getColumnIndex("taskName")));
            timedTaskBean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));

            timedTaskBean.setExecuteCommand(cursor.getString(cursor.getColumnIndex("executeCommand")));
            timedTaskBean.setExecuteHexTime(cursor.getString(cursor.getColumnIndex("executeHexTime")));
            timedTaskBean.setExecuteType(cursor.getString(cursor.getColumnIndex("executeType")));

            // repeat and isOpen were written as text, so they are parsed the same way as the
            // weekday flags.
            timedTaskBean.setRepeat(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("repeat"))));
            timedTaskBean.setOpen(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isOpen"))));
            deviceControlList.add(timedTaskBean);
        }
        cursor.close();
        database.close();
        return deviceControlList;
    }

    /************************************* 工具 ***************************************/

    /**
     * 获取表中数据的条数
     */
    private static long getTableDataSize(SQLiteDatabase database, String tableName) {
        // tableName is pasted into the SQL rather than bound, so callers pass fixed table names
        // only.
        String sql = "select count(*) from " + tableName;
        Cursor cursor = database.rawQuery(sql, null);
        // count(*) yields exactly one row even for an empty table, so getLong(0) always has a
        // value to read.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    public static void queryAllTableName(Context context) {
        // Reads every table name from sqlite_master in alphabetical order and writes each one to
        // the error log under the tag "table_name"; nothing is returned.
        String sql = "select name from sqlite_master where type='table' order by name";
        SQLiteDatabase database = ZLWJCommandsDBHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {//遍历出表名
            Log.e("table_name", cursor.getString(0));
        }
        cursor.close();
        database.close();
    }

    /**
     * 获取新的id，即表中最大的id加1
     */
    private static String getNewId(SQLiteDatabase database, String tableName) {
        // Starting at 0 makes an empty table hand out id 1.
        int id = 0;
        String sql = "select _id from " + tableName;
        Cursor cursor = database.rawQuery(sql, null);
        // Scans every _id for the largest. Ids 2, 9 and 4 give 9, so "10" is returned. If the top
        // row was deleted, its id is handed out again.
        while (cursor.moveToNext()) {
            int currentId = cursor.getInt(0);
            if (id < currentId) {
                id = currentId;
            }
        }
        cursor.close();
        // The result is returned as text because every caller binds it into a String[] argument
        // array.
        id = id + 1;
        return "" + id;
    }
}
