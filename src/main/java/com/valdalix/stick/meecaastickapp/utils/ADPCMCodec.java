package com.valdalix.stick.meecaastickapp.utils;

/**
 * Thin bridge to native ADPCM decoding; the method bodies live in the "ADPCMCodec" native library.
 */
public class ADPCMCodec {
    public native void DecoderInit();

    public native short AudioDecodeL(byte encodedData);
    public native short AudioDecodeH(byte encodedData);
    public native short[] AudioDecode(byte encodedData);

    public native void DecoderRelease();

    static {
        // Runs when the class is first used; if the library cannot be found, that first use throws
        // UnsatisfiedLinkError.
        System.loadLibrary("ADPCMCodec");
    }
}
