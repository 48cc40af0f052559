package com.fenrora.lifetime.smartdevices;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrora.lifetime.smartdevices";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String GIZWIFISDK_PRODUCTKEY = "YOUR_GIZWIFISDK_PRODUCT_KEY";
  public static final String GIZWIFISDK_APPSECRET = "YOUR_GIZWIFISDK_APP_SECRET";
  public static final String GIZWIFISDK_APPID = "YOUR_GIZWIFISDK_APP_ID";
  public static final String TUYA_APP_KEY = "YOUR_TUYA_APP_KEY";
  public static final String TUYA_APP_SECRET = "YOUR_TUYA_APP_SECRET";
  public static final String AIR_BOX_SECRET = "YOUR_AIR_BOX_SECRET";
}
