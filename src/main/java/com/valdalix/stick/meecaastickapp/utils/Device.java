/*
 * Reads the device's identity from system services and its platform level from the build version.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class Device {

    private Device() {
    }

    /** The phone's IMEI, or its ANDROID_ID where it has none (no telephony). */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId throws SecurityException when the phone-state permission is missing; that is
        // not caught here and reaches the caller.
        String imei = tm.getDeviceId();
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * For example, false on API 21 and later.
     */
    public static boolean isPreLolipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
