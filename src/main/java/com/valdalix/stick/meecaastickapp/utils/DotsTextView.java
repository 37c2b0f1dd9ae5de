/*
 * One Runnable re-posts itself every 400 ms on the view's own queue. start, hideAndStop and
 * detaching all remove pending runs first, so at most one loop is queued.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of one to three dots that grows and starts over while playing, as a "searching" hint.
 */
public class DotsTextView extends TextView {

    private static final long PERIOD = 400;
    private int dots;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 1: from 0 it gives 1, and from 3 it gives 3 % 3 + 1 = 1.
            dots = dots % 3 + 1;
            setText("...".substring(0, dots));
            postDelayed(this, PERIOD);
        }
    };

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Without this removal, a second start would queue another loop and double the rate.
        removeCallbacks(tick);
        post(tick);
    }

    public void showAndPlay() {
        setVisibility(VISIBLE);
        start();
    }

    public void hideAndStop() {
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
