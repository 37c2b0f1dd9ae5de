/*
 * Robolectric tests that drive the register, login, logout and family-member screens by clicking
 * their views. They check the toasts, the next started activity, and the values stored in ACache.
 * The static helpers type into fields, search the visible text, capture the toast that follows an
 * action, and open the activity an intent names. Tests that need an account start from home(),
 * which logs in first.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.activity.AddUserInfoActivity;
import com.valdalix.stick.meecaastickapp.activity.ChangeUserInfoActivity;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.RegisterActivity;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, log out and the family members, from the screens the app opens them on. */
public class AccountTest extends AppTest {

    /**
     * The cast fails if the id is not an EditText. setText replaces the field's content rather
     * than appending.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Whether a shown TextView of the screen holds the text. */
    static boolean shows(Activity screen, String text) {
        // The search covers only the activity's own window, so text in dialogs or toasts is not
        // found.
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A partial match is enough. isShown also requires every ancestor to be visible and
        // attached.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first search that returns at the first match. The instanceof check in the
        // condition makes plain views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String toastAfter(Runnable action) {
        // The reset keeps an earlier toast from satisfying the wait. If the action shows several
        // toasts, only the latest is returned.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails fast when navigation went to the wrong screen. An intent without a component would
        // throw NullPointerException here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A logged-in user's home, with its side menus. */
    static MyHome home() throws Exception {
        logIn();
        // Clears the start recorded by logging in, so a test's next nextActivity returns only what
        // the home screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(MyHome.class).setup().get();
    }

    @Test
    public void registerGetsCodeCountsDownAndMakesAnAccountThatLogsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.mobileText, "13800000003");
        TextView getCode = register.findViewById(R.id.getCodeButton);
        getCode.performClick();
        // The button text changes to a bare number while the code countdown runs.
        waitFor(() -> getCode.getText().toString().matches("\\d+"));
        type(register, R.id.nickText, "Dad");
        type(register, R.id.pwdText, "secret3");
        type(register, R.id.codeText, StubServers.smsCode("13800000003"));
        assertEquals("注册成功!", toastAfter(() -> register.findViewById(R.id.submitButton).performClick()));

