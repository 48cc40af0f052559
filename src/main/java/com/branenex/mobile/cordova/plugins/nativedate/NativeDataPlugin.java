/*
 * Exposes one Cordova action, getData, which reads the current user from Data.getUser() and
 * returns its openid, mobile number, token and timeStr as one JSON object through the success
 * callback.
 */
package com.branenex.mobile.cordova.plugins.nativedate;

import android.util.Log;

import com.fenrora.lifetime.commonutils.util.Data;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeDataPlugin extends CordovaPlugin {
    private String TAG = NativeDataPlugin.class.getCanonicalName();



    @Override
    public boolean execute(String s, JSONArray jsonArray, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        // Any other action name makes execute return false, which Cordova reports to JavaScript as
        // an unknown action.
        if ("getData".equals(s)) {
            getData(callbackContext);
            result = true;
        }
        return result;
    }

    public void getData(CallbackContext callbackContext){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid",Data.getUser().getOpenId());
            jsonObject.put("account",Data.getUser().getUserInfo().getMobile());
            jsonObject.put("token",Data.getUser().getToken());
            jsonObject.put("timeStr",Data.getUser().getTimeStr());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        callbackContext.success(jsonObject);
    }

}
