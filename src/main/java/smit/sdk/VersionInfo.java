/*
 * Reports the SDK version as a fixed string from getVersion.
 */
package smit.sdk;

/**
 * SDK版本信息类
 */
public class VersionInfo {


    public static String getVersion() {
        return "1.2.4.1";
    }
}
