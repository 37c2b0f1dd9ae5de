package com.valdalix.stick.meecaastickapp.utils;

import android.bluetooth.BluetoothAdapter;
import android.widget.Toast;

import com.valdalix.stick.meecaastickapp.activity.MyHome;

public final class BluetoothUtils {

    private BluetoothUtils() {
    }

    /**
     * True when Bluetooth is on. When it is off, MyHome asks the user to turn it on and tells
     * bluetooth once it is; without a Bluetooth adapter a toast says so.
     */
    public static boolean isAvaible(MyHome home, MyHome.IBluetooth bluetooth) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(home, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!adapter.isEnabled()) {
            home.openBluetooth(bluetooth);
            return false;
        }
        return true;
    }
}
