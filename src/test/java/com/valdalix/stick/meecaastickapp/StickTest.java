/*
 * Robolectric tests that drive the temperature-stick screens end to end, with the Stick class from
 * stubs.device in place of a plugged stick: plugIn sets the value it reports, send feeds it raw
 * bytes, unplug removes it, and replies counts its answers. Tests click buttons, advance the main
 * looper one 1.2 s tick at a time through tick, and read the shown value from editText2 as
 * "<count>秒:<value>". DecoderCore2, systimer and the chart view are also called directly. Static
 * state (Stick, Constant.URL.flag, HomeFragment's fields, Robolectric's shadows) outlives each
 * test, so some tests clear what they rely on.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.valdalix.stick.meecaastickapp.activity.HardCheckActivity;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.MyZheXianView2;
import com.valdalix.stick.meecaastickapp.activity.ReadyHardCheckActivity;
import com.valdalix.stick.meecaastickapp.activity.TestActivity;
import com.valdalix.stick.meecaastickapp.activity.TestViewActivity;
import com.valdalix.stick.meecaastickapp.activity.record.AddRecordActivity;
import com.valdalix.stick.meecaastickapp.activity.testcheck.DecoderCore2;
import com.valdalix.stick.meecaastickapp.activity.testcheck.TestCheckActivity;
import com.valdalix.stick.meecaastickapp.activity.testcheck.systimer;
import com.valdalix.stick.meecaastickapp.stubs.device.Stick;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StickTest extends AppTest {

    @Before
    public void triggerSound() {
        // Robolectric's MediaPlayer has no media of its own: this provider gives every data source
        // a 200 ms clip that is ready at once, so the screens' sounds can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Runs a check's next tick (every 1.2 s) and waits until the stick has answered its capture. */
    private static void tick(Activity activity) {
        int answered = Stick.replies();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // The reply count is read before idling so that only a new answer ends the wait;
        // isFinishing also ends it, since the last tick of a check that closes itself may bring no
        // answer.
        waitFor(() -> Stick.replies() > answered || activity.isFinishing());
    }

    private static String reading(Activity activity) {
        return ((EditText) activity.findViewById(R.id.editText2)).getText().toString();
    }

    private static TestCheckActivity startTestCheck() {
        TestCheckActivity activity = Robolectric.buildActivity(TestCheckActivity.class).setup().get();
        // button1 starts the check, and the first reading only shows after the second tick.
        activity.findViewById(R.id.button1).performClick();
        tick(activity);
        tick(activity);
        return activity;
    }

    @Test
    public void testCheckDecodesEachTickLogsItAndStops() throws Exception {
        Stick.plugIn(36.92);
        TestCheckActivity activity = startTestCheck();
        assertEquals("1秒:36.92", reading(activity));
        Stick.plugIn(37.5);
        tick(activity);
        tick(activity);
        assertEquals("3秒:37.5", reading(activity));
        // logs[0] takes this run's log to be the only file in the valdalix folder; four ticks give
        // three CRLF-ended lines "<count>,<value>".
        File[] logs = new File(Environment.getExternalStorageDirectory(), "valdalix").listFiles();
        assertEquals("1,36.92\r\n2,36.92\r\n3,37.5\r\n", new String(Files.readAllBytes(logs[0].toPath()), "UTF-8"));

        activity.findViewById(R.id.button3).performClick();
        int answered = Stick.replies();
        // After button3, five seconds of looper time (about four ticks) must bring no new answer
        // from the stick and leave the last reading on screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(answered, Stick.replies());
        assertEquals("3秒:37.5", reading(activity));
    }

    @Test
    public void testCheckStartsOneRunAndReleasesTheMicOnDestroy() {
        // Statics keep their values between tests run in one JVM, so tempName is cleared by
        // reflection.
        ReflectionHelpers.setStaticField(TestCheckActivity.class, "tempName", null); // a fresh process
        Stick.plugIn(36.92);
        ActivityController<TestCheckActivity> controller = Robolectric.buildActivity(TestCheckActivity.class).setup();
        TestCheckActivity activity = controller.get();
        activity.findViewById(R.id.button3).performClick(); // stop before any start
        // A stop before any start must be harmless, and a second start must not add a run: the
        // reading after two ticks matches the single start in startTestCheck.
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.button1).performClick();
        tick(activity);
        tick(activity);
        assertEquals("1秒:36.92", reading(activity));
        // The mic and the player are read by reflection before destroy; afterwards the AudioRecord
        // must be STATE_UNINITIALIZED, as release() leaves it, and the player must be in
        // Robolectric's END state, reached through release().
        AudioRecord mic = ReflectionHelpers.getField(activity, "audioRecord");
        MediaPlayer player = ReflectionHelpers.getField(activity, "player1");
        controller.pause().stop().destroy();
        assertEquals(AudioRecord.STATE_UNINITIALIZED, mic.getState());
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    @Test
    public void systimerCountsEachTenthOfASecondOnce() {
        systimer timer = new systimer();
        timer.sysytimer_start();
        // One second of looper time must give exactly 10 counts, one per 100 ms.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(10, timer.get_timervalue());
        timer.systimer_stop();
    }

    /** Samples of a square wave of the given half periods, starting high, then silence. */
    private static short[] wave(int... halves) {
        // Samples past the last half period stay 0 (silence), and the half periods must sum to at
        // most 4096 or the index runs past the array. Example: wave(11, 11, 5) gives 11 samples at
        // 4000, 11 at -4000, 5 at 4000, then 4069 zeros.
        short[] samples = new short[4096];
        for (int i = 0, at = 0; i < halves.length; i++) {
            for (int n = 0; n < halves[i]; n++) {
                samples[at++] = (short) (i % 2 == 0 ? 4000 : -4000);
            }
        }
        return samples;
    }

    @Test
    public void decoderEndsOnNoiseAndForgetsTheLastSignal() throws Exception {
        DecoderCore2 decoder = new DecoderCore2();
        decoder.mk_AudioFormat(44100, 2000, 2, 0, 0, 0, 500);
        // the preamble, then a 5-sample spike: neither a glitch nor a half period
        int[] result = new int[1];
        // Decoding runs on a daemon thread joined for at most 5 s, so a decoder that never returns
        // fails the isAlive check instead of hanging the run.
        Thread decode = new Thread(() -> result[0] = decoder.mk_Data1(wave(11, 11, 11, 11, 11, 11, 5), 4096, new short[10], new int[1]));
        decode.setDaemon(true);
        decode.start();
        decode.join(5000);
        assertFalse(decode.isAlive());
        assertEquals(DecoderCore2.ERROR_START, result[0]);
        // the same decoder on silence: no preamble, whatever the last signal had
        assertEquals(DecoderCore2.ERROR_NO_IDLE, decoder.mk_Data1(new short[4096], 4096, new short[10], new int[1]));
        // more level changes than the edge table holds
        short[] noise = new short[4096];
        for (int i = 0; i < noise.length; i++) {
            // i % 4 < 2 gives two samples at 4000, then two at -4000, and so on: 2048 runs of two
            // samples across 4096.
            noise[i] = (short) (i % 4 < 2 ? 4000 : -4000);
        }
        assertEquals(DecoderCore2.ERROR_NO_IDLE, decoder.mk_Data1(noise, 4096, new short[10], new int[1]));
    }

    @Test
    public void decoderErrorPaths() {
        // A checksum that is not (lo + hi) & 0xff reads 88.0.
        Stick.plugIn(36.92);
        // These bytes are used instead of the plugged 36.92: the reading shows 88.0.
        Stick.send(0x6C, 0x0E, 0x7B, 0x55);
        TestCheckActivity first = startTestCheck();
        assertEquals("1秒:88.0", reading(first));
        // Stopping the first check keeps its ticks from running beside the second check started
        // below.
        first.findViewById(R.id.button3).performClick();
        // Without the preamble nothing is found: the decoder reports no idle, and the reading is 0.
        DecoderCore2 decoder = new DecoderCore2();
        decoder.mk_AudioFormat(44100, 2000, 2, 0, 0, 0, 500);
        assertEquals(DecoderCore2.ERROR_NO_IDLE, decoder.mk_Data1(new short[4096], 4096, new short[10], new int[1]));
        // With no bytes sent, the new check still counts its first second but shows 0.0.
        Stick.send();
        assertEquals("1秒:0.0", reading(startTestCheck()));
    }

    /** The reminder that a check without the stick in the jack shows instead of starting. */
    private static void assertRefused(Activity activity) {
        // A refused click shows this reminder and starts no activity.
        assertEquals("请将体温棒连接手机!", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Clearing the dialogs makes the next call see only a dialog shown after this one; with
        // none it fails on null.
        ShadowAlertDialog.reset();
    }

    private static String checkStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls each see one
        // new start.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HardCheckActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("CHECK_TYPE");
    }

    private static MyHome home() throws Exception {
        logIn();
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        // The pager is ready once it has a child view; the stick buttons and pages used below need
        // it.
        waitFor(() -> HomeFragment.mPager != null && HomeFragment.mPager.getChildCount() > 0);
        // Each call takes one intent off the queue; draining it here leaves only the starts that
        // the tests' own clicks cause.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // the screens opened on the way (MyHome from the login)
        }
        return home;
    }

    @Test
    public void headsetPlugKeepsFlagInStepWithTheJack() throws Exception {
        home();
        assertFalse(Constant.URL.flag);
        Stick.plugIn(36.5);
        // Idling the main looper lets the app react to the plug before the flag is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Constant.URL.flag);
        Stick.unplug();
        ShadowLooper.idleMainLooper();
        assertFalse(Constant.URL.flag);
    }

    @Test
    public void homeStickPanelPagesBetweenFastAndNormalCheck() throws Exception {
        MyHome home = home();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) HomeFragment.mPager.getAdapter();
        // btn_stickchoose2 turns the pager to page 1, the normal check, and btn_stickchoose turns
        // it back to page 0, the fast check.
        HomeFragment.btn_stickchoose2.performClick();
        assertEquals(1, HomeFragment.mPager.getCurrentItem());
        // Without a stick the check button only shows the reminder; once plugged, it opens
        // HardCheckActivity with CHECK_TYPE NORMAL.
        pages.getItem(1).getView().findViewById(R.id.stick_check).performClick();
        assertRefused(home);
        Stick.plugIn(36.5);
        pages.getItem(1).getView().findViewById(R.id.stick_check).performClick();
        assertEquals("NORMAL", checkStarted(home));
        HomeFragment.btn_stickchoose.performClick();
        assertEquals(0, HomeFragment.mPager.getCurrentItem());
        pages.getItem(0).getView().findViewById(R.id.stick_check).performClick();
        assertEquals("FAST", checkStarted(home));
    }

    @Test
    public void readyHardCheckNeedsThePluggedStick() {
        ReadyHardCheckActivity ready = Robolectric.buildActivity(ReadyHardCheckActivity.class).setup().get();
        ready.findViewById(R.id.fastCheckButton).performClick();
        assertRefused(ready);
        ready.findViewById(R.id.normalCheckButton).performClick();
        assertRefused(ready);
        Stick.plugIn(36.5);
        ready.findViewById(R.id.fastCheckButton).performClick();
        assertEquals("FAST", checkStarted(ready));
        ready.findViewById(R.id.normalCheckButton).performClick();
        assertEquals("NORMAL", checkStarted(ready));
    }

    @Test
    public void fastHardCheckMeasuresAMinuteAndSavesTheRecord() throws Exception {
        ACache cache = logIn();
        // Frames must not move the clock, so that each tick() runs one of the check's ticks.
        ShadowChoreographer.setPaused(true);
        Stick.plugIn(36.92);
        // The start time comes from the uptime clock that idleMainLooper advances, so the elapsed
        // time counts only looper time.
        long start = SystemClock.uptimeMillis();
        HardCheckActivity check = Robolectric.buildActivity(HardCheckActivity.class,
                new Intent().putExtra("CHECK_TYPE", "FAST")).setup().get();
        tick(check);
        tick(check);
        assertEquals("1秒:36.92", reading(check));
        Stick.plugIn(37.4); // the reading rises: the record keeps every reading and its peak
        // The fast check closes itself when done, and the loop ticks until it does.
        while (!check.isFinishing()) {
            tick(check);
        }
        // The division truncates: anything from 60 000 to 60 999 ms gives 60; for example, 50
        // ticks of 1.2 s give 60 000 ms.
        assertEquals(60, (SystemClock.uptimeMillis() - start) / 1000);
        Intent record = Shadows.shadowOf(check).getNextStartedActivity();
        // TEMPERAURE holds the peak as a string; TEMPERAURES holds one float per reading, as many
        // as the count before 秒 in the last reading shown.
        assertEquals("37.4", record.getStringExtra("TEMPERAURE"));
        assertEquals(reading(check).split("秒")[0], String.valueOf(record.getFloatArrayExtra("TEMPERAURES").length));

        // Frames run again, so AddRecordActivity works with a moving frame clock.
        ShadowChoreographer.setPaused(false);
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, record).setup().get();
        add.findViewById(R.id.saveButton).performClick();
        waitFor(add::isFinishing);
        // The server's record list for the logged-in member must start at 36.92, hold 37.4 twice
        // in a row after the rise, and give 37.4 as max_temp.
        String records = post("c=member&a=listTemperature", "sid", cache.getAsString("sid"), "mid", cache.getAsString("DefaultMemId"));
        assertTrue(records, records.contains("\"temperature\":\"36.92,") && records.contains(",37.4,37.4"));
        assertTrue(records, records.contains("\"max_temp\":\"37.4\""));
    }

    @Test
    public void testViewShowsItsChart() throws Exception {
        TestViewActivity view = Robolectric.buildActivity(TestViewActivity.class).setup().get();
        MyZheXianView2 chart = (MyZheXianView2) view.findViewById(R.id.change_myview111);
        // A label every 10 minutes over a day, starting now.
        assertEquals(145, chart.XLable.length);
        String[] first = chart.XLable[0].split(":");
        // Six labels on is one hour later with the same minutes, wrapping past midnight: "23:40"
        // at index 0 gives "00:40" at index 6.
        assertEquals(String.format("%02d:%s", (Integer.parseInt(first[0]) + 1) % 24, first[1]), chart.XLable[6]);
        assertEquals(145 * chart.XLength + 100, chart.vWidth);

        // it draws while its surface exists, and stops when the surface is destroyed
        AtomicInteger draws = new AtomicInteger();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The proxy returns the bitmap's canvas from lockCanvas and null from every other method;
        // the increment always yields at least 1, so the condition only counts the call.
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") && draws.incrementAndGet() > 0 ? canvas : null);
        // The proxy replaces the chart's own holder before surfaceCreated starts the drawing.
        ReflectionHelpers.setField(chart, "holder", surface);
        chart.surfaceCreated(surface);
        waitFor(() -> draws.get() > 2);
        chart.surfaceDestroyed(surface);
        // The first sleep lets a draw already under way finish; after that the count must not
        // change over the next 100 ms.
        Thread.sleep(100);
        int drawn = draws.get();
        Thread.sleep(100);
        assertEquals(drawn, draws.get());
    }

    @Test
    public void testActivityChecksAndStops() throws Exception {
        logIn();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Two checks with a stop between them must end in a single toast.
        test.findViewById(R.id.check).performClick();
        test.findViewById(R.id.stop).performClick();
        test.findViewById(R.id.check).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("[]", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
