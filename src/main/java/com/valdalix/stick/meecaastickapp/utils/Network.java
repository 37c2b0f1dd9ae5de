/*
 * Reports whether the device has an active network that is connected.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Network {

    private Network() {
    }

    public static boolean isAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as unavailable, as does a
        // network that is still connecting.
        return info != null && info.isConnected();
    }
}
