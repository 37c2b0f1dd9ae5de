/*
 * Hashes a file in 8 KB chunks, so large files are never held in memory whole; toHex is also used
 * by Tools.md5 for text.
 */
package com.valdalix.stick.meecaastickapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class JavaMD5 {

    private JavaMD5() {
    }

    /** Lower-case hex md5 of a file's bytes, or "" if the file cannot be read. */
    public static String getMD5CheckSum(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns how many bytes it filled, so only n bytes go into the digest; the last
            // chunk is usually shorter than the buffer.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns a negative byte into 0..255, e.g. -1 into "ff" rather than "ffffffff",
            // and %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
