// Stands in for the Bluetooth (BLE) stethoscope, a device that is not rebuilt: it plays the device
// under Robolectric's Bluetooth shadows, speaking the protocol of view/StethoscopeGattCallback and of
// the OTA bootloader that ota/OtaActivity writes to.
package com.valdalix.stick.meecaastickapp.stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The device at ADDRESS, named NAME. Service 1805: 2007 (read) the 353-byte record list: a count,
 * then 32 entries of serial (8 bytes), packet count (2, low first) and mode (1); 2008 (write)
 * commands: DD real time, 99 start and 88 stop recording, FF pos lo hi send record pos from packet
 * lo hi (pos FF: the recording under way, flagged in byte 19), BB pos delete, 00 cancel; 2009
 * (notify) real-time bytes; 2006 (notify) status: 0 recording, 1 recorded, 3 volume mode battery,
 * 4 list changed, 6 key pressed, 10 shutting down; 2005 (notify) record packets of 20 bytes: number
 * (2, low first), 16 bytes of 4-bit ADPCM sound (two samples each), 2 more. Service 180a: 2a26 the
 * firmware version. The OTA service takes bootloader packets (01 command length(2) data checksum(2)
 * 17): 38 enter, 39 row (array id, row number (2), data), 3B exit; a bad packet fails its write.
 * Every callback reaches the app later on the main looper, as a real device's would.
 */
public final class Stethoscope {
    public static final String ADDRESS = "00:A0:50:11:22:33";
    public static final String NAME = "MEECAA-STE";
    private static final UUID MAIN = uuid("1805");
    private static final UUID RECORD_DATA = uuid("2005");
    private static final UUID STATUS = uuid("2006");
    private static final UUID LIST = uuid("2007");
    private static final UUID COMMAND = uuid("2008");
    private static final UUID REAL_TIME = uuid("2009");
    private static final UUID CONFIG = uuid("2902");
    private static final UUID OTA_SERVICE = UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b");
    private static final UUID OTA = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b");

    /** A recording kept on the device: its sound (ADPCM bytes, 16 a packet) and mode (0 heart, 1 lung, 2 both). */
    public static final class Record {
        public final byte[] sound;
        public final int mode;

        public Record(byte[] sound, int mode) {
            this.sound = sound;
            this.mode = mode;
        }
    }

    public String firmware = "V1.0.2";
    public final List<Record> records = new ArrayList<>();
    /** What the device hears while it records, and streams in real time. */
    public byte[] sound = new byte[0];
    /** Length of the list it answers with (353 when its firmware is right). */
    public int listLength = 353;
    /** The flash rows written by OTA, by array id and row number ("00 0100"), and whether OTA ended. */
    public final Map<String, byte[]> flash = new LinkedHashMap<>();
    public boolean flashed;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<UUID> notifying = new HashSet<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;
    private boolean bootloader;
    private boolean sending;

