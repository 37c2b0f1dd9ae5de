/*
 * Drives the older record screens (adding, changing, viewing and deleting a temperature record,
 * the photo viewer and the symptom picker) through Robolectric against the test backend. The
 * helpers seed records through the API, read them back, tick symptom rows, turn the time picker's
 * wheels, and walk the photo picker and crop chain. Each test logs in first so that the cached sid
 * and DefaultMemId are set; `seed` and `records` read both values. The time-picker tests check
 * that the day wheel follows the chosen month, so 31 January becomes the last day of February.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chenwei.datepicker.OnWheelScrollListener;
import com.chenwei.datepicker.WheelView;
import com.valdalix.stick.meecaastickapp.activity.AddSymbolsActivity;
import com.valdalix.stick.meecaastickapp.activity.MyZheXianView;
import com.valdalix.stick.meecaastickapp.activity.RecordDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.record.AddRecordActivity;
import com.valdalix.stick.meecaastickapp.activity.record.ChangeRecordActivity;
import com.valdalix.stick.meecaastickapp.activity.record.ShowpicActivity;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.NoDoubleClickUtils;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddRecordActivity, ChangeRecordActivity, RecordDetailActivity, ShowpicActivity and AddSymbolsActivity. */
public class OldRecordScreensTest extends AppTest {

    /** A saveTemperature record of the default member with symptom 2 (bit 3); its id. */
    private static String seed(ACache cache, long seconds) throws Exception {
        // The symptoms bitmask 8 sets only bit 3. The date is sent in whole seconds. The new
        // record's id is read from the response's data object.
        return new JSONObject(post("c=member&a=saveTemperature", "sid", cache.getAsString("sid"),
                "member_id", cache.getAsString("DefaultMemId"), "type", "1", "temperature", "36.8,37.2",
                "symptoms", "8", "description", "old", "date", String.valueOf(seconds)))
                .getJSONObject("data").getString("id");
    }

