package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.stubs.device.Stethoscope;
import com.valdalix.stick.meecaastickapp.view.DeviceListDialog;
import com.valdalix.stick.meecaastickapp.view.WaveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StethoscopeTest extends AppTest {

    private MyHome home;
    private View panel;
    private Stethoscope device;

    @Before
    public void switchOn() {
        device = new Stethoscope();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Ends the wave's drawing thread. */
    @After
    public void stopWave() {
        if (panel != null) {
            ((WaveView) panel.findViewById(R.id.ste_wave)).flag = false;
        }
    }

    /** Logs in, opens the home tab and chooses the stethoscope. */
    private void openPanel() throws Exception {
        logIn();
        home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.RelChoose).performClick();
        home.findViewById(R.id.dev_stethoscope).performClick();
        ShadowLooper.idleMainLooper();
        panel = home.findViewById(R.id.view_stethoscope);
    }

    /** Taps the Bluetooth icon, picks the device from the scan and waits until it is connected. */
    private void connect() {
        panel.findViewById(R.id.iv_ble).performClick();
        device.advertise();
        ListView list = ((DeviceListDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview02);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> icon() == R.drawable.ic_ste_ble_stop && !ShadowDialog.getLatestDialog().isShowing());
    }

    private int icon() {
        return shadowOf(((ImageView) panel.findViewById(R.id.iv_ble)).getDrawable()).getCreatedFromResId();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void scanConnectsWithBluetoothSwitchedOnAndShowsStatusAndWave() throws Exception {
        openPanel();
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(false);
        device.sound = new byte[]{10, 20, 30, 40};
        panel.findViewById(R.id.iv_ble).performClick();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        adapter.setEnabled(true);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        device.advertise();
        ListView list = ((DeviceListDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview02);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> icon() == R.drawable.ic_ste_ble_stop && !ShadowDialog.getLatestDialog().isShowing());

        device.status(5, 1, 2);
        waitFor(() -> "肺音".equals(((TextView) panel.findViewById(R.id.ste_mode)).getText().toString()));
        assertEquals(50, field(panel.findViewById(R.id.ste_battery), "battery"));
        assertEquals(R.drawable.volume_60, shadowOf(((ImageView) panel.findViewById(R.id.ste_volume)).getDrawable()).getCreatedFromResId());
        WaveView wave = panel.findViewById(R.id.ste_wave);
        assertTrue(wave.flag);
        int[] shown = (int[]) field(wave, "databuf");
        assertArrayEquals(new int[]{10, 20, 30, 40}, java.util.Arrays.copyOf(shown, 4));
    }
}
