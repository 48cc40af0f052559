/*
 * Caches gateway device records as a JSON array under one key in multi-process shared preferences,
 * reached through a lazily created singleton. Callers read the whole list with getCachedGwDevs,
 * and both update methods pass through mergeGwDevs. That method reads the cache, merges incoming
 * records by gateway id using their cache timestamps, and writes the result back only when
 * something changed. Writes use apply, so persisting happens asynchronously.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.GwDevResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GwDevStorage {
    private static GwDevStorage instance;

    private SharedPreferences sharedPrefs;

    private GwDevStorage(Context ctx) {
        sharedPrefs = ctx.getSharedPreferences("gw_storage", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance bound to the SDK
     * context.
     */
    public static synchronized GwDevStorage getInstance() {
        if (instance == null) {
            instance = new GwDevStorage(TuyaSmartSdk.getContext());
        }
        return instance;
    }

    /**
     * Returns an empty list when nothing has been stored yet; otherwise it parses the stored JSON
     * array.
     */
    public List<GwDevResp> getCachedGwDevs() {
        List<GwDevResp> list = new ArrayList<>();
        String localGwDev = sharedPrefs.getString("gw_dev", null);
        if (localGwDev != null) {
            list = JSONObject.parseArray(localGwDev, GwDevResp.class);
        }

        return list;
    }

    private void saveGwDevs(List<GwDevResp> data) {
        sharedPrefs.edit().putString("gw_dev", JSONObject.toJSONString(data)).apply();
    }

    /**
     * Wraps the single record in a fresh list and merges without the reset pass, so other cached
     * gateways are kept.
     */
    public boolean updateGwDev(GwDevResp data, long updateCacheTime) {
        ArrayList<GwDevResp> gwDevResps = new ArrayList<>();
        gwDevResps.add(data);
        return mergeGwDevs(gwDevResps, updateCacheTime, false);
    }

    public void clearCache() {
        sharedPrefs.edit().remove("gw_dev").apply();
    }

    /**
     * Full refresh: the reset pass drops any cached gateway that is not in list.
     */
    public boolean updateGwDevs(List<GwDevResp> list, long updateCacheTime) {
        return mergeGwDevs(list, updateCacheTime, true);
    }

    public boolean mergeGwDevs(List<GwDevResp> list, long updateCacheTime, boolean resetGwDevs) {
        List<GwDevResp> gwDevResps = getCachedGwDevs();
        boolean changeData = false;
        ArrayList<String> devIds = new ArrayList<>();
        synchronized (this) {
            int wlen = list.size();
            for (int i = 0; i < wlen; i++) {
                GwDevResp wGwDevResp = list.get(i);
                boolean exists = false;
                // Each incoming record is stamped before comparing, so a cached entry is replaced
                // only when its time is strictly older than updateCacheTime; an equal time leaves
                // it untouched.
                wGwDevResp.setUpdateCacheTime(updateCacheTime);
                for (int j = 0, len = gwDevResps.size(); j < len; j++) {
                    GwDevResp gwDevResp = gwDevResps.get(j);
                    if (gwDevResp.getGwId().equals(wGwDevResp.getGwId())) {
                        exists = true;
                        if (gwDevResp.getUpdateCacheTime() < wGwDevResp.getUpdateCacheTime()) {
                            gwDevResps.set(j, wGwDevResp);
                            devIds.add("devId: " + wGwDevResp.getGwId() + " online: " + wGwDevResp.getIsOnline());
                            changeData = true;
                        }
                        break;
                    }
                }
                if (!exists) {
                    devIds.add("devId: " + wGwDevResp.getGwId() + " online: " + wGwDevResp.getIsOnline());
                    gwDevResps.add(wGwDevResp);
                    changeData = true;
                }
            }
            // Example: cache A(t=5), B(t=5); updateGwDevs([A], 10) replaces A with t=10, then
            // removes B because 5 < 10, returning true and leaving cache [A].
            if (resetGwDevs) {
                Iterator<GwDevResp> gwDevRespIterator = gwDevResps.iterator();
                while (gwDevRespIterator.hasNext()) {
                    GwDevResp gwDevResp = gwDevRespIterator.next();
                    if (gwDevResp.getUpdateCacheTime() < updateCacheTime) {
                        gwDevRespIterator.remove();
                        changeData = true;
                    }
                }
            }

            // On change, the caller's list is overwritten with the full merged list before it is
            // saved.
            if (changeData) {
                list.clear();
                list.addAll(gwDevResps);
                saveGwDevs(gwDevResps);
            }
        }
        L.d("GWStorage ggg", "changeData: " + changeData + " updateCacheTime: " + updateCacheTime + "resetGwDevs: " + resetGwDevs);
        for (String devId : devIds) {
            L.d("GWStorage ggg", devId);
        }
        return changeData;
    }
}
