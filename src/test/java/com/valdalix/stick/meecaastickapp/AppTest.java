package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server replacements run at the address the valdalix.server setting
 * names (set by the pom), fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A fresh process for each test: no receivers that screens and services of earlier tests left
     * in the static LocalBroadcastManager, no ACache instances on earlier tests' folders.
     */
    @Before
    public void startServers() throws Exception {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ACache.class, "instanceMap").clear();
        StubServers.stop();
        StubServers.start(URI.create(System.getProperty("valdalix.server")).getPort());
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** Posts form fields to a backend call ("c=..&a=..") and returns the reply. */
    protected static String post(String call, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.URL.BASE_URL + "m=open&" + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        return reply.toString("UTF-8");
    }

    /** An account of the backend replacement, made as RegisterActivity makes it. */
    protected static void signUp(String phone, String password) throws Exception {
        post("c=account&a=regsmsnew", "phone", phone);
        post("c=account&a=register", "phone", phone, "password", password, "nickname", "Tester",
                "code", StubServers.smsCode(phone));
    }

    /** Signs up and logs in through LoginActivity, as a user does; returns the account's cache. */
    protected static ACache logIn() throws Exception {
        signUp("13800000001", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwdText)).setText("secret1");
        login.findViewById(R.id.loginButton).performClick();
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        waitFor(() -> cache.getAsString("sid") != null);
        return cache;
    }

    /** Waits for the activity to start another one, and returns that one's Intent. */
    protected static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
