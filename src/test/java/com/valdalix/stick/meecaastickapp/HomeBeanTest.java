package com.valdalix.stick.meecaastickapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.stubs.device.Bean;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBeanTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ACache cache;
    private Bean bean;
    private MyHome home;

    @Before
    public void realServices() {
        // bindService creates and binds the service, as the system does
        System.setProperty("robolectric.bindRealServices", "true");
        HomeFragment.isCheckBean = false;
        HomeFragment.tempEntryList.clear();
    }

    @After
    public void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Logs in, switches Bluetooth on, opens the home tab and chooses the bean. */
    private void openBeanPanel() throws Exception {
        cache = logIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bean = new Bean();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.devBean).performClick();
    }

    /** Taps start, lets the bean advertise and waits until it was connected and started. */
    private void startMeasuring() {
        home.findViewById(R.id.RelBeaCheck).performClick();
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        bean.advertise();
        waitFor(bean::measuring);
    }

    private void send(float degrees) {
        bean.send(degrees);
        waitFor(() -> true);
    }

    private String beanText() {
        return ((TextView) home.findViewById(R.id.temperBean)).getText().toString();
    }

    private String medicalTemperatures() {
        try (Cursor c = ((ValdalixApplication) app).getAppComponent().database().query("SELECT temperature FROM Medical")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Runs the service last started with this class as the system would, or fails. */
    private void runStartedService(Class<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                Robolectric.buildService(UploadTempService.class, intent).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError(service + " not started");
    }

    @Test
    public void measuringShowsChartsKeepsAndUploadsTheSession() throws Exception {
        openBeanPanel();
        startMeasuring();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1942);
        for (int i = 0; i < 12; i++) {
            send(36.8f);
        }
        assertEquals("36.80℃", beanText());
        assertEquals(12, ((com.valdalix.stick.meecaastickapp.view.TempLineChart) home.findViewById(R.id.chart))
                .getData().getDataSets().get(0).getEntries().size());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1942)
                .extras.getString(Notification.EXTRA_TEXT).contains("36.80"));
        assertTrue(medicalTemperatures().startsWith("36.8,36.8"));

        HomeFragment.startTimeStamp -= 61000; // the session lasted over a minute
        home.findViewById(R.id.RelBeaCheck).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_ok).performClick();
        assertEquals("开始测温", beanText());
        runStartedService(UploadTempService.class);
        waitFor(() -> {
            try {
                return post("c=member&a=get_syn_temperature_new", "sid", cache.getAsString("sid"),
                        "member_id", cache.getAsString("DefaultMemId")).contains("36.8,36.8");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
