/*
 * Checks, under the Robolectric application set up by AppTest, the pieces the app's screens build
 * on. It covers a Medical row written with DBUtils and read back, and ACache reloading its values
 * from disk after its static instance map is emptied. It also covers password-based AES that gives
 * different output for equal input, Tools' date formatting and parsing, and the WAV file
 * WaveFunction writes from raw samples. The last two areas are IMA ADPCM decoding nibble by
 * nibble, and the two result functions that unwrap server replies or throw. The tests share only
 * the application's database, cache directory and ACache's static state.
 */
package com.valdalix.stick.meecaastickapp;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.sqlbrite.BriteDatabase;
import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.ValdalixResponse;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ErrorResponseException;
import com.valdalix.stick.meecaastickapp.model.rest.utils.HttpResultFunc;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ValdalixResultFunc;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.ADPCMCodec;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.EncryptDecryptUtil;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.WaveFunction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The rules the app's foundation rests on: its database row, cache, formats, sound and reply checks. */
public class FoundationTest extends AppTest {

    @Test
    public void medicalRowReadsBackEqual() {
        // Every field is set to a value other than its default, so a column the round trip drops
        // or mixes up shows up in the comparison.
        Medical medical = new Medical();
        medical.setId(42);
        medical.setMemberId("7");
        medical.setTimestamp(1450000000123L);
        medical.setTemperature("36.5,37.8");
        medical.setSymptoms(5);
        medical.setMedical(3);
        medical.setDescribe("咳嗽");
        medical.setMaxTemp(37.8f);
        medical.setType(1);
        medical.setIsUploaded(1);
        // The database is taken from the application's component, so the row goes through the same
        // tables and schema the app uses.
        BriteDatabase db = ((ValdalixApplication) RuntimeEnvironment.getApplication()).getAppComponent().database();
        db.insert("Medical", DBUtils.createMedical(medical));
        // Only the first row is read, so the check relies on the Medical table being empty before
        // this insert.
        try (Cursor cursor = db.query("SELECT * FROM Medical")) {
            cursor.moveToFirst();
            // Comparing the Gson JSON of both objects checks every serialized field without
            // needing Medical to define equals.
            assertEquals(new Gson().toJson(medical), new Gson().toJson(DBUtils.toMedical(cursor)));
        }
    }

