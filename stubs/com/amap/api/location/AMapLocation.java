// Stand-in for the AMap location SDK's location: an Android location with its kind.
package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocation extends Location {
    /** The fix is the last one the device already had. */
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 4;

    private final int locationType;

    public AMapLocation(Location location, int locationType) {
        super(location);
        this.locationType = locationType;
    }

    public int getLocationType() {
        return locationType;
    }

    /**
     * The location as a JSON object text; the level of detail is not used.
     */
    public String toStr(int level) {
        try {
            return new JSONObject()
                    .put("provider", getProvider())
                    .put("latitude", getLatitude())
                    .put("longitude", getLongitude())
                    .put("accuracy", getAccuracy())
                    .put("time", getTime())
                    .put("locationType", locationType)
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
