/*
 * Drives the home screen's bean temperature panel end to end with Robolectric. The test logs in to
 * the stub servers and switches the shadow Bluetooth adapter on or off. A simulated Bean
 * advertises, connects and sends readings, and the test checks the text, chart, notification,
 * stored Medical row, alarms, dialogs and upload that follow. The helpers share the fields cache,
 * bean and home, so openBeanPanel, or logIn plus bluetooth plus building MyHome, must come before
 * startMeasuring and send. Later tests cover the threshold picker, the panel choice kept in the
 * cache, the CheckWenDou screen's single GATT connection, and the add-device and choose-device
 * screens. The setup resets HomeFragment's static session state and enables real service binding;
 * the teardown undoes the binding property and any RxJava scheduler hook.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chenwei.datepicker.WheelView;
import com.valdalix.stick.meecaastickapp.activity.CheckWenDou;
import com.valdalix.stick.meecaastickapp.activity.ChooseDeviceDialog;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.MyZheXianView;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.activity.addDevice;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.stubs.device.Bean;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.view.DeviceListDialog;
import com.valdalix.stick.meecaastickapp.view.TempLineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBeanTest extends AppTest {

    /**
     * The Robolectric application, used for system services, strings, started services and the
     * app's database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ACache cache;
    /**
     * Created once per test on the first bluetooth call, so switching the adapter off and on later
     * keeps the same simulated device.
     */
    private Bean bean;
    private MyHome home;

    @Before
    public void realServices() {
        // bindService creates and binds the service, as the system does
        System.setProperty("robolectric.bindRealServices", "true");
        // HomeFragment keeps its measuring flag and readings in static fields, which would
        // otherwise carry over from an earlier test.
        HomeFragment.isCheckBean = false;
        HomeFragment.tempEntryList.clear();
    }

    @After
    public void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
        // Undoes the computation scheduler swap made by the lost-bean test, so a TestScheduler
        // never reaches the next test.
        RxJavaHooks.reset();
    }

    /** Logs in, switches Bluetooth on, opens the home tab and chooses the bean. */
    private void openBeanPanel() throws Exception {
        cache = logIn();
        bluetooth(true);
        // setup() runs create, start and resume, so the home tab is laid out and clickable.
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.devBean).performClick();
    }

    private void bluetooth(boolean enabled) {
        // The app reads the adapter's enabled state from this shadow, which decides between
        // scanning and asking for Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
        if (bean == null) {
            bean = new Bean();
        }
    }

    /** Taps start, lets the bean advertise and waits until it was connected and started. */
    private void startMeasuring() {
        home.findViewById(R.id.RelBeaCheck).performClick();
        // The bean advertises only once the app has registered a scan callback; advertising
        // earlier would go unseen.
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals(app.getString(R.string.searching), ((DeviceListDialog) ShadowDialog.getLatestDialog()).getTvLoading().getText().toString());
        bean.advertise();
        // Waits until the simulated bean reports that it was connected and told to start
        // measuring.
        waitFor(bean::measuring);
    }

    private void send(float degrees) {
        bean.send(degrees);
        // The condition is already true, so this only gives the reading's queued work the run that
        // waitFor performs before returning.
        waitFor(() -> true);
    }

    private String dialogText(int id) {
        // The alert dialogs use custom layouts, so their texts are found through the dialog window
        // by view id.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id)).getText().toString();
    }

    /** Taps the button of the latest dialog. */
    private void tapDialog(int id) {
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
    }

    /** The bean service's notification. */
    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1942);
    }

    private String notificationText() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private TempLineChart chart() {
        return (TempLineChart) home.findViewById(R.id.chart);
    }

    private String beanText() {
        return ((TextView) home.findViewById(R.id.temperBean)).getText().toString();
    }

    private String medicalTemperatures() {
        try (Cursor c = ((ValdalixApplication) app).getAppComponent().database().query("SELECT temperature FROM Medical")) {
            // Reads only the first Medical row's temperature column; null means no session has
            // been stored yet.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Runs the upload the app started, as the system would, or fails. */
    private void runUpload() {
        // Drains the queue of started services, discarding any that are not the upload service,
        // until the upload intent turns up.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(UploadTempService.class.getName())) {
                // Builds the service with the app's own intent and runs onStartCommand with flags
                // 0 and start id 1, as the system would.
                Robolectric.buildService(UploadTempService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("no upload started");
    }

    @Test
    public void measuringShowsChartsKeepsAndUploadsTheSession() throws Exception {
        openBeanPanel();
        startMeasuring();
        // The bean service's notification carries the foreground flag, so the service runs in the
        // foreground while measuring.
        assertTrue((notification().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
        for (int i = 0; i < 12; i++) {
            send(36.8f);
        }
        // The panel shows readings with two decimals, while the stored row below keeps one decimal
        // per comma-separated reading.
        assertEquals("36.80℃", beanText());
        // Each of the 12 readings adds one chart entry.
        assertEquals(12, chart().getData().getDataSets().get(0).getEntries().size());
        assertEquals("当前温度: 36.80℃", notificationText());
        assertTrue(medicalTemperatures().startsWith("36.8,36.8"));

        // Moves the static start time back so the stop path sees a session longer than 60 seconds;
        // runUpload then expects an upload to have been started.
        HomeFragment.startTimeStamp -= 61000; // the session lasted over a minute
        // Tapping the start button while measuring asks for confirmation; tv_ok confirms the stop
        // and the label returns to its idle text.
        home.findViewById(R.id.RelBeaCheck).performClick();
        tapDialog(R.id.tv_ok);
        assertEquals("开始测温", beanText());
        runUpload();
        // Polls the stub server's synced temperatures for the default member until the uploaded
        // session appears.
        waitFor(() -> {
            try {
                return post("c=member&a=get_syn_temperature_new", "sid", cache.getAsString("sid"),
                        "member_id", cache.getAsString("DefaultMemId")).contains("36.8,36.8");
            } catch (Exception e) {
                // The lambda cannot throw the checked exception from post, so it is wrapped.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void readingsAtOrAboveTheThresholdVibrateAndSound() throws Exception {
        openBeanPanel();
        startMeasuring();
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        send(38.4f);
        // 38.4 stays quiet and 38.5 vibrates, so the threshold in force lies above 38.4 and at
        // most 38.5, and a reading equal to it counts as an alarm.
        assertFalse(shadowOf(vibrator).isVibrating());
        send(38.5f);
        assertTrue(shadowOf(vibrator).isVibrating());
        SoundPool sound = ReflectionHelpers.getField(MyHome.homefragment, "soundPool");
        // The shadow SoundPool does not finish loading on its own, so loading of the alarm is
        // completed here before checking that it was played.
        shadowOf(sound).notifyResourceLoaded(R.raw.alarm, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.alarm));
    }

    @Test
    public void guestsAreSentToLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Entering as a guest leaves no logged-in member, so the start button opens LoginActivity
        // and measuring never begins.
        login.findViewById(R.id.tv_guest).performClick();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.devBean).performClick();
        home.findViewById(R.id.RelBeaCheck).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HomeFragment.isCheckBean);
    }

    @Test
    public void bluetoothOffIsSwitchedOnBeforeMeasuring() throws Exception {
        cache = logIn();
        bluetooth(false);
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.devBean).performClick();
        home.findViewById(R.id.RelBeaCheck).performClick();
        // With the adapter off, tapping start asks the system to enable Bluetooth and does not set
        // the measuring flag.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertFalse(HomeFragment.isCheckBean);

        bluetooth(true);
        // Answering RESULT_OK to that same request makes the app start scanning without another
        // tap on start.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        bean.advertise();
        waitFor(bean::measuring);
    }

    @Test
    public void bluetoothOffAndSwitchedOffBeanEndInDialogs() throws Exception {
        openBeanPanel();
        startMeasuring();
        bluetooth(false);
        // The link is lost while the adapter is off, which must lead to the Bluetooth-off dialog
        // rather than a retry.
        bean.loseLink();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("蓝牙已关闭，请开启蓝牙再进行测温", dialogText(R.id.tv_msg));
        tapDialog(R.id.alert_btn);
        // Confirming the dialog resets the panel to its idle label.
        assertEquals("开始测温", beanText());

        bluetooth(true);
        startMeasuring();
        // The Bluetooth-off dialog is remembered so that the wait below ends only when a newer
        // dialog appears.
        AlertDialog bluetoothOff = ShadowAlertDialog.getLatestAlertDialog();
        bean.switchOff();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != bluetoothOff);
        // A bean that switches itself off is reported in the service notification as well as in a
        // dialog.
        assertEquals("温豆已关机,请开机后重新测温", notificationText());
        tapDialog(R.id.alert_btn);
        assertFalse(HomeFragment.isCheckBean);
    }

    @Test
    public void lostBeanIsRetriedThenTheTimeoutSendsTheAlarmRecord() throws Exception {
        openBeanPanel();
        startMeasuring();
        send(37f);
        TestScheduler clock = new TestScheduler();
        // The hook is set only after measuring has started, so the retry and timeout timers
        // created after the link loss run on this test clock, not in real time.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        bean.loseLink();
        waitFor(() -> true);
        // Five seconds of test time brings the retry, after which the chart holds a second entry
        // after the 37° reading.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        waitFor(() -> chart().getData().getDataSets().get(0).getEntries().size() == 2);
        // Ten more minutes pass the timeout, which sends the alarm record with operate_type 4 to
        // the stub server and shows a dialog.
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        waitFor(() -> StubServers.alarms().contains("\"operate_type\":\"4\""));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tapDialog(R.id.alert_btn);
        assertFalse(HomeFragment.isCheckBean);
    }

    @Test
    public void homeTabPanelsAreRemembered() throws Exception {
        cache = logIn();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.dev_stethoscope).performClick();
        assertTrue(home.findViewById(R.id.view_stethoscope).isShown());
        home.findViewById(R.id.devStick).performClick();
        assertTrue(home.findViewById(R.id.divStick).isShown());
        home.findViewById(R.id.devBean).performClick();
        assertTrue(home.findViewById(R.id.divWenDou).isShown());
        // The chosen panel is stored under nowDevice as "bean".
        assertEquals("bean", cache.getAsString("nowDevice"));

        // A freshly built home screen reopens the panel stored in the cache instead of the stick
        // panel.
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        assertTrue(home.findViewById(R.id.divWenDou).isShown());
        assertFalse(home.findViewById(R.id.divStick).isShown());
    }

    @Test
    public void thresholdWheelAlarmToggleAndZoomDriveTheChart() throws Exception {
        cache = logIn();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.tv_maxTemper).performClick();
        home.findViewById(R.id.tv_maxTemper).performClick(); // closes the picker again
        // Closing the picker makes RelChoose clickable again.
        assertTrue(home.findViewById(R.id.RelChoose).isClickable());
        home.findViewById(R.id.tv_maxTemper).performClick();
        ((WheelView) home.findViewById(R.id.zs)).setCurrentItem(5);
        ((WheelView) home.findViewById(R.id.xs)).setCurrentItem(3);
        home.findViewById(R.id.tv_tempQd).performClick();
        // The chosen threshold is saved in the cache as a string, shown with the degree sign, and
        // drawn as the chart's limit line.
        assertEquals("38.3", cache.getAsString("maxTemp"));
        assertEquals("38.3℃", ((TextView) home.findViewById(R.id.tv_maxTemper)).getText().toString());
        assertEquals(38.3f, chart().getAxisLeft().getLimitLines().get(0).getLimit(), 0f);

        // The alert toggle removes the limit line, and a second tap restores it at the saved
        // threshold.
        home.findViewById(R.id.iv_alert).performClick();
        assertTrue(chart().getAxisLeft().getLimitLines().isEmpty());
        home.findViewById(R.id.iv_alert).performClick();
        assertEquals(38.3f, chart().getAxisLeft().getLimitLines().get(0).getLimit(), 0f);

        ViewGroup zoom = (ViewGroup) home.findViewById(R.id.segment_time);
        float[] scales = {24, 2, 1};
        // Children 2, 1 and 0 of the zoom segment set scaleX to 1, 2 and 24; going from the last
        // child down changes the scale at every step.
        for (int i = 2; i >= 0; i--) {
            zoom.getChildAt(i).performClick();
            assertEquals(scales[i], chart().getScaleX(), 0f);
        }
    }

    @Test
    public void avatarOpensTheAccountAndMenuButtonTheMenu() throws Exception {
        cache = logIn();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.home_logo).performClick();
        assertEquals(UserInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.leftMenu).performClick();
        // menuLeft is static on MyHome, so the menu of the latest home screen is the one checked.
        assertTrue(MyHome.menuLeft.isMenuShowing());
    }

    @Test
    public void checkWenDouConnectsShowsAndPlotsReadings() {
        bluetooth(true);
        CheckWenDou screen = Robolectric.buildActivity(CheckWenDou.class).setup().get();
        TextView begin = (TextView) screen.findViewById(R.id.btn_begin);
        begin.performClick();
        bean.advertise();
        waitFor(bean::measuring);
        // Once connected, the begin button turns into the disconnect button.
        assertEquals("断开温豆", begin.getText().toString());
        BluetoothGatt gatt = ReflectionHelpers.getField(screen, "gatt");
        // The Client Characteristic Configuration descriptor 0x2902 was written with
        // ENABLE_NOTIFICATION_VALUE, so readings arrive as notifications from that characteristic.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, gatt.getService(UUID.fromString("0000f4e0-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("0000f4e2-0000-1000-8000-00805f9b34fb"))
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).getValue());
        bean.send(36.6f);
        // The screen shows a reading with one decimal after its label.
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_temper)).getText().toString().equals("温度值：36.6"));
        MyZheXianView plot = (MyZheXianView) screen.findViewById(R.id.myview);
        assertEquals(1, plot.getData());
        // Drawing into an off-screen bitmap runs the plot's onDraw with one point.
        plot.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        begin.performClick();
        // A second tap disconnects, and the button returns to its connect label.
        waitFor(() -> begin.getText().toString().equals("连接温豆"));
    }

    @Test
    public void checkWenDouKeepsOneConnectionAndClosesItOnDestroy() {
        bluetooth(true);
        ActivityController<CheckWenDou> controller = Robolectric.buildActivity(CheckWenDou.class).setup();
        CheckWenDou screen = controller.get();
        // a device without the bean's service, or a failed discovery
        BluetoothGattCallback callback = ReflectionHelpers.getField(screen, "gattCallback");
        // A failed service discovery, with no bean service, must be handled without crashing the
        // screen.
        callback.onServicesDiscovered(ShadowBluetoothGatt.newInstance(bean.device), BluetoothGatt.GATT_FAILURE);
        // two scan results before the scan stopped
        screen.onLeScan(bean.device, -50, new byte[8]);
        BluetoothGatt first = ReflectionHelpers.getField(screen, "gatt");
        screen.onLeScan(bean.device, -50, new byte[8]);
        // A second scan result closes the first GATT before a new one opens, so at most one
        // connection stays open.
        assertTrue(shadowOf(first).isClosed());
        BluetoothGatt second = ReflectionHelpers.getField(screen, "gatt");
        controller.pause().stop().destroy();
        // Destroying the screen closes the GATT it still holds.
        assertTrue(shadowOf(second).isClosed());
    }

    @Test
    public void addDeviceAndChooseDeviceScreens() {
        ACache cache = ACache.get(app);
        Activity add = Robolectric.buildActivity(addDevice.class).setup().get();
        add.findViewById(R.id.RelBean).performClick();
        assertEquals("true", cache.getAsString("addBean"));
        // Choosing the bean stores addBean as "true" and finishes the screen, so a new instance is
        // needed for the stick.
        assertTrue(add.isFinishing());
        add = Robolectric.buildActivity(addDevice.class).setup().get();
        add.findViewById(R.id.RelStick).performClick();
        assertEquals("true", cache.getAsString("addStick"));

        Activity choose = Robolectric.buildActivity(ChooseDeviceDialog.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A touch down at (10, 10) finishes the choose-device dialog.
        choose.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(choose.isFinishing());
    }
}
