// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves; locations come from the device.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's last known location, with its address when the device can look it up, to
 * the registered listeners on the main thread.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Takes the newest last known location of any provider and reports it once; without one (or
     * without location permission) reports a {@link BDLocation#TypeCriteriaException} fix.
     */
    public void start() {
        // Reports once per start from the last known fix, unlike Baidu's client, which locates
        // itself and can repeat at its option's scan interval.
        started = true;
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        Location fix = newest;
        // The address lookup may use the network, so it runs off the main thread.
        new Thread(() -> {
            BDLocation result = fix == null
                    ? new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null)
                    : new BDLocation(0, fix.getLatitude(), fix.getLongitude(), addressOf(fix));
            mainHandler.post(() -> {
                if (started) {
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(result);
                    }
                }
            });
        }).start();
    }

    /** Stops reporting; a report still on its way is dropped. */
    public void stop() {
        started = false;
    }

    /** The first address line the device's geocoder finds for {@code fix}, or null. */
    private String addressOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<android.location.Address> found =
                    new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0);
        } catch (IOException e) {
            return null;
        }
    }
}
