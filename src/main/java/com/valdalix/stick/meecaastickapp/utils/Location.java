package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One location fix with its city through Baidu's LocationClient, delivered to listener.
 * StartActivity creates it as a field, before it has a base context, so the client is made in
 * request().
 */
public class Location {
    private final Context context;
    private final BDLocationListener listener;
    private LocationClient client;

    public Location(Context context, BDLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void request() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(option);
        client.registerLocationListener(listener);
        client.start();
    }

    /** Safe to call when request() never ran or the client already stopped. */
    public void stop() {
        if (client != null) {
            client.stop();
        }
    }
}
