/*
 * Raises the ring stream to its maximum and later restores it, sharing the saved level through a
 * static field. max must run before revert: revert alone sets the ring volume to the field's
 * initial 0, and calling max twice saves the already raised level.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 体温计有声音时，先调到最大，结束后再重置为原来的音量
 */
public class Volume {
    private static int ORIGINAL_VOLUME;

    public static void max(Context context) {
        // 存一下原始音量
        saveOriginal(context);
        AudioManager audioManager = getAudioManager(context);
        int maxVolume = getMax(context);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);
    }

    public static void revert(Context context) {
        AudioManager audioManager = getAudioManager(context);
        // FLAG_PLAY_SOUND makes the system play a tone at the restored level.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, ORIGINAL_VOLUME, AudioManager.FLAG_PLAY_SOUND);
    }

    public static int getMax(Context context) {
        AudioManager audioManager = getAudioManager(context);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    private static void saveOriginal(Context context) {
        AudioManager audioManager = getAudioManager(context);
        ORIGINAL_VOLUME = audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

}
