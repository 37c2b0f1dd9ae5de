/*
 * Foreground Android service that scans for a Bluetooth LE device, connects to it over GATT, and
 * turns local broadcasts into notification text and reconnection attempts. onCreate registers the
 * local receiver, builds the adapter and scan callback, starts scanning and arms a 20-second timer
 * that ends the scan with broadcast code 5. A scan record whose bytes 5 and 6 match stops the scan
 * and connects after a 50 ms delay, and bound clients can instead connect by address through the
 * binder. When code 3 arrives while Bluetooth is on, a 5-second interval toggles scanning in
 * 50-second windows for 10 minutes. stopScan is the shared teardown for both the scan timer and
 * that retry interval.
 */
package com.valdalix.stick.meecaastickapp.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.BeanGattCallback;
import com.valdalix.stick.meecaastickapp.utils.BeanNotification;
import com.valdalix.stick.meecaastickapp.utils.BluetoothBroadcast;
import com.valdalix.stick.meecaastickapp.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BeanCheckService extends Service {
    private Context mContext;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private BluetoothGatt bluetoothGatt;
    private BluetoothAdapter btAdapter;
    private BeanNotification beanNotification;
    /**
     * A single binder instance is handed to every client that binds.
     */
    private MyBinder myBinder = new MyBinder();
    private BeanGattCallback gattCallback;
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private Subscription connectSubScription;
    private Subscription retrySubScription;
    private Subscription gattSubScription;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Both init calls must run before startLeScan, because btAdapter and mLeScanCallback are
        // only assigned inside initBluetooth.
        initBroadcast();
        initBluetooth();
        //开启BLE扫描
        btAdapter.startLeScan(mLeScanCallback);
        //20秒后停止蓝牙扫描
        connectSubScription = Observable.timer(20, TimeUnit.SECONDS)
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        scanCompleted();
                    }
                });
        showNotification();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    private void scanCompleted() {
        // The scan is stopped before the broadcast, so listeners reacting to code 5 see scanning
        // already ended.
        stopScan();
        //扫描结束后发送广播
        BluetoothBroadcast.send(mContext, 5);
    }

    private void initBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        btAdapter = bluetoothManager.getAdapter();
        gattCallback = new BeanGattCallback(this);
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                // Scan record bytes are signed in Java, so -32 and -12 are the unsigned values
                // 0xE0 and 0xF4.
                if (scanRecord[5] == -32 && scanRecord[6] == -12) {
                   BluetoothBroadcast.send(mContext, 4);
                    connectGatt(device);
                    // stopScan also cancels the 20-second timer and any running retry interval, so
                    // a match ends a reconnection cycle as well.
                    stopScan();
                }
            }
        };
    }

    private void showNotification() {
        beanNotification = new BeanNotification(this);
        // Notification id 1942 keeps the service in the foreground; onDestroy removes it with
        // stopForeground(true).
        startForeground(1942, beanNotification.getBuilder().build());
    }

    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action reach LocalReceiver, which reads the event code from the
        // "blue_code" extra.
        intentFilter.addAction("com.valdalix.stick.meecaastickapp.bluemsg");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void connectGatt(final BluetoothDevice device) {
        // The timer runs on RxJava's computation scheduler, so connectGatt is called off the main
        // thread, and bluetoothGatt is replaced on every call, closing the one before.
        gattSubScription = Observable.timer(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The previous client is closed before a new connectGatt, so only one GATT client
                // stays open at a time.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                bluetoothGatt = device.connectGatt(mContext, false, gattCallback);
            }
        });
    }

    public class MyBinder extends Binder {
        public List<BluetoothDevice> getDeviceList() {
            return deviceList;
        }

        /**
         * Scanning and its timers stop first; the device then goes through the same delayed
         * connectGatt path as a scan match.
         */
        public void connectSpecificDevice(String address) {
            stopScan();
            BluetoothDevice device = btAdapter.getRemoteDevice(address);
            connectGatt(device);
        }
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without "blue_code" gives -1 and falls to the default branch, doing
            // nothing.
            int eventId = intent.getIntExtra("blue_code", -1);
            switch (eventId) {
                case 2:
                    // A missing "blue_temp" extra shows 0.0 in the notification.
                    float currentTemp = intent.getFloatExtra("blue_temp", 0.0f);
                    beanNotification.updateContent("当前温度: " + getString(R.string.temp_with_unit, currentTemp));
                    break;
                case 3:
                    // Reconnection runs only while the adapter is on; otherwise code 6 is
                    // broadcast and no retry starts.
                    if (btAdapter.isEnabled()) {
                        beanNotification.updateContent("温豆连接中断, 正在尝试重新连接");
                        reconnection();
                    } else {
                        beanNotification.updateContent("蓝牙已关闭，请开启蓝牙再进行测温");
                        BluetoothBroadcast.send(mContext, 6);
                    }

                    break;
                case 7:
                    beanNotification.updateContent("温豆已关机,请开机后重新测温");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With interval 5 and 600 seconds, ticks 0, 1, 2… arrive every 5 s and 50 / interval is 10, so
     * scanning starts at ticks 0, 10, …, 110 and stops at ticks 9, 19, …, 119. At tick 120, 10
     * minutes in, stopScan unsubscribes this interval, so the takeWhile bound of 600 is not
     * reached in that case.
     */
    private void reconnection() {
        final long secondsOf10Min = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES);
        final int interval = 5;
        retrySubScription = Observable.interval(interval, TimeUnit.SECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return aLong <= secondsOf10Min;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        L.e("alone is " + count);
                        // Code 9 is sent on every tick, whether or not the scan state changes.
                        BluetoothBroadcast.send(mContext, 9);
                        // (count + 1) % 10 == 0 holds at ticks 9, 19, …, which ends each 50-second
                        // scan window.
                        if (((count + 1) % (50 / interval)) == 0) {
                            L.e("结束扫描");
                            btAdapter.stopLeScan(mLeScanCallback);
                        }
                        // Tick 120 is excluded so no new scan opens at the moment the retry period
                        // ends.
                        if (((count % (50 / interval)) == 0) && count != (secondsOf10Min / interval)) {
                            L.e("开始扫描");
                            btAdapter.startLeScan(mLeScanCallback);
                        }
                        // 600 / 5 = 120, the final tick: scanning stops, the interval is cancelled
                        // and code 8 is sent.
                        if (count == secondsOf10Min / interval) {
                            stopScan();
                            BluetoothBroadcast.send(mContext, 8);
                        }
                    }
                });
    }

    private void stopScan() {
        // Stopping the scan never touches gattSubScription or an existing GATT connection.
        btAdapter.stopLeScan(mLeScanCallback);
        if (connectSubScription != null && !connectSubScription.isUnsubscribed()) {
            connectSubScription.unsubscribe();
        }
        if (retrySubScription != null && !retrySubScription.isUnsubscribed()) {
            retrySubScription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("stop checking service");
        stopForeground(true);
        localBroadcastManager.unregisterReceiver(localReceiver);
        stopScan();
        // Cancelling the pending 50 ms timer keeps a queued connectGatt from opening a new link
        // after teardown.
        if (gattSubScription != null) {
            gattSubScription.unsubscribe();
        }
        if (bluetoothGatt != null) {
            L.e("close bluetooth");
            bluetoothGatt.disconnect();
        }
    }
}
