/*
 * Loads the native D_E_Code_JNI library when the class is initialized and exposes native
 * sample-rate and sample-decoding calls.
 */
package com.valdalix.stick.meecaastickapp.activity.testcheck;

import android.util.Log;

public class DecoderCore {
	static {
		Log.i("DEBUG++++>>", "laod library start!");
		System.loadLibrary("D_E_Code_JNI");
		Log.i("DEBUG++++>>", "laod library success!");
	}
	public native int mkGetRecordSampleRate( int length, int c1, int c2,
										    int c3, int c4, int c5 );
	public native String mkDecoderProcess( short samples[], int sampleNum );
}
