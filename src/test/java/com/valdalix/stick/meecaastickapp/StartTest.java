/*
 * Checks where the start screen sends the user for each state of the ACache store. A first run
 * goes to the guide and then to login, and a guest reaches home with four tabs and two side menus.
 * Stored credentials are checked again against the backend: they land on home if accepted and on
 * login if refused. Two further tests cover a start brought to the front and a login reply that is
 * not the expected format. startsOn builds a fresh StartActivity on each call, so the cache
 * entries written between calls decide the route.
 */
package com.valdalix.stick.meecaastickapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valdalix.stick.meecaastickapp.activity.GuideActivity;
import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.StartActivity;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The screen StartActivity moves on to, as a user with the cache as it stands would see. */
    private static String startsOn() {
        // Starts already queued on the application are cleared first, so the intent returned is
        // the one this new StartActivity sent and not one left from earlier in the test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return nextActivity(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName();
    }

    @Test
    public void appStartsForNewGuestAndStoredUsers() throws Exception {
        // First run: the guide, then the login screen.
        assertEquals(GuideActivity.class.getName(), startsOn());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // The pager is moved to its last page before start is pressed, as a user would reach it
        // after swiping through.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(guide).getComponent().getClassName());

        // A guest reaches home: four tabs, each opening its page, and two side menus.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_guest).performClick();
        Intent home = nextActivity(login);
        assertEquals(MyHome.class.getName(), home.getComponent().getClassName());
        // Home is built from the intent the login screen sent, so any extras that intent carries
        // reach the screen.
        ActivityController<MyHome> controller = Robolectric.buildActivity(MyHome.class, home).setup();
        MyHome myHome = controller.get();
        int[] tabs = {R.id.main_home, R.id.main_tuan, R.id.main_search, R.id.main_knowledge};
        String[] tags = {MyHome.HOME, MyHome.HISTORY, MyHome.DOCTOR, MyHome.KNOW};
        String[] labels = {"首页", "病历", "问医生", "知识"};
        // Walking from the last tab to the first means each click selects a tab other than the one
        // before it, and the loop ends back on the first tab.
        for (int i = 3; i >= 0; i--) {
            RadioButton tab = (RadioButton) myHome.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            // This lets the fragment switch commit before the check that the tab's fragment is
            // visible.
            waitFor(() -> true);
            assertTrue(myHome.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
        controller.pause().resume(); // back from another screen, with every tab's views made
        myHome.findViewById(R.id.leftMenu).performClick();
        // menuLeft is a static field of MyHome, so the test reads the menu's state from it
        // directly.
        assertTrue(MyHome.menuLeft.isMenuShowing());
        assertTrue(((TextView) myHome.findViewById(R.id.myName)).isShown());
        myHome.findViewById(R.id.rightMenu).performClick();
        assertTrue(myHome.findViewById(R.id.myAdvice).isShown());

        // A stored login is made again against the backend and lands on home.
        signUp("13800000002", "secret2");
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("loginName", "13800000002");
        cache.put("loginPwd", "secret2");
        cache.put("logout", "false");
        // With logout and ifYouKe both "false", the start screen takes the stored-credentials path
        // instead of the guest path.
        cache.put("ifYouKe", "false");
        assertEquals(MyHome.class.getName(), startsOn());
        assertNotNull(cache.getAsString("sid"));
        // An accepted re-login must leave a session id and the members' info in the cache.
        assertFalse(cache.getAsString("AllMemInfo").isEmpty());

        // One the backend refuses lands on the login screen.
        cache.put("loginPwd", "wrong1");
        // Only the password has changed, so the refusal alone must send the user back to the login
        // screen.
        assertEquals(LoginActivity.class.getName(), startsOn());
    }

    @Test
    public void startBroughtToFrontOpensHomeOnly() throws Exception {
        Intent front = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With the brought-to-front flag, home must be started straight from onCreate, before any
        // later lifecycle step.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, front).create().get();
        assertEquals(MyHome.class.getName(), nextActivity(start).getComponent().getClassName());
        // The sleep and the drain give any delayed start time to fire; none may follow the one to
        // home.
        Thread.sleep(2500);
        waitFor(() -> true);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void unreadableLoginReplyStillLeavesTheStartScreen() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // isFirstUse "false" keeps the guide out of the route, so the result depends only on the
        // login reply.
        cache.put("isFirstUse", "false");
        cache.put("loginName", "13800000002");
        cache.put("loginPwd", "secret2");
        cache.put("logout", "false");
        cache.put("ifYouKe", "false");
        // A Wi-Fi sign-in page answers in the backend's place.
        StubServers.stop();
        // The stub servers are stopped so this server can take their port, which is read from the
        // valdalix.server property the app is pointed at. It answers every path with status 200
        // and an HTML page, not the reply the app expects.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1",
                URI.create(System.getProperty("valdalix.server")).getPort()), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html><body>请先登录无线网络</body></html>".getBytes("UTF-8");
            // The length given is in bytes, not characters. Each Chinese character takes three
            // bytes in UTF-8, so the string's length() would be too short for the body.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        try {
            assertEquals(MyHome.class.getName(), startsOn());
            cache.put("3login", "true");
            // Setting 3login to "true" must not change the outcome: home again.
            assertEquals(MyHome.class.getName(), startsOn());
        } finally {
            // The server is stopped in finally, so its port is freed even when an assertion fails.
            portal.stop(0);
        }
    }
}
