// Stand-in for the AMap location SDK's client: hands on the device's last known fix from Android's
// LocationManager (no AMap service here); with no fix, no answer comes.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * The option is only kept here, so its mode, interval and once-only settings change nothing;
     * startLocation hands on at most one fix, whereas the AMap SDK keeps locating at the set
     * interval unless once-only location is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * The fix is handed on later on the main thread, as the SDK does, never inside this call.
     */
    public void startLocation() {
        final Location last = lastKnownLocation();
        if (last == null) {
            return;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(last, AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE));
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location latest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
            return null;
        }
        return latest;
    }
}
