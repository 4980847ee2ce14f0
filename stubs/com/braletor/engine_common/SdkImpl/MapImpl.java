// Stand-in for the maker's engine SDK (engine_common): the map SDK. Locations come from Android's
// LocationManager; each fix is answered as {"latitude","longitude"}.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.braletor.engine_common.listener.IMapEventListener;
import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONObject;

public class MapImpl {
    private static final MapImpl INSTANCE = new MapImpl();
    private LocationManager locationManager;
    private LocationListener locationListener;
    private String key;

    public static MapImpl getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String key, final IMapEventListener listener) {
        this.key = key;
        destroy();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    listener.onLocation(new JSONObject().put("latitude", location.getLatitude())
                            .put("longitude", location.getLongitude()).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            LogUtils.i("MapImpl--no location permission: " + e.getMessage());
        }
    }

    public void destroy() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }
}
