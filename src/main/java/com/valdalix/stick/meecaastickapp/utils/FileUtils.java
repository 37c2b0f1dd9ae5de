package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The stethoscope's sound files: "<timestamp ms>.wav" (and its .raw/.txt siblings) in one
 * private directory.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getWavDir(Context context) {
        return context.getDir("wav", Context.MODE_PRIVATE);
    }

    public static File getRawFile(Context context, long timestamp) {
        return new File(getWavDir(context), timestamp + ".raw");
    }

    public static File getWavFile(Context context, long timestamp) {
        return new File(getWavDir(context), timestamp + ".wav");
    }

    public static File getTxtFile(Context context, long timestamp) {
        return new File(getWavDir(context), timestamp + ".txt");
    }

    /** The timestamp a sound file is named after, e.g. 1500000000000 for "1500000000000.wav". */
    public static long getSoundFileTime(String fileName) {
        return Long.parseLong(fileName.substring(0, fileName.indexOf('.')));
    }

    /** The WAV files recorded on the same day as timestamp. */
    public static List<File> findSoundFiles(Context context, long timestamp) {
        List<File> result = new ArrayList<>();
        File[] files = getWavDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".wav")
                        && Tools.isSameDay(timestamp, getSoundFileTime(file.getName()))) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * MyHome calls this at start-up to copy the "998" file into place, but the project ships no
     * file of that name (no raw resource or asset), so there is nothing to copy.
     */
    public static void copy998File(Context context) {
    }
}
