/*
 * Runs the firmware update as a chain of steps. onCreate parses the file on an IO thread, and
 * connect turns the rows into bootloader packets on the main thread and opens GATT. The GATT
 * callbacks then discover the service and send one packet at a time, each acknowledged write
 * triggering the next. packets and next are the state shared between the main thread and the
 * callback threads.
 */
package com.valdalix.stick.meecaastickapp.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.ota.DataModelClasses.OTAFlashRowModel;
import com.valdalix.stick.meecaastickapp.ota.OTAFirmwareUpdate.CyacdReader;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;

/**
 * 听诊器固件升级 (StethoscopeView 的 OTA 对话框确认后打开): 读出 CySmart/ota.cyacd 的各行, 连上
 * 最近连接的听诊器 (lastSteAddress), 经 OTA 特征值逐个写入 bootloader 命令包: 进入 bootloader,
 * 每行一个 "写入行", 最后退出 bootloader。进度条显示读文件和写入的进度。
 */
public class OtaActivity extends AppCompatActivity {

    /**
     * Both UUIDs must match the device's GATT table; without this service the update stops at
     * discovery.
     */
    private static final UUID OTA_SERVICE = UUID.fromString("00060000-f8ce-11e4-abf4-0002a5d5c51b");
    private static final UUID OTA_CHARACTERISTIC = UUID.fromString("00060001-f8ce-11e4-abf4-0002a5d5c51b");
    /**
     * These command codes go into byte 1 of each packet.
     */
    private static final int ENTER_BOOTLOADER = 0x38;
    private static final int PROGRAM_ROW = 0x39;
    private static final int EXIT_BOOTLOADER = 0x3B;

    private TextView statusView;
    private ProgressBar progressBar;
    /**
     * Built once by connect; next indexes the packet now being written and only grows.
     */
    private final List<byte[]> packets = new ArrayList<>();
    private int next;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic otaCharacteristic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        statusView = (TextView) findViewById(R.id.ota_status);
        progressBar = (ProgressBar) findViewById(R.id.ota_progress);
        // A missing file or a malformed line makes read throw, which lands in the error handler
        // and shows ota_failed.
        File file = new File(Environment.getExternalStorageDirectory(), "CySmart/ota.cyacd");
        CyacdReader reader = new CyacdReader() {
            @Override
            public void onFileReadProgressUpdate(int progress) {
                progressBar.setProgress(progress);
            }
        };
        // Results arrive on the main thread, so connect may touch views directly.
        Observable.fromCallable(() -> reader.read(file))
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(this::connect, error -> statusView.setText(R.string.ota_failed));
    }

    private void connect(List<OTAFlashRowModel> rows) {
        packets.add(packet(ENTER_BOOTLOADER, new byte[0]));
        for (OTAFlashRowModel row : rows) {
            // The row number is four hex chars sent low byte first: "0102" is 258, giving data[1]
            // 0x02 and data[2] 0x01.
            int rowNo = Integer.parseInt(row.mRowNo, 16);
            byte[] data = new byte[3 + row.mDataLength];
            data[0] = (byte) row.mArrayId;
            data[1] = (byte) rowNo;
            data[2] = (byte) (rowNo >> 8);
            System.arraycopy(row.mData, 0, data, 3, row.mDataLength);
            packets.add(packet(PROGRAM_ROW, data));
        }
        packets.add(packet(EXIT_BOOTLOADER, new byte[0]));
        // Rescales the bar from read percent to packet count, so each acknowledged write moves it
        // one step.
        progressBar.setMax(packets.size());
        progressBar.setProgress(0);
        statusView.setText(R.string.ota_connecting);
        String address = ACache.get(this).getAsString("lastSteAddress");
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).connectGatt(this, false, callback);
    }

    /** Bootloader packet: 01, command, length (2 bytes, low first), data, checksum (2 bytes), 17. */
    private static byte[] packet(int command, byte[] data) {
        // Seven bytes of framing surround the data: start, command, two length bytes, two checksum
        // bytes and end, so an empty payload gives 7 bytes.
        byte[] packet = new byte[data.length + 7];
        packet[0] = 0x01;
        packet[1] = (byte) command;
        packet[2] = (byte) data.length;
        packet[3] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, packet, 4, data.length);
        int sum = 0;
        // The sum covers start, command, length and data, but not the checksum or end byte.
        for (int i = 0; i < data.length + 4; i++) {
            sum += packet[i] & 0xFF;
        }
        // the two's complement of the byte sum
        int checksum = (-sum) & 0xFFFF;
        // Low byte first: for the enter packet the sum is 0x39, so the checksum 0xFFC7 is stored
        // as C7, FF.
        packet[data.length + 4] = (byte) checksum;
        packet[data.length + 5] = (byte) (checksum >> 8);
        packet[data.length + 6] = 0x17;
        return packet;
    }

    /** Writes the next packet; each write waits for the previous one to be acknowledged. */
    private void writeNext() {
        // Only one write is outstanding at a time; after the first, each is started from
        // onCharacteristicWrite.
        if (next < packets.size()) {
            otaCharacteristic.setValue(packets.get(next));
            gatt.writeCharacteristic(otaCharacteristic);
        } else {
            // Called from GATT callback threads, hence runOnUiThread.
            runOnUiThread(() -> statusView.setText(R.string.ota_done));
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && next < packets.size()) {
                runOnUiThread(() -> statusView.setText(R.string.ota_failed));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(OTA_SERVICE);
            if (service == null) {
                runOnUiThread(() -> statusView.setText(R.string.ota_failed));
                return;
            }
            otaCharacteristic = service.getCharacteristic(OTA_CHARACTERISTIC);
            runOnUiThread(() -> statusView.setText(R.string.ota_writing));
            writeNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write ends the update; next is not advanced and nothing is retried.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                runOnUiThread(() -> statusView.setText(R.string.ota_failed));
                return;
            }
            // Advancing before writeNext keeps the acknowledged packet from being sent again.
            next++;
            progressBar.setProgress(next);
            writeNext();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gatt is null when reading failed, since connect never ran.
        if (gatt != null) {
            gatt.close();
        }
    }
}
