/*
 * Runs a stethoscope screen that finds a Bluetooth LE device, connects to it over GATT, and turns
 * its packets into recordings, a record list and status readouts. Control goes out as short byte
 * commands written to one command characteristic: 0x99 starts recording, 0x88 stops it, 0xFF
 * requests history, 0xBB deletes a record and 0x00 cancels. Device data comes back as messages to
 * the handler, keyed by what: 1 is the history list, 2 device status, 3 transfer finished, 4
 * disconnected, 5 connected, 6 empty data. One set of fields (recordData, realIndex, proLength,
 * lastNumber, lastUpNumber and the history and upErrorFlag flags) carries one transfer at a time,
 * and each new upload or recording resets it. Finished audio becomes a raw file, then a WAV, then
 * goes to a same-day Medical row and an upload service, while a local broadcast receiver lets the
 * record list request deletes and uploads.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.StethoscopeRecord;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.ota.OtaActivity;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.ADPCMCodec;
import com.valdalix.stick.meecaastickapp.utils.BluetoothUtils;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.HttpUtils;
import com.valdalix.stick.meecaastickapp.utils.JavaMD5;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.utils.WaveFunction;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Observable;

/**
 * Implements MyHome.IBluetooth so the hosting activity can call onBluetoothEnabled, which starts a
 * scan the same way a tap on the Bluetooth icon does when the adapter is available.
 */
public class StethoscopeView extends LinearLayout implements MyHome.IBluetooth {

    private static final String TAG = "StethoscopeView";

    /**
     * Service and characteristic UUIDs are kept as strings and turned into UUID objects with
     * UUID.fromString at each lookup; COMMAND_UUID names the characteristic that receives every
     * control write in this view.
     */
    final String SERVICE_DATA_UUID = "00001805-0000-1000-8000-00805f9b34fb";
    final String DEVICE_INFO_UUID = "0000180a-0000-1000-8000-00805f9b34fb";
    final String FIRMWARE_VERSION_UUID = "00002a26-0000-1000-8000-00805f9b34fb";
    final String READHIS_UUID = "00002007-0000-1000-8000-00805f9b34fb";
    final String COMMAND_UUID = "00002008-0000-1000-8000-00805f9b34fb";
    final String REAL_TIME_NOTIFY_UUID = "00002009-0000-1000-8000-00805f9b34fb";
    final String HISTORY_NOTIFY_UUID = "00002006-0000-1000-8000-00805f9b34fb";
    final String HISTORY_NOTI_UUID = "00002005-0000-1000-8000-00805f9b34fb";
    /**
     * checkLung compares these against Integer.toHexString of consecutive advertisement bytes.
     * That call works on the sign-extended int, so a negative byte prints as eight hex digits:
     * scan1 can match only a byte with every bit set, and the others match small positive bytes
     * printed without a leading zero.
     */
    private final String scan1 = "ffffffff";
    private final String scan2 = "31";
    private final String scan3 = "1";
    private final String scan4 = "20";
    private final String scan5 = "13";
    /**
     * Custom message codes for the handler, next to the literal codes 1 to 4 that it also switches
     * on.
     */
    static final int BLE_CONNECTED = 5;
    static final int BLE_EMPTY_DATA = 6;
    /**
     * Backs the device list dialog's adapter; DeviceClickListener reads it by the clicked
     * position, so entries must stay in adapter order and only grow during a scan.
     */
    private List<BluetoothDevice> mList = new ArrayList<>();
    private Handler scanHandler = new Handler();
    /**
     * Scan timeout in milliseconds: 20000 stops an unanswered scan after 20 seconds.
     */
    private long SCAN_PERIOD = 20000;
    private BluetoothAdapter btAdapter;
    private BluetoothManager bluetoothManager;

    private BluetoothDevice mydevice;

    private DeviceListDialog devListDial;
    private SteConnectingDialog connectDial;
    private RecordingDialog recordingDialog;
    private LoadingDialog deleteDialog;
    private ProgressDialog blockDialog;
    /**
     * Used only to delay the GATT connect by 50 ms after the old connection is torn down.
     */
    private Handler connHan = new Handler();
    BluetoothGattService maingattservice;
    BluetoothGatt bluetoothGatt;
    BluetoothGattCharacteristic readHistCharacteristic;
    BluetoothGattCharacteristic commandCharacteristic;
    BluetoothGattService infoService;
    private BluetoothGattCharacteristic realnotifyCharacteristic;
    BluetoothGattCharacteristic historynotifyCharacteristic;
    BluetoothGattCharacteristic historynotiCharacteristic;
    ADPCMCodec adpcmCodec;
    boolean isShutdown;
    /**
     * Set by doConnecting once a device is picked; the scan timeout and the cancel button check it
     * so they don't stop a scan that was already stopped or overwrite the dialog text.
     */
    private boolean isFindBle = false;
    boolean isRealTime = false;
    boolean setRealTime = false;
    boolean setRecord = false;
    boolean setHistory = false;
    /**
     * Turns true once real-time notifications are enabled after the first history list; InitValue
     * resets it, so each new scan session enables them again.
     */
    private boolean isComlete = false;
    /**
     * Volatile so a write made on one thread is seen on another; marks that a stored-record upload
     * is in progress, and is cleared on cancel, finish, decode failure or overflow.
     */
    volatile boolean isConHistory = false;
    volatile boolean isRealHistory = false;
    volatile boolean setRealHistory = false;
    boolean isBlock;
    /**
     * When set, the next history list resumes an interrupted transfer from lastUpNumber, and a
     * device stop report skips saving the raw file; writeHistory and writeRealHistory clear it
     * whenever they send a new request.
     */
    volatile boolean upErrorFlag = false;
    /**
     * If set when a transfer-finished message arrives, the result is dropped instead of saved, and
     * the upload dialog is closed.
     */
    boolean isCancelUp = false;
    boolean isCheckedOTA;
    /**
     * Packet count of the transfer in progress, read from the record list entry or from the packet
     * header.
     */
    short proLength = 0;
    /**
     * While true, the device's own record button (status 6) is ignored; set when an upload starts
     * and cleared on cancel or when a fresh history list arrives.
     */
    private boolean disableRecord;
    /**
     * Samples each packet contributes; buffers are sized as packets times 32, so 250 packets need
     * 8000 shorts.
     */
    private int packPointsRec = 32;
    /**
     * Samples per second used to turn a packet count into seconds of audio.
     */
    private short sampleRate = 4000;
    /**
     * Next write position in recordData; reset to 0 when a scan starts.
     */
    private int realIndex = 0;
    /**
     * Decoded 16-bit samples of the current transfer; reallocated for each upload or resume, and
     * written out by writeToFile.
     */
    short[] recordData;
    int recordIndex = 0;
    /**
     * Bytes per record in the history list packet: 8 serial, 2 packet count, 1 mode.
     */
    private int hisDaLen = 11;
    boolean isUpDown = false;
    /**
     * lastNumber counts packets received; lastUpNumber is the packet position a resumed request
     * starts from.
     */
    short lastNumber = 0;
    short lastUpNumber = 0;
    int lostCount = 0;
    int lostUpCount = 0;
    /**
     * Row of the record being uploaded; after a successful transfer the same index is removed from
     * the dialog and deleted on the device.
     */
    short curUploadPos = 0;
    private NumberFormat numberFormat;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private StethoscopeRecordDialog recordDialog;
    StethoscopeUploadDialog uploadDialog;
    private AlertDialog emptyDataDialog;
    private String dataModel = null;
    private String curModel = null;
    /**
     * Mode labels indexed by the device's mode byte; values 0 to 2 map directly and any other
     * value falls back to index 3.
     */
    private String[] model = new String[]{"心音", "肺音", "心肺音", "未知"};
    /**
     * True between the device's start report (status 0) and its stop report or a button-driven
     * stop; writeStartRecord refuses to send while it is set.
     */
    private boolean startRecord = false;
    /**
     * Stream onto the raw file opened when the device reports a recording start; a null value also
     * marks that no file could be opened.
     */
    DataOutputStream dos = null;
    /**
     * Parsed entries of the last history list, replaced whenever a new list packet arrives; upload
     * requests index into it by position.
     */
    private List<StethoscopeRecord> recordList = new ArrayList<>();
    /**
     * Milliseconds used both as the recording's file name and as the Medical timestamp, so the
     * raw, WAV and database row share one key.
     */
    private long timeStamp = 0L;
    private DiagnosticDialog diagnosticDialog;
    /**
     * Becomes true as soon as a connection is requested in doConnecting, and false in stopBle.
     */
    private boolean isConnected = false;
    @Inject
    ValdalixDataSource dataSource;
    @Inject
    BriteDatabase briteDatabase;

