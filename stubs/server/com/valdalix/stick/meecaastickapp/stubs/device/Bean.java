// Stands in for the Meecaa bean thermometer, a Bluetooth LE device that cannot be had here. It plays
// the bean under Robolectric's Bluetooth shadows: it advertises the bean's service (scan record
// bytes 5 and 6 = E0 F4), accepts a GATT connection, offers service f4e0 (f4e1 command, f4e2
// notify with its 2902 descriptor), and after the start command 02 01 notifies the readings a test
// sets: 02 00 lo hi, in hundredths of a degree.
package com.valdalix.stick.meecaastickapp.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** One bean, by its Bluetooth address. Its events run on the main looper, as a test idles it. */
public class Bean {

    public static final String ADDRESS = "78:A5:04:66:BF:E2";
    private static final UUID SERVICE = UUID.fromString("0000f4e0-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000f4e1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000f4e2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] START = {0x02, 0x01};
    /** Flags, then the 16-bit service list holding f4e0 (little endian at bytes 5 and 6). */
    private static final byte[] ADVERTISEMENT = {2, 0x01, 0x06, 3, 0x03, (byte) 0xE0, (byte) 0xF4, 0};
    /** GATT disconnection reasons: the link timed out, or the bean ended it (switched off). */
    private static final int LINK_LOST = 8;
    private static final int PEER_TERMINATED = 19;

    public final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    public Bean() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Shows the bean's advertisement to every LE scan running now. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, ADVERTISEMENT.clone());
        }
    }

    /** A connection request: the bean offers its service and answers once the looper runs. */
    private void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic newNotify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        newNotify.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(newNotify);
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(newNotify);
        gatt = newGatt;
        notify = newNotify;
        main.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** True once a client connected and wrote the start command 02 01. */
    public boolean measuring() {
        return gatt != null && shadowOf(gatt).isConnected() && Arrays.equals(START, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** Notifies one reading, as the bean does every 5 s while measuring. */
    public void send(float degrees) {
        if (!measuring()) {
            throw new IllegalStateException("the bean is not measuring");
        }
        int hundredths = Math.round(degrees * 100);
        notify.setValue(new byte[]{0x02, 0x00, (byte) hundredths, (byte) (hundredths >> 8)});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
    }

    /** The bean went out of range: the link times out. */
    public void loseLink() {
        disconnect(LINK_LOST);
    }

    /** The bean is switched off: it ends the connection itself. */
    public void switchOff() {
        disconnect(PEER_TERMINATED);
    }

    private void disconnect(int status) {
        BluetoothGatt lost = gatt;
        gatt = null;
        shadowOf(lost).getGattCallback().onConnectionStateChange(lost, status, BluetoothProfile.STATE_DISCONNECTED);
    }
}
