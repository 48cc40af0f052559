/*
 * Holds string constants shared by the module: device type keys, command type codes, a hex prefix
 * and suffix for multi-switch commands, and a hex text tag for timed-task set replies.
 */
package com.fenrora.zlwjsmart.constant;

public class ZLWJConstant {

    // The Data Type
    public static final String DEVICE_TYPE_NORMAL = "normal";                       // 普通设备
    public static final String DEVICE_TYPE_CONTROL_PANEL = "controlPanel";          // 控制面板
    public static final String DEVICE_TYPE_CAMERA = "camera";                       // 摄像头
    public static final String DEVICE_TYPE_MULTI_SWITCH = "multiSwitch";            // 多联开关
    public static final String DEVICE_TYPE_WATER_PURIFIER = "waterPurifier";        // 净水器
    public static final String DEVICE_TYPE_AIR_BOX = "airBox";                      // 空气盒子
    public static final String DEVICE_TYPE_AIR_CLEAN = "airClean";                  // 空气净化器

    public static final String COMMAND_TYPE_RLY_RELAY = "1";                        // 有线
    public static final String COMMAND_TYPE_WIRELESS = "2";                         // 无线
    public static final String COMMAND_TYPE_CONDITION = "4";                        // 条件触发
    public static final String COMMAND_TYPE_CUSTOM = "10";                          // 自定义键

    // 多联开关的命令通用前缀和后缀
    public static final String MULTI_SWITCH_COMMAND_PREFIX = "CDB8B4AB";
    public static final String MULTI_SWITCH_COMMAND_SUFFIX = "020F";

    /**
     * Kept in lowercase hex text, while the multi-switch constants use uppercase, so a
     * case-sensitive comparison against either must match its case.
     */
    public static final String TIMED_TASK_SET_SUCCESS_TAG = "73656f6b656e64";
}