    @BindView(R.id.ste_mode)
    TextView modeView;
    @BindView(R.id.ste_body_front)
    AspectRatioImageView bodyFrontView;
    @BindView(R.id.ste_body_back)
    AspectRatioImageView bodyBackView;
    @BindView(R.id.history_num)
    TextView historyNum;
    @BindView(R.id.ste_volume)
    VolumeView volumeView;
    @BindView(R.id.ste_wave)
    WaveView waveView;
    @BindView(R.id.ste_battery)
    BatteryView batteryView;
    @BindView(R.id.group)
    RadioGroup groupView;
    @BindView(R.id.ste_front_layout)
    RelativeLayout frontLayout;
    @BindView(R.id.front_rbtn)
    RadioButton frontRbtn;
    @BindView(R.id.back_rbtn)
    RadioButton backRbtn;
    @BindView(R.id.iv_ble)
    ImageView ivBle;
    private ImageView bleIcon;


    @BindView(R.id.btn_help)
    Button btnHelp;


    @BindView(R.id.root)
    FrameLayout frameLayout;
    private RelativeLayout showRecordView;

    @BindView(R.id.point1)
    ImageView point1;
    @BindView(R.id.point2)
    ImageView point2;
    @BindView(R.id.point3)
    ImageView point3;
    @BindView(R.id.point4)
    ImageView point4;
    @BindView(R.id.point5)
    ImageView point5;
    @BindView(R.id.point6)
    ImageView point6;
    @BindView(R.id.point7)
    ImageView point7;
    @BindView(R.id.point8)
    ImageView point8;
    @BindView(R.id.point9)
    ImageView point9;
    @BindView(R.id.point10)
    ImageView point10;
    @BindView(R.id.point11)
    ImageView point11;
    @BindView(R.id.point12)
    ImageView point12;
    @BindView(R.id.ste_back_layout)
    RelativeLayout backLayout;

    /**
     * Passes a null attribute set to the two-argument constructor, where all setup happens.
     */
    public StethoscopeView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    public StethoscopeView(Context context, AttributeSet attrs) {
        // Order matters: the layout is inflated before ButterKnife.bind so the bound ids exist,
        // and initial and initBroadcast run after binding because they use those views. The
        // context must be an Activity for injection and a MyHome for the Bluetooth icon, or the
        // casts throw.
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_stethoscope, this);
        ButterKnife.bind(this);
        initializeDependencyInjector(context);

