package com.valdalix.stick.meecaastickapp;

import android.content.Intent;
import android.widget.EditText;

import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemDetail;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DoctorTest extends AppTest {

    /** Logs in, starts MyHome and waits for its consultation login. */
    private static MyHome startHome() throws Exception {
        ACache cache = logIn();
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        waitFor(() -> cache.getAsString("DefaultMemId").equals(cache.getAsString("ChunYuLoginUser")));
        return home;
    }

    private static ValdalixService consultation() {
        return ((ValdalixApplication) RuntimeEnvironment.getApplication()).getAppComponent().valdalixService();
    }

    private static Map<String, Object> fields(String... fields) {
        Map<String, Object> map = Valdalix.getChunYuPostMap(RuntimeEnvironment.getApplication());
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        return map;
    }

    private static ProblemDetail detail(String id) {
        return consultation().problemDetail(fields("problem_id", id)).toBlocking().first();
    }

    @Test
    public void askFromDoctorTabOpensProblem() throws Exception {
        MyHome home = startHome();
        home.findViewById(R.id.main_search).performClick();
        waitFor(() -> home.findViewById(R.id.editProblem) != null);
        ((EditText) home.findViewById(R.id.editProblem)).setText("宝宝发烧38.5度怎么办");
        home.findViewById(R.id.btnAsk).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ProblemDetailActivity.class.getName()));
        assertEquals("1", next[0].getStringExtra("problemId"));
        assertEquals(2, detail("1").getContent().size());
    }
}
