// Stands in for jfeinstein's SlidingMenu library (not served by any registry), kept simple: a
// FrameLayout that wraps the activity's content and draws the menu over it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu on the left or right of an activity. Shown, it covers the content but for a strip
 * (the behind offset) on the other side; a touch on that strip closes it. It is opened only by
 * the code (no swipe), draws no shadow and no fade. As in the library, the menu stands before the
 * content in the view tree, so that the activity's lookups of an id meet the menu's view first.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    public interface OnCloseListener {
        void onClose();
    }

    private int mode = LEFT;
    private int behindOffset;
    private View menu;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    /** The menu, the first child, is drawn last and so over the content; it takes touches first. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return menu == null ? i : (i + 1) % childCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Swiping is not supported, which is what TOUCHMODE_NONE asks for. */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    /** The width of content left uncovered beside the shown menu. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** Moves the activity's content into this layout and puts this in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
        if (mode == LEFT) {
            params.rightMargin = behindOffset;
        } else {
            params.leftMargin = behindOffset;
        }
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, 0, params);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu(boolean animate) {
        menu.setVisibility(VISIBLE);
    }

    public void toggle() {
        if (!isMenuShowing()) {
            showMenu(true);
            return;
        }
        menu.setVisibility(GONE);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    /** A touch beside the shown menu closes it and goes no further. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < menu.getLeft() || ev.getX() >= menu.getRight())) {
            toggle();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
