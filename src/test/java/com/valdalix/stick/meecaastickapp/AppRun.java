package com.valdalix.stick.meecaastickapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its users start it (not a test; see the README): with the server replacements
 * up, the manifest's launcher activity starts, and each screen it leads to is started in turn, a
 * first-run user going through the guide to the login screen and logging in with an account made
 * as RegisterActivity makes it. Prints each screen: its class and the texts shown on it.
 */
public class AppRun extends AppTest {

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(open(launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).getComponentInfo().getComponentName())));
        Activity guide = show(open(nextActivity(screen)));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            show(guide);
        }
        guide.findViewById(R.id.guide_start).performClick();
        Activity login = show(open(nextActivity(guide)));
        signUp("13800000001", "secret1");
        ((EditText) login.findViewById(R.id.phoneText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwdText)).setText("secret1");
        System.out.println("  (types 13800000001 / secret1, taps " + ((TextView) login.findViewById(R.id.loginButton)).getText() + ")");
        login.findViewById(R.id.loginButton).performClick();
        show(open(nextActivity(login)));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Prints the screen's class and its shown texts, once its looper is idle. */
    private static Activity show(Activity screen) {
        waitFor(() -> true);
        System.out.println("== " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView());
        return screen;
    }

    private static void texts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.getText().length() == 0;
            CharSequence shown = hint ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + (hint ? " (hint): " : ": ")
                        + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
