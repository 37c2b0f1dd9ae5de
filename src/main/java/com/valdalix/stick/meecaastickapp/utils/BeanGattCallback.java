package com.valdalix.stick.meecaastickapp.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * GATT callback of the bean thermometer (BeanCheckService): after the connection it discovers the
 * services, enables notifications of f4e2, then writes the start command 02 01 to f4e1 (service
 * f4e0, the protocol of CheckWenDou). Each notified packet whose first byte is 0x02 carries a
 * reading, sent as event 2 with "blue_temp"; a lost connection is event 3, one the bean ended
 * (switched off) event 7.
 */
public class BeanGattCallback extends BluetoothGattCallback {

    private static final UUID SERVICE = UUID.fromString("0000f4e0-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000f4e1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000f4e2-0000-1000-8000-00805f9b34fb");
    /** Client Characteristic Configuration descriptor, which switches notifications on. */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Disconnection status GATT_CONN_TERMINATE_PEER_USER: the remote device ended the link. */
    private static final int PEER_TERMINATED = 19;

    private final Context context;

    public BeanGattCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.close();
            // the bean ending the link itself means it was switched off (event 7)
            BluetoothBroadcast.send(context, status == PEER_TERMINATED ? 7 : 3);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(SERVICE);
        if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
            return;
        }
        BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /** One GATT operation at a time: the start command follows the descriptor write. */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        BluetoothGattCharacteristic command = gatt.getService(SERVICE).getCharacteristic(COMMAND);
        command.setValue(new byte[]{0x02, 0x01});
        gatt.writeCharacteristic(command);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] b = characteristic.getValue();
        if (NOTIFY.equals(characteristic.getUuid()) && b.length > 3 && b[0] == 0x02) {
            // two bytes, low byte first, in hundredths of a degree
            float temp = ((b[2] & 0xFF) + b[3] * 256) / 100.0f;
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BluetoothBroadcast.ACTION)
                    .putExtra("blue_code", 2).putExtra("blue_temp", temp));
        }
    }
}
