/*
 * Bridges Cordova actions to the AMap SDK: two actions open AmapNaviActivity for driving or
 * walking navigation, and two start or stop device location. All four share one callbackContext
 * field, so the latest navigation or location request owns the pending JavaScript callback.
 * Navigation resolves in onActivityResult once the activity returns. Location resolves in
 * onLocationChanged, or in the handler's runnable if no fix arrives within timeout milliseconds. A
 * nonzero interval keeps the callback open so repeated fixes keep reaching JavaScript while the
 * client runs.
 */
package com.branenex.mobile.cordova.plugins.navi.amap;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMapNaviPlugin extends CordovaPlugin implements AMapLocationListener {
    private static final String TAG = AMapNaviPlugin.class.getName();
    public static final String NAVI_WAY = "NAVI_WAY";
    public static final String NAVI_DATA = "NAVI_DATA";

    public enum NaviWay {
        DRIVE, WALK
    }

    /**
     * Any action outside this list makes execute return false.
     */
    private final List<String> actionList = Arrays.asList("navigateDrive", "navigateWalk", "getCurrentPosition", "stopLocation");
    private CallbackContext callbackContext = null;
    /**
     * Tags startActivityForResult so onActivityResult can ignore results that carry other request
     * codes.
     */
    private final int requestCode = 17;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        if (actionList.contains(action)) {
            if ("navigateDrive".equals(action)) {
                navigateDrive(callbackContext, data);
                result = true;
            } else if ("navigateWalk".equals(action)) {
                navigateWalk(callbackContext, data);
                result = true;
            } else if ("getCurrentPosition".equals(action)) {
                getCurrentPosition(callbackContext, data);
                result = true;
            } else if ("stopLocation".equals(action)) {
                stopLocation(callbackContext);
                result = true;
            }
        }
        return result;
    }

    public void navigateDrive(CallbackContext callbackContext, JSONArray data) {
        // Driving needs a JSON object at index 2 of the arguments, while walking checks index 1.
        // Without it the call fails at once with error code 1001 and a message that the
        // destination coordinates must not be empty.
        if (data != null && data.optJSONObject(2) != null) {
            this.callbackContext = callbackContext;
            Intent intent = new Intent(cordova.getActivity(), AmapNaviActivity.class);
            intent.putExtra(NAVI_WAY, NaviWay.DRIVE);
            // The whole argument array travels to the activity as a JSON string, not just the
            // destination element.
            intent.putExtra(NAVI_DATA, data.toString());
            cordova.startActivityForResult(this, intent, requestCode);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1001);
                jsonObject.put("message", "终点坐标不能为空！");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            callbackContext.error(jsonObject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts as success. The stored callback is cleared so a later result with
        // the same request code cannot answer it again.
        if (null != this.callbackContext && requestCode == this.requestCode) {
            this.callbackContext.success();
            this.callbackContext = null;
        }
    }

    public void navigateWalk(CallbackContext callbackContext, JSONArray data) {
        if (data != null && data.optJSONObject(1) != null) {
            this.callbackContext = callbackContext;
            Intent intent = new Intent(cordova.getActivity(), AmapNaviActivity.class);
            intent.putExtra(NAVI_WAY, NaviWay.WALK);
            intent.putExtra(NAVI_DATA, data.toString());
            cordova.startActivityForResult(this, intent, requestCode);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1001);
                jsonObject.put("message", "终点坐标不能为空！");
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
            callbackContext.error(jsonObject);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the plugin; it is
     * used only for the timeout runnable.
     */
    private Handler handler = new Handler();
    private int timeout = 10000;
    private int interval = 0;
    private AMapLocation amapLocation;
    /**
     * Runs after timeout milliseconds without a fix. It passes the amapLocation field, which this
     * class only ever sets to null, so it sends the location-failure error.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            returnGPS(amapLocation);
        }
    };

    public void getCurrentPosition(CallbackContext callbackContext, JSONArray data) {
        this.callbackContext = callbackContext;
        interval = 0;
        amapLocation = null;
        // Options come from an optional object at index 0. timeout falls back to the previous
        // call's value (10000 at first), while interval was just reset to 0. Example:
        // {"timeout":5000} gives one high-accuracy fix with a 5000 ms deadline; {"interval":2000}
        // gives a fix every 2000 ms, and the 10000 ms deadline guards only the first one.
        JSONObject jsonObject = data.optJSONObject(0) == null ? new JSONObject() : data.optJSONObject(0);
        timeout = jsonObject.optInt("timeout", timeout);
        interval = jsonObject.optInt("interval", interval);
        // The old client has its listener removed and is stopped and destroyed before a new client
        // replaces it.
        if (null != mlocationClient) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        initLocation();
        // Removing any earlier timer first leaves a single pending timeout, which belongs to the
        // latest request.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, timeout);
    }

    public void stopLocation(CallbackContext callbackContext) {
        // Resetting interval means a fix that arrives after this is sent without keepCallback. The
        // client is stopped but kept until the next getCurrentPosition or onDestroy destroys it.
        interval = 0;
        amapLocation = null;
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
        }
        callbackContext.success();
    }

    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(cordova.getActivity());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        // An interval of 0 selects a single-fix request; otherwise the client reports a fix every
        // interval milliseconds.
        if (interval != 0) {
            mLocationOption.setInterval(interval);
        } else {
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
        }
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Cancels the pending timeout so the failure runnable cannot also answer a request
            // that already has a fix.
            handler.removeCallbacks(runnable);
            returnGPS(aMapLocation);
        }
    }

    /**
     * The result is sent through the shared callbackContext, so it goes to whichever request last
     * set that field.
     */
    private void returnGPS(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            //定位失败
            callbackContext.error("定位失败，请检查网络或者开启GPS！");
        } else {
            try {
                // Starts from the SDK's own toStr(1) JSON, then sets fixed keys so latitude,
                // longitude, accuracy, locationType, time and provider are present under these
                // names whenever parsing succeeds.
                JSONObject jsonObject = new JSONObject(aMapLocation.toStr(1));
                jsonObject.put("latitude", aMapLocation.getLatitude());
                jsonObject.put("longitude", aMapLocation.getLongitude());
                jsonObject.put("accuracy", aMapLocation.getAccuracy());
                jsonObject.put("locationType", aMapLocation.getLocationType());
                jsonObject.put("time", aMapLocation.getTime());
                jsonObject.put("provider", aMapLocation.getProvider());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
                // With a repeating interval, the result must keep the callback alive, or Cordova
                // would drop every fix after the first.
                if (interval != 0) {
                    pluginResult.setKeepCallback(true);
                }
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                callbackContext.error(e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK client when the Cordova activity is destroyed and clears both
        // references.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

}
