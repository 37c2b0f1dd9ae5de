/*
 * Loads the native library once when the class initializes; the Context overload points the native
 * readWave at training.txt in the app's files directory.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;

import java.io.File;

public class Jni {
    static {
        System.loadLibrary("native-lib");
    }

    public int[] readWave(Context context, String filePath) {
        File trainingFile = new File(context.getFilesDir(), "training.txt");
        return readWave(filePath, trainingFile.getAbsolutePath());
    }

    public native int[] readWave(String wavePath, String trainingPath);
}
