// Stands in for the stick thermometer in the headset jack: plugging it sets the wired headset on
// and sends HEADSET_PLUG; while the app records the MIC (AudioRecord) it answers with its reading.
package com.valdalix.stick.meecaastickapp.stubs.device;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The stick's reply to each capture: a little silence, then a 2 kHz square wave (at 44.1 kHz a
 * half period is 11 samples) as preamble, then the bytes lo, hi, (lo + hi) & 0xff, 0x55. Each
 * byte is a start bit (a full period without an edge), 8 data bits least significant first, an
 * even parity bit and a stop bit 1; a bit is the level of its last half period against the start
 * bit's level: different is 1, same is 0 (two half periods when the level must come back).
 */
public final class Stick {

    private static final int HALF = 11;
    private static final int LEVEL = 12000;

    private static volatile short[] reply = new short[0];
    private static int position;
    private static volatile int replies;

    private Stick() {
    }

    /** Puts the stick in the jack, reading the given temperature. */
    public static void plugIn(double degrees) {
        int value = (int) Math.round(degrees * 100);
        send(value & 0xff, value >> 8, ((value & 0xff) + (value >> 8)) & 0xff, 0x55);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return read(record, data, offset, size);
            }
        });
        jack(true);
    }

    /** Takes the stick out: it answers no more captures. */
    public static void unplug() {
        send();
        jack(false);
    }

    /** The bytes the stick answers with from now on; none: it stays silent. */
    public static synchronized void send(int... bytes) {
        Signal signal = new Signal();
        signal.silence(200);
        for (int i = 0; i < 40 && bytes.length > 0; i++) {
            signal.segment(HALF);
        }
        for (int b : bytes) {
            signal.write(b);
        }
        signal.silence(200);
        reply = signal.build();
    }

    /** How many captures the stick has answered (a capture ends when the app stops recording). */
    public static int replies() {
        return replies;
    }

    private static void jack(boolean in) {
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(in);
        context.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", in ? 1 : 0));
    }

    /** A read takes a tenth of the time its samples last (44.1 samples a millisecond). */
    private static synchronized int read(AudioRecord record, short[] data, int offset, int size) {
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (position > 0) {
                position = 0;
                replies++;
            }
            return 0;
        }
        for (int i = 0; i < size; i++) {
            data[offset + i] = position < reply.length ? reply[position] : 0;
            position++;
        }
        try {
            Thread.sleep(size / 441);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }

    private static final class Signal {
        private final StringBuilder samples = new StringBuilder();
        private boolean high;

        void silence(int length) {
            for (int i = 0; i < length; i++) {
                samples.append((char) 0);
            }
        }

        /** A stretch at the level opposite to the last one. */
        void segment(int length) {
            high = !high;
            for (int i = 0; i < length; i++) {
                samples.append((char) (high ? LEVEL : -LEVEL));
            }
        }

        void write(int b) {
            for (int i = 0; i < 4; i++) {
                segment(HALF);
            }
            segment(2 * HALF);
            boolean start = high;
            int parity = Integer.bitCount(b & 0xff) & 1;
            int bits = (b & 0xff) | parity << 8 | 1 << 9;
            for (int i = 0; i < 10; i++) {
                boolean last = start ^ ((bits >> i & 1) == 1);
                if (last == high) {
                    segment(HALF);
                    segment(HALF);
                } else {
                    segment(2 * HALF);
                }
            }
        }

        short[] build() {
            short[] out = new short[samples.length()];
            for (int i = 0; i < out.length; i++) {
                out[i] = (short) samples.charAt(i);
            }
            return out;
        }
    }
}