    public Stethoscope() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(NAME);
        shadow.setGattConnectionInterceptor(this::connected);
    }

    /** Shows the device to every LE scan under way. */
    public void advertise() {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(adapter.getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[]{2, 1, 6});
        }
    }

    /** A status packet: volume, mode (as Record's) and battery in quarters (0 to 4). */
    public void status(int volume, int mode, int battery) {
        notify(STATUS, 3, volume, mode, battery);
    }

    /** The record key on the device. */
    public void pressKey() {
        notify(STATUS, 6);
    }

    /** Powers off from its switch: says so; the app then drops the link. */
    public void shutDown() {
        notify(STATUS, 10);
    }

    /** Drops the link (out of range, battery flat). */
    public void goAway() {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.notifyDisconnection(ADDRESS);
    }

    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        notifying.clear();
        service = new BluetoothGattService(MAIN, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[]{RECORD_DATA, STATUS, REAL_TIME}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            c.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
            shadow.allowCharacteristicNotification(c);
        }
        service.addCharacteristic(new BluetoothGattCharacteristic(LIST, BluetoothGattCharacteristic.PROPERTY_READ, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattService info = new BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(uuid("2a26"), BluetoothGattCharacteristic.PROPERTY_READ, 0);
        version.setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        info.addCharacteristic(version);
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(new BluetoothGattCharacteristic(OTA, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(info);
        shadow.addDiscoverableService(ota);
        updateList();
        later(() -> shadow.notifyConnection(ADDRESS));
    }

    private void updateList() {
        byte[] list = new byte[listLength];
        list[0] = (byte) records.size();
        for (int i = 0; i < records.size() && 12 + 11 * i <= list.length; i++) {
            int at = 1 + 11 * i;
            list[at] = (byte) (i + 1);
            int packs = records.get(i).sound.length / 16;
            list[at + 8] = (byte) packs;
            list[at + 9] = (byte) (packs >> 8);
            list[at + 10] = (byte) records.get(i).mode;
        }
        service.getCharacteristic(LIST).setValue(list);
    }

    private void command(byte[] v) {
        switch (v[0] & 0xFF) {
            case 0xDD:
                notify(REAL_TIME, sound.length > 20 ? Arrays.copyOf(sound, 20) : sound);
                break;
            case 0x99:
                notify(STATUS, 0);
                break;
            case 0x88:
                records.add(0, new Record(sound, 0));
                updateList();
                notify(STATUS, 1);
                break;
            case 0xFF:
                boolean live = (v[1] & 0xFF) == 0xFF;
                send(live ? sound : records.get(v[1] & 0xFF).sound, (v[2] & 0xFF) | (v[3] & 0xFF) << 8, live);
                break;
            case 0xBB:
                records.remove(v[1] & 0xFF);
                updateList();
                notify(STATUS, 4);
                break;
            case 0x00:
                sending = false;
                break;
            default:
        }
    }

    /** One packet after another from packet from; a record with no sound sends one empty packet. */
    private void send(byte[] sound, int from, boolean live) {
        sending = true;
        int packs = Math.max(1, sound.length / 16);
        for (int n = from; n < packs; n++) {
            byte[] packet = new byte[20];
            packet[0] = (byte) n;
            packet[1] = (byte) (n >> 8);
            System.arraycopy(sound, Math.min(16 * n, sound.length), packet, 2, Math.min(16, sound.length - Math.min(16 * n, sound.length)));
            packet[19] = (byte) (live ? 1 : 0);
            later(() -> {
                if (sending) {
                    deliver(RECORD_DATA, packet);
                }
            });
        }
    }

    /** Checks a bootloader packet and keeps the row it flashes; false for a bad one. */
    private boolean flash(byte[] p) {
        int length = p.length < 7 ? -1 : (p[2] & 0xFF) | (p[3] & 0xFF) << 8;
        if (length != p.length - 7 || p[0] != 1 || p[p.length - 1] != 0x17) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < length + 4; i++) {
            sum += p[i] & 0xFF;
        }
        if ((((p[length + 4] & 0xFF) | (p[length + 5] & 0xFF) << 8) + sum & 0xFFFF) != 0) {
            return false;
        }
        switch (p[1]) {
            case 0x38:
                bootloader = true;
                flash.clear();
                return true;
            case 0x39:
                if (bootloader && length > 3) {
                    flash.put(String.format("%02X %02X%02X", p[4], p[6], p[5]), Arrays.copyOfRange(p, 7, 4 + length));
                }
                return bootloader && length > 3;
            case 0x3B:
                flashed = bootloader;
                bootloader = false;
                return flashed;
            default:
                return false;
        }
    }

    private void notify(UUID id, int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        notify(id, value);
    }

    private void notify(UUID id, byte[] value) {
        later(() -> deliver(id, value));
    }

    private void deliver(UUID id, byte[] value) {
        if (notifying.contains(id)) {
            BluetoothGattCharacteristic c = service.getCharacteristic(id);
            c.setValue(value);
            app.onCharacteristicChanged(gatt, c);
        }
    }

    private void later(Runnable r) {
        main.post(r);
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** Between the shadow and the app's callback: the device acts on what is written. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            later(() -> app.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            later(() -> {
                c.setValue(value);
                app.onCharacteristicRead(g, c, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifying.add(d.getCharacteristic().getUuid());
            }
            later(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue().clone();
            boolean ok = !OTA.equals(c.getUuid()) || flash(v);
            later(() -> {
                c.setValue(v);
                app.onCharacteristicWrite(g, c, ok ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
            });
            if (COMMAND.equals(c.getUuid())) {
                command(v);
            }
        }
    }
}
