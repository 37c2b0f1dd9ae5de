package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small rounded label laid over a target view. The target is wrapped in a FrameLayout that takes
 * its place in the parent, and the badge sits in that frame. It starts hidden; toggle shows or
 * hides it. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {

    private static final int[] GRAVITIES = {
            Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END, Gravity.CENTER};

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        int padding = ViewUtils.dpToPix(context, 4);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        background.setCornerRadius(ViewUtils.dpToPix(context, 8));
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITIES[1]));
        parent.addView(frame, index, params);
    }

    public void setBadgePosition(int position) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = GRAVITIES[position - 1];
        requestLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    /**
     * Shows the badge with animIn if it is hidden, otherwise hides it with animOut. Either
     * animation may be null.
     */
    public void toggle(Animation animIn, Animation animOut) {
        boolean show = getVisibility() != VISIBLE;
        setVisibility(show ? VISIBLE : GONE);
        Animation animation = show ? animIn : animOut;
        if (animation != null) {
            startAnimation(animation);
        }
    }
}
