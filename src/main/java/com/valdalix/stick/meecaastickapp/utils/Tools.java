package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers: the backend session id, md5 signs, file names and the date texts of the screens.
 * Times in milliseconds unless a method says seconds.
 */
public final class Tools {

    private Tools() {
    }

    /** Keeps the "sid" of a login or oauth reply; every later backend call carries it. */
    public static void setSid(Context context, JSONObject json) {
        ACache.get(context).put("sid", json.optString("sid"));
    }

    public static void postSid(Context context, RequestParams params) {
        params.addBodyParameter("sid", ACache.get(context).getAsString("sid"));
    }

    /** Lower-case hex md5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return JavaMD5.toHex(digest.digest(text.getBytes(Charsets.UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last path part of a URL, e.g. "a.jpg" for "http://host/pics/a.jpg". */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** Seconds (as text) to "yyyy.MM.dd hh:mm:ss" plus the AM/PM mark of the default locale. */
    public static String DateTruoToTimeString(String seconds) {
        return format("yyyy.MM.dd hh:mm:ss a", Long.parseLong(seconds) * 1000);
    }

    /** "yyyy.MM.dd HH:mm" to seconds (as text); "0" if the text does not parse. */
    public static String Str2TimeStr(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    public static String getSteFormatTime(long time) {
        return format("yyyy.MM.dd HH:mm:ss", time);
    }

    public static String getMiniCardFormatTime(long time) {
        return format("yyyy.MM.dd", time);
    }

    /** The end of a mini card's span, shorter than its start: "MM.dd". */
    public static String getMiniCardFormatTime2(long time) {
        return format("MM.dd", time);
    }

    public static String getFormatDate(Date date) {
        return format("yyyy.MM.dd", date.getTime());
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Age at the given time for a "yyyy-MM-dd" birth: "3岁" from one year on, "5个月" below;
     * "" if the birth does not parse.
     */
    public static String getAgeByBirth(String birth, long time) {
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth));
        } catch (ParseException e) {
            return "";
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        int months = (at.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + at.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (at.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months >= 12 ? months / 12 + "岁" : months + "个月";
    }

    /** Whole seconds of one of the stethoscope's WAV files, e.g. 12". */
    public static String getAudioDuration(Context context, File wavFile) {
        long dataBytes = wavFile.length() - WaveFunction.HEADER_SIZE;
        return Math.round(dataBytes / (float) WaveFunction.BYTE_RATE) + "\"";
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
