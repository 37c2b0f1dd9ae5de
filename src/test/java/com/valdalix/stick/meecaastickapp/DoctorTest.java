/*
 * Drives the consultation features through their screens against the server replacements. It
 * covers asking from MyHome's doctor tab, the tips and history lists, a problem's conversation
 * screen with its polling and closing, and sending a stethoscope record from
 * MedicalDetailActivity. The helpers build on AppTest's logIn: startHome also waits for the
 * consultation login, doctorTab opens the tab, and ask logs in and creates a problem through
 * ValdalixService directly. The tests read that service's replies to check what the screens sent.
 * Each test gets a TestScheduler as the computation scheduler, so time-based polling moves only
 * when a test advances it.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.LargeImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemDetail;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorTest extends AppTest {

    /** The clock of the problem screen's polling, so no poll outlives its test. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void holdPolling() {
        // Every computation scheduler RxJava hands out maps to this one clock, so anything
        // scheduled there waits for advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void releasePolling() {
        // reset clears all hooks, including the IO hook one test installs, so no scheduler
        // replacement carries into the next test.
        RxJavaHooks.reset();
    }

    /** Logs in, starts MyHome and waits for its consultation login. */
    private static MyHome startHome() throws Exception {
        // logIn must have stored DefaultMemId, or the equals call below throws
        // NullPointerException. The wait ends when MyHome's consultation login has written the
        // same id as ChunYuLoginUser.
        ACache cache = logIn();
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        waitFor(() -> cache.getAsString("DefaultMemId").equals(cache.getAsString("ChunYuLoginUser")));
        return home;
    }

    private static MyHome doctorTab() throws Exception {
        MyHome home = startHome();
        // The doctor tab's views do not exist until the tab is tapped, so the test waits for
        // editProblem to appear.
        home.findViewById(R.id.main_search).performClick();
        waitFor(() -> home.findViewById(R.id.editProblem) != null);
        return home;
    }

    private static ValdalixService consultation() {
        return ((ValdalixApplication) RuntimeEnvironment.getApplication()).getAppComponent().valdalixService();
    }

    /**
     * Starts from the app's own consultation post map and adds name and value pairs two at a time.
     * For example, fields("problem_id", "1") adds problem_id=1. An odd count throws
     * ArrayIndexOutOfBoundsException when it reads the last value.
     */
    private static Map<String, Object> fields(String... fields) {
        Map<String, Object> map = Valdalix.getChunYuPostMap(RuntimeEnvironment.getApplication());
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return map;
    }

    /** Logs in to both servers and asks a problem of the given content items; returns its id. */
    private static String ask(String content) throws Exception {
        // Logs in to the app account, then to the consultation server through the service, without
        // any screen. The content is a JSON array of text, image or audio items.
        logIn();
        consultation().login(fields("password", "fromValdalix")).toBlocking().first();
        return consultation().createProblem(fields("content", content)).toBlocking().first().getProblem_id();
    }

    /**
     * Reads a problem straight from the consultation server, so tests can check what the screens
     * sent.
     */
    private static ProblemDetail detail(String id) {
        return consultation().problemDetail(fields("problem_id", id)).toBlocking().first();
    }

    /**
     * Statuses are one-letter codes. The tests use n, s and c, and c is what the history list
     * passes for a closed problem.
     */
    private static ProblemDetailActivity openProblem(String id, String status) {
        return Robolectric.buildActivity(ProblemDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProblemDetailActivity.class).putExtra("problemId", id).putExtra("problemStatus", status)).setup().get();
    }

    /** The next activity the given one starts, waiting for it. */
    static Intent started(Activity activity, Class<?> target) {
        // Unlike nextActivity, intents for other classes are skipped. getNextStartedActivity
        // removes each intent it returns, so polling continues until one names the target.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(target.getName()));
        return next[0];
    }

    /** Pulls the layout down as far as its refresh starts. */
    static void pull(SwipeRefreshLayout layout) {
        // setRefreshing(true) only shows the spinner and does not notify the listener. The
        // layout's listener is therefore read from its mListener field and called the way a drag
        // would call it.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row. Each round moves the looper's clock 20 ms so
        // layout frames run, until a holder exists for the position.
        list.scrollToPosition(position);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogText() {
        // Needs the latest dialog to have an android.R.id.message view. It throws
        // NullPointerException if no dialog was shown or the dialog has no such view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void askFromDoctorTabOpensProblem() throws Exception {
        // On a fresh server the first question is expected to get id 1. One content entry means
        // the typed text was sent as a single question.
        MyHome home = doctorTab();
        ((EditText) home.findViewById(R.id.editProblem)).setText("宝宝发烧38.5度怎么办");
        home.findViewById(R.id.btnAsk).performClick();
        assertEquals("1", started(home, ProblemDetailActivity.class).getStringExtra("problemId"));
        assertEquals(1, detail("1").getContent().size());
    }

    @Test
    public void emptyProblemIsNotAsked() throws Exception {
        // A text of spaces alone must neither open a request's progress dialog nor create a
        // problem; the empty problem list checks the second part.
        MyHome home = doctorTab();
        ((EditText) home.findViewById(R.id.editProblem)).setText("   ");
        home.findViewById(R.id.btnAsk).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(consultation().problemList(fields()).toBlocking().first().isEmpty());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void tipsComeFromBackendChangeAndOpen() throws Exception {
        // With the 900dp screen height from the qualifier, the list starts with the three tips the
        // server supplies.
        MyHome home = doctorTab();
        RecyclerView tips = (RecyclerView) home.findViewById(R.id.tipsList);
        waitFor(() -> tips.getAdapter().getItemCount() == 3);
        // The observer proves that tapping tvChange replaces the list's data as a whole, not just
        // its scroll position.
        boolean[] reloaded = new boolean[1];
        tips.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        home.findViewById(R.id.tvChange).performClick();
        waitFor(() -> reloaded[0]);
        // The title is read before the tap. KnowledgeDetailActivity is built from the intent the
        // tap started, so its title must match the tapped row. Content longer than ten characters
        // shows the body was loaded.
        View tip = row(tips, 0);
        String title = ((TextView) tip.findViewById(R.id.textTip)).getText().toString();
        tip.performClick();
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                started(home, KnowledgeDetailActivity.class)).setup().get();
        assertEquals(title, ((TextView) detail.findViewById(R.id.knowledge_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.knowledge_content)).getText().length() > 10);
    }

    /**
     * Taps the row as soon as its list's data is replaced: in the next frame, before that frame
     * lays the list out again, as input comes; true once tapped.
     */
    private static boolean[] tapOnReload(RecyclerView list, View row) {
        // tapped stays false if the row has no click listener, because performClick returns true
        // only when a listener ran.
        boolean[] tapped = new boolean[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The callback runs in the next Choreographer frame after the data change, before
                // that frame rebinds the list. The click therefore lands on the row bound to the
                // old data.
                Choreographer.getInstance().postFrameCallback(frameTime -> tapped[0] = row.performClick());
            }
        });
        return tapped;
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void rowTappedWhileItsListReloadsOpensNothing() throws Exception {
        MyHome home = startHome();
        // Drops the intents started during startup, so the final check sees only what the taps
        // below start.
        shadowOf(home).clearNextStartedActivities();
        // Creating the problem before the tab opens gives the history list one row to tap.
        consultation().createProblem(fields("content", "[{\"type\":\"text\",\"text\":\"咳嗽三天\"}]")).toBlocking().first();
        home.findViewById(R.id.main_search).performClick();
        waitFor(() -> home.findViewById(R.id.tipsList) != null);
        RecyclerView tips = (RecyclerView) home.findViewById(R.id.tipsList);
        waitFor(() -> tips.getAdapter().getItemCount() == 3);
        // The first tap goes to the tips list and fires when tvChange reloads it.
        boolean[] tipTapped = tapOnReload(tips, row(tips, 0));
        home.findViewById(R.id.tvChange).performClick();
        waitFor(() -> tipTapped[0]);

        ((ViewPager) home.findViewById(R.id.doctor_pager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.problemList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The second tap goes to the history list and fires when the pull below reloads it.
        boolean[] problemTapped = tapOnReload(list, row(list, 0));
        pull((SwipeRefreshLayout) home.findViewById(R.id.swiperRefreshLayout));
        waitFor(() -> problemTapped[0]);
        // Neither tap on a row whose data was being replaced may start an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void oneKeyAskOpensRecordsTab() throws Exception {
        // One-key ask switches MyHome to the records tab. The main_tuan button becomes checked,
        // HISTORY shows, and DOCTOR stays present but hidden; if DOCTOR were missing, isHidden
        // would throw on null.
        MyHome home = doctorTab();
        home.findViewById(R.id.btnOneKeyAsk).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) home.findViewById(R.id.main_tuan)).isChecked());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MyHome.HISTORY).isVisible());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MyHome.DOCTOR).isHidden());
    }

    @Test
    public void guestIsSentToLogIn() {
        // A guest reaches MyHome without an account. Opening the doctor tab then starts
        // LoginActivity and finishes MyHome.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_guest).performClick();
        MyHome home = Robolectric.buildActivity(MyHome.class, started(login, MyHome.class)).setup().get();
        home.findViewById(R.id.main_search).performClick();
        started(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyListsRefreshesAndOpens() throws Exception {
        // A first problem is created and closed before the tab opens.
        MyHome home = startHome();
        consultation().createProblem(fields("content", "[{\"type\":\"text\",\"text\":\"咳嗽三天\"}]")).toBlocking().first();
        consultation().closeProblem(fields("problem_id", "1")).toBlocking().first();
        home.findViewById(R.id.main_search).performClick();
        ShadowLooper.idleMainLooper();
        ((ViewPager) home.findViewById(R.id.doctor_pager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.problemList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A second problem is created only after the list has loaded, so it can appear only
        // through the pull to refresh.
        consultation().createProblem(fields("content", "[{\"type\":\"text\",\"text\":\"流鼻涕\"}]")).toBlocking().first();
        pull((SwipeRefreshLayout) home.findViewById(R.id.swiperRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The newest problem comes first: row 0 is the open one and row 1 the closed one.
        assertEquals("流鼻涕", ((TextView) row(list, 0).findViewById(R.id.problemText)).getText().toString());
        assertEquals("正在进行中", ((TextView) row(list, 0).findViewById(R.id.problemStatus)).getText().toString());
        assertEquals("已完成", ((TextView) row(list, 1).findViewById(R.id.problemStatus)).getText().toString());
        // Opening the closed row passes its id 1 and the status code c.
        row(list, 1).performClick();
        Intent open = started(home, ProblemDetailActivity.class);
        assertEquals("1", open.getStringExtra("problemId"));
        assertEquals("c", open.getStringExtra("problemStatus"));
    }

    @Test
    public void problemShowsConversationAndAsksMore() throws Exception {
        // The same file URL on the server replacement is used for both the image and the audio
        // item. The three items become rows 0 to 2, and the doctor's answer becomes row 3.
        String file = System.getProperty("valdalix.server") + "files/doctor.png";
        String id = ask("[{\"type\":\"text\",\"text\":\"咳嗽\"},{\"type\":\"image\",\"file\":\"" + file
                + "\"},{\"type\":\"audio\",\"file\":\"" + file + "\"}]");
        // The answer is added on the server before the screen opens, so the first load already
        // includes it.
        StubServers.answer(id, "您好，请多喝水");
        // Every media source reports 100 ms of audio with no preparation delay. After the tap,
        // moving the looper one second ends playback and the wave image loses its
        // AnimationDrawable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ProblemDetailActivity problem = openProblem(id, "s");
        TextView doctor = (TextView) problem.findViewById(R.id.doctorName);
        // The doctor's name is set once the detail has loaded, so it marks the end of loading.
        waitFor(() -> doctor.getText().toString().equals("王医生"));
        RecyclerView list = (RecyclerView) problem.findViewById(R.id.problemList);
        assertEquals("咳嗽", ((TextView) row(list, 0).findViewById(R.id.problemText)).getText().toString());
        row(list, 1).findViewById(R.id.problemImage).performClick();
        assertEquals(file, started(problem, LargeImagePreviewActivity.class).getStringExtra("image_url"));
        row(list, 2).findViewById(R.id.problemSound).performClick();
        ImageView wave = (ImageView) row(list, 2).findViewById(R.id.wave);
        waitFor(() -> wave.getDrawable() instanceof AnimationDrawable);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> !(wave.getDrawable() instanceof AnimationDrawable));
        assertTrue(((TextView) row(list, 3).findViewById(R.id.problemText)).getText().toString().startsWith("您好"));

        ((EditText) problem.findViewById(R.id.editProblem)).setText("还在发烧");
        // The follow-up adds a fifth row on screen. The server then holds three entries: the
        // question, the answer and the follow-up.
        problem.findViewById(R.id.btnAsk).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(3, detail(id).getContent().size());
    }

    @Test
    public void openProblemIsPolledAndWaitsForTheDoctor() throws Exception {
        String id = ask("[{\"type\":\"text\",\"text\":\"咳嗽\"}]");
        // Status n opens the screen in its waiting state, with waitInfo shown.
        ProblemDetailActivity problem = openProblem(id, "n");
        RecyclerView list = (RecyclerView) problem.findViewById(R.id.problemList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(problem.findViewById(R.id.waitInfo).isShown());
        // A follow-up and an answer are added on the server behind the screen.
        consultation().appendProblem(fields("problem_id", id, "content", "[{\"type\":\"text\",\"text\":\"还咳\"}]"))
                .toBlocking().first();
        StubServers.answer(id, "请多喝水");
        // Ten seconds on the test clock run at least one poll. The poll brings the list to three
        // rows and hides waitInfo.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(problem.findViewById(R.id.waitInfo).isShown());
    }

    @Test
    public void pollAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // Everything matches the polling test up to the poll itself.
        String id = ask("[{\"type\":\"text\",\"text\":\"咳嗽\"}]");
        ActivityController<ProblemDetailActivity> screen = Robolectric.buildActivity(ProblemDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProblemDetailActivity.class)
                        .putExtra("problemId", id).putExtra("problemStatus", "n")).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.problemList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        StubServers.answer(id, "请多喝水");
        // The IO scheduler is replaced only after the first load. The poll's network call
        // therefore waits on io, while the first load already went through.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // The screen is destroyed while the poll's reply is held. triggerActions then releases the
        // reply, and it must not change the list.
        screen.pause().stop().destroy();
        io.triggerActions();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closingEndsProblemAndItsErrorsAreShown() throws Exception {
        // Closing from status s finishes the screen, and the server then lists the problem with
        // status c.
        String id = ask("[{\"type\":\"text\",\"text\":\"咳嗽\"}]");
        ProblemDetailActivity problem = openProblem(id, "s");
        problem.findViewById(R.id.closeProblem).performClick();
        waitFor(problem::isFinishing);
        assertEquals("c", consultation().problemList(fields()).toBlocking().first().get(0).getProblem().getStatus());

        // A screen opened with status c answers a second close with a dialog and does not ask the
        // server.
        ProblemDetailActivity closed = openProblem(id, "c");
        closed.findViewById(R.id.closeProblem).performClick();
        assertEquals("当前还不能关闭该问题", dialogText());
        ((EditText) closed.findViewById(R.id.editProblem)).setText("还在发烧");
        // A follow-up on the closed problem goes to the server. The server's error then shows as a
        // dialog.
        closed.findViewById(R.id.btnAsk).performClick();
        waitFor(() -> dialogText().equals("问题已关闭"));
    }

    /** A stethoscope record with the given number of sounds and one picture, and its screen with the baby info sent. */
    private static Dialog sendRecord(int sounds) throws Exception {
        startHome();
        // The same time stamps the record, its sounds and its picture, and it is also passed as
        // both the start and end extras of the screen.
        long time = 1700000000000L;
        Medical medical = new Medical();
        medical.setMemberId(ACache.get(RuntimeEnvironment.getApplication()).getAsString("DefaultMemId"));
        medical.setTimestamp(time);
        medical.setType(2);
        medical.setTemperature("38.2");
        medical.setDescribe("夜里发烧");
        ((ValdalixApplication) RuntimeEnvironment.getApplication()).getAppComponent().database()
                .insert("Medical", DBUtils.createMedical(medical));
        // Sound i is named by the time plus i seconds. Sound 0 takes 1700000000000 and sound 1
        // takes 1700000001000, so every file name differs.
        for (int i = 0; i < sounds; i++) {
            Files.write(FileUtils.getWavFile(RuntimeEnvironment.getApplication(), time + i * 1000).toPath(), new byte[64]);
        }
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), time + ".jpg").toPath(), new byte[64]);
        // Stores the screen in records so the tests can catch the activity it starts.
        records = Robolectric.buildActivity(MedicalDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicalDetailActivity.class)
                        .putExtra("start_time", time).putExtra("end_time", time)).setup().get();
        records.findViewById(R.id.medical_detail_send).performClick();
        // Sending first asks for the baby's height and weight.
        Dialog baby = ShadowDialog.getLatestDialog();
        ((EditText) baby.findViewById(R.id.baby_tall)).setText("80");
        ((EditText) baby.findViewById(R.id.baby_weight)).setText("11");
        // Confirming the baby dialog opens the sound chooser, which is now the latest dialog and
        // the one returned.
        baby.findViewById(R.id.baby_info_ok).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Set by each sendRecord call before any test reads it.
     */
    private static MedicalDetailActivity records;

    private static void choose(Dialog sounds, int position) {
        // Ticks the checkbox in the chooser's row at the given position.
        row(sounds.findViewById(R.id.choose_sound_list), position).findViewById(R.id.choose_sound_checkbox).performClick();
    }

    @Test
    public void recordsAreSentToDoctor() throws Exception {
        // The first entry sent is a chart image named chart.png.
        Dialog sounds = sendRecord(1);
        choose(sounds, 0);
        sounds.findViewById(R.id.choose_sound_ok).performClick();
        Intent open = started(records, ProblemDetailActivity.class);
        String id = open.getStringExtra("problemId");
        assertTrue(detail(id).getContent().get(0).getContent().contains("chart.png"));
        // The sound reaches the server only after the problem screen is built from the started
        // intent. The wait below checks for a second entry naming sound 0's file.
        Robolectric.buildActivity(ProblemDetailActivity.class, open).setup();
        waitFor(() -> detail(id).getContent().size() == 2
                && detail(id).getContent().get(1).getContent().contains("1700000000000.wav"));

        // Sending again shows the baby dialog already filled with the height entered before.
        records.findViewById(R.id.medical_detail_send).performClick();
        assertEquals("80", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.baby_tall)).getText().toString());
    }

    @Test
    public void atMostSixSoundsAreSent() throws Exception {
        // Ticking the seventh sound shows the choose_denied dialog, so only six stay checked and
        // only six go into the problemAudio list.
        Dialog sounds = sendRecord(7);
        for (int i = 0; i < 7; i++) {
            choose(sounds, i);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.choose_denied), dialogText());
        sounds.findViewById(R.id.choose_sound_ok).performClick();
        Intent open = started(records, ProblemDetailActivity.class);
        assertEquals(6, open.getParcelableArrayListExtra("problemAudio").size());
        Robolectric.buildActivity(ProblemDetailActivity.class, open).setup();
        String id = open.getStringExtra("problemId");
        // The server then holds seven entries: the chart and six sounds.
        waitFor(() -> detail(id).getContent().size() == 7);
        Set<String> posted = new HashSet<>();
        // Entries 1 to 6 must carry six different contents, so no sound was sent twice.
        detail(id).getContent().subList(1, 7).forEach(content -> posted.add(content.getContent()));
        assertEquals(6, posted.size());
    }
}
