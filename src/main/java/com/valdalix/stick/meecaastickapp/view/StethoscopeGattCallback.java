/*
 * Drives the Bluetooth LE session of a StethoscopeView and keeps all of its state in that view's
 * fields. After connecting, it discovers services, reads the 2007 characteristic and, once, the
 * 2a26 firmware characteristic of the 180a service. A chain of descriptor writes enables
 * notifications on 2009, 2006 and 2005 and ends by writing 0xDD to the 2008 command
 * characteristic. Bytes from 2009 feed the wave view and packets from 2006 go to the handler.
 * Numbered packets on 2005 are checked for gaps, decoded by adpcmCodec, and stored or written out.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

import com.valdalix.stick.meecaastickapp.utils.L;

import java.io.IOException;
import java.util.UUID;

/**
 * GATT callbacks arrive on a Binder thread, not the main thread. Results for the screen are posted
 * through view.handler messages or runOnUiThread; waveView.AddData is the exception and is called
 * directly here.
 */
class StethoscopeGattCallback extends BluetoothGattCallback {
    /**
     * The callback's only state. The flags, counters, buffers and gatt handle it reads and changes
     * all belong to the view, so view code and this callback share them.
     */
    final StethoscopeView view;

    StethoscopeGattCallback(StethoscopeView view) {
        this.view = view;
    }

    //    蓝牙连接状态改变会调用这个回调函数
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        //连接成功
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.e("StethoscopeView", "onConnectionStateChange: STATE_CONNECTED");
            //发现蓝牙服务
            gatt.discoverServices();
            // discoverServices only starts discovery and its result arrives later in
            // onServicesDiscovered. BLE_CONNECTED is therefore posted before any service or
            // characteristic is available.
            view.handler.sendMessage(view.handler.obtainMessage(StethoscopeView.BLE_CONNECTED));
        }
        //断开连接
        else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.e("StethoscopeView", "onConnectionStateChange: STATE_DISCONNECTED");
            //退出界面导致的断开不再通知
            if (!view.isShutdown) {
                Message msg = view.handler.obtainMessage();
                msg.what = 4;
                view.handler.sendMessage(msg);
            } else {
                return;
            }
        }
        super.onConnectionStateChange(gatt, status, newState);
    }

    //    当蓝牙服务被发现时调用这个
