package com.valdalix.stick.meecaastickapp.utils;

import android.util.Log;

/**
 * Short log calls under one tag. With args the message is a String.format pattern.
 */
public final class L {
    private static final String TAG = "Valdalix";

    private L() {
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }
}
