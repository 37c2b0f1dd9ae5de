package com.valdalix.stick.meecaastickapp.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns the stethoscope's raw recording (16-bit samples written big-endian by DataOutputStream)
 * into a 4000 Hz mono 16-bit PCM WAV file.
 */
public class WaveFunction {
    public static final int SAMPLE_RATE = 4000;
    public static final int BYTE_RATE = SAMPLE_RATE * 2;
    public static final int HEADER_SIZE = 44;

    /** Returns false if the raw file cannot be read or the WAV file cannot be written. */
    public boolean saveWaveFile(String rawPath, String wavPath) {
        int dataSize = (int) (new File(rawPath).length() / 2 * 2);
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new FileInputStream(rawPath)));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            out.write("RIFF".getBytes(Charsets.UTF8));
            writeInt(out, 36 + dataSize);
            out.write("WAVEfmt ".getBytes(Charsets.UTF8));
            writeInt(out, 16);          // fmt chunk size
            writeShort(out, 1);         // PCM
            writeShort(out, 1);         // mono
            writeInt(out, SAMPLE_RATE);
            writeInt(out, BYTE_RATE);
            writeShort(out, 2);         // block align
            writeShort(out, 16);        // bits per sample
            out.write("data".getBytes(Charsets.UTF8));
            writeInt(out, dataSize);
            for (int i = 0; i < dataSize / 2; i++) {
                writeShort(out, in.readShort());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        writeShort(out, v);
        writeShort(out, v >> 16);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
