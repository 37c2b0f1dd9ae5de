package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Local broadcasts between the Bluetooth parts and the screens: action "<package>.bluemsg",
 * the event in extra "blue_code" (11 delete and 12 upload a stethoscope record, whose index is
 * in "blue_pos"; the other codes are the bean service's events).
 */
public final class BluetoothBroadcast {
    public static final String ACTION = "com.valdalix.stick.meecaastickapp.bluemsg";

    private BluetoothBroadcast() {
    }

    public static void send(Context context, int code) {
        send(context, new Intent(ACTION).putExtra("blue_code", code));
    }

    public static void sendRemoveRecord(Context context, int pos) {
        send(context, new Intent(ACTION).putExtra("blue_code", 11).putExtra("blue_pos", pos));
    }

    public static void sendUploadRecord(Context context, int pos) {
        send(context, new Intent(ACTION).putExtra("blue_code", 12).putExtra("blue_pos", pos));
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
