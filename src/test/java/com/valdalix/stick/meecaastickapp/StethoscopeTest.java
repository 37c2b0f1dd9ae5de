/*
 * Exercises the home screen's stethoscope panel against a simulated Bluetooth device, the
 * Stethoscope stub. The tests cover scanning and connecting, the status display and waveform, the
 * guided tour, recording at body points into WAV files, the device's history list with upload,
 * cancel and delete, refused data, lost links, and firmware flashing. Each test calls openPanel to
 * log in and show the panel, then connect to pick the advertised device. openPanel sets the
 * controller, home and panel fields and close reads them; the device is made fresh before each
 * test, so its records, sound, list length and firmware can be set before connecting. Results are
 * read from dialogs through ShadowDialog, from private fields by reflection, and from the stub
 * backend through call.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.ota.OtaActivity;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.stubs.device.Stethoscope;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.BluetoothBroadcast;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.view.DeviceListDialog;
import com.valdalix.stick.meecaastickapp.view.DiagnosticDialog;
import com.valdalix.stick.meecaastickapp.view.GuideView;
import com.valdalix.stick.meecaastickapp.view.RecordingDialog;
import com.valdalix.stick.meecaastickapp.view.SteConnectingDialog;
import com.valdalix.stick.meecaastickapp.view.StethoscopeUploadDialog;
import com.valdalix.stick.meecaastickapp.view.WaveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StethoscopeTest extends AppTest {

    private ActivityController<MyHome> controller;
    private MyHome home;
    /**
     * This stays null until openPanel runs, which lets close tell whether there is a screen to
     * tear down.
     */
    private View panel;
    private Stethoscope device;

    @Before
    public void switchOn() throws Exception {
        device = new Stethoscope();
        // Bluetooth starts switched on so connecting skips the enable request; the first test
        // switches it off itself to cover that path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Ends the wave's drawing thread and the screen, whose receivers would outlive the test. */
    @After
    public void close() {
        if (panel != null) {
            ((WaveView) panel.findViewById(R.id.ste_wave)).flag = false;
            controller.pause().stop().destroy();
        }
    }

    /** Logs in, opens the home tab and chooses the stethoscope; returns the account's cache. */
    private ACache openPanel() throws Exception {
        ACache cache = logIn();
        controller = Robolectric.buildActivity(MyHome.class).setup();
        home = controller.get();
        home.findViewById(R.id.RelChoose).performClick();
        home.findViewById(R.id.dev_stethoscope).performClick();
        // Running the queued work applies the switch to the stethoscope view before the panel is
        // looked up.
        ShadowLooper.idleMainLooper();
        panel = home.findViewById(R.id.view_stethoscope);
        return cache;
    }

    /** Taps the Bluetooth icon, picks the device from the scan and waits until it is connected. */
    private void connect() {
        panel.findViewById(R.id.iv_ble).performClick();
        pick();
    }

    private void pick() {
        // The device advertises only once the scan dialog is open, and it must be the only entry
        // in the list.
        device.advertise();
        ListView list = ((DeviceListDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview02);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Advancing the main looper by 100 ms lets steps posted with a delay after the click run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The panel counts as connected only when the icon has turned to stop and no connecting
        // dialog is showing. The icon alone is not enough: the wrong-length test sees the stop
        // icon while the connecting dialog is still open.
        waitFor(() -> icon() == R.drawable.ic_ste_ble_stop
                && !(ShadowDialog.getLatestDialog() instanceof SteConnectingDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    private int icon() {
        // This returns the resource the Bluetooth icon was made from: ic_ste_ble_stop once
        // connected and lanya after the link is lost, as the tests check.
        return shadowOf(((ImageView) panel.findViewById(R.id.iv_ble)).getDrawable()).getCreatedFromResId();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so an inherited field
        // would throw NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the view in which an alert dialog shows its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String latestMessage() {
        return message(ShadowDialog.getLatestDialog());
    }

    private static List<File> wavs(Activity home) {
        // The tests treat an empty list as "no recording saved".
        return FileUtils.findSoundFiles(home, System.currentTimeMillis());
    }

    private static View row(Dialog dialog, int position, int id) {
        RecyclerView list = dialog.findViewById(R.id.record_list);
        // The list is laid out first. Before layout, findViewHolderForAdapterPosition returns null
        // and itemView would throw.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void scanConnectsWithBluetoothSwitchedOnAndShowsStatusAndWave() throws Exception {
        openPanel();
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // With the adapter off, tapping the icon must ask the system to enable Bluetooth. The scan
        // starts only after a RESULT_OK reply arrives with the adapter back on.
        adapter.setEnabled(false);
        device.sound = new byte[]{10, 20, 30, 40};
        panel.findViewById(R.id.iv_ble).performClick();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        adapter.setEnabled(true);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        DeviceListDialog scan = (DeviceListDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.searching), scan.getTvLoading().getText().toString());
        assertEquals(View.VISIBLE, scan.getDotsView().getVisibility());
        pick();
        // The status report must show up in the panel as the mode text, the battery view's private
        // battery field and the volume icon.
        device.status(5, 1, 2);
        waitFor(() -> "肺音".equals(((TextView) panel.findViewById(R.id.ste_mode)).getText().toString()));
        assertEquals(50, field(panel.findViewById(R.id.ste_battery), "battery"));
        assertEquals(R.drawable.volume_60, shadowOf(((ImageView) panel.findViewById(R.id.ste_volume)).getDrawable()).getCreatedFromResId());
        WaveView wave = panel.findViewById(R.id.ste_wave);
        assertTrue(wave.flag);
        int[] shown = (int[]) field(wave, "databuf");
        // The wave's buffer must begin with the device's sound bytes, in order and unchanged.
        assertArrayEquals(new int[]{10, 20, 30, 40}, Arrays.copyOf(shown, 4));

        // Laid out narrower (as when turned), the wave starts again from its left edge.
        wave.layout(0, 0, 2, wave.getHeight());
        wave.AddData(50);
        // At a width of 2, the next sample is written at index 0, over the 10 placed there before.
        assertEquals(50, ((int[]) field(wave, "databuf"))[0]);
    }

    @Test
    public void guideTourWalksThirteenStepsAndBodyTurns() throws Exception {
        openPanel();
        panel.findViewById(R.id.back_rbtn).performClick();
        // Choosing the back shows the back body view and hides the front one.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ste_body_back).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.ste_body_front).getVisibility());
        panel.findViewById(R.id.btn_help).performClick();
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int step = 1; step <= 13; step++) {
            ShadowLooper.idleMainLooper();
            // Each tour step adds its GuideView as the last child of the window's decor view, and
            // a click on it moves to the next step.
            View guide = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue("step " + step, guide instanceof GuideView);
            // Steps 1 to 7 show the front and steps 8 to 13 the back. Step 1 expects the back
            // button unchecked even though the back was chosen above, so starting the tour turns
            // the body to the front.
            assertEquals(step >= 8, ((RadioButton) panel.findViewById(R.id.back_rbtn)).isChecked());
            if (step == 2) {
                assertEquals("右侧前胸上部, 点击开始录音", ((TextView) guide.findViewById(R.id.help_text)).getText().toString());
            }
            guide.performClick();
        }
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ste_body_front).getVisibility());
    }

    @Test
    public void recordingAtABodyPointIsSavedUploadedAndPlayed() throws Exception {
        device.sound = new byte[64];
        for (int i = 0; i < 64; i++) {
            // The cast wraps values above 127. For example, i = 20 gives 140, which is stored as
            // -116, so the sound covers negative samples too.
            device.sound[i] = (byte) (i * 7);
        }
        ACache cache = openPanel();
        connect();
        panel.findViewById(R.id.point1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecordingDialog);
        assertEquals("正在录音", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recording)).getText().toString());
        device.pressKey();
        // The device's record list must be empty by the time the result dialog shows, so the new
        // recording is not left on the device.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnosticDialog && device.records.isEmpty());
        File wav = wavs(home).get(0);
        // The file is a 44-byte WAV header plus 4 * 32 * 2 = 256 bytes of data, 300 bytes in all.
        assertEquals(44 + 4 * 32 * 2, wav.length());
        Intent upload = waitForUpload();
        // Robolectric does not run a service from a start request, so the upload service is built
        // from the captured intent and its command is run by hand.
        Robolectric.buildService(UploadTempService.class, upload).create().startCommand(0, 1);
        String sid = cache.getAsString("sid");
        String member = cache.getAsString("DefaultMemId");
        waitFor(() -> call("c=member&a=get_syn_temperature_new", "sid", sid, "member_id", member).contains(wav.getName()));

        Dialog diagnostic = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) diagnostic.findViewById(R.id.file_name)).getText().toString().contains(wav.getName()));
        // ShadowMediaPlayer can prepare only a data source that has media info registered. This
        // gives the file a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Uri.parse(wav.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        diagnostic.findViewById(R.id.sound_layout).performClick();
        ImageView playing = diagnostic.findViewById(R.id.wave);
        waitFor(() -> shadowOf(playing.getDrawable()).getCreatedFromResId() == R.drawable.ani_wave);

        // A second recording decodes afresh: the same sound gives the same file.
        diagnostic.cancel();
        panel.findViewById(R.id.point2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RecordingDialog);
        device.pressKey();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiagnosticDialog && ShadowDialog.getLatestDialog() != diagnostic);
        // The order of the files found is not assumed, so the second recording is whichever of the
        // first two is not the earlier file.
        File second = wavs(home).get(wavs(home).get(0).equals(wav) ? 1 : 0);
        assertArrayEquals(Files.readAllBytes(wav.toPath()), Files.readAllBytes(second.toPath()));
    }

    @Test
    public void historyListDownloadsCancelsAndDeletesRecords() throws Exception {
        // Two records are on the device before it connects, so the history count must read 2 once
        // connected.
        device.records.add(new Stethoscope.Record(new byte[48], 1));
        device.records.add(new Stethoscope.Record(new byte[32], 0));
        openPanel();
        connect();
        assertEquals("2", ((TextView) panel.findViewById(R.id.history_num)).getText().toString());
        panel.findViewById(R.id.stethoscope_upload_record).performClick();
        Dialog records = ShadowDialog.getLatestDialog();
        assertEquals("肺音", ((TextView) row(records, 0, R.id.ste_mode)).getText().toString());
        row(records, 1, R.id.ste_upload).performClick();
        // The main looper is stepped one task at a time, so the cancel lands while the upload
        // dialog is up and before the download can finish.
        while (!(ShadowDialog.getLatestDialog() instanceof StethoscopeUploadDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancelUp).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(wavs(home).isEmpty());
        // Cancelling must leave no sound file and both records still on the device.
        assertEquals(2, device.records.size());

        row(records, 0, R.id.ste_upload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StethoscopeUploadDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A finished upload takes the record off the device, closes the progress dialog and saves
        // a sound file.
        waitFor(() -> device.records.size() == 1 && !progress.isShowing() && !wavs(home).isEmpty());
        assertEquals("100", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        // This file is a 44-byte header plus 3 * 32 * 2 = 192 bytes of data, 236 bytes in all.
        waitFor(() -> wavs(home).get(0).length() == 44 + 3 * 32 * 2);
        // The queued upload must carry a Medical record of type 2.
        assertEquals(2, ((Medical) waitForUpload().getParcelableExtra("medical")).getType());

        panel.findViewById(R.id.stethoscope_upload_record).performClick();
        row(ShadowDialog.getLatestDialog(), 0, R.id.ste_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> device.records.isEmpty() && "0".equals(((TextView) panel.findViewById(R.id.history_num)).getText().toString()));
    }

    @Test
    public void uploadTappedWhileStillSubscribingCanBeCancelled() throws Exception {
        device.records.add(new Stethoscope.Record(new byte[32], 0));
        openPanel();
        panel.findViewById(R.id.iv_ble).performClick();
        device.advertise();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview02)).performItemClick(null, 0, 0);
        TextView count = panel.findViewById(R.id.history_num);
        // The history count is set before the command channel is subscribed, so stepping until it
        // reads 1 stops inside that gap.
        while (!"1".equals(count.getText().toString())) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The list's upload button, tapped before the command channel is subscribed.
        BluetoothBroadcast.sendUploadRecord(home, 0);
        while (!(ShadowDialog.getLatestDialog() instanceof StethoscopeUploadDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancelUp).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongLengthListAndEmptyRecordAreRefused() throws Exception {
        // A history list of this length must be refused: the icon turns to stop, but the
        // connecting dialog stays open and the wave is never started.
        device.listLength = 300;
        openPanel();
        panel.findViewById(R.id.iv_ble).performClick();
        device.advertise();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview02)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(() -> icon() == R.drawable.ic_ste_ble_stop);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SteConnectingDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((WaveView) panel.findViewById(R.id.ste_wave)).flag);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        // With this length the list is accepted, and the record's empty data must draw an alert
        // when it is uploaded.
        device.listLength = 353;
        device.records.add(new Stethoscope.Record(new byte[0], 0));
        connect();
        panel.findViewById(R.id.stethoscope_upload_record).performClick();
        row(ShadowDialog.getLatestDialog(), 0, R.id.ste_upload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("空数据包!", latestMessage());

        // A later packet of the empty record is dropped.
        Method deliver = Stethoscope.class.getDeclaredMethod("deliver", UUID.class, byte[].class);
        deliver.setAccessible(true);
        // The packet is sent through the stub's private deliver method, as if it came from the
        // device on that characteristic after the empty record.
        deliver.invoke(device, UUID.fromString("00002005-0000-1000-8000-00805f9b34fb"), new byte[]{1, 0, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        ShadowLooper.idleMainLooper();
        // The message is still the same one, so the late packet was dropped without a new dialog.
        assertEquals("空数据包!", latestMessage());
    }

    @Test
    public void connectsWhenTheFirmwareFolderCannotBeListed() throws Exception {
        // A file in the firmware folder's place can't be listed, as storage that may not be read.
        File folder = new File(Environment.getExternalStorageDirectory(), "CySmart");
        // createNewFile returns true only if nothing was there before, so the folder's place is
        // surely taken by a plain file.
        assertTrue(folder.createNewFile());
        openPanel();
        connect();
        // Connecting must still finish, with no records and the connected icon.
        assertEquals("0", ((TextView) panel.findViewById(R.id.history_num)).getText().toString());
        assertEquals(R.drawable.ic_ste_ble_stop, icon());
    }

    @Test
    public void lostLinkAndShutdownAreTold() throws Exception {
        openPanel();
        connect();
        device.goAway();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // When the link is lost, the panel must show the disconnection alert and turn the icon
        // back to lanya.
        assertEquals(home.getString(R.string.device_disconnected), latestMessage());
        assertEquals(R.drawable.lanya, icon());
        ShadowDialog.getLatestDialog().dismiss();

        connect();
        // After reconnecting, a shutdown report from the device draws its own message.
        device.shutDown();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(home.getString(R.string.ste_shutdown), latestMessage());
        assertEquals(R.drawable.lanya, icon());
    }

    @Test
    public void newerFirmwareIsOfferedAndFlashed() throws Exception {
        // The device reports this firmware version on connect, and the panel must then offer an
        // update.
        device.firmware = "V1.0.1";
        openPanel();
        connect();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(home.getString(R.string.ste_ota), latestMessage());
        File image = new File(Environment.getExternalStorageDirectory(), "CySmart/ota.cyacd");
        List<String> lines = Files.readAllLines(image.toPath());
        // The image is written to external storage before the offer is accepted; it must have five
        // lines.
        assertEquals(5, lines.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent ota = shadowOf(home).getNextStartedActivity();
        // Other screens may have been started before the flashing screen, so started intents are
        // skipped until OtaActivity's comes up.
        while (!ota.getComponent().getClassName().equals(OtaActivity.class.getName())) {
            ota = shadowOf(home).getNextStartedActivity();
        }
        OtaActivity flashing = Robolectric.buildActivity(OtaActivity.class, ota).setup().get();
        waitFor(() -> device.flashed);
        assertEquals(home.getString(R.string.ota_done), ((TextView) flashing.findViewById(R.id.ota_status)).getText().toString());
        // Four rows were flashed, one for each line after the first of the image's five.
        assertEquals(4, device.flash.size());
        // Characters 11 to 75 of the second line are 64 hex digits, that is 32 bytes, and they
        // must equal the data flashed under that key.
        assertEquals(lines.get(1).substring(11, 75), hex(device.flash.get("00 0100")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // Formatter turns a negative byte into its unsigned value, so (byte) -1 prints as
            // "FF": always two upper-case digits.
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    /** The next UploadTempService start, once it comes. */
    private static Intent waitForUpload() {
        // The lambda can capture only effectively final locals, so a one-element array holds the
        // result.
        Intent[] upload = new Intent[1];
        waitFor(() -> {
            // Started services are taken off the queue one by one until an UploadTempService start
            // is found. Any other start taken off the queue on the way is dropped.
            for (Intent i; upload[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                upload[0] = i.getComponent().getClassName().equals(UploadTempService.class.getName()) ? i : null;
            }
            return upload[0] != null;
        });
        return upload[0];
    }

    private static String call(String call, String... fields) {
        try {
            // Any exception from post is rethrown unchecked, so the call can sit inside a waitFor
            // lambda, as in the recording test.
            return post(call, fields);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
