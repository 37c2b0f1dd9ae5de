// Stands in for the Baidu location SDK's LocationClient (not served by any registry): positions
// come from Android's LocationManager and the city from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports fixes to its listeners on the main thread: the last known one at once, then new ones.
 */
public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // Without the location permission nothing is reported, as with the SDK.
            }
        }
        if (last != null) {
            Location fix = last;
            handler.post(() -> report(fix));
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void report(Location fix) {
        if (!started) {
            return;
        }
        // The app sets no scan span: one report, as the SDK gives then.
        stop();
        if (!option.needAddress) {
            deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), ""));
            return;
        }
        // Geocoder may go to the network, so it runs off the main thread.
        new Thread(() -> {
            String city = "";
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                    city = found.get(0).getLocality();
                }
            } catch (IOException e) {
                // No geocoding service: the city stays unknown.
            }
            BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), city);
            handler.post(() -> deliver(location));
        }).start();
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
