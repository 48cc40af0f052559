package com.fenrora.lifetime.commonutils;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrora.lifetime.commonutils";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String API_HOST = "https://tfapi.app.example/api/v1/";
  public static final String API_HOST_V2 = "https://tfapi.app.example/api/v2/";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
  public static final String JPUSH_TAG = "release";
  public static final String PAY_HOST = "https://tfpayment.app.example";
  public static final String TFWX_APPID = "YOUR_WECHAT_APP_ID";
  public static final String XUNFEI_ID = "=YOUR_XUNFEI_APP_ID";
  public static final String AIRRABBITSKUID = "kqt29241ee2e7754f7c80ff3d7934009";
  public static final String WATERPURIFIER = "jsqa6bc87e501664538b8c93aebdc83a";
  public static final String AIRPURIFIERSKUID = "kqjhq53883aa6bcb8c93aebdc87e5014";
  public static final String COACH_DETAIL = "http://wap.app.example/forapp/coach.html";
  public static final String SWIMPOOL_DETAIL = "http://wap.app.example/forapp/natatorium.html";
  public static final String SERVER_STORE = "https://tfwap.app.example/o2o/index.html#/store/storeview?userType=ysyapp&storeId=";
  public static final String CITY_SERVER_STORE = "https://tfwap.app.example/o2o/index.html#/goods/goodspreview?userType=ysyapp&id=";
  public static final String GUIDANCE = "https://tfwap.app.example/webapp/guide.html";
  public static final String SERVER_AGREEMENT = "https://tfwap.app.example/arg/index.html";
  public static final String DYNAMIC_SHARE = "https://tfwap.app.example/o2o/index.html#/";
  public static final String DYNAMIC_SHARE_IMAGE = "https://tfresource.app.example/llq_share_1511854024329_";
  public static final String LOVE_CARD = "http://tfwap.app.example/lovecard/index.html#/";
  public static final String SWIMPOOL_SHARE_IMG = "https://resource.app.example/ncdhyyg_fximg.jpg";
  public static final String ONLINE_SERVER = "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID";
  public static final String INVITE_USER_CODE = "https://tfwap.app.example/inviteuser/get.html?userId=";
  public static final String INVITE_USER = "https://tfwap.app.example/inviteuser/index.html?userId=";
  public static final String EMPLOYEE_CERTIFICATION = "https://tfwap.app.example/inviteuser/certificate.html ";
  public static final String NORMAL_CERTIFICATION = "https://tfwap.app.example/inviteuser/healthCer.html";
  public static final String BUSINESS_NOTICE = "https://ttfwap.app.example/webapp/checkin.html";
  public static final String GOV_SERVER = "https://tfwap.app.example/webapp/govrule.html";
  public static final String APP_DOWNURL = "https://tfapi.app.example/api/v1/system/download?code=android";
  public static final String CARD_COUPONS = "https://tfwap.app.example/o2o/index.html#/newticket?userType=ysyapp";
  public static final String CASH_COUPON = "https://tfwap.app.example/o2o/index.html#/goods/coupondes?userType=ysyapp&id=";
  public static final String COUPON_SHARE_IMG = "https://tfresource.app.example/tf_yhq_banner.png";
  public static final String COUPON_SHARE_URL = "https://tfwap.app.example/webapp/coupons.html?couponId=";
  public static final String TOPIC_SHARE_URL = "https://tfwap.app.example/webapp/topic.html?topicId=";
  public static final String H52NATIVE_GOODS_APPOINT = "https://tfwap.app.example/store/pages/store/goodsdetail.html";
  public static final String HEALTH_FOODS = "https://tfwap.app.example/webapp/foods.html";
}