        // No fields are typed, so the test expects the login screen it opens to arrive filled from
        // the registration.
        LoginActivity login = open(LoginActivity.class, nextActivity(register));
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(MyHome.class.getName(), nextActivity(login).getComponent().getClassName());
        assertEquals("Dad", ACache.get(login).getAsString("DefaultMemName"));
    }

    @Test
    public void registerRefusesBadFields() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty number and a number that does not start with 1 are refused with different
        // toasts before any code is sent.
        assertEquals("手机号码填写错误！", toastAfter(() -> register.findViewById(R.id.getCodeButton).performClick()));
        type(register, R.id.mobileText, "23800000003");
        assertEquals("手机号码不正确", toastAfter(() -> register.findViewById(R.id.getCodeButton).performClick()));
        // Each row sets all four fields: mobile, password, nickname, code, then the expected
        // toast. Values cannot carry over between rows. A 5-character password and a 10-digit
        // number are each refused.
        String[][] forms = {
                {"", "secret3", "Dad", "123456", "请填写手机号码!"},
                {"13800000003", "", "Dad", "123456", "请填写密码!"},
                {"13800000003", "secret3", "", "123456", "请填写昵称!"},
                {"13800000003", "secret3", "Dad", "", "请填写验证码!"},
                {"13800000003", "short", "Dad", "123456", "密码长度不能小于6位!"},
                {"1380000000", "secret3", "Dad", "123456", "请确认手机号码是否正确!"},
                {"13800000003", "secret3", "Dad", "123456", "验证码错误"}};
        for (String[] form : forms) {
            type(register, R.id.mobileText, form[0]);
            type(register, R.id.pwdText, form[1]);
            type(register, R.id.nickText, form[2]);
            type(register, R.id.codeText, form[3]);
            assertEquals(form[4], toastAfter(() -> register.findViewById(R.id.submitButton).performClick()));
        }
    }

    @Test
    public void logInStoresTheAccountAndOpensHome() throws Exception {
        ACache cache = logIn();
        assertEquals(MyHome.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", cache.getAsString("loginName"));
        assertEquals("secret1", cache.getAsString("loginPwd"));
        assertEquals("false", cache.getAsString("logout"));
        // ifYouKe is the guest flag; the guest test below shows it set to "true".
        assertEquals("false", cache.getAsString("ifYouKe"));
        assertEquals("false", cache.getAsString("3login"));
        assertEquals("Tester", cache.getAsString("DefaultMemName"));
        assertNotNull(cache.getAsString("DefaultMemId"));
        // The stored member list must contain the default member's id as a JSON id field.
        assertTrue(cache.getAsString("AllMemInfo").contains("\"id\":\"" + cache.getAsString("DefaultMemId") + "\""));
        assertNotNull(cache.getAsString("AccountId"));
        assertNotNull(cache.getAsString("DefaultMemLogo"));
    }

    @Test
    public void loginRefusesWrongPasswordAndLeadsToRegisterAndGuests() throws Exception {
        signUp("13800000001", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneText, "13800000001");
        type(login, R.id.pwdText, "wrong1");
        assertEquals("手机号或密码错误", toastAfter(() -> login.findViewById(R.id.loginButton).performClick()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no session id.
        assertNull(ACache.get(login).getAsString("sid"));

        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextActivity(login).getComponent().getClassName());

        // A guest enters home, and what needs an account sends it to log in.
        login.findViewById(R.id.tv_guest).performClick();
        assertEquals("true", ACache.get(login).getAsString("ifYouKe"));
        MyHome home = open(MyHome.class, nextActivity(login));
        // Clears the starts queued while setting up the home screen, so the assertion below sees
        // only the family click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.MyFamlily).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(home).getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheLoginUnlessTheBeanIsMeasuring() throws Exception {
        MyHome home = home();
        // isCheckBean is static and shared by all tests, so finally resets it even when the
        // assertion fails.
        HomeFragment.isCheckBean = true;
        try {
            assertEquals("正在温豆测温，请先结束测温", toastAfter(() -> home.findViewById(R.id.ll_logout).performClick()));
        } finally {
            HomeFragment.isCheckBean = false;
        }
        assertEquals("false", ACache.get(home).getAsString("logout"));
        assertFalse(home.findViewById(R.id.btnLogOut).isClickable());

        // With the flag cleared, the same click now logs out.
        home.findViewById(R.id.ll_logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        ACache cache = ACache.get(home);
        assertEquals("true", cache.getAsString("logout"));
        // Concatenating three strings equals "" only if all three are empty. A null would add the
        // text "null".
        assertEquals("", cache.getAsString("loginName") + cache.getAsString("loginPwd") + cache.getAsString("AccountId"));
    }

    @Test
    public void familyMembersAreAddedEditedAndMadeDefault() throws Exception {
        MyHome home = home();
        // "My info" and the avatar edit the default member, with its fields handed over.
        home.findViewById(R.id.myInfoView).performClick();
        Intent edit = nextActivity(home);
        assertEquals("Tester", edit.getStringExtra("name"));
        home.findViewById(R.id.MyLogo).performClick();
        // Both "my info" and the avatar must hand over the same member id.
        assertEquals(edit.getStringExtra("id"), nextActivity(home).getStringExtra("id"));
        ChangeUserInfoActivity change = open(ChangeUserInfoActivity.class, edit);
        type(change, R.id.nameText, "Mum");
        change.findViewById(R.id.saveButton).performClick();
        waitFor(change::isFinishing);

        home.findViewById(R.id.MyFamlily).performClick();
        ActivityController<UserInfo> family = Robolectric.buildActivity(UserInfo.class, nextActivity(home)).setup();
        UserInfo members = family.get();
        waitFor(() -> shows(members, "Mum"));
        members.findViewById(R.id.tv_right).performClick();
        AddUserInfoActivity add = open(AddUserInfoActivity.class, nextActivity(members));
        type(add, R.id.nameText, "Baby");
        type(add, R.id.cityText, "Shanghai");
        add.findViewById(R.id.saveButton).performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming the family screen makes it reload the list from the server.
        family.pause().resume();
        waitFor(() -> shows(members, "Baby"));

        // Tapping a member makes it the default one and goes back home.
        ListView list = (ListView) members.findViewById(R.id.list01);
        // The list order is not fixed, so the row for "Baby" is located by name.
        int baby = members.userList.get(0).getName().equals("Baby") ? 0 : 1;
        list.performItemClick(list.getChildAt(baby), baby, baby);
        Intent back = nextActivity(members);
        assertEquals(MyHome.class.getName(), back.getComponent().getClassName());
        assertEquals("Baby", ACache.get(home).getAsString("DefaultMemName"));
        assertEquals("Shanghai", ACache.get(home).getAsString("DefaultMemAddr"));
    }

    @Test
    public void myInfoWithoutAMatchingDefaultMemberOpensNothing() throws Exception {
        MyHome home = home();
        ACache.get(home).put("DefaultMemName", "");
        home.findViewById(R.id.myInfoView).performClick();
        home.findViewById(R.id.MyLogo).performClick();
        // The condition is already true, so the assertion runs only after waitFor's single pass.
        waitFor(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void familyRowsStayTappableWhenTheirReloadFails() throws Exception {
        MyHome home = home();
        home.findViewById(R.id.MyFamlily).performClick();
        ActivityController<UserInfo> family = Robolectric.buildActivity(UserInfo.class, nextActivity(home)).setup();
        UserInfo members = family.get();
        waitFor(() -> shows(members, "Tester"));
        // The stub servers stop after the first load. Both the reload and the row tap must then
        // report the network toast.
        StubServers.stop();
        assertEquals("网络不给力哦!", toastAfter(() -> family.pause().resume()));
        ListView list = (ListView) members.findViewById(R.id.list01);
        assertEquals("网络不给力哦!", toastAfter(() -> list.performItemClick(list.getChildAt(0), 0, 0)));
    }
}
