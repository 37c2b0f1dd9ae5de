/*
 * The constructor measures the system status bar and attaches the tint view to the window once.
 * The two setters then change only that view's visibility and background.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a status-bar-high view on top of the
 * activity's window, hidden until setStatusBarTintEnabled(true).
 */
public class SystemStatusManager {
    private final View statusBarView;

    public SystemStatusManager(Activity activity) {
        Resources res = activity.getResources();
        // The platform dimen is looked up by name; when it is not found the id is 0 and the height
        // falls back to 0, so the view takes no space.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        statusBarView = new View(activity);
        // The decor view is a FrameLayout, so FrameLayout params with Gravity.TOP pin the view
        // over the status bar area.
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Any colour or drawable resource works; it becomes the tint view's background.
     */
    public void setStatusBarTintResource(int resId) {
        statusBarView.setBackgroundResource(resId);
    }
}
