/*
 * Drives the home screen's side menus under Robolectric against the stub backend and checks each
 * screen they lead to: sending advice, listing stored push messages, the about, knowledge and shop
 * pages, code scanning, and the startup version check. Each test builds the home screen with
 * home(), clicks a menu view, takes the started intent with nextActivity and opens it with open(),
 * so every check runs on a real screen built from the intent the app sent. The messages test
 * writes its row straight into the database file the screen reads, and the update test lowers the
 * installed version code so the backend's version counts as newer.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.codescanner.scanner.CaptureActivity;
import com.lidroid.xutils.DbUtils;
import com.valdalix.stick.meecaastickapp.activity.AboutActivity;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.MyMessage;
import com.valdalix.stick.meecaastickapp.activity.ShoppingActivity;
import com.valdalix.stick.meecaastickapp.activity.addAdvice;
import com.valdalix.stick.meecaastickapp.model.JpushData;
import com.valdalix.stick.meecaastickapp.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import static com.valdalix.stick.meecaastickapp.AccountTest.home;
import static com.valdalix.stick.meecaastickapp.AccountTest.open;
import static com.valdalix.stick.meecaastickapp.AccountTest.shows;
import static com.valdalix.stick.meecaastickapp.AccountTest.toastAfter;
import static com.valdalix.stick.meecaastickapp.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menus' screens: advice, messages, about, knowledge, shop, scan; and the version check. */
public class SideMenuTest extends AppTest {

    @Test
    public void adviceIsSentToTheBackend() throws Exception {
        MyHome home = home();
        home.findViewById(R.id.rightMenu).performClick();
        assertTrue(home.findViewById(R.id.myAdvice).isShown());
        home.findViewById(R.id.myAdvice).performClick();
        addAdvice advice = open(addAdvice.class, nextActivity(home));
        // Sending with nothing typed must be refused with a prompt toast; the same button is
        // pressed again after typing, and this time it must give the success toast.
        assertEquals("请填写意见内容", toastAfter(() -> advice.findViewById(R.id.sendButton).performClick()));
        type(advice, R.id.adviceText, "请增加夜间模式");
        assertEquals("成功", toastAfter(() -> advice.findViewById(R.id.sendButton).performClick()));
        // A successful send closes the screen, so it must already be finishing once the toast has
        // shown.
        assertTrue(advice.isFinishing());
    }

    @Test
    public void messagesListTheStoredPushMessages() throws Exception {
        MyHome home = home();
        // The table is made through the same DbUtils the app uses, so its columns match what the
        // message screen reads. The raw insert below must target that same file by name, or the
        // screen would see an empty list.
        DbUtils.create(home).createTableIfNotExist(JpushData.class);
        ContentValues row = new ContentValues();
        row.put("title", "体温提醒");
        row.put("content", "宝宝体温偏高");
        row.put("crtime", "2026-12-17 08:00");
        SQLiteDatabase db = home.openOrCreateDatabase("xUtils.db", 0, null);
        db.insert("JpushData", null, row);
        // The database is closed before the click, so the write is finished before the screen runs
        // its query.
        db.close();
        home.findViewById(R.id.myMessageView).performClick();
        MyMessage messages = open(MyMessage.class, nextActivity(home));
        // The list loads in the background, so this waits. The title shows with a prefix that the
        // screen adds.
        waitFor(() -> shows(messages, "标题:体温提醒"));
        assertTrue(shows(messages, "宝宝体温偏高"));
    }

    @Test
    public void aboutKnowledgeAndShopShowWhatTheyName() throws Exception {
        MyHome home = home();
        home.findViewById(R.id.AboutView).performClick();
        AboutActivity about = open(AboutActivity.class, nextActivity(home));
        assertTrue(shows(about, "米开体温棒"));
        assertTrue(shows(about, "1.0"));

        home.findViewById(R.id.KnowledgeView).performClick();
        KnowledgeActivity knowledge = open(KnowledgeActivity.class, nextActivity(home));
        // Both lists (types 1 and 2) load at once, each with its own type.
        waitFor(() -> shows(knowledge, "宝宝的正常体温是多少") && shows(knowledge, "发烧了先别慌"));

        home.findViewById(R.id.shopping).performClick();
        ShoppingActivity shop = open(ShoppingActivity.class, nextActivity(home));
        // The shop page is the first child of the content frame. Robolectric loads nothing into a
        // WebView, but its shadow records the URL it was told to load.
        WebView page = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith(Constant.URL.BASE_URL));
        // The recorded URL is then fetched from the stub backend to check that it serves the page.
        // The \A delimiter makes Scanner return the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("米开体温棒"));
        }
    }

    @Test
    public void scanPostsCodesOfTheBackendWithTheAccountOnly() throws Exception {
        MyHome home = home();
        home.findViewById(R.id.codescanner).performClick();
        Intent scan = nextActivity(home);
        // The scan button must start the scanner screen; its result is then handed back by hand
        // with request code 100 and the scanned text in the "data" extra.
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("扫码成功", toastAfter(() -> shadowOf(home).receiveResult(scan, 100,
                new Intent().putExtra("data", Constant.URL.BASE_URL + "m=open&c=account&a=scan&code=42"))));

        // This clears the toast from the first scan, so the null check below can only pass if the
        // second scan shows none at all.
        ShadowToast.reset();
        shadowOf(home).receiveResult(scan, 100, new Intent().putExtra("data", "http://example.com/api.php?m=open&c=account&a=scan"));
        // A condition that already holds gives pending work a chance to run before the check that
        // no toast appeared.
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersTheApkAndDownloadsIt() throws Exception {
        // With the installed version code set to 0, any version the backend reports is newer, so
        // home's startup check must raise the update dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        MyHome home = home();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加入了新功能，快来更新吧!", shadowOf(update).getMessage().toString());
        // Accepting the dialog downloads the package into the cache directory as update.apk, then
        // asks the system to view it as an APK.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextActivity(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(home.getCacheDir(), "update.apk").toPath());
        // An APK is a ZIP archive, and every ZIP file starts with the bytes "PK". Seeing them
        // shows that a real archive was saved, not an error page.
        assertEquals("PK", new String(apk, 0, 2, "ISO-8859-1"));
    }
}
