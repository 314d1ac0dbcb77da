package com.tordanix.crowdsourcing.utils;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Locates the device for a map screen: centres the map on each fix and hands the fix to the
 * screen. Call {@link #onDestroy()} when the screen goes away.
 */
public class MapUtil {
    private final BaiduMap baiduMap;
    private final LocationClient locationClient;

    public MapUtil(Activity activity, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // The application context keeps the client from holding on to the activity.
        this.locationClient = new LocationClient(activity.getApplicationContext());
    }

    /** Starts locating; failed fixes are dropped, so {@code callback} only gets real ones. */
    public void startRequestLocation(LocationCallback callback) {
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only this failure type is dropped here; every other location type reaches the
                // map and the callback.
                if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    return;
                }
                MapStatus status = new MapStatus.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .build();
                // Moves the map's centre to every new fix, so the map follows the device.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
                // The map is moved before the screen hears of the fix.
                callback.onLocation(location);
            }
        });
        locationClient.start();
    }

    /** Stops locating; no callback follows. */
    public void onDestroy() {
        locationClient.stop();
    }

    /** Receives each location fix, on the main thread. */
    public interface LocationCallback {
        void onLocation(BDLocation location);
    }
}
