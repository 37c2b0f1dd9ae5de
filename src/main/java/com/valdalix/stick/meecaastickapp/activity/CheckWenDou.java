/*
 * Connects to one Bluetooth LE temperature device, starts its measurement and plots the readings
 * on a chart. Tapping btn_begin while not connected starts a scan, and the first result ends the
 * scan and connects to a fixed device. The GATT callbacks then run as a chain: a connected state
 * starts service discovery, discovery turns on notifications, the finished descriptor write sends
 * the start command, and each notified packet is decoded into a temperature. Callbacks never touch
 * views directly; they post message 2 (status text) or message 1 (a Float) to the handler, which
 * updates the labels, ifConnect and the chart on the UI thread.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valdalix.stick.meecaastickapp.R;

import java.util.List;
import java.util.UUID;

public class CheckWenDou extends Activity implements BluetoothAdapter.LeScanCallback{
    private MyZheXianView myview;

    /**
     * Holds the text "true" or "false", is compared with equals in btn_begin_click, and is changed
     * only by the handler.
     */
    private String ifConnect = "false";//未连接为false，已连接为true
    private List<BluetoothGattService> serviceList;
    private List<BluetoothGattCharacteristic> characterList;
    private BluetoothAdapter btAdapter;
    private BluetoothGatt gatt;

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.btn_begin)
    private Button btn_begin;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_temper)
    private TextView tv_temper;

    /**
     * Built on the UI thread when the activity is created, so messages sent from the GATT
     * callbacks are handled on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1){
                tv_temper.setText("温度值："+msg.obj);
                // The cast needs msg.obj to be a Float, which is what onCharacteristicChanged
                // posts with what 1.
                myview.addData((Float) msg.obj, false, false);
                Log.d("Chrisfloat",msg.obj+"");
                myview.postInvalidate();

            }else if (msg.what == 2){
                String strState = ""+msg.obj;
                tv_state.setText(Html.fromHtml("连接状态:<font color='#FF0000'>" + strState + "</font>"));
                // Only the disconnected and connected texts change the button label and ifConnect;
                // the connecting and disconnecting texts only change tv_state.
                if (strState.equals("连接断开")){
                    btn_begin.setText("连接温豆");
                    ifConnect = "false";
                }else if (strState.equals("已连接")){
                    btn_begin.setText("断开温豆");
                    ifConnect = "true";
                }
            }
        }
    };

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d("Chris", "onConnectionStateChange");

            Message msg = handler.obtainMessage();//获取Message对象
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED://2
                    // The result arrives in onServicesDiscovered, which starts the notification
                    // setup.
                    gatt.discoverServices();//在连接后需要进行服务发现操作，搜索服务所支持的Characteristic
                    msg.what = 2;//what：接受消息的标识
                    msg.obj = "已连接";//obj：存储Message 的用户定义对象
                    handler.sendMessage(msg);//发送信息
                    break;
                case BluetoothProfile.STATE_CONNECTING://1
                    msg.what = 2;//what：接受消息的标识
                    msg.obj = "连接中";//obj：存储Message 的用户定义对象
                    handler.sendMessage(msg);//发送信息

                    break;
                case BluetoothProfile.STATE_DISCONNECTED://0
                    msg.what = 2;//what：接受消息的标识
                    msg.obj = "连接断开";//obj：存储Message 的用户定义对象
                    handler.sendMessage(msg);//发送信息

                    break;
                case BluetoothProfile.STATE_DISCONNECTING://3
                    msg.what = 2;//what：接受消息的标识
                    msg.obj = "断开连接中";//obj：存储Message 的用户定义对象
                    handler.sendMessage(msg);//发送信息

                    break;
                default:
                    break;

            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            //输出该设备的所有Service(服务) 和 Characteristic(特征)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // This loop only logs each service and characteristic UUID.
                serviceList = gatt.getServices();
                for (int i = 0; i < serviceList.size(); i++) {
                    BluetoothGattService theService = serviceList.get(i);
                    Log.d("Chris","ServiceName:"+theService.getUuid());
                    characterList = theService.getCharacteristics();
                    for (int j = 0; j < characterList.size(); j++) {
                        //读取各个Service所支持的Characteristic
                        Log.d("Chris", "---CharacterName:" + characterList.get(j).getUuid());
                    }
                }
            }
            super.onServicesDiscovered(gatt, status);
            // Turns on notifications for one characteristic, whose values arrive in
            // onCharacteristicChanged, on the device too (its 2902 descriptor); one GATT operation
            // at a time, so onDescriptorWrite then sends the start command to the other.
            BluetoothGattService splintService = gatt.getService(UUID.fromString("0000f4e0-0000-1000-8000-00805f9b34fb"));
            // Ends the chain when discovery failed or the device has no such service, so no
            // descriptor write and no start command follow.
            if (status != BluetoothGatt.GATT_SUCCESS || splintService == null) {
                return;
            }
            BluetoothGattCharacteristic notifyCharacteristic = splintService.getCharacteristic(UUID.fromString("0000f4e2-0000-1000-8000-00805f9b34fb"));
            gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);


        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Only the notify characteristic enabled in onServicesDiscovered is decoded.
            if (characteristic.getUuid().equals(UUID.fromString("0000f4e2-0000-1000-8000-00805f9b34fb"))){
                String strHtLow = Integer.toHexString(characteristic.getValue()[2]);
                String strHtHight = Integer.toHexString(characteristic.getValue()[3]);

                byte b[] = characteristic.getValue();

                // Only packets whose first byte is 0x02 are decoded; every other packet is
                // ignored.
                if (b[0] == 0x02){
                    // 温度值为低字节在前的两字节数据，放大了一百倍
                    float temperature = ((b[2] & 0xFF)+b[3]*256)/100.0f;
                    Log.d("Chrisget", "" + temperature);

                    Message msg = handler.obtainMessage();
                    msg.what = 1;//what：接受消息的标识
                    msg.obj = temperature;//obj：存储Message 的用户定义对象
                    handler.sendMessage(msg);//发送信息
                }

            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Runs after every descriptor write whatever its status, and writes the two start
            // bytes to the other characteristic of the same service.
            byte[] instructionStart = {0x02,0x01};
            // The service lookup depends on onServicesDiscovered having found the service before
            // it wrote the descriptor.
            BluetoothGattCharacteristic writeCharacteristic = gatt.getService(UUID.fromString("0000f4e0-0000-1000-8000-00805f9b34fb")).getCharacteristic(UUID.fromString("0000f4e1-0000-1000-8000-00805f9b34fb"));
            writeCharacteristic.setValue(instructionStart);
            gatt.writeCharacteristic(writeCharacteristic);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is fetched first because btn_begin_click, onStop and onLeScan all use
        // btAdapter.
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wen_dou);
        //初始化控件
        ViewUtils.inject(this);

        //绘制显示界面
        myview = (MyZheXianView)findViewById(R.id.myview);
        // Passes the current time in milliseconds to the chart before any reading is added.
        myview.setTimeAxis(System.currentTimeMillis());


    }
    @OnClick(R.id.btn_begin)
    public void btn_begin_click(View view){

        if (ifConnect.equals("false")){
            if (!btAdapter.isEnabled()) {
                Toast.makeText(getApplicationContext(), "请打开蓝牙后重新连接!", Toast.LENGTH_SHORT).show();
                // This only asks the system to turn Bluetooth on; no scan starts, so the user has
                // to tap again afterwards.
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enabler);
            } else {
                Log.d("Chris", "蓝牙已开启.");
                // Results are delivered to onLeScan on this activity.
                btAdapter.startLeScan(this);
            }
        }else {
            if (gatt != null){
                // disconnect comes before close; after close this gatt is not used again, and a
                // new one comes from onLeScan. close also ends its callbacks, so the state it no
                // longer reports is shown here.
                gatt.disconnect();
                gatt.close();
                handler.obtainMessage(2, "连接断开").sendToTarget();
            }
        }
    }
    @OnClick(R.id.tv_back)
    public void tv_back_click(View view){

        if (gatt != null){
            gatt.disconnect();
            gatt.close();
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gatt != null){
                gatt.disconnect();
                gatt.close();
            }

            finish();
        }
        // The back key is still passed on to the superclass after finish is called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops a scan that may still be running when the screen is no longer visible.
        btAdapter.stopLeScan(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (gatt != null){
            gatt.disconnect();
            gatt.close();
        }
        super.onDestroy();
    }

    /*
        扫描到任意设备后停止扫描，连接固定MAC地址的设备
     */

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The first scan result of any device ends the scan. Its device is not used; the
        // connection always goes to targetAddress. A result that arrives before the scan stopped
        // replaces the connection of the one before.
        btAdapter.stopLeScan(this);

        String targetAddress = "78:A5:04:66:BF:E2";
        BluetoothDevice mydevice = btAdapter.getRemoteDevice(targetAddress);
        if (mydevice != null) {
            if (gatt != null){
                gatt.close();
            }
            // With autoConnect set to true, the connection is made whenever the device becomes
            // available rather than being tried once.
            gatt = mydevice.connectGatt(this, true, gattCallback);
        }
    }

    //发送的数据分包
    public byte[] sendPack(int codeItem, byte[] data, int codeIn) {
        // Builds a frame of two header bytes, codeItem, data length, codeIn, the data and a
        // checksum; the length and codes are cut down to one byte each.
        byte codeHEAD_0 = 0x0d;
        byte codeHEAD_1 = 0x0a;
        byte codeDATA_LE = (byte) data.length;
        byte codeDATA_IN = (byte) codeIn;
        byte codeDATA = 0x00;
        byte codeSUM = 0x00;
        byte sum = 0x00;
        // 数据包长度 = 头2 CODE 长度 索引 数据 校验 = L+6
        byte[] allData = new byte[6 + data.length];
        allData[0] = codeHEAD_0;
        allData[1] = codeHEAD_1;
        allData[2] = (byte) codeItem;
        allData[3] = codeDATA_LE;
        allData[4] = codeDATA_IN;
        // 数据从下标5开始
        for (int i = 5; i - 5 < data.length; i++) {
            allData[i] = data[i - 5];
            codeDATA = allData[i];
            sum = (byte) (sum + codeDATA);
        }
        // The checksum is the inverted byte sum of data, codeItem, length and codeIn; codeItem 1,
        // data {0x10} and codeIn 0 give sum 0x12 and checksum 0xED, so the frame is 0D 0A 01 01 00
        // 10 ED.
        sum = (byte) (sum + codeItem + codeDATA_LE + codeDATA_IN);
        codeSUM = (byte) ~sum;
// 最后一个数为校验和按位取反
        allData[allData.length - 1] = codeSUM;
        return allData;
    }
}
