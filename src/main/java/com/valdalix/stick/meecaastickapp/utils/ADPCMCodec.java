package com.valdalix.stick.meecaastickapp.utils;

/**
 * 4-bit IMA ADPCM decoder for the stethoscope's sound: each byte holds two samples, the low
 * nibble first. The predictor and step index carry over from call to call until DecoderInit.
 */
public class ADPCMCodec {
    public static final int FAILURE = -1;

    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8};

    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253,
            279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166,
            1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428,
            4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289,
            16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    private int predicted;
    private int index;

    public void DecoderInit() {
        predicted = 0;
        index = 0;
    }

    public short AudioDecodeL(byte encodedData) {
        return decodeNibble(encodedData & 0x0f);
    }

    public short AudioDecodeH(byte encodedData) {
        return decodeNibble((encodedData >> 4) & 0x0f);
    }

    public short[] AudioDecode(byte encodedData) {
        return new short[]{AudioDecodeL(encodedData), AudioDecodeH(encodedData)};
    }

    /** Nothing to free: the decoder is plain Java state. */
    public void DecoderRelease() {
    }

    /**
     * Decodes in[inOff + 2 .. inOff + inLen) into out from outOff; the first two bytes are a
     * header slot that StethoscopeView fills with zeros and that is skipped. Returns the number
     * of samples written, or FAILURE if inLen is below 2 or outLen has no room for them all.
     */
    public int decode(byte[] in, int inOff, int inLen, short[] out, int outOff, int outLen) {
        int samples = 2 * (inLen - 2);
        if (inLen < 2 || samples > outLen) {
            return FAILURE;
        }
        for (int i = 0; i < inLen - 2; i++) {
            out[outOff + 2 * i] = AudioDecodeL(in[inOff + 2 + i]);
            out[outOff + 2 * i + 1] = AudioDecodeH(in[inOff + 2 + i]);
        }
        return samples;
    }

    private short decodeNibble(int nibble) {
        int step = STEP_TABLE[index];
        int diff = step >> 3;
        if ((nibble & 4) != 0) {
            diff += step;
        }
        if ((nibble & 2) != 0) {
            diff += step >> 1;
        }
        if ((nibble & 1) != 0) {
            diff += step >> 2;
        }
        predicted += (nibble & 8) != 0 ? -diff : diff;
        predicted = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, predicted));
        index = Math.max(0, Math.min(STEP_TABLE.length - 1, index + INDEX_TABLE[nibble & 7]));
        return (short) predicted;
    }
}
