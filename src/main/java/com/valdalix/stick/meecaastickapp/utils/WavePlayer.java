/*
 * Plays one Uri with a new MediaPlayer on each call. Preparation runs asynchronously: the prepared
 * callback starts playback and reports onPlaying. Completion, a playback error, or an IOException
 * from setDataSource each release the player and report onFinish.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one sound (a file path or URL) and tells the listener when it starts and when it ends.
 */
public class WavePlayer {

    public interface OnPlayListener {
        void onPlaying();

        void onFinish();
    }

    public void play(Context context, Uri uri, OnPlayListener listener) {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            listener.onPlaying();
        });
        player.setOnCompletionListener(mp -> {
            mp.release();
            listener.onFinish();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            listener.onFinish();
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(context, uri);
            // prepareAsync returns at once, so the listeners above must already be set.
            player.prepareAsync();
        } catch (IOException e) {
            player.release();
            listener.onFinish();
        }
    }
}
