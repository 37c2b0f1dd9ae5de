package com.valdalix.stick.meecaastickapp.view;

import android.bluetooth.BluetoothDevice;

/**
 * Carries one scan result, the raw record and its device, to the scan callback so it can be
 * handled once posted.
 */
final /* synthetic */ class StethoscopeView$1$$Lambda$1 implements Runnable {
    private final StethoscopeView$1 arg$1;
    private final byte[] arg$2;
    private final BluetoothDevice arg$3;

    private StethoscopeView$1$$Lambda$1(StethoscopeView$1 stethoscopeView$1, byte[] scanRecord, BluetoothDevice device) {
        this.arg$1 = stethoscopeView$1;
        // The array reference is kept, not copied, so later writes to it would show here.
        this.arg$2 = scanRecord;
        this.arg$3 = device;
    }

    private static Runnable get$Lambda(StethoscopeView$1 stethoscopeView$1, byte[] scanRecord, BluetoothDevice device) {
        return new StethoscopeView$1$$Lambda$1(stethoscopeView$1, scanRecord, device);
    }

    public static Runnable lambdaFactory$(StethoscopeView$1 stethoscopeView$1, byte[] scanRecord, BluetoothDevice device) {
        return new StethoscopeView$1$$Lambda$1(stethoscopeView$1, scanRecord, device);
    }

    @Override
    public void run() {
        this.arg$1._lambda$onLeScan$0(this.arg$2, this.arg$3);
    }
}
