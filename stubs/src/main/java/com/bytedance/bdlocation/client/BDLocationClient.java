// Stand-in for the location SDK's client (com.bytedance.bdlocation.client.BDLocationClient): no
// location service is rebuilt here, so the last known location is the system LocationManager's
// (when the app holds a location permission), without address fields; listening ends on stop.
package com.bytedance.bdlocation.client;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bytedance.bdlocation.BDLocation;
import com.evsaria.android.utils.ContextSupplier;

public class BDLocationClient {
    /** Told about new locations while listening. */
    public interface LocationNotification {
        void onLocationChanged(BDLocation location);
    }

    private final String tag;
    private LocationNotification notification;

    public BDLocationClient(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void startLocation(LocationNotification notification) {
        this.notification = notification;
        BDLocation last = getLastKnowLocation();
        if (last != null && notification != null) {
            notification.onLocationChanged(last);
        }
    }

    public void stopLocation() {
        notification = null;
    }

    /** The newest fix the system has from any provider, or null. */
    public BDLocation getLastKnowLocation() {
        Context context = ContextSupplier.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best != null ? new BDLocation(best) : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
