/*
 * Checks the newer records tab, the add and edit record screen, a record group's detail screen and
 * the two upload services, against the test backend and the app's local SQLite Medical table.
 * Records are seeded straight into the backend with `syn_temperature`. Each test then drives
 * MyHome, AddMedicalActivity or MedicalDetailActivity and compares the server list with local rows
 * shown as "temperature/isuploaded". Uploads run only when a test takes the started
 * UploadTempService or SyncService intent and handles it itself, so rows stay marked 0 until then.
 * Started activities are followed one by one with `next`, which checks the class of each intent
 * before building it.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valdalix.stick.meecaastickapp.activity.AddMedicalActivity;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.service.SyncService;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.mlsdev.rximagepicker.HiddenActivity;
import com.squareup.sqlbrite.BriteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records tab, adding and editing a record, a record group's detail and SyncService. */
public class RecordTest extends AppTest {

    /**
     * A base time in milliseconds. It is also sent as the card_id of every seeded record.
     */
    private static final long TIME = 1700000000000L;

    /** A record of the default member kept by the backend as syn_temperature keeps it, with a picture (and a sound for type 2). */
    private static void seed(ACache cache, long time, String type, String temperature, String description) throws Exception {
        // The fields are kept as name/value pairs in one array. The loop steps by two to add each
        // pair as a form part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // local_id carries the time in milliseconds, while date carries it in seconds. Symptoms
        // 32768 is bit 15.
        String[] fields = {"sid", cache.getAsString("sid"), "member_id", cache.getAsString("DefaultMemId"),
                "local_id", String.valueOf(time), "card_id", String.valueOf(TIME), "type", type, "date",
                String.valueOf(time / 1000), "temperature", temperature, "symptoms", "32768", "symptom_type", "0",
                "description", description};
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart(fields[i], fields[i + 1]);
        }
        // Each record gets a three-byte "image1" part named a.png. The records tab later stores it
        // as "<local_id>_a.png".
        body.addFormDataPart("image1", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        if (type.equals("2")) {
            // Only type 2 records get a 44-byte "sound1" part, named after the time.
            body.addFormDataPart("sound1", time + ".wav", RequestBody.create(MediaType.parse("audio/wav"), new byte[44]));
        }
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("valdalix.server")
                + "api.php?m=open&c=member&a=syn_temperature").post(body.build()).build()).execute().close();
    }

    /**
     * Builds a condition for `waitFor`. It holds once the server's text contains or lacks the
     * given string, whichever `present` asks for.
     */
    private static BooleanSupplier serverHas(ACache cache, String text, boolean present) {
        return () -> {
            try {
                return serverRecords(cache).contains(text) == present;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    private static String serverRecords(ACache cache) throws Exception {
        return post("c=member&a=get_syn_temperature_new", "sid", cache.getAsString("sid"),
                "member_id", cache.getAsString("DefaultMemId"));
    }

    /**
     * Uses the same database the app's component gives out, so the test sees the rows the screens
     * wrote.
     */
    private static BriteDatabase db() {
        return ((ValdalixApplication) RuntimeEnvironment.getApplication()).getAppComponent().database();
    }

    /** "temperature/isuploaded" of each local row, joined by spaces. */
    private static String localRows() {
        StringBuilder rows = new StringBuilder();
        // Ordering by id keeps the rows in insertion order. Two rows come out as "37.5/1 38.5/1",
        // and an empty table gives "".
        try (Cursor cursor = db().query("SELECT temperature, isuploaded FROM Medical ORDER BY id")) {
            while (cursor.moveToNext()) {
                rows.append(rows.length() == 0 ? "" : " ").append(cursor.getString(0)).append('/').append(cursor.getInt(1));
            }
        }
        return rows.toString();
    }

    /** MyHome after a login, on its records tab. */
    private static MyHome recordsTab() {
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        // The list is only in the view tree after the tab is shown, so the test waits until it can
        // be found.
        home.findViewById(R.id.main_tuan).performClick();
        waitFor(() -> home.findViewById(R.id.medicalList) != null);
        return home;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.medicalList);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails the test if the next started activity is of another class. Otherwise it builds the
        // activity from that exact intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void runUpload() {
        Intent intent;
        do {
            // Other services may have been started first. Intents are skipped until the
            // UploadTempService one is found.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(UploadTempService.class.getName()));
        // Handling the intent directly runs the upload at once, on the test's thread.
        Robolectric.buildIntentService(UploadTempService.class, intent).create().handleIntent();
    }

    @Test
    public void recordsTabShowsTheServerRecordsWithTheirPicturesAndRefreshes() throws Exception {
        ACache cache = logIn();
        seed(cache, TIME, "0", "37.5", "seeded");
        MyHome home = recordsTab();
        // The single seeded record appears as one card. Its count, highest temperature and symptom
        // text come from that record.
        waitFor(() -> list(home).getChildCount() == 1);
        View card = list(home).getChildAt(0);
        assertEquals("1", ((TextView) card.findViewById(R.id.minicard_count)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.minicard_max_temp)).getText().toString().contains("37.5"));
        assertEquals("咽痛", ((TextView) card.findViewById(R.id.minicard_symptom)).getText().toString());
        // Loading the tab also stores the server record locally, already marked as uploaded (1).
        assertEquals("37.5/1", localRows());
        assertTrue(new File(home.getFilesDir(), TIME + "_a.png").exists());

        seed(cache, TIME + 8 * 24 * 3600000L, "0", "38.5", "a week later");
        // The swipe listener is read by reflection and called directly, as a pull-to-refresh
        // gesture would call it.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(home.findViewById(R.id.swiperRefreshLayout), "mListener");
        refresh.onRefresh();
        // A record seeded eight days later shows as a second card, and a second local row is added
        // after the first.
        waitFor(() -> list(home).getChildCount() == 2);
        assertEquals("37.5/1 38.5/1", localRows());

        // The avatar in the fragment tagged `MyHome.HISTORY` opens the user info screen.
        home.getSupportFragmentManager().findFragmentByTag(MyHome.HISTORY).getView().findViewById(R.id.userAvatar).performClick();
        assertEquals(UserInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedRecordIsSavedUploadedAndShownInTheTab() throws Exception {
        ACache cache = logIn();
        MyHome home = recordsTab();
        ViewAnimator animator = (ViewAnimator) home.findViewById(R.id.viewAnimator);
        // With no records the animator settles on child 1. The add button is used only after that.
        waitFor(() -> animator.getDisplayedChild() == 1);
        home.findViewById(R.id.add_record_image).performClick();
        AddMedicalActivity add = next(home, AddMedicalActivity.class);

        ((EditText) add.findViewById(R.id.editTemp)).setText("37.8");
        add.findViewById(R.id.symptomLayout).performClick();
        Dialog symptoms = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) symptoms.findViewById(R.id.bottom_dialog_list);
        // Choosing row 1 of the bottom dialog gives the symptom text checked below, and the saved
        // value 16384 (bit 14).
        rows.performItemClick(rows, 1, 1);
        symptoms.findViewById(R.id.bottom_dialog_ok).performClick();
        assertEquals("咳嗽", ((TextView) add.findViewById(R.id.symptom_describe)).getText().toString());
        ((EditText) add.findViewById(R.id.editDescribe)).setText("fever at night");

        File picture = new File(add.getCacheDir(), "photo.png");
        // Writes a real 8×8 PNG, so that the picked file can be decoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        add.findViewById(R.id.ivAddImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromGallery).performClick();
        // The gallery pick goes through the image picker library's HiddenActivity. That activity
        // starts the system picker, and its result carries the file Uri.
        HiddenActivity gallery = next(add, HiddenActivity.class);
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The picture is loaded asynchronously, so the test waits until the preview area holds 3
        // children.
        waitFor(() -> ((ViewGroup) add.findViewById(R.id.previewArea)).getChildCount() == 3);

        add.findViewById(R.id.saveButton).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Saving only writes the local row, with isuploaded 0. The server gets nothing until the
        // upload service runs.
        assertEquals("37.8/0", localRows());

        runUpload();
        // After the upload the same row is marked 1, and the server has its description, symptoms
        // and picture.
        waitFor(() -> localRows().equals("37.8/1"));
        String server = serverRecords(cache);
        assertTrue(server, server.contains("fever at night") && server.contains("\"symptoms\":\"16384\"") && server.contains("imgUrl"));
        waitFor(() -> list(home).getChildCount() == 1);
    }

    @Test
    public void temperatureMustBeGivenAndWithin32To44() throws Exception {
        logIn();
        AddMedicalActivity add = Robolectric.buildActivity(AddMedicalActivity.class).setup().get();
        add.findViewById(R.id.saveButton).performClick();
        // Both an empty field and a lone "." give the empty message.
        assertEquals("温度不能为空", message());
        ((EditText) add.findViewById(R.id.editTemp)).setText(".");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("温度不能为空", message());
        ((EditText) add.findViewById(R.id.editTemp)).setText("31.9");
        add.findViewById(R.id.saveButton).performClick();
        // 31.9 and 44.1 are just outside the range of 32 to 44.
        assertEquals("温度应在32°C-44°C之间", message());
        ((EditText) add.findViewById(R.id.editTemp)).setText("44.1");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("温度应在32°C-44°C之间", message());
        assertFalse(add.isFinishing());
        // A rejected save writes no local row.
        assertEquals("", localRows());
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void groupDetailSplitsByTypeOpensPicturesEditsAndDeletes() throws Exception {
        ACache cache = logIn();
        seed(cache, TIME, "0", "37.5", "typed");
        seed(cache, TIME + 3600000, "1", "36.5,37.5,37.0", "bean");
        // One record of each type 0, 1 and 2, an hour and then a day after TIME. A type 2 record
        // has the temperature "null" and a sound.
        seed(cache, TIME + 24 * 3600000, "2", "null", "sound");
        MyHome home = recordsTab();
        // All three records are expected in one card.
        waitFor(() -> list(home).getChildCount() == 1);
        list(home).getChildAt(0).findViewById(R.id.medical_history_card).performClick();
        MedicalDetailActivity detail = next(home, MedicalDetailActivity.class);
        waitFor(() -> row(detail) != null);
        // The detail screen opens on the type 0 record, the thermometer tab.
        assertEquals("37.5", ((TextView) row(detail).findViewById(R.id.editTemp)).getText().toString());
        assertEquals("typed", ((TextView) row(detail).findViewById(R.id.saved_describe)).getText().toString());
        ViewGroup pictures = (ViewGroup) row(detail).findViewById(R.id.previewArea);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        next(detail, ImagePreviewActivity.class);

        // The bean and stethoscope tabs show the type 1 and type 2 records. Each switch is awaited
        // through the description text shown.
        detail.findViewById(R.id.bean).performClick();
        waitFor(() -> "bean".equals(((TextView) row(detail).findViewById(R.id.saved_describe)).getText().toString()));
        assertEquals("37.5", ((TextView) row(detail).findViewById(R.id.editTemp)).getText().toString());
        assertEquals(View.VISIBLE, row(detail).findViewById(R.id.bean_layout).getVisibility());
        detail.findViewById(R.id.stethoscope).performClick();
        waitFor(() -> "sound".equals(((TextView) row(detail).findViewById(R.id.saved_describe)).getText().toString()));
        assertEquals(1, ((ViewGroup) row(detail).findViewById(R.id.ste_sound_container)).getChildCount());
        detail.findViewById(R.id.thermometer).performClick();
        waitFor(() -> "typed".equals(((TextView) row(detail).findViewById(R.id.saved_describe)).getText().toString()));

        row(detail).findViewById(R.id.btnEdit).performClick();
        AddMedicalActivity edit = next(detail, AddMedicalActivity.class);
        assertEquals("37.5", ((EditText) edit.findViewById(R.id.editTemp)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTemp)).setText("38.2");
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        runUpload();
        // The edited temperature stays in the first row, so editing updates the existing local row
        // instead of adding one. All rows are marked 1 after the upload.
        waitFor(() -> localRows().equals("38.2/1 36.5,37.5,37.0/1 null/1"));
        waitFor(serverHas(cache, "\"temperature\":\"38.2\"", true));
        waitFor(() -> ((TextView) row(detail).findViewById(R.id.editTemp)).getText().toString().equals("38.2"));

        row(detail).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes only the local type 0 row.
        assertEquals("36.5,37.5,37.0/1 null/1", localRows());
        // The thermometer tab now has no records, so the animator shows child 1.
        waitFor(() -> ((ViewAnimator) detail.findViewById(R.id.viewAnimator)).getDisplayedChild() == 1);
        waitFor(serverHas(cache, "typed", false));
        // The server loses only the deleted record, and the bean record stays.
        assertTrue(serverRecords(cache).contains("bean"));
    }

    @Test
    public void editingASoundRecordListsItsSounds() throws Exception {
        ACache cache = logIn();
        seed(cache, TIME, "2", "null", "sound");
        MyHome home = recordsTab();
        waitFor(() -> list(home).getChildCount() == 1);
        list(home).getChildAt(0).findViewById(R.id.medical_history_card).performClick();
        MedicalDetailActivity detail = next(home, MedicalDetailActivity.class);
        detail.findViewById(R.id.stethoscope).performClick();
        waitFor(() -> row(detail) != null && "sound".equals(((TextView) row(detail).findViewById(R.id.saved_describe)).getText().toString()));
        row(detail).findViewById(R.id.btnEdit).performClick();
        AddMedicalActivity edit = next(detail, AddMedicalActivity.class);
        // Editing a type 2 record must show its one seeded sound in the edit screen.
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.ste_sound_container)).getChildCount());
    }

    @Test
    public void aPickedPictureThatCannotBeReadIsReported() throws Exception {
        logIn();
        AddMedicalActivity add = Robolectric.buildActivity(AddMedicalActivity.class).setup().get();
        // The file is never written, so decoding the picked Uri fails and a toast reports it.
        File gone = new File(add.getCacheDir(), "gone.png");
        add.findViewById(R.id.ivAddImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFromGallery).performClick();
        HiddenActivity gallery = next(add, HiddenActivity.class);
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gone)));
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
    }

    /** The first record row of the detail's card. */
    private static View row(Activity detail) {
        // Returns null until the detail has inflated its rows. This lets `waitFor` poll it.
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.medical_card_details);
        return rows == null ? null : rows.getChildAt(0);
    }

    @Test
    public void syncServiceUploadsTheRecordsNotYetUploaded() throws Exception {
        ACache cache = logIn();
        AddMedicalActivity add = Robolectric.buildActivity(AddMedicalActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.editTemp)).setText("36.9");
        add.findViewById(R.id.saveButton).performClick();
        // Services started by the save are cleared, so the next started service must come from
        // MyHome.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertEquals("36.9/0", localRows());

        // Only creating MyHome is needed for it to start SyncService. Running that service uploads
        // the local row left at 0.
        Robolectric.buildActivity(MyHome.class).setup();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(SyncService.class, sync).create().handleIntent();
        waitFor(() -> localRows().equals("36.9/1"));
        assertTrue(serverRecords(cache).contains("\"temperature\":\"36.9\""));
    }
}
