/*
 * Runs the data classes the Dagger component builds against the server replacements that AppTest
 * starts fresh for each test. One test logs in, stores a record and its picture locally, and
 * uploads it through DataManager. It then checks that the backend sends the record back and that
 * the local row is marked as uploaded. Another logs in to the consultation server, posts a problem
 * and lists it. A third sets a session or leaves out a login, and checks that the error replies
 * reach the caller as ErrorResponseException carrying the server's own text.
 */
package com.valdalix.stick.meecaastickapp;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;
import com.valdalix.stick.meecaastickapp.injector.components.AppComponent;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemHistory;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ErrorResponseException;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The app's data classes, as the Dagger component joins them, against the server replacements. */
public class DataSourceTest extends AppTest {

    /**
     * The cast needs the application Robolectric creates to be ValdalixApplication; its component
     * supplies the database and both services used below.
     */
    private final ValdalixApplication app = (ValdalixApplication) RuntimeEnvironment.getApplication();
    private final AppComponent component = app.getAppComponent();

    @Test
    public void uploadedRecordSyncsBackAndIsMarkedLocally() throws Exception {
        // logIn fills the cache with the session and the default member id, and the record is tied
        // to that member.
        ACache cache = logIn();
        Medical medical = new Medical();
        medical.setTimestamp(1450000000123L);
        medical.setType(0);
        medical.setTemperature("38.2");
        medical.setDescribe("发烧");
        medical.setMemberId(cache.getAsString("DefaultMemId"));
        // The picture is named by the record's timestamp plus .jpg, for example 1450000000123.jpg.
        // The later check that the synced record has exactly one picture depends on this file.
        Files.write(new File(app.getFilesDir(), medical.getTimestamp() + ".jpg").toPath(), new byte[]{1, 2, 3});
        BriteDatabase db = component.database();
        // The row is inserted before the upload so the final query can read the same row back and
        // see its uploaded flag.
        db.insert("Medical", DBUtils.createMedical(medical));
        ValdalixDataSource source = new ValdalixDataSource(app, component.clientService());

        // The assertions below run as soon as this call returns, so the backend copy and the local
        // flag must already be written by then.
        new DataManager(source, db).uploadAndSync(medical);

        // single() fails unless the observable emits exactly one list, and that list must then
        // hold exactly the one record uploaded above.
        List<Medical> synced = source.getAllTemp().toBlocking().single();
        assertEquals(1, synced.size());
        assertEquals(medical.getTimestamp(), synced.get(0).getTimestamp());
        assertEquals("38.2", synced.get(0).getTemperature());
        assertEquals("发烧", synced.get(0).getDescribe());
        assertEquals(1, synced.get(0).getPicList().size());
        // The table holds only the inserted record, so the first row is that record.
        try (Cursor cursor = db.query("SELECT * FROM Medical")) {
            cursor.moveToFirst();
            assertEquals(1, DBUtils.toMedical(cursor).getIsUploaded());
        }
    }

    @Test
    public void postedProblemIsListed() {
        // This test does no logIn, so the member id is put straight into the cache.
        ACache.get(app).put("DefaultMemId", "7");
        ChunYuDataSource chunYu = new ChunYuDataSource(app, component.valdalixService());
        // The login's result is not used here; the test instead waits until ChunYuLoginUser
        // appears in the cache.
        chunYu.loginChunYu();
        waitFor(() -> ACache.get(app).getAsString("ChunYuLoginUser") != null);

        String id = chunYu.postProblem("宝宝发烧38.5度").toBlocking().single().getProblem_id();

        // listProblem delivers on the main thread, where this test also runs, so blocking on it
        // would stall; onMain runs the looper instead.
        List<ProblemHistory> list = onMain(chunYu.listProblem());
        assertEquals(1, list.size());
        assertEquals(id, list.get(0).getProblem().getId());
        assertEquals("宝宝发烧38.5度", list.get(0).getProblem().getTitle());
    }

    @Test
    public void errorRepliesRaiseTheServersMessage() {
        ACache.get(app).put("DefaultMemId", "7");
        // A session the backend does not accept makes getAllTemp fail with the reply's message.
        ACache.get(app).put("sid", "expired");
        try {
            new ValdalixDataSource(app, component.clientService()).getAllTemp().toBlocking().single();
            fail();
        } catch (ErrorResponseException e) {
            assertEquals("登录已失效，请重新登录", e.getMessage());
        }
        // No consultation login happened in this test, so posting a problem gets the server's
        // not-logged-in reply.
        try {
            new ChunYuDataSource(app, component.valdalixService()).postProblem("发烧").toBlocking().single();
            fail();
        } catch (ErrorResponseException e) {
            assertEquals("用户未登录", e.getMessage());
        }
    }

    /** The value of an observable that delivers on the main thread. */
    private static <T> T onMain(Observable<T> observable) {
        // Only the first value is returned. An error calls fail with the error's text instead of
        // waiting out waitFor's ten seconds.
        List<T> values = new ArrayList<>();
        observable.subscribe(values::add, e -> fail(e.toString()));
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }
}