        initial();
        initBroadcast();
        // Dot positions depend on the root's measured size, so this waits for a layout pass with a
        // nonzero width, places the dots once and then removes itself so later layouts don't move
        // them again.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (frameLayout.getWidth() != 0) {
                    autoLocation(frameLayout.getWidth(), frameLayout.getHeight());
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        // The help button starts the guide chain at the Bluetooth icon.
        btnHelp.setOnClickListener(view -> guide1());
        recordEvent();
    }

    /**
     * Takes the first six bytes and casts each one to a char, so a six-byte value gives a
     * six-character string; an array shorter than six throws ArrayIndexOutOfBoundsException.
     */
    final String getFirmWareVersion(byte[] versionByte) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            char tmp = (char) versionByte[i];
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Reads eight bytes little-endian, so bb[index] is the lowest byte; the 0xff masks stop
     * negative bytes from sign-extending into higher bits. Bytes 01 00 00 00 00 00 00 00 give 1
     * and 00 01 00 00 00 00 00 00 give 256. Needs index + 7 < bb.length.
     */
    public static long getLong(byte[] bb, int index) {
        return ((((long) bb[index + 7] & 0xff) << 56) | (((long) bb[index + 6] & 0xff) << 48)
                | (((long) bb[index + 5] & 0xff) << 40)
                | ((((long) bb[index + 4] & 0xff) << 32)) | ((((long) bb[index + 3] & 0xff) << 24))
                | (((long) bb[index + 2] & 0xff) << 16) | ((((long) bb[index + 1] & 0xff) << 8))
                | (((long) bb[index] & 0xff)));
    }


    /**
     * Every dot sends the same start command; only the highlighted dot differs, so the position is
     * shown to the user but is not part of what is written to the device.
     */
    private void recordEvent() {
        point1.setOnClickListener(view -> startRecord(point1));
        point2.setOnClickListener(view -> startRecord(point2));
        point3.setOnClickListener(view -> startRecord(point3));
        point4.setOnClickListener(view -> startRecord(point4));
        point5.setOnClickListener(view -> startRecord(point5));
        point6.setOnClickListener(view -> startRecord(point6));
        point7.setOnClickListener(view -> startRecord(point7));
        point8.setOnClickListener(view -> startRecord(point8));
        point9.setOnClickListener(view -> startRecord(point9));
        point10.setOnClickListener(view -> startRecord(point10));
        point11.setOnClickListener(view -> startRecord(point11));
        point12.setOnClickListener(view -> startRecord(point12));
    }

    private void startRecord(ImageView pointView) {
        // Both checks are needed: bluetoothGatt stays non-null after stopBle, which only flips
        // isConnected.
        if (bluetoothGatt == null || !isConnected) {
            ViewUtils.showDialog(getContext(), R.string.stethoscope_connect_warning);
            return;
        }
        // Darkening all dots first leaves exactly one highlighted.
        darkAll();
        lightTips(pointView);

        dismissDiagnosticDialog();
        writeStartRecord();
    }

    private void lightTips(ImageView pointView) {
        pointView.setImageResource(R.drawable.orange_point);
    }

    private void darkAll() {
        point1.setImageResource(R.drawable.gray_point);
        point2.setImageResource(R.drawable.gray_point);
        point3.setImageResource(R.drawable.gray_point);
        point4.setImageResource(R.drawable.gray_point);
        point5.setImageResource(R.drawable.gray_point);
        point6.setImageResource(R.drawable.gray_point);
        point7.setImageResource(R.drawable.gray_point);
        point8.setImageResource(R.drawable.gray_point);
        point9.setImageResource(R.drawable.gray_point);
        point10.setImageResource(R.drawable.gray_point);
        point11.setImageResource(R.drawable.gray_point);
        point12.setImageResource(R.drawable.gray_point);

    }

    /**
     * Places twelve 15 dp dots around the horizontal centre, using margins of half the root width
     * minus a fixed dp offset. Dots with ALIGN_PARENT_END are measured from the right edge, the
     * others from the left, which mirrors them about the centre. With a 1080 px root at density 3,
     * point1 gets an end margin of 540 - 126 = 414 px.
     */
    private void autoLocation(int rootWidth, int rootHeight) {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params1.addRule(RelativeLayout.ALIGN_PARENT_END);
        params1.setMargins(0, dpToPix(65), rootWidth / 2 - dpToPix(42), 0);
        point1.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params2.addRule(RelativeLayout.ALIGN_PARENT_END);
        params2.setMargins(0, dpToPix(105), rootWidth / 2 - dpToPix(78), 0);
        point2.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params3.addRule(RelativeLayout.ALIGN_PARENT_END);
        params3.setMargins(0, dpToPix(186), rootHeight / 2 - dpToPix(124), 0);
        point3.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params4.setMargins(rootHeight / 2 - dpToPix(124), dpToPix(186), 0, 0);
        point4.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params5.setMargins(rootWidth / 2 - dpToPix(80), dpToPix(105), 0, 0);
        point5.setLayoutParams(params5);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params6.setMargins(rootWidth / 2 - dpToPix(42), dpToPix(65), 0, 0);
        point6.setLayoutParams(params6);

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params7.addRule(RelativeLayout.ALIGN_PARENT_END);
        params7.setMargins(0, dpToPix(60), rootWidth / 2 - dpToPix(20), 0);
        point7.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params8.addRule(RelativeLayout.ALIGN_PARENT_END);
        params8.setMargins(0, dpToPix(152), rootWidth / 2 - dpToPix(40), 0);
        point8.setLayoutParams(params8);

        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params9.addRule(RelativeLayout.ALIGN_PARENT_END);
        params9.setMargins(0, dpToPix(180), rootWidth / 2 - dpToPix(70), 0);
        point9.setLayoutParams(params9);

        RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params10.setMargins(rootWidth / 2 - dpToPix(70), dpToPix(180), 0, 0);
        point10.setLayoutParams(params10);

        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params11.setMargins(rootWidth / 2 - dpToPix(40), dpToPix(152), 0, 0);
        point11.setLayoutParams(params11);

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(dpToPix(15), dpToPix(15));
        params12.setMargins(rootWidth / 2 - dpToPix(20), dpToPix(60), 0, 0);
        point12.setLayoutParams(params12);


        // The front view shows first, so the back dots are hidden one by one here.
        setBackViewVisibility(GONE);

    }

    /**
     * Sets each child rather than only the layout, because the children were hidden individually
     * and would stay hidden when the layout itself became visible again.
     */
    private void setBackViewVisibility(int visibility) {
        for (int i = 0; i < backLayout.getChildCount(); i++) {
            View view = backLayout.getChildAt(i);
            view.setVisibility(visibility);
        }
    }

    /**
     * Converts density-independent pixels to pixels and truncates: at density 2.0, 15 dp becomes
     * 30 px and 42 dp becomes 84 px.
     */
    public int dpToPix(int dp) {
        Resources r = getContext().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (recordDialog != null) {
            // Refreshes the badge from the record dialog's items when the view comes back on
            // screen.
            historyNum.setText(String.valueOf(recordDialog.getItemCount()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in initBroadcast, run from the constructor.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * Creates the dialogs once; they are reused across connections, and clear and dismissAllDialog
     * only hide them.
     */
    private void initial() {
        bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        btAdapter = bluetoothManager.getAdapter();

        devListDial = new DeviceListDialog(getContext(), mList, new CancelScanListener(), new DeviceClickListener());
        recordingDialog = new RecordingDialog(getContext());

        connectDial = new SteConnectingDialog(getContext());

        recordDialog = new StethoscopeRecordDialog(getContext());
        deleteDialog = new LoadingDialog(getContext(), false);
        uploadDialog = new StethoscopeUploadDialog(getContext());
        blockDialog = new ProgressDialog(getContext());
        // The block dialog stays up until writeToFile finishes a recovered upload, and a touch
        // outside cannot close it.
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.setMessage("录音结束，正在上传录音，请稍候..");
        blockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // bleIcon is looked up by the same id as the bound ivBle, so both refer to the same view.
        bleIcon = findViewById(R.id.iv_ble);
        showRecordView = findViewById(R.id.stethoscope_upload_record);

        // Switches between the front and back body images along with their dot layouts.
        groupView.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.front_rbtn) {
                bodyBackView.setVisibility(GONE);
                bodyFrontView.setVisibility(VISIBLE);
                frontLayout.setVisibility(VISIBLE);
                backLayout.setVisibility(GONE);
                setBackViewVisibility(GONE);
            } else {
                bodyBackView.setVisibility(VISIBLE);
                bodyFrontView.setVisibility(GONE);
                frontLayout.setVisibility(GONE);
                backLayout.setVisibility(VISIBLE);
                setBackViewVisibility(VISIBLE);
            }
        });

        numberFormat = NumberFormat.getInstance();
        // At most one fraction digit, so 3200 samples at 4000 Hz show as 0.8 and 8000 show as 2.
        numberFormat.setMaximumFractionDigits(1);
        // One decoder is shared; DecoderInit is called before each recording or upload so its
        // state doesn't carry over from the last stream.
        adpcmCodec = new ADPCMCodec();

        bleIcon.setOnClickListener(v -> {
            // When Bluetooth is available the icon toggles: disconnect if connected, otherwise
            // scan. Otherwise the host's onBluetoothEnabled callback can start the scan later.
            if (BluetoothUtils.isAvaible((MyHome) getContext(), this)) {
                if (isConnected) {
                    stopBle();
                } else {
                    scanBle();
                }
            }
        });


        showRecordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored-record list is only offered while connected, because its uploads and
                // deletes write to the device.
                if (!isConnected) {

                    ViewUtils.showDialog(getContext(), R.string.stethoscope_connect_warning);

                } else {
                    recordDialog.show();
                }
            }
        });
    }

    // 断开连接清数据
    private void clear() {
        // stopBle disconnects and closes the GATT before the references are nulled here, so the
        // old connection is not left open.
        stopBle();
        if (bluetoothGatt != null) {
            bluetoothGatt = null;
            maingattservice = null;
        }

        waveView.clearData();

        if (mydevice != null) {
            mydevice = null;
        }
        if (recordingDialog.isShowing()) {
            recordingDialog.dismiss();
        }
        if (recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
        if (devListDial.isShowing()) {
            devListDial.dismiss();
        }
        if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Sends 0x00 to the device, re-enables the device button and ends the history flag; a write
     * needs commandCharacteristic, which is found only after service discovery.
     */
    private void cancelUpload() {
        disableRecord = false;
        isConHistory = false;
        uploadDialog.dismiss();
        if (commandCharacteristic != null) {
            byte[] data = {0x00};
            commandCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(commandCharacteristic);
        }
    }

    final void writeRealHistory(short location) {
        // Writes FF FF followed by the location little-endian, so location 0 sends FF FF 00 00;
        // the second 0xFF is what sets this apart from writeHistory's record position.
        isRealHistory = true;
        upErrorFlag = false;
        byte[] data = {(byte) (255), (byte) (255),
                this.getBytes(location, false)[0], this.getBytes(location, false)[1]};
        commandCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(commandCharacteristic);
    }

    /**
     * Writes FF, the record position truncated to a byte, and the starting packet little-endian:
     * position 3 from packet 300 (0x012C) sends FF 03 2C 01. Does nothing until the command
     * characteristic is known.
     */
    public void writeHistory(short position, short location) {
        if (commandCharacteristic == null) return;
        isConHistory = true;
        upErrorFlag = false;
        byte[] data = {(byte) (255), (byte) position,
                this.getBytes(location, false)[0], this.getBytes(location, false)[1]};
        commandCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(commandCharacteristic);
    }

    /**
     * Writes BB and the record position as a byte; position 0 sends BB 00.
     */
    private void deleteHistory(short position) {
        if (commandCharacteristic == null) return;
        byte[] data = {(byte) 0xBB, (byte) position};
        commandCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(commandCharacteristic);
    }

    private void scanBle() {
        // Resets per-session flags before the dialog opens, so a stale isFindBle from a last
        // connection can't block the timeout.
        InitValue();
        devListDial.show();
        mList.clear();
        devListDial.getAdapter().notifyDataSetChanged();
        // After SCAN_PERIOD, if no device was picked, stops the scan and shows how many devices
        // were found.
        scanHandler.postDelayed(() -> {
            if (!isFindBle) {
                btAdapter.stopLeScan(mLeScanCallback);
                int allCounts = mList.size();
                devListDial.getTvLoading().setText("共找到" + allCounts + "个设备");
                devListDial.getDotsView().hideAndStop();
            }
        }, SCAN_PERIOD);
        // The timeout is posted before the scan starts, so every scan has a stop scheduled.
        btAdapter.startLeScan(mLeScanCallback);
        devListDial.getTvLoading().setText(R.string.searching);
        devListDial.getDotsView().showAndPlay();
    }

    private void stopBle() {
        // Clears isConnected first so record taps are refused at once; bluetoothGatt itself is
        // kept, and clear nulls it afterwards.
        isConnected = false;
        btAdapter.stopLeScan(mLeScanCallback);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        bleIcon.setImageResource(R.drawable.lanya);

        // No position stays highlighted once the device is gone.
        darkAll();
    }


    /**
     * Resets every flag for a new session; isComlete going false makes the next history list
     * enable real-time notifications again.
     */
    private void InitValue() {
        isFindBle = false;
        isRealTime = false;
        isConHistory = false;
        isComlete = false;
        isCancelUp = false;
        setHistory = false;
        setRealTime = false;
        setRecord = false;
        isUpDown = false;
        realIndex = 0;
        startRecord = false;
    }

    /**
     * Returns true when the advertisement holds the five bytes matched by scan1 to scan5 in a row,
     * anywhere in the record.
     */
    final boolean checkLung(byte[] scanRecord) {

        /**
         * 在广播中查找 是否是肺音的 numbers
         */
        boolean flag = false;
        int length = scanRecord.length;
        // The bound length - 5 inclusive keeps i + 4 inside the array; a record shorter than five
        // bytes skips the loop and returns false.
        for (int i = 0; i <= length - 5; i++) {
            if (Integer.toHexString(scanRecord[i]).equals(scan1)
                    && Integer.toHexString(scanRecord[i + 1]).equals(scan2)
                    && Integer.toHexString(scanRecord[i + 2]).equals(scan3)
                    && Integer.toHexString(scanRecord[i + 3]).equals(scan4)
                    && Integer.toHexString(scanRecord[i + 4]).equals(scan5)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void writeToFile() {
        // A normal upload gets a fresh timestamp; a recovered one keeps the recording's timestamp
        // and closes its open stream so the same raw file can be appended to.
        if (!isBlock) {
            timeStamp = System.currentTimeMillis();
        } else if (dos != null) {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file work runs on a new thread; only the diagnostic dialog is moved back to the UI
        // thread.
        new Thread(() -> {
            try {
                File rawFile = new File(FileUtils.getWavDir(getContext()), timeStamp + ".raw");
                File wavFile = new File(FileUtils.getWavDir(getContext()), timeStamp + ".wav");
                // Append mode adds recovered samples after whatever the recording stream already
                // wrote under that timestamp.
                FileOutputStream fs = new FileOutputStream(rawFile, true);
                DataOutputStream os = new DataOutputStream(fs);
                // DataOutputStream.writeShort writes each sample high byte first, so the raw file
                // is big-endian, flushed sample by sample.
                for (short aRecordData : recordData) {
                    os.writeShort(aRecordData);
                    os.flush();
                }
                os.close();
                //save file format .wav
                WaveFunction wave = new WaveFunction();
                // The WAV is built from the raw file, which is then deleted, so only the WAV
                // remains under the timestamp.
                wave.saveWaveFile(rawFile.getAbsolutePath(), wavFile.getAbsolutePath());
                rawFile.delete();

                createMedical();
                // A recovered upload ends by closing the block dialog, opening the diagnostic
                // dialog for that timestamp and leaving block mode.
                if (isBlock) {
                    if (blockDialog.isShowing()) {
                        blockDialog.dismiss();
                    }
                    ((Activity) getContext()).runOnUiThread(() -> {
                        diagnosticDialog = new DiagnosticDialog(getContext(), timeStamp);
                        diagnosticDialog.show();
                    });
                    isBlock = false;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

    }

    private int getTodaySoundCount() {
        return FileUtils.findSoundFiles(getContext(), timeStamp).size();
    }

    private void createMedical() {
        // Queries type-2 Medical rows; first() takes a single emission of the live query, so this
        // handler runs once instead of on every table change.
        Observable<List<Medical>> mediaListObservable = briteDatabase
                .createQuery("Medical", Valdalix.queryMedicalSql(getContext()) + " AND type == 2")
                .mapToList(DBUtils::toMedical).first();
        mediaListObservable.compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(medicals -> {
                    for (Medical medical : medicals) {
                        // A visit on the same day as the recording is reused: the upload service
                        // starts for it and no row is added.
                        if (Tools.isSameDay(timeStamp, medical.getTimestamp())) {
                            //该天已有就诊,更新就诊
                            UploadTempService.start(getContext(), medical);
                            return;
                        }
                    }
                    //此时该天没有就诊
                    Medical newMedical = new Medical();
                    // With no visit that day, a new type-2 row for the current user is inserted, a
                    // local broadcast asks listeners to reload, and the upload service starts for
                    // the new visit.
                    newMedical.setType(2);
                    newMedical.setTimestamp(timeStamp);
                    newMedical.setMemberId(Valdalix.getUserId(getContext()));
                    insert(newMedical);
                    Intent intent = new Intent("com.valdalix.stick.meecaastickapp.requey_medical");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                    UploadTempService.start(getContext(), newMedical);
                });
    }

    private long insert(Medical medical) {
        // Returns the row id from BriteDatabase.insert.
        return briteDatabase.insert("Medical", DBUtils.createMedical(medical));
    }

    private void writeStopRecord() {
        // One byte, 0x88, tells the device to stop recording.
        byte[] data = {(byte) 0x88};
        commandCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(commandCharacteristic);
    }

    private void writeStartRecord() {
        // startRecord is set once the device reports that recording began, so a second tap while
        // recording only logs.
        if (startRecord) {
            L.e("wait....");
        } else {
            byte[] data = {(byte) 0x99};
            commandCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(commandCharacteristic);
        }
    }

    /**
     * Checksum of the first file found in the update folder; kept between calls and compared
     * against the server's checksum.
     */
    private String currentFileMd5 = "";

    final void checkOTA(String version) {
        // Makes sure the update folder on external storage exists before its files are listed.
        File otaDir = new File(Environment.getExternalStorageDirectory(), "CySmart");
        if (!otaDir.exists()) {
            otaDir.mkdir();
        }
        // Only the first file is checksummed; removeAllFile empties the folder before each
        // download, so it holds at most the downloaded file.
        File[] files = otaDir.listFiles();
        if (files != null && files.length > 0) {
            currentFileMd5 = JavaMD5.getMD5CheckSum(files[0]);
        }
        // Asks the data source for the latest firmware record and maps it to whether to offer an
        // update; errors are only printed.
        dataSource.steOta().map(otaData -> {
            File otaFile = new File(otaDir, "ota.cyacd");
            boolean needUpdate;
            // A different version string means an update exists. If the cached file already
            // matches the server checksum it is offered without downloading; otherwise the folder
            // is emptied, the file downloaded, and the offer made only if the new checksum
            // matches, compared without regard to case.
            if (!version.equals(otaData.getVersion())) {
                //需要更新了
                if (currentFileMd5.equals(otaData.getMd5())) {
                    needUpdate = true; //已下载到
                } else {
                    //需要下载新的
                    //删除文件夹内的文件，以保证无其他文件
                    removeAllFile(otaDir);
                    HttpUtils.downloadFile(otaData.getUrl(), otaFile);
                    //验证md5
                    String fileMd5 = JavaMD5.getMD5CheckSum(otaFile);
                    needUpdate = fileMd5.equalsIgnoreCase(otaData.getMd5());
                }
            } else {
                // The same version means no update is offered.
                needUpdate = false; //不需要更新
            }
            return needUpdate;
        }).compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(b -> {
                    if (b)
                        showOTADialog();
                }, Throwable::printStackTrace);
    }

    private void removeAllFile(File otaDir) {
        for (File file : otaDir.listFiles()) {
            file.delete();
        }
    }


    private void showOTADialog() {
        ViewUtils.doubleButtonDialog(getContext(),
                R.string.ste_ota, (dialog, which) -> {
                    // The connection is closed and dialogs hidden before the update screen opens.
                    clear();
                    getContext().startActivity(new Intent(getContext(), OtaActivity.class));
                });
    }

    /**
     * Listens for local broadcasts on the bluemsg action; the blue_code extra picks delete or
     * upload in LocalReceiver.
     */
    private void initBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valdalix.stick.meecaastickapp.bluemsg");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Divides samples by the rate and formats to one decimal: a 100-packet record is 3200 samples,
     * 3200 / 4000 = 0.8.
     */
    private String getTimeResult(short max, int cur) {
        return numberFormat.format((double) cur / max);
    }

    // 数值转换成数值的低字节
    public byte[] getBytes(short s, boolean bBigEnding) {
        // Splits a short into two bytes; with bBigEnding false the low byte comes first, so 300
        // gives {0x2C, 0x01}, and with true it gives {0x01, 0x2C}.
        byte[] buf = new byte[2];
        if (bBigEnding)
            for (int i = buf.length - 1; i >= 0; i--) {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
        else
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) (s & 0x00ff);
                s >>= 8;
            }
        return buf;
    }

    // byte[]转short
    public short getShort(byte[] buf, boolean bBigEnding) {
        // A null array is rejected with IllegalArgumentException; an empty one returns 0.
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        short r = 0;
        if (bBigEnding) {
            for (byte aBuf : buf) {
                r <<= 8;
                r |= (aBuf & 0x00ff);
            }
        } else {
            // Reads from the last byte to the first, so {0x2C, 0x01} gives 0x012C = 300. Because r
            // is a short, only the last two bytes shifted in survive, and a high byte of 0x80 or
            // more gives a negative result.
            for (int i = buf.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buf[i] & 0x00ff);
            }
        }

        return r;
    }

    /**
     * Skips advertisements that checkLung matches, then adds each named device once;
     * BluetoothDevice.equals compares addresses, so repeat adverts from one device are not listed
     * twice.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (checkLung(scanRecord)) {
                return; // 肺音 过滤
            }
            boolean has = mList.contains(device);
            if (device.getName() != null) {
                if (!has) {
                    mList.add(device);
                    devListDial.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    private void initializeDependencyInjector(Context context) {
        // The context must be an Activity whose application is a ValdalixApplication; injection
        // fills dataSource and briteDatabase.
        ValdalixApplication valdalixApplication = (ValdalixApplication) ((Activity) context).getApplication();

        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(context))
                .appComponent(valdalixApplication.getAppComponent())
                .build()
                .inject(this);
    }

    private class CancelScanListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Once a device was picked the scan was already stopped in doConnecting.
            if (!isFindBle) {
                btAdapter.stopLeScan(mLeScanCallback);
            }
            devListDial.dismiss();
        }
    }

    private class DeviceClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Saves the picked address under lastSteAddress in the cache before connecting to it.
            String macAddress = mList.get(position).getAddress();
            ACache.get(getContext()).put("lastSteAddress", macAddress);
            doConnecting(macAddress);
        }
    }

    final void doConnecting(String macAddress) {
        // Shows the connecting dialog with a cancel that tears everything down, marks a device as
        // found so the scan timeout stays quiet, and stops scanning before connecting.
        isShutdown = false;
        connectDial.setCancelListener(v -> {
            clear();
            connectDial.dismiss();
        });
        connectDial.show();
        isFindBle = true;

        devListDial.dismiss();
        btAdapter.stopLeScan(mLeScanCallback);
        mydevice = btAdapter.getRemoteDevice(macAddress);
        // After 50 ms any previous GATT is disconnected, closed and dropped, so a fresh
        // connectGatt doesn't run next to an old client.
        connHan.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                        bluetoothGatt = null;
                    }
                }
                // isConnected turns true when the connect is requested, before the link is up, so
                // record taps pass the guard from here on.
                isConnected = true;
                // autoConnect is false, so this is a direct connection attempt; GATT events go to
                // a StethoscopeGattCallback built with this view.
                bluetoothGatt = mydevice.connectGatt(getContext(), false, new StethoscopeGattCallback(StethoscopeView.this));
            }
        }, 50);
    }

    /***
     * 动作监听初始化
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接成功,开始查找服务
                handler.sendEmptyMessage(BLE_CONNECTED);
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
                handler.sendEmptyMessage(4);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                maingattservice = bluetoothGatt
                        .getService(UUID.fromString(SERVICE_DATA_UUID));
                if (maingattservice == null) {
                    return;
                }

                commandCharacteristic = maingattservice
                        .getCharacteristic(UUID.fromString(COMMAND_UUID));
                enableHistoryNotifications();

                // 读取固件版本, 用于检查 OTA
                infoService = bluetoothGatt.getService(UUID.fromString(DEVICE_INFO_UUID));
                isCheckedOTA = true;
                bluetoothGatt.readCharacteristic(infoService
                        .getCharacteristic(UUID.fromString(FIRMWARE_VERSION_UUID)));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {

                byte[] datas = characteristic.getValue();
                if (isCheckedOTA) {
                    isCheckedOTA = false;
                    String version = getFirmWareVersion(datas);
                    checkOTA(version);
                    // 获取历史记录
                    readHistCharacteristic = maingattservice.getCharacteristic(UUID
                            .fromString(READHIS_UUID));
                    bluetoothGatt.readCharacteristic(readHistCharacteristic);
                    return;
                }
                if (!isConHistory && !isRealHistory) {
                    // 历史记录列表
                    sendMessage(1, datas);
                    return;
                }
                if (datas.length > 3) {
                    if (recordIndex == 0 || isConHistory || isRealHistory) {
                        proLength = getShort(
                                new byte[]{datas[3], datas[2]}, false);
                        if (proLength < 0) {
                            handler.sendEmptyMessage(3);
                            isConHistory = false;
                            isRealHistory = false;
                            return;
                        }
                        if (recordIndex == 0) {
                            recordIndex = proLength;
                            realIndex = 0;
                            recordData = new short[packPointsRec
                                    * proLength];
                        }
                    }
                    lastNumber++;
                    int decomLength = 2 * (datas.length - 4);
                    // 前两位需要填充 0
                    byte[] codecData = new byte[decomLength + 2];
                    System.arraycopy(datas, 4, codecData, 2, datas.length - 4);

                    short[] outData = new short[decomLength];
                    int decodstat = adpcmCodec.decode(codecData, 0,
                            codecData.length, outData, 0, outData.length);

                    if (realIndex + outData.length > recordData.length) {
                        if (dos != null) {
                            try {
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dos = null;
                            upErrorFlag = false;
                        }
                        recordData = null;
                        isConHistory = false;
                        isRealHistory = false;
                        handler.sendEmptyMessage(BLE_EMPTY_DATA);
                        return;
                    }
                    for (int i = 0; i < outData.length; i++) {
                        recordData[realIndex + i] = outData[i];
                    }
                    realIndex += outData.length;
                    if (decodstat == ADPCMCodec.FAILURE) {
                        if (dos != null) {
                            try {
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dos = null;
                            upErrorFlag = false;
                        }
                        isConHistory = false;
                        isRealHistory = false;
                        return;
                    }
                    if (upErrorFlag) {
                        upErrorFlag = false;
                        Log.e("StethoscopeView", "onCharacteristicRead: 阻塞继续发----");
                        if (dos != null) {
                            try {
                                dos.close();
                                dos = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        recordData = new short[(proLength - lastNumber) * packPointsRec];
                        writeHistory((byte) lastNumber, lastUpNumber);
                        lastUpNumber = lastNumber;
                        return;
                    }
                    if (lastNumber < proLength) {
                        recordIndex = proLength;
                        ++lastUpNumber;
                    } else {
                        L.e("已经收完」」」」」」」」」」」」」」」」」」」」」」」」」 " + proLength + " last=" + lastNumber);
                        recordDialog.setCurDownRecord(recordIndex);
                        if (dos != null) {
                            try {
                                dos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dos = null;
                            upErrorFlag = false;

                        }
                        recordIndex = 0;
                        isConHistory = false;
                        isRealHistory = false;
                        setHistory = false;
                        handler.sendEmptyMessage(3);
                    }

                } else {
                    isConHistory = false;
                    isRealHistory = false;
                    sendMessage(BLE_EMPTY_DATA, datas);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // 历史数据请求命令(0xFF)写入后, 读取历史数据
            if (commandCharacteristic != null) {
                byte[] datas = commandCharacteristic.getValue();
                if (datas != null && datas.length > 0 && (datas[0] & 0xff) == 0xff) {
                    readHistCharacteristic = maingattservice
                            .getCharacteristic(UUID.fromString(READHIS_UUID));
                    if (readHistCharacteristic != null) {
                        bluetoothGatt.readCharacteristic(readHistCharacteristic);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            if (data.length == 2) {
                if (!isRealTime) {
                    isShutdown = false;
                }
            } else if (data.length == 6) {
                // 设备状态通知
                sendMessage(2, data);
            } else {
                sendMessage(1, data);
            }
        }

        private void sendMessage(int what, byte[] obj) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }

        private void enableHistoryNotifications() {
            // 消息通知 设置--
            historynotifyCharacteristic = maingattservice
                    .getCharacteristic(UUID
                            .fromString(HISTORY_NOTIFY_UUID));
            if (historynotifyCharacteristic != null) {
                bluetoothGatt.setCharacteristicNotification(
                        historynotifyCharacteristic, true);
            }

            // 消息通知 设置 同步操作命令
            historynotiCharacteristic = maingattservice
                    .getCharacteristic(UUID
                            .fromString(HISTORY_NOTI_UUID));
            if (historynotiCharacteristic != null) {
                bluetoothGatt.setCharacteristicNotification(
                        historynotiCharacteristic, true);
            }
        }

    };

    /**
     * Created in the constructor without a looper argument, so it handles messages on the looper
     * of the thread that built the view. The what codes pick the case, and obj carries the raw
     * packet for codes 1 and 2.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            byte[] data;
            switch (msg.what) {
                case 1:

                    data = (byte[]) msg.obj;
                    // Only a 353-byte packet is taken as a history list: one count byte and up to
                    // 32 records of 11 bytes, since (353 - 1) / 11 = 32.
                    if (data.length == 353) {
                        recordList.clear();
                        // The count byte is signed, so values of 128 or more become negative and
                        // the loop adds nothing; counts above 32 are capped so indexing stays
                        // inside the packet.
                        short number = data[0];
                        int maxRecords = (data.length - 1) / hisDaLen;
                        if (number > maxRecords) {
                            number = (short) maxRecords;
                        }
                        Log.e(TAG, "handleMessage: ==录音记录个数==" + number + "=数据包长度=" + data.length);

                        for (int i = 1; i <= number; i++) {
                            byte[] recordBytes = new byte[hisDaLen];
                            // Record i starts at 11 × (i - 1) + 1, just past the count byte:
                            // record 1 at offset 1, record 2 at offset 12.
                            int startIndex = hisDaLen * (i - 1) + 1;
                            for (int j = 0; j < recordBytes.length; j++) {
                                recordBytes[j] = data[startIndex + j];
                            }
                            // 录音的序列号
                            byte[] series = new byte[8];
                            for (int k = 0; k < series.length; k++) {
                                series[k] = recordBytes[k];
                            }
                            // The serial is read little-endian from the first eight bytes and used
                            // only in the log line.
                            long serie = getLong(series, 0);
                            // 录音的包数量
                            byte[] packs = new byte[2];
                            packs[0] = recordBytes[8];
                            packs[1] = recordBytes[9];
                            // The packet count is little-endian, and a negative value is clamped
                            // to 0 so the record shows zero length.
                            short pack = getShort(packs, false);
                            if (pack < 0) {
                                pack = 0;
                            }
                            ///录音模式
                            short damodel = recordBytes[10];

                            if (damodel == 0 || damodel == 1 || damodel == 2) {
                                dataModel = model[damodel];
                            } else {
                                dataModel = model[3];
                            }
                            StethoscopeRecord record = new StethoscopeRecord();
                            // A record of 250 packets is 250 × 32 = 8000 samples, shown as 2
                            // seconds.
                            record.setLength(getTimeResult(sampleRate, pack * packPointsRec));
                            record.setModel(dataModel);
                            record.setPack(pack);
                            recordList.add(record);
                            Log.e(TAG, "handleMessage: ==每条录音数据===序列号==" + Long.toHexString(serie) + "=存储的包数==" + pack + "=存储的模式=" + damodel);
                        }
                        // The dialog and the count badge are refreshed from the new list.
                        recordDialog.addItems(recordList);
                        historyNum.setText(String.valueOf(recordList.size()));
                        // Arrival of a list ends any real-time history request that was waiting on
                        // it.
                        if (setRealHistory) {
                            setRealHistory = false;
                            isRealHistory = false;
                        }
                        // With no records left there is nothing to resume, so a pending resume is
                        // dropped.
                        if (recordList.isEmpty()) {
                            upErrorFlag = false;
                        }

                        //判断是否存在阻塞--断连回来后
                        if (upErrorFlag) {
                            Log.e(TAG, "handleMessage: 录制完成发生阻塞继续传。。。。。。。。");
                            L.e("发生了阻塞222222222");
                            lastNumber = lastUpNumber;
                            proLength = recordList.get(0).getPack();
                            if (lastNumber < proLength) {
                                setRealHistory = false;
                                recordIndex = 0;
                                recordData = new short[(proLength - lastNumber) * packPointsRec];
                                writeHistory((byte) 0, lastUpNumber);
                                blockDialog.show();
                            }
                        }
                        // A list arriving means the device is idle, so progress dialogs close and
                        // the device button works again.
                        dismissAllDialog();
                        disableRecord = false;
                        if (!isComlete) {
                            // Real-time notifications are turned on once per session: the local
                            // flag is set, then the standard client configuration descriptor
                            // 0x2902 is written with ENABLE_NOTIFICATION_VALUE so the device
                            // starts sending.
                            realnotifyCharacteristic = maingattservice.getCharacteristic(UUID
                                    .fromString(REAL_TIME_NOTIFY_UUID));
                            if (realnotifyCharacteristic != null) {
                                boolean isEnableNotification = bluetoothGatt.setCharacteristicNotification(realnotifyCharacteristic, true);
                                if (isEnableNotification) {
                                    BluetoothGattDescriptor des = realnotifyCharacteristic
                                            .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                    des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    bluetoothGatt.writeDescriptor(des);
                                    //更新完实时通知
                                    isComlete = true;
                                    waveView.draw();
                                }
                            }
                        }

                    }
                    break;
                case 2:
                    data = (byte[]) msg.obj;
                    // The first byte of a 6-byte status packet picks the event.
                    byte state = data[0];
                    // Status 0: recording has started. The decoder is reset, real-time history is
                    // requested from packet 0, and a raw file named by a new timestamp is opened;
                    // if opening fails, dos stays null and nothing is saved at stop.
                    if (state == 0) {
                        startRecord = true;
                        recordingDialog.show();
                        recordingDialog.setText("正在录音");
                        if (recordDialog.isShowing()) {
                            recordDialog.dismiss();
                        }
                        lastUpNumber = 0;
                        adpcmCodec.DecoderInit();
                        writeRealHistory((short) 0);
                        timeStamp = System.currentTimeMillis();
                        String filename = timeStamp + ".raw";
                        FileOutputStream fs = null;
                        try {
                            fs = new FileOutputStream(new File(FileUtils.getWavDir(getContext()), filename));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        dos = fs == null ? null : new DataOutputStream(fs);
                    } else if (state == 1) {
                        startRecord = false;
                        recordingDialog.setText("正在同步");
                        //录制完成，上传
                        //判断如果存在阻塞,则不存盘
                        // Nor without a raw file; the recording then stays on the device.
                        if (!upErrorFlag && dos != null) {
                            File rawFile = FileUtils.getRawFile(getContext(), timeStamp);
                            File wavFile = FileUtils.getWavFile(getContext(), timeStamp);
                            //转wav
                            new WaveFunction().saveWaveFile(rawFile.getAbsolutePath(), wavFile.getAbsolutePath());
                            //删除raw
                            rawFile.delete();
                            createMedical();
                            diagnosticDialog = new DiagnosticDialog(getContext(), timeStamp);
                            diagnosticDialog.show();
                            deleteHistory((short) 0);
                        }
                        readHistCharacteristic = maingattservice.getCharacteristic(UUID
                                .fromString(READHIS_UUID));
                        bluetoothGatt.readCharacteristic(readHistCharacteristic);
                    } else if (state == 3) {
                        short volume = data[1];
                        short curmodel = data[2];
                        if (curmodel == 0 || curmodel == 1 || curmodel == 2) {
                            curModel = model[curmodel];
                        } else {
                            curModel = model[3];
                        }

                        short battery = data[3];
                        battery = (short) (battery * 25);
                        batteryView.setBattery(battery);
                        modeView.setText(curModel);
                        volumeView.setVolume(volume);
                        Log.e(TAG, "handleMessage: 音量=" + volume + "==模式==" + curModel + "==电量==" + battery);
                    } else if (state == 4) {
                        readHistCharacteristic = maingattservice.getCharacteristic(UUID
                                .fromString(READHIS_UUID));
                        bluetoothGatt.readCharacteristic(readHistCharacteristic);

                    } else if (state == 6) {
                        //设备按键开始或停止录音
                        if (!disableRecord) {
                            if (!startRecord) {
                                dismissDiagnosticDialog();
                                writeStartRecord();
                            } else {
                                startRecord = false;
                                writeStopRecord();
                            }
                        }

                    } else if (state == 10) {
                        isShutdown = true;
                        clear();
                        dismissAllDialog();
                        ViewUtils.showDialog(getContext(), R.string.ste_shutdown);
                    }

                    break;
                // A finished transfer resets the packet counters; unless it was cancelled, the
                // samples are saved, and the record is removed from the list and deleted on the
                // device at the uploaded position.
                case 3:
                    lastNumber = 0;
                    recordIndex = 0;
                    isUpDown = false;
                    if (!isCancelUp) {
                        Log.e(TAG, "handleMessage: ==上传完成==" + realIndex);
                        if (!isBlock) {
                            Toast.makeText(getContext(), "上传完成", Toast.LENGTH_SHORT).show();
                        }
                        writeToFile();

                        recordDialog.removeAt(curUploadPos);
                        deleteHistory(curUploadPos);
                    }
                    if (isCancelUp) {
                        uploadDialog.dismiss();
                        isCancelUp = false;
                    }

                    break;
                case 4:
                    // Only acts when the view is on screen, so a disconnect while hidden shows no
                    // dialog.
                    if (isShown()) {
                        clear();
                        dismissAllDialog();
                        ViewUtils.showDialog(getContext(), R.string.device_disconnected);
                    }

                    break;
                case BLE_CONNECTED:
                    // Swaps the icon to its connected image so a tap now disconnects.
                    bleIcon.setImageResource(R.drawable.ic_ste_ble_stop);
                    break;
                case BLE_EMPTY_DATA:
                    if (uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    // At most one empty-data dialog is shown at a time; a repeat while it is open
                    // only logs.
                    if (emptyDataDialog == null || !emptyDataDialog.isShowing()) {
                        emptyDataDialog = ViewUtils.getDialog(getContext(), "空数据包!");
                        emptyDataDialog.show();
                    } else {
                        L.e("showing");
                    }
                    break;
                case 100:
                    int count = (int) msg.obj;
                    Toast.makeText(getContext(), "1s接受的包数==" + count, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Closes the result of the previous recording before a new one starts.
     */
    private void dismissDiagnosticDialog() {
        if (diagnosticDialog != null && diagnosticDialog.isShowing()) {
            diagnosticDialog.dismiss();
        }
    }

    /**
     * Hides the transient progress dialogs but leaves the record list and the diagnostic dialog as
     * they are.
     */
    private void dismissAllDialog() {
        if (connectDial.isShowing()) {
            connectDial.dismiss();
        }
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        if (recordingDialog.isShowing()) {
            recordingDialog.dismiss();
        }
        if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // blue_code 11 asks to delete the record at blue_pos after a confirmation; 12 starts
            // uploading it. Other codes are ignored.
            int eventId = intent.getIntExtra("blue_code", -1);
            switch (eventId) {
                case 11:
                    //删除记录
                    final int pos = intent.getIntExtra("blue_pos", 0);
                    // The delete is sent only once the user confirms, and the loading dialog stays
                    // up until the next history list closes it.
                    ViewUtils.doubleButtonDialog(getContext(), R.string.confirm_delete, (dialogInterface, which) -> {
                        deleteDialog.show();
                        deleteHistory((short) pos);
                    });

                    break;
                case 12:
                    /*准备上传*/
                    int uploadPos = intent.getIntExtra("blue_pos", 0);
                    // blue_pos must index recordList; a position beyond the last list throws. A
                    // record of 250 packets gets an 8000-sample buffer and a progress bar with a
                    // maximum of 250.
                    proLength = recordList.get(uploadPos).getPack();
                    recordData = new short[proLength * packPointsRec];
                    uploadDialog.show();
                    uploadDialog.setMax(proLength);
                    uploadDialog.setCancelListener(view -> cancelUpload());
                    curUploadPos = (short) uploadPos;
                    adpcmCodec.DecoderInit();
                    // Requests the record from packet 0 and blocks the device button until the
                    // transfer ends or is cancelled.
                    writeHistory((short) (uploadPos), (short) (0));
                    disableRecord = true;

                    break;
                default:
                    break;

            }

        }
    }

    @Override
    public void onBluetoothEnabled() {
        // Runs the same scan as a tap on the Bluetooth icon once the host reports the adapter is
        // on.
        scanBle();
    }

    /**
     * 使用引导: 依次提示蓝牙按钮和各听诊位置
     */
    private void guide1() {
        //切换到前胸
        frontRbtn.setChecked(true);
        // Builds the first overlay around the Bluetooth icon, a circle of 18 dp radius; its click
        // goes to step1, which chains through one overlay per dot in order.
        View tips_ble = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(ivBle)
                .setCustomGuideView(tips_ble)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 36) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step1)
                .build();

        guideView.show();
    }

    private void guide2() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.step1_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧前胸上部, 点击开始录音");
        // Dots on the right half use the helper that opens up and left, pushed down 33 dp; the
        // others use the one that opens to the right.
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point1)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.LEFT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setOffset(0, ViewUtils.dpToPix(getContext(), 33))
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step2)
                .build();

        guideView.show();
    }

    /**
     * 右侧前胸中部
     */
    private void guide3() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.step1_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧前胸中部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point2)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.LEFT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setOffset(0, ViewUtils.dpToPix(getContext(), 33))
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step3)
                .build();

        guideView.show();
    }

    private void guide4() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.step1_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧前胸下部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point3)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.LEFT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setOffset(0, ViewUtils.dpToPix(getContext(), 33))
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step4)
                .build();

        guideView.show();
    }

    private void guide5() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧前胸下部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point4)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step5)
                .build();

        guideView.show();
    }


    private void guide6() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧前胸中部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point5)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step6)
                .build();

        guideView.show();
    }

    private void guide7() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧前胸上部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point6)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step7)
                .build();

        guideView.show();
    }

    private void guide8() {
        //切换到背面
        backRbtn.setChecked(true);
        // The back view is selected before its first dot is targeted, so the back dots are visible
        // and laid out.
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧背面上部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point7)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step8)
                .build();

        guideView.show();
    }

    private void guide9() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧背面中部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point8)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step9)
                .build();

        guideView.show();
    }

    private void guide10() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.step1_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("右侧背面下部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point9)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.LEFT_TOP)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setOffset(0, ViewUtils.dpToPix(getContext(), 33))
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step10)
                .build();

        guideView.show();
    }

    private void guide11() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧背面下部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point10)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step11)
                .build();

        guideView.show();
    }


    private void guide12() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧背面中部, 点击开始录音");
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point11)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(this::step12)
                .build();

        guideView.show();
    }

    private void guide13() {
        View step1View = LayoutInflater.from(getContext()).inflate(R.layout.ble_helper, null);
        ((TextView) step1View.findViewById(R.id.help_text)).setText("左侧背面上部, 点击开始录音");
        // The last overlay ends the chain by hiding itself and returning to the front view.
        GuideView guideView = GuideView.Builder.newInstance(getContext())
                .setTargetView(point12)
                .setCustomGuideView(step1View)
                .setDirction(GuideView.Direction.RIGHT)
                .setShape(GuideView.MyShape.CIRCULAR)  //规定为圆形
                .setRadius(ViewUtils.dpToPix(getContext(), 15) / 2)
                .setBgColor(ContextCompat.getColor(getContext(), R.color.shadow))
                .setOnclickListener(view -> {
                    view.hide();
                    frontRbtn.setChecked(true);
                })
                .build();

        guideView.show();
    }


    /**
     * 各步骤事件处理
     */
    final void step1(GuideView guideView) {
        // Each step hides the current overlay before building the next, so only one overlay is on
        // screen at a time.
        guideView.hide();
        guide2();
    }

    final void step2(GuideView guideView) {
        guideView.hide();
        guide3();
    }

    final void step3(GuideView guideView) {
        guideView.hide();
        guide4();
    }

    final void step4(GuideView guideView) {
        guideView.hide();
        guide5();
    }

    final void step5(GuideView guideView) {
        guideView.hide();
        guide6();
    }

    final void step6(GuideView guideView) {
        guideView.hide();
        guide7();
    }

    final void step7(GuideView guideView) {
        guideView.hide();
        guide8();
    }

    final void step8(GuideView guideView) {
        guideView.hide();
        guide9();

    }

    final void step9(GuideView guideView) {
        guideView.hide();
        guide10();
    }

    final void step10(GuideView guideView) {
        guideView.hide();
        guide11();
    }

    final void step11(GuideView guideView) {
        guideView.hide();
        guide12();
    }

    final void step12(GuideView guideView) {
        guideView.hide();
        guide13();
    }
}
