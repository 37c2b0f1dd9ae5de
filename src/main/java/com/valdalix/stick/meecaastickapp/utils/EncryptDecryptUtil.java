/*
 * Static helpers for hashing, password-based AES-GCM and RSA encryption, Base64, zlib compression
 * and URL encoding. The byte-level crypto methods throw. Their String wrappers convert UTF-8 text,
 * Base64-encode the result and swallow failures, returning "" on the encrypt side and null on the
 * decrypt side. An AES blob carries its salt and IV in front of the ciphertext, so decryptAES128
 * needs only the blob and the same passphrase. The compress and decompress methods pair up on the
 * zlib format, and the string variants wrap them with UTF-8 and unwrapped Base64.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptDecryptUtil {
    
    private static final String TAG = EncryptDecryptUtil.class.getSimpleName();

    private static final Charset UTF8 = Charsets.UTF8;
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * BKDR hash with seed 131, kept to 32 bits.
     *
     * @param value String value
     * @return HashCode
     */
    public static final int hashBKDR(final CharSequence value) {
        final int seed = 131;
        // Each step multiplies by 131, adds the char and masks to 32 bits in a long, so the cast
        // returns the low 32 bits, negative when bit 31 is set. Example "ab": 97, then 97*131+98 =
        // 12805. An empty sequence gives 0.
        int len = value.length();
        long hashCode = 0;
        for (int k = 0; k < len; k++) {
            hashCode = hashCode * seed + value.charAt(k);
            hashCode = hashCode & 0xffffffffl;
        }
        return (int) hashCode;
    }

    /**
     * Hash bytes with SHA-1 and return them as upper-case hex.
     *
     * @param arr   Bytes
     */
    public static String hashSHA(final byte[] arr) {
        Asserts.checkNotNull(arr);
        // Stays null, and null is returned, when no SHA-1 provider exists; otherwise the result is
        // 40 hex characters.
        String value = null;

        try {
            final MessageDigest instance = MessageDigest.getInstance("SHA-1");
            value = stringBytes(instance.digest(arr));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Hash error", e);
        }

        return value;
    }

    public static String stringBytes(final byte[] arr) {
        // Two upper-case hex digits per byte, high nibble first; the & 0x0f drops the sign
        // extension of >> 4, so byte -1 gives "FF" and 10 gives "0A".
        StringBuilder bd = new StringBuilder(arr.length << 1);
        for (byte b : arr) {
            // 高4位对应的值
            bd.append(HEX_CHARS[(b >> 4) & 0x0f]);
            // 低4位对应的值
            bd.append(HEX_CHARS[b & 0x0f]);
        }

        return bd.toString();
    }

    /* AES/128 GCM/NoPadding; 密钥由口令 (UTF-8) 经 PBKDF2 导出; 密文前依次是盐 (16 字节) 和 IV (12 字节) */

    private static final int AES_SALT_LENGTH = 16;
    private static final int AES_IV_LENGTH = 12;

    /** 由口令 keyBytes (UTF-8) 和盐导出 128 位 AES 密钥 */
    private static SecretKeySpec keyAES128(byte[] keyBytes, byte[] salt) throws Exception {
        // PBKDF2-HMAC-SHA1 with 10000 iterations and a 128-bit output; the same passphrase and
        // salt always give the same key, which lets decryptAES128 rebuild it from the stored salt.
        PBEKeySpec spec = new PBEKeySpec(new String(keyBytes, UTF8).toCharArray(), salt, 10000, 128);
        return new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
    }

    /**
     * 使用AES/128 GCM/NoPadding加密, 每次用新的随机盐和 IV
     *
     * @throws Exception
     */
    public static final byte[] encryptAES128(byte[] b, byte[] keyBytes) throws Exception {
        // Layout of the result: 16 random salt bytes, 12 random IV bytes, then ciphertext plus the
        // 16-byte GCM tag. Fresh randomness per call means equal inputs encrypt differently.
        byte[] head = new byte[AES_SALT_LENGTH + AES_IV_LENGTH];
        new SecureRandom().nextBytes(head);
        SecretKeySpec key = keyAES128(keyBytes, Arrays.copyOf(head, AES_SALT_LENGTH));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, head, AES_SALT_LENGTH, AES_IV_LENGTH));
        // Copies salt and IV to the front and leaves room for doFinal to write from offset 28; for
        // a 5-byte input getOutputSize is 21, so the blob is 49 bytes.
        byte[] sealed = Arrays.copyOf(head, head.length + c.getOutputSize(b.length));
        c.doFinal(b, 0, b.length, sealed, head.length);
        return sealed;
    }

    /**
     * 使用AES/128 GCM/NoPadding解密 (encryptAES128 的结果)
     *
     * @throws Exception
     */
    public static final byte[] decryptAES128(byte[] b, byte[] keyBytes) throws Exception {
        // Splits the blob as encryptAES128 laid it out: salt from bytes 0-15, IV from 16-27,
        // ciphertext and tag from 28 on. A wrong passphrase or a changed byte fails the GCM tag
        // check, and doFinal throws AEADBadTagException, a BadPaddingException.
        SecretKeySpec key = keyAES128(keyBytes, Arrays.copyOf(b, AES_SALT_LENGTH));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, b, AES_SALT_LENGTH, AES_IV_LENGTH));
        return c.doFinal(b, AES_SALT_LENGTH + AES_IV_LENGTH, b.length - AES_SALT_LENGTH - AES_IV_LENGTH);
    }

    /**
     * 使用AES/128 GCM/NoPadding加密, keyString 为口令
     */
    public static String encryptAES128(String valString, String keyString) {
        // Returns "" when anything throws; even empty text encrypts to a non-empty blob, so ""
        // means failure.
        String s = "";
        try {
            byte[] sbytes = valString.getBytes(UTF8);
            byte[] kbytes = keyString.getBytes(UTF8);
            byte[] ebytes = encryptAES128(sbytes, kbytes);
            s = Base64.encodeToString(ebytes, Base64.NO_WRAP);

        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 使用AES/128 GCM/NoPadding解密; 口令不对或密文损坏时返回 null
     */
    public static String decryptAES128(String baseString, String keyString) {
        try {
            // Any failure, from malformed Base64 to a failed tag check, falls through to null.
            byte[] ebytes = Base64.decode(baseString, Base64.DEFAULT);
            byte[] kbytes = keyString.getBytes(UTF8);
            byte[] sbytes = decryptAES128(ebytes, kbytes);
            return new String(sbytes, UTF8);
        } catch (BadPaddingException ex) {
        } catch (Exception e) {
        }
        return null;
    }


    /* RSA/ECB/PKCS1Padding */

    /**
     * 使用RSA/ECB/PKCS1Padding加密
     */
    public static String encryptRSA(String valString, Key key) {
        // PKCS#1 v1.5 padding allows at most the key size in bytes minus 11 of plaintext (245 for
        // a 2048-bit key); longer UTF-8 input throws and "" is returned.
        String s = "";
        try {
            byte[] sbytes = valString.getBytes(UTF8);
            byte[] ebytes = encryptRSA(sbytes, key);
            s = Base64.encodeToString(ebytes, Base64.NO_WRAP);

        } catch (Exception e) {
            // 异常
        }
        return s;
    }

    /**
     * 使用RSA/ECB/PKCS1Padding解密; 密钥不对或密文损坏时返回 null
     */
    public static String decryptRSA(String baseString, Key key) {
        try {
            // null on malformed Base64, a wrong key or bad padding.
            byte[] ebytes = Base64.decode(baseString, Base64.NO_WRAP);
            byte[] sbytes = decryptRSA(ebytes, key);
            return new String(sbytes, UTF8);
        } catch (BadPaddingException ex) {
            // 异常
        } catch (Exception e) {
            // 异常
        }
        return null;
    }

    /**
     * 使用RSA/ECB/PKCS1Padding加密
     *
     * @throws Exception
     */
    public static byte[] encryptRSA(byte[] b, Key key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(b);
    }

    /**
     * 使用RSA/ECB/PKCS1Padding解密
     *
     * @throws Exception
     */
    public static byte[] decryptRSA(byte[] b, Key key) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return c.doFinal(b);
    }

    // Base64 / Compress - UnCompress

    public static String encodeBase64(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String string) {
        byte[] result = null;
        if (string != null) {
            try {
                // Malformed input is caught and gives null, the same as null input.
                result = Base64.decode(string, Base64.NO_WRAP);
            } catch (IllegalArgumentException ex) {
            }
        }
        return result;
    }

    /**
     * 压缩方法(默认级别)，返回 Base64 字符串
     */
    public static String compressStringToBase64(String text) {
        return compressStringToBase64(text, Deflater.BEST_SPEED);
    }

    /**
     * 压缩方法，返回 Base64 字符串；始终使用默认级别压缩
     *
     * @param level 未使用
     */
    public static String compressStringToBase64(String str, int level) {
        return Base64.encodeToString(compressBytes(str.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * 解压缩方法，参数为 Base64 字符串; 数据无法解压时返回 null
     */
    public static String decompressStringFromBase64(String str) {
        // Base64.decode throws IllegalArgumentException on malformed input, which is not caught
        // here; only data that is not a valid zlib stream yields null.
        byte[] bytes = decompressBytes(Base64.decode(str, Base64.NO_WRAP));
        return bytes == null ? null : new String(bytes, UTF8);
    }

    public static byte[] compressBytes(byte[] bytes) {
        return compressBytes(bytes, 0, bytes.length, Deflater.BEST_SPEED);
    }

    public static byte[] compressBytes(byte[] arr, int off, int len) {
        return compressBytes(arr, off, len, Deflater.BEST_SPEED);
    }

    public static byte[] compressBytes(byte[] arr, int level) {
        return compressBytes(arr, 0, arr.length, level);
    }

    public static byte[] compressBytes(byte[] arr, int off, int len, int level) {
        byte[] bytes = null;

        try {
            // The capacity is only a starting guess, since the stream grows. finish and close
            // flush the zlib trailer before the bytes are read, so toByteArray sees the full
            // stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream(len >> 1);
            DeflaterOutputStream defl = new DeflaterOutputStream(out, new Deflater(level));
            defl.write(arr, off, len);
            defl.finish();
            defl.close();
            bytes = out.toByteArray();
        } catch (java.io.IOException e) {
        }
        return bytes;
    }

    public static byte[] decompressBytes(final byte[] arr) {
        return decompressBytes(arr, 0, arr.length);
    }

    public static byte[] decompressBytes(final byte[] arr, final int off, final int len) {
        byte[] bytes = null;
        try {
            // close finishes inflating into out; data that is not zlib makes write or close throw
            // an IOException, and null is returned.
            ByteArrayOutputStream out = new ByteArrayOutputStream(len << 1);
            OutputStream iout = new InflaterOutputStream(out);
            iout.write(arr, off, len);
            iout.close();
            bytes = out.toByteArray();
        } catch (java.io.IOException e) {
        }
        return bytes;
    }

    public static void compressTo(byte[] bytes, OutputStream out) throws java.io.IOException {
        // finish writes the whole zlib stream but does not close out, so the caller still owns it
        // and may keep writing.
        final DeflaterOutputStream anOut = new DeflaterOutputStream(out);
        anOut.write(bytes);
        anOut.finish();

    }

    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        String encoded = "";
        try {
            // URLEncoder uses form encoding: spaces become '+', so "a b&c" becomes "a+b%26c". Any
            // failure returns "".
            encoded = URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        return encoded;
    }

    public static String toURLDecoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        String decoded = "";
        try {
            // '+' decodes to a space; a malformed escape such as "%G1" throws
            // IllegalArgumentException and "" is returned.
            decoded = URLDecoder.decode(new String(text.getBytes(), "UTF-8"), "UTF-8");

        } catch (Exception e) {
        }
        return decoded;
    }
}