//    可以过滤出ble设备的服务，然后找出其对应的特征值
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.e("StethoscopeView", "onServicesDiscovered: ");
        // Either service may be absent and then stays null. infoService is checked before the
        // firmware read, and maingattservice before the 2007 read.
        view.infoService = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
        view.maingattservice = gatt.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"));

        if (view.maingattservice != null) {
            view.readHistCharacteristic = view.maingattservice.getCharacteristic(UUID.fromString("00002007-0000-1000-8000-00805f9b34fb"));
            view.bluetoothGatt.readCharacteristic(view.readHistCharacteristic);
        }
        super.onServicesDiscovered(gatt, status);
    }

    //    读特征值后的回调
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A successful 2007 read posts its bytes as message 1. On the first such read only, the
        // 2a26 characteristic is requested; it is issued from this callback because the 2007 read
        // has already finished.
        if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("00002007-0000-1000-8000-00805f9b34fb")) {
            byte[] data = characteristic.getValue();
            Message msg = view.handler.obtainMessage();
            msg.what = 1;
            msg.obj = data;
            view.handler.sendMessage(msg);
            //固件版本只读取一次
            if (!view.isCheckedOTA) {
                if (view.infoService != null) {
                    view.bluetoothGatt.readCharacteristic(view.infoService.getCharacteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")));
                }
                // Set even when infoService is null, so the firmware check is not retried on later
                // 2007 reads.
                view.isCheckedOTA = true;
            }
        }
        // The 2a26 value is turned into text by getFirmWareVersion and handed to checkOTA.
        if (status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("00002a26-0000-1000-8000-00805f9b34fb")) {
            byte[] version = characteristic.getValue();
            String versionString = view.getFirmWareVersion(version);
            L.e("version is " + versionString);
            view.checkOTA(versionString);
        }
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    //    写特征值后的回调
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // The first check turns isRealTime on after the first successful 2008 write made while no
        // real-time history resend is pending. In the subscription flow, that is the 0xDD write
        // issued at the end of onDescriptorWrite.
        if (!view.isRealTime && status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("00002008-0000-1000-8000-00805f9b34fb")) {
            if (!view.isRealHistory) {
                Log.e("StethoscopeView", "onCharacteristicWrite: ==写入启动实时数据成功==");
                view.isRealTime = true;
            }

        }
        // A successful 2008 write whose first byte is 0x00 sets isCancelUp and posts message 3.
        // While the flag stays set, later 0x00 writes post nothing.
        if (!view.isCancelUp && status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("00002008-0000-1000-8000-00805f9b34fb")) {
            if (characteristic.getValue()[0] == (byte) 0x00) {
                Log.e("StethoscopeView", "onCharacteristicWrite: ==取消上传完成发送handle");
                view.isCancelUp = true;
                Message msg = view.handler.obtainMessage();
                msg.what = 3;
                view.handler.sendMessage(msg);
            }


        }
        // A resend request started in onCharacteristicChanged is done once its 2008 write
        // succeeds, so clearing isConHistory resumes gap counting there. The else branch tests no
        // UUID: while isRealHistory is set, any successful write whose second byte is 0xFF clears
        // it and sets setRealHistory, which sends later 2005 packets down the real-time history
        // path.
        if (view.isConHistory && status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().toString().equals("00002008-0000-1000-8000-00805f9b34fb")) {

            view.isConHistory = false;
            Log.e("StethoscopeView", "onCharacteristicWrite: ==写入丢包完成==");
        }
        else if (status == BluetoothGatt.GATT_SUCCESS && view.isRealHistory){

            if (characteristic.getValue()[1] == (byte)0xFF) {
                view.isRealHistory = false;
                view.setRealHistory = true;
                Log.e("StethoscopeView", "onCharacteristicWrite: 实时录制上传命令发送成功==" + view.setRealHistory);
            }

        }
    }

    //    写描述之后的回调，也就是订阅指令，订阅成功会返回，然后写数据
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Each subscription step is guarded by its own flag and by the previous step's flag, so a
        // repeated descriptor callback cannot restart the chain. BluetoothGatt accepts one pending
        // operation at a time, so each next write is started only from the completion of the
        // previous one.
        super.onDescriptorWrite(gatt, descriptor, status);
        //实时数据订阅完成，接着订阅录音键
        if (!view.setRecord && status == BluetoothGatt.GATT_SUCCESS && descriptor.getCharacteristic().getUuid().toString().equals("00002009-0000-1000-8000-00805f9b34fb")) {
            Log.e("StethoscopeView", "onDescriptorWrite: ==订阅实时数据完成");
            view.historynotifyCharacteristic = view.maingattservice.getCharacteristic(UUID.fromString("00002006-0000-1000-8000-00805f9b34fb"));

            if (view.historynotifyCharacteristic != null) {
                boolean nofity_rx = gatt.setCharacteristicNotification(view.historynotifyCharacteristic, true);
                if (nofity_rx) {

                    BluetoothGattDescriptor des = view.historynotifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(des);
                    view.setRecord = true;
                }
            }
        }
        //录音键订阅完成，接着订阅录音通道
        if (!view.setHistory && view.setRecord && status == BluetoothGatt.GATT_SUCCESS && descriptor.getCharacteristic().getUuid().toString().equals("00002006-0000-1000-8000-00805f9b34fb")) {
            Log.e("StethoscopeView", "onDescriptorWrite: ==订阅录音键完成，准备订阅录音通道");
            view.historynotiCharacteristic = view.maingattservice.getCharacteristic(UUID.fromString("00002005-0000-1000-8000-00805f9b34fb"));
            boolean nofity_rx = gatt.setCharacteristicNotification(view.historynotiCharacteristic, true);
            if (nofity_rx) {
                BluetoothGattDescriptor des = view.historynotiCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(des);
                view.setHistory = true;
            }

        }
        //录音通道
        if (!view.setRealTime && view.setHistory && status == BluetoothGatt.GATT_SUCCESS && descriptor.getCharacteristic().getUuid().toString().equals("00002005-0000-1000-8000-00805f9b34fb")) {
            Log.e("StethoscopeView", "onDescriptorWrite: ==订阅录音通道完成，所有订阅完成！开启实时数据");
            view.commandCharacteristic = view.maingattservice.getCharacteristic(UUID.fromString("00002008-0000-1000-8000-00805f9b34fb"));

            if (view.commandCharacteristic != null) {
                byte[] real = {(byte) 0xDD};

                view.commandCharacteristic.setValue(real);
                view.commandCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                gatt.writeCharacteristic(view.commandCharacteristic);
                view.setRealTime = true;
            }
        }

    }

    //    如果value 也就是订阅的通道有新数据发送到ANDROID端就会通知到这里，并且返回数据
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Each 2009 byte goes to waveView separately, in arrival order.
        if ((characteristic.getUuid().toString().equals("00002009-0000-1000-8000-00805f9b34fb"))) {
            byte[] data = characteristic.getValue();
            StringBuffer datas = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                datas.append(data[i] + "、");
                view.waveView.AddData(data[i]);
            }
        }

        // 2006 packets are passed unchanged to the handler as message 2.
        if (characteristic.getUuid().toString().equals("00002006-0000-1000-8000-00805f9b34fb")) {
            byte[] data = characteristic.getValue();
            Message msg = view.handler.obtainMessage();
            msg.what = 2;
            msg.obj = data;
            view.handler.sendMessage(msg);
        }
        // A 2005 packet carries a sequence number in bytes 0 and 1 and payload from byte 2; its
        // last 2 bytes are not decoded. The normal upload fills recordData, and once
        // setRealHistory is set the else branch handles the stream instead.
        if (characteristic.getUuid().toString().equals("00002005-0000-1000-8000-00805f9b34fb")) {
            if (!view.setRealHistory) {

                //分离录音数据
                byte[] data = characteristic.getValue();
                byte[] len = {data[0], data[1]};

                short number = view.getShort(len, false);
                // A packet takes the loss path only if its number differs from lastNumber and is
                // below proLength; a number at or above proLength is decoded like an in-order
                // packet. Example: with lastNumber 5 and proLength 100, packets 7, 8, 9 and so on
                // each raise lostCount. At the 20th, lostCount resets and writeHistory asks to
                // resume from lastNumber - 1 = 4. While isConHistory is set, out-of-order packets
                // are skipped without counting.
                if (view.lastNumber != number && number < view.proLength) { //判定当前序号是否连续
                    if (!view.isConHistory) {
                        view.lostCount++;
                        if (view.lostCount >= 20 && !view.isCancelUp) {
                            view.lostCount = 0;
                            L.e("续传");
                            Log.e("StethoscopeView", "onCharacteristicChanged: ===20个包或者200ms还没回来正确包=lostCount=" + view.lostCount +
                                    "==丢掉的包==" + view.lastNumber + "==当前获取的包==" + number);
                            view.isConHistory = true;        //从丢失的包开始请求续传
                            view.writeHistory(view.curUploadPos, (short) (view.lastNumber - 1));

                        }
                    }
                } else { /*---01序号连续不丢包处理逻辑----*/
                    view.lostCount = 0;

                    if (view.recordData.length != 0) {
                        // For a 20-byte packet, i runs from 2 to 17. The 16 payload bytes each
                        // yield an AudioDecodeL and an AudioDecodeH sample, so recordIndex grows
                        // by 32.
                        for (int i = 2; i < data.length - 2; i++) {
                            // A pair is written only while both samples fit. When recordData is
                            // full, the rest of the packet is dropped and lastNumber is not
                            // advanced.
                            if (view.recordIndex + 1 < view.recordData.length) {
                                 short realData1 = view.adpcmCodec.AudioDecodeL(data[i]);
                                view.recordData[view.recordIndex] = realData1;
                                view.recordIndex++;

                                short realData2 = view.adpcmCodec.AudioDecodeH(data[i]);
                                view.recordData[view.recordIndex] = realData2;
                                view.recordIndex++;
                            } else {
                                return;
                            }
                        }
                        // lastNumber is advanced by one only after the whole payload is stored, so
                        // the next expected packet number is one higher.
                        view.lastNumber++;
                        // proLength - number == 1 marks the final packet, for example number 99
                        // with proLength 100. isUpDown makes message 3 go out only once even if
                        // that packet arrives again.
                        if ((view.proLength - number) == 1) {

                            if (!view.isUpDown) {
                                view.isUpDown = true;

                                Message msg = view.handler.obtainMessage();
                                msg.what = 3;
                                view.handler.sendMessage(msg);
                            }
                        }
                        // Progress is set to the packet number on the UI thread. It is skipped
                        // while upErrorFlag is set or when there is no dialog with a bar.
                        if (!view.upErrorFlag) {
                            if (view.uploadDialog != null && view.uploadDialog.barView != null) {
                                Activity activity = (Activity) view.getContext();
                                activity.runOnUiThread(() -> view.uploadDialog.setProgress(number));
                            }
                        }

                    } else {
                        // An empty recordData posts BLE_EMPTY_DATA. Swapping in a one-element
                        // array keeps later packets out of this branch, so the message is posted
                        // once.
                        Message msg = view.handler.obtainMessage();
                        msg.what = StethoscopeView.BLE_EMPTY_DATA;
                        view.handler.sendMessage(msg);
                        view.recordData = new short[]{0};
                    }

                }
            } else { //实时历史丢包回传, 没有进度条
                byte[] currentData = characteristic.getValue();
                // Byte 19 is a status flag, so these packets must be at least 20 bytes long. 0x00
                // marks the upload blocked and drops the packet, 0x01 clears the error and
                // processes the packet, and any other value is ignored.
                byte checkflag = currentData[19];
                if (checkflag == (byte) 0x00) {
                    view.upErrorFlag = true;
                    view.isBlock = true;
                    L.e("上传发生了阻塞");
                    Log.e("StethoscopeView", "onCharacteristicChanged: 实时录制阻塞当前包===" + view.lastUpNumber);
                } else if (checkflag == (byte) 0x01) {
                    view.upErrorFlag = false;
                    byte[] len = {currentData[0], currentData[1]};
                    short number = view.getShort(len, false);
                    // Same gap rule as above but using lastUpNumber and lostUpCount, with no
                    // proLength bound. After 20 mismatched packets, isRealHistory is set and
                    // writeRealHistory asks to resume from lastUpNumber - 1. Counting then stops
                    // until onCharacteristicWrite clears the flag.
                    if (view.lastUpNumber != number) {
                        if (!view.isRealHistory) {
                            view.lostUpCount++;
                            if (view.lostUpCount >= 20) {
                                view.lostUpCount = 0;
                                view.isRealHistory = true;
                                view.writeRealHistory((short) (view.lastUpNumber - 1));//从丢失的包开始请求续传
                            }
                        }
                    } else {
                        view.lostUpCount = 0;
                        // Samples are written straight to dos instead of recordData. Without
                        // dos (its raw file could not be opened) or on an IOException, that pair
                        // is dropped and decoding goes on.
                        for (int i = 2; i < (currentData.length - 2); i++) {
                            short realData1 = view.adpcmCodec.AudioDecodeL(currentData[i]);
                            short realData2 = view.adpcmCodec.AudioDecodeH(currentData[i]);
                            if (view.dos == null) {
                                continue;
                            }
                            try {
                                view.dos.writeShort(realData1);
                                view.dos.writeShort(realData2);
                                view.dos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Advanced even when dos is null or a write failed, so the sequence check
                        // keeps moving.
                        view.lastUpNumber++;
                    }
                }
            }
        }
    }
}