    @Test
    public void cacheKeepsValueAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        ACache.get(context).put("sid", "abc");
        // A key made of non-ASCII characters checks that such keys map to a cache entry that can
        // be read back.
        ACache.get(context).put("默认成员", "Tester");
        // A new process starts with no instances: the value comes back from the cache file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ACache.class, "instanceMap").clear();
        ACache fresh = ACache.get(context);
        assertEquals("abc", fresh.getAsString("sid"));
        assertEquals("Tester", fresh.getAsString("默认成员"));
        // After the reload, a second get returns the instance the first call created rather than
        // building another.
        assertSame(fresh, ACache.get(context));
    }

    @Test
    public void aesTakesAPasswordAndHidesRepeats() {
        // The plaintext repeats one reading eight times, the case where a deterministic cipher
        // would give itself away.
        String plain = "36.5,36.5,36.5,36.5,36.5,36.5,36.5,36.5";
        String sealed = EncryptDecryptUtil.encryptAES128(plain, "secret1");
        // Two encryptions of the same text under the same password differ, so equal readings
        // cannot be matched by comparing ciphertexts.
        assertNotEquals(sealed, EncryptDecryptUtil.encryptAES128(plain, "secret1"));
        // Decrypting with the password used to encrypt still returns the exact original text.
        assertEquals(plain, EncryptDecryptUtil.decryptAES128(sealed, "secret1"));
    }

    @Test
    public void toolsTimeAndDateFormats() {
        Calendar time = Calendar.getInstance();
        // clear() zeroes every field, including milliseconds, so millis is exactly 21:05:09.000 in
        // the default time zone that the formatters also use.
        time.clear();
        time.set(2015, Calendar.DECEMBER, 6, 21, 5, 9);
        long millis = time.getTimeInMillis();
        assertEquals("2015.12.06 21:05:09", Tools.getSteFormatTime(millis));
        assertEquals("2015.12.06", Tools.getMiniCardFormatTime(millis));
        assertEquals("12.06", Tools.getMiniCardFormatTime2(millis));
        assertEquals("2015.12.06", Tools.getFormatDate(time.getTime()));
        // Str2TimeStr parses only to the minute, so the result is 21:05:00, that is (millis -
        // 9000) / 1000 seconds as a decimal string.
        String seconds = Tools.Str2TimeStr("2015.12.06 21:05");
        assertEquals(String.valueOf((millis - 9000) / 1000), seconds);
        // DateTruoToTimeString prints a 12-hour clock, so 21:05 becomes 09:05:00, followed by the
        // locale's PM marker, index 1 of getAmPmStrings.
        assertEquals("2015.12.06 09:05:00 " + new DateFormatSymbols().getAmPmStrings()[1],
                Tools.DateTruoToTimeString(seconds));
        // A string in another layout is not parsed; the method returns "0" instead of throwing.
        assertEquals("0", Tools.Str2TimeStr("12/06/2015"));
    }

    @Test
    public void waveFileHasHeaderAndLittleEndianSamples() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File raw = new File(dir, "t.raw");
        File wav = new File(dir, "t.wav");
        // DataOutputStream writes big-endian, so the raw file holds the bytes 12 34 FF FE.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(raw))) {
            out.writeShort(0x1234);
            out.writeShort(-2);
        }
        assertEquals(true, new WaveFunction().saveWaveFile(raw.getPath(), wav.getPath()));
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The output is exactly the header plus the 4 sample bytes, with nothing padded or
        // dropped.
        assertEquals(WaveFunction.HEADER_SIZE + 4, b.capacity());
        byte[] tag = new byte[4];
        b.get(tag);
        assertEquals("RIFF", new String(tag, StandardCharsets.US_ASCII));
        // The RIFF size is the 36 header bytes after this field plus the 4 data bytes.
        assertEquals(36 + 4, b.getInt());
        b.get(tag);
        assertEquals("WAVE", new String(tag, StandardCharsets.US_ASCII));
        b.get(tag);
        assertEquals("fmt ", new String(tag, StandardCharsets.US_ASCII));
        assertEquals(16, b.getInt());
        assertEquals(1, b.getShort());      // PCM
        assertEquals(1, b.getShort());      // mono
        // A sample rate of 4000 with one 2-byte channel gives the byte rate 8000, block align 2
        // and 16 bits per sample.
        assertEquals(4000, b.getInt());
        assertEquals(8000, b.getInt());
        assertEquals(2, b.getShort());
        assertEquals(16, b.getShort());
        b.get(tag);
        assertEquals("data", new String(tag, StandardCharsets.US_ASCII));
        assertEquals(4, b.getInt());
        // Read little-endian, the samples come out as written, so WaveFunction swapped each
        // big-endian pair from the raw file.
        assertEquals(0x1234, b.getShort());
        assertEquals(-2, b.getShort());
    }

    @Test
    public void adpcmDecodesLowThenHighNibble() {
        // IMA ADPCM, from predictor 0 and step index 0 (steps 7, .., [8]=16, [9]=17, [10]=19):
        // 0x47 low 7: step 7, diff 0+7+3+1 = 11 -> 11, index 0+8 = 8
        //      high 4: step 16, diff 2+16 = 18 -> 29, index 8+2 = 10
        // 0xC9 low 9 (sign, 1): step 19, diff 2+4 = 6 -> 23, index 10-1 = 9
        //      high C (sign, 4): step 17, diff 2+17 = 19 -> 4, index 9+2 = 11
        short[] expected = {11, 29, 23, 4};
        ADPCMCodec codec = new ADPCMCodec();
        // DecoderInit sets predictor and step index to 0, the start of the trace above; each
        // decode call changes that state, so the calls must run in this order.
        codec.DecoderInit();
        assertEquals(11, codec.AudioDecodeL((byte) 0x47));
        assertEquals(29, codec.AudioDecodeH((byte) 0x47));
        assertEquals(23, codec.AudioDecodeL((byte) 0xC9));
        assertEquals(4, codec.AudioDecodeH((byte) 0xC9));
        // StethoscopeView's form: two zero header bytes, then the payload.
        codec.DecoderInit();
        short[] out = new short[4];
        // Of the 4 input bytes, the first 2 are skipped as header; the remaining 2 bytes give 4
        // samples, and the count written is returned.
        assertEquals(4, codec.decode(new byte[]{0, 0, 0x47, (byte) 0xC9}, 0, 4, out, 0, 4));
        assertArrayEquals(expected, out);
        // Room for only 3 samples when 4 are needed makes decode return FAILURE.
        assertEquals(ADPCMCodec.FAILURE, codec.decode(new byte[]{0, 0, 0x47, (byte) 0xC9}, 0, 4, out, 0, 3));
    }

    @Test
    public void resultFuncsPassDataAndThrowOnErrorReply() {
        Gson gson = new Gson();
        // A status of "1" is a success reply, and ValdalixResultFunc hands back only its data
        // field.
        ValdalixResponse<String> ok = gson.fromJson("{\"status\":\"1\",\"msg\":\"成功\",\"data\":\"x\"}",
                new TypeToken<ValdalixResponse<String>>() { }.getType());
        assertEquals("x", new ValdalixResultFunc<String>().call(ok));
        ChunYuResponse created = gson.fromJson("{\"error\":0,\"problem_id\":\"9\"}", ChunYuResponse.class);
        // A ChunYu reply with error 0 passes through HttpResultFunc as the same object, unwrapped.
        assertSame(created, new HttpResultFunc<ChunYuResponse>().call(created));
        try {
            // A status of "0" must throw ErrorResponseException carrying the reply's msg; fail()
            // catches the case where nothing is thrown.
            new ValdalixResultFunc<String>().call(gson.fromJson("{\"status\":\"0\",\"msg\":\"登录已失效\"}",
                    new TypeToken<ValdalixResponse<String>>() { }.getType()));
            fail();
        } catch (ErrorResponseException e) {
            assertEquals("登录已失效", e.getMessage());
        }
        try {
            // A nonzero error must throw with error_msg as the message.
            new HttpResultFunc<ChunYuResponse>().call(gson.fromJson("{\"error\":1,\"error_msg\":\"用户未登录\"}", ChunYuResponse.class));
            fail();
        } catch (ErrorResponseException e) {
            assertEquals("用户未登录", e.getMessage());
        }
    }
}