    /**
     * Returns the raw JSON text of the default member's records, so that tests can search it for
     * fields. Checked exceptions are wrapped so that the method can run inside `waitFor` lambdas.
     */
    private static String records(ACache cache) {
        try {
            return post("c=member&a=listTemperature", "sid", cache.getAsString("sid"), "mid", cache.getAsString("DefaultMemId"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each symptom row is a container whose inner view with id button toggles it. Clicking the row
     * itself would not reach that button.
     */
    private static void tick(Activity activity, int rowId) {
        activity.findViewById(rowId).findViewById(R.id.button).performClick();
    }

    /**
     * Reads the message view of the custom alert that the screens show on a validation failure.
     */
    private static String alert() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Turns a wheel of the time picker to the index, as a finished scroll leaves it. */
    private static void turn(Activity activity, int wheelId, int index) {
        // Setting the item alone does not reach the activity. The activity's own `scrollListener`
        // is called afterwards, so it reacts as it would at the end of a real scroll.
        WheelView wheel = (WheelView) activity.findViewById(wheelId);
        wheel.setCurrentItem(index);
        ReflectionHelpers.<OnWheelScrollListener>getField(activity, "scrollListener").onScrollingFinished(wheel);
    }

    /** Turns the time picker's wheels to the date and time, confirms it and returns the time shown. */
    private static String pickTime(Activity activity, int year, int month, int day, int hour, int minute) {
        // The year wheel starts at 1950, so 2024 is index 74. Month and day wheels are 0-based:
        // January is 0 and day 31 is 30. The wheel with id min takes the hour and the wheel with
        // id sec takes the minute.
        turn(activity, R.id.year, year - 1950);
        turn(activity, R.id.month, month - 1);
        turn(activity, R.id.day, day - 1);
        turn(activity, R.id.min, hour);
        turn(activity, R.id.sec, minute);
        // Confirming copies the wheels' value into timeText, formatted as "yyyy.MM.dd HH:mm".
        activity.findViewById(R.id.tv_timeQd).performClick();
        return ((TextView) activity.findViewById(R.id.timeText)).getText().toString();
    }

    /** Taps the grid's add tile at position and picks the dialog's item (0 camera, 1 gallery); the picker's intent. */
    private static Intent photo(AddRecordActivity add, int position) {
        ((GridView) add.findViewById(R.id.gridview01)).performItemClick(null, position, position);
        // Tapping the tile at position 0 picks dialog item 1 (gallery), and tapping position 1
        // picks item 0 (camera). That is why the test sees ACTION_PICK first and the camera intent
        // second.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position == 0 ? 1 : 0);
        return shadowOf(add).getNextStartedActivity();
    }

    /** Returns the picker's result, then the cropped picture; the Uri that was cropped. */
    private static Uri crop(AddRecordActivity add, Intent picker, Intent result) {
        // Returning the picker's result makes the activity start a crop intent at once. The crop
        // intent is checked before a 30×30 bitmap is handed back as its "data" extra.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, result);
        Intent crop = shadowOf(add).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // For the camera path the crop works on the capture's EXTRA_OUTPUT Uri. The caller
        // compares the two.
        return crop.getData();
    }

    @Test
    public void addRecordSavesASeriesWithItsChartSymptomsAndPhoto() throws Exception {
        ACache cache = logIn();
        // The extras pass a list of readings to chart. The test expects the input field to show
        // them comma-joined as "36.8,37.2".
        Intent intent = new Intent().putExtra("TEMPERAURE", "37.2").putExtra("TEMPERAURES", new float[]{36.8f, 37.2f});
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
        MyZheXianView chart = (MyZheXianView) add.findViewById(R.id.add_myview);
        // A chart with no width has not been laid out yet. Drawing it into an offscreen canvas
        // makes its drawing code run.
        assertTrue(chart.getWidth() > 0);
        chart.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("36.8,37.2", ((EditText) add.findViewById(R.id.inputTemperature)).getText().toString());
        // Ticking row button2 gives the symptom text checked below, and the saved bitmask 8.
        tick(add, R.id.button2);
        assertEquals("流涕 ", ((TextView) add.findViewById(R.id.tv_Symbo)).getText().toString());

        Intent pick = photo(add, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries a content Uri. The crop step follows in both paths.
        crop(add, pick, new Intent().setData(Uri.parse("content://media/1")));
        Intent camera = photo(add, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent, so the cropped Uri has to be the output file the
        // camera intent asked for.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop(add, camera, null));
        // After one gallery photo and one camera photo, the grid adapter holds 3 items.
        assertEquals(3, ((GridView) add.findViewById(R.id.gridview01)).getAdapter().getCount());

        // The picker starts at the time shown; the day wheel follows the month, and 0:00 can be had.
        TextView time = (TextView) add.findViewById(R.id.timeText);
        // Confirming without turning any wheel must keep the time already shown. This shows that
        // the wheels start at that time.
        String now = time.getText().toString();
        add.findViewById(R.id.setTime).performClick();
        add.findViewById(R.id.tv_timeQd).performClick();
        assertEquals(now, time.getText().toString());
        assertEquals("2024.01.31 00:00", pickTime(add, 2024, 1, 31, 0, 0));
        // Month index 1 is February. Day 31 does not exist in February 2024, a leap year, so it is
        // clamped to 29.
        turn(add, R.id.month, 1);
        add.findViewById(R.id.tv_timeQd).performClick();
        assertEquals("2024.02.29 00:00", time.getText().toString());

        add.findViewById(R.id.saveButton).performClick();
        // Saving is asynchronous, so the test waits until the activity finishes.
        waitFor(add::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // Splitting on "imgUrl" gives 3 parts once the text holds it twice, which means both
        // photos have reached the server.
        waitFor(() -> records(cache).split("imgUrl").length == 3);
        String saved = records(cache);
        // The saved date must equal the picked time converted by `Tools.Str2TimeStr`, the same
        // conversion the screen is expected to apply.
        assertTrue(saved, saved.contains("\"type\":\"1\"") && saved.contains("\"temperature\":\"36.8,37.2\"")
                && saved.contains("\"symptoms\":\"8\"") && saved.contains("\"date\":\"" + Tools.Str2TimeStr("2024.02.29 00:00") + "\""));
    }

    @Test
    public void addRecordCanBeSavedAgainAfterTheServerRefusedIt() throws Exception {
        ACache cache = logIn();
        String member = cache.getAsString("DefaultMemId");
        // An unknown member id makes the server refuse the save. The real id is kept so it can be
        // put back before the retry.
        cache.put("DefaultMemId", "none");
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.inputTemperature)).setText("37.2");
        add.findViewById(R.id.saveButton).performClick();
        // On failure the save button must become enabled again and the loading bar hidden.
        // Otherwise the retry below could not be made.
        waitFor(() -> add.findViewById(R.id.saveButton).isEnabled());
        assertEquals("保存失败,请检查您的网络连接!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.loadingBar).getVisibility());
        cache.put("DefaultMemId", member);
        add.findViewById(R.id.saveButton).performClick();
        waitFor(add::isFinishing);
        // The second tap, now with the real member id, must succeed on the same screen instance.
        assertTrue(records(cache).contains("\"temperature\":\"37.2\""));
    }

    @Test
    public void temperatureMustBeGivenAndWithin32To44() throws Exception {
        logIn();
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class).setup().get();
        add.findViewById(R.id.saveButton).performClick();
        // Saving with an empty field shows an alert and does not post anything.
        assertEquals("温度值未输入", alert());
        ((EditText) add.findViewById(R.id.inputTemperature)).setText("44.2");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("超出体温范围!(请填写32.0~44.0)", alert());
        ((EditText) add.findViewById(R.id.inputTemperature)).setText(".");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals("超出体温范围!(请填写32.0~44.0)", alert());

        // Every extra the change screen reads is given here. The temperature 31.9 lies just under
        // the 32.0 lower bound.
        Intent intent = new Intent().putExtra("id", "1").putExtra("date", "1700000000").putExtra("type", "0")
                .putExtra("temperature", "31.9").putExtra("symptoms", "0").putExtra("description", "")
                .putExtra("position", "0").putStringArrayListExtra("pic", new ArrayList<>());
        ChangeRecordActivity change = Robolectric.buildActivity(ChangeRecordActivity.class, intent).setup().get();
        change.findViewById(R.id.saveButton).performClick();
        assertEquals("超出体温范围!(请填写32.0~44.0)", alert());
        ((EditText) change.findViewById(R.id.inputTemperature)).setText(".");
        // The double-click guard is reset so that this second quick tap on save is not ignored.
        NoDoubleClickUtils.initLastClickTime();
        change.findViewById(R.id.saveButton).performClick();
        assertEquals("超出体温范围!(请填写32.0~44.0)", alert());
        // None of the invalid inputs may close either screen.
        assertFalse(add.isFinishing() || change.isFinishing());
    }

    @Test
    public void changeRecordEditsTheRecordFromItsWheelsAndOpensItsPhotos() throws Exception {
        ACache cache = logIn();
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2023, Calendar.NOVEMBER, 14, 15, 30, 0);
        // The record's date is in seconds, local time 2023-11-14 15:30.
        long seconds = afternoon.getTimeInMillis() / 1000;
        String id = seed(cache, seconds);
        Intent intent = new Intent().putExtra("id", id).putExtra("date", String.valueOf(seconds)).putExtra("type", "1")
                .putExtra("temperature", "36.8,37.2").putExtra("symptoms", "8").putExtra("description", "old")
                .putExtra("position", "0").putStringArrayListExtra("pic", new ArrayList<>(Arrays.asList(
                        System.getProperty("valdalix.server") + "files/a.png", System.getProperty("valdalix.server") + "files/b.png")));
        ChangeRecordActivity change = Robolectric.buildActivity(ChangeRecordActivity.class, intent).setup().get();
        // The chart's first x label is the record's time of day.
        assertEquals("15:30", ((MyZheXianView) change.findViewById(R.id.change_myview1)).XLable[0]);
        assertEquals("流涕 ", ((TextView) change.findViewById(R.id.tv_Symbo)).getText().toString());

        ((GridView) change.findViewById(R.id.gridview01)).performItemClick(null, 1, 1);
        Intent show = shadowOf(change).getNextStartedActivity();
        ShowpicActivity pictures = Robolectric.buildActivity(ShowpicActivity.class, show).setup().get();
        // There is one page-indicator dot for each picture.
        assertEquals(2, ((LinearLayout) pictures.findViewById(R.id.ll_points)).getChildCount());
        assertEquals(1, ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.vp_showpic)).getCurrentItem());

        // Ticking symbol01 adds bit 1 (value 2) to the seeded 8, which gives the expected symptoms
        // value of 10.
        tick(change, R.id.symbol01);
        ((EditText) change.findViewById(R.id.desText)).setText("better");
        change.findViewById(R.id.setTime).performClick();
        change.findViewById(R.id.tv_timeQd).performClick();
        assertEquals("2023.11.14 15:30", ((TextView) change.findViewById(R.id.timeText)).getText().toString());
        // The wheels run from 2023.11.14 15:30 to 2023.01.31 00:00. Turning the month to February
        // then clamps the day to 28, because 2023 is not a leap year.
        assertEquals("2023.01.31 00:00", pickTime(change, 2023, 1, 31, 0, 0));
        turn(change, R.id.month, 1);
        change.findViewById(R.id.tv_timeQd).performClick();
        assertEquals("2023.02.28 00:00", ((TextView) change.findViewById(R.id.timeText)).getText().toString());
        change.findViewById(R.id.saveButton).performClick();
        waitFor(change::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        String saved = records(cache);
        assertTrue(saved, saved.contains("\"symptoms\":\"10\"") && saved.contains("better")
                && saved.contains("\"date\":\"" + Tools.Str2TimeStr("2023.02.28 00:00") + "\""));

        // A fresh screen built with the same extras must close on its back button without saving.
        ChangeRecordActivity again = Robolectric.buildActivity(ChangeRecordActivity.class, intent).setup().get();
        again.findViewById(R.id.tv_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void recordDetailShowsAndDeletesTheRecord() throws Exception {
        ACache cache = logIn();
        String id = seed(cache, 1700000000);
        // This screen uses different extra names from the change screen: symbols, datestr, desc
        // and pics.
        Intent intent = new Intent().putExtra("id", id).putExtra("symbols", "8").putExtra("datestr", "1700000000")
                .putExtra("temperature", "37.2").putExtra("desc", "old").putStringArrayListExtra("pics", new ArrayList<>());
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        assertEquals("流涕 ", ((TextView) detail.findViewById(R.id.symbolsTxt)).getText().toString());
        assertEquals("37.2℃", ((TextView) detail.findViewById(R.id.temperatureTxt)).getText().toString());
        detail.findViewById(R.id.deleteButton).performClick();
        waitFor(detail::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // After the delete, the record's id must no longer appear in the server's list.
        assertFalse(records(cache).contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void addSymbolsReturnsTheTickedSymptoms() {
        // The symptom string has one character per row, and "1" marks a ticked row. Here only row
        // 0 is ticked.
        Intent intent = new Intent().putExtra("SYMBOLS", "100000000000000");
        AddSymbolsActivity symbols = Robolectric.buildActivity(AddSymbolsActivity.class, intent).setup().get();
        // Ticking fram_2 sets character 2. Ticking fram_0 clears the character that was already
        // set.
        tick(symbols, R.id.fram_2);
        tick(symbols, R.id.fram_0);
        symbols.findViewById(R.id.tv_back).performClick();
        // Going back returns result code 1, with the toggled string in the "result" extra.
        assertEquals(1, shadowOf(symbols).getResultCode());
        assertEquals("001000000000000", shadowOf(symbols).getResultIntent().getStringExtra("result"));
    }
}
