package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * LE scan callback for one StethoscopeView. Each result is posted to the UI thread before any
 * check or connection.
 */
class StethoscopeView$1 implements BluetoothAdapter.LeScanCallback {
    final StethoscopeView this$0;

    StethoscopeView$1(StethoscopeView this$0) {
        this.this$0 = this$0;
    }

    /**
     * getContext() must return an Activity, or this cast throws ClassCastException.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ((Activity) this.this$0.getContext())
                .runOnUiThread(StethoscopeView$1$$Lambda$1.lambdaFactory$(this, scanRecord, device));
    }

    // Runs on the UI thread: connects to the device if its scan record identifies it as a lung stethoscope
    final void _lambda$onLeScan$0(byte[] scanRecord, BluetoothDevice device) {
        if (this.this$0.checkLung(scanRecord)) {
            this.this$0.doConnecting(device.getAddress());
        }
    }
}
