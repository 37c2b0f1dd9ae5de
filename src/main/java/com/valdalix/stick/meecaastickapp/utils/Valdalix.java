/*
 * Builds request parameters and reads per-user data from the ACache store and the app's files
 * directory. The id from getUserId feeds both the signed parameter map and the Medical query.
 * getUserInfoById parses the cached member-list JSON, so every result depends on what earlier code
 * saved under the keys read here.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Valdalix {
    public static String PUSHTOKEN;

    private static long getAtime() {
        return System.currentTimeMillis() / 1000;
    }

    private static String getSign(final String userid, final long atime) {
        // The sign is the characters at indexes 8 to 23 of Tools.md5 over a fixed prefix, the
        // timestamp in seconds and the user id, so it changes every second and differs per user.
        String signstr = "YOUR_SIGN_SECRET" + atime + userid;
        return Tools.md5(signstr).substring(8, 24);
    }

    public static Map<String, Object> getChunYuPostMap(final Context context) {
        final String userId = getUserId(context);
        // The map's atime is the same value used for the sign, so both describe one instant.
        long atime = getAtime();
        final Map<String, Object> chunyuMap = new ArrayMap<>();
        chunyuMap.put("user_id", userId);
        chunyuMap.put("partner", "YOUR_PARTNER_ID");
        chunyuMap.put("sign", getSign(userId, atime));
        chunyuMap.put("atime", atime);
        return chunyuMap;
    }

    public static Map<String, Object> getValdalixPostMap(final Context context) {
        final Map<String, Object> valdalixMap = new ArrayMap<>();
        final ACache cache = ACache.get(context);
        final String sid = cache.getAsString("sid");
        valdalixMap.put("sid", sid);
        return valdalixMap;
    }

    public static String getUserId(final Context context) {
        ACache cache = ACache.get(context);
        // Falls back to the device IMEI when no default member id is cached.
        String userId = cache.getAsString("DefaultMemId");
        if (TextUtils.isEmpty(userId)) {
            userId = Device.getImei(context);
        }

        return userId;
    }

    public static boolean isGuest(final Context context) {
        String guestFlag = ACache.get(context).getAsString("ifYouKe");
        boolean isEmpty = TextUtils.isEmpty(guestFlag);
        // A missing or empty flag counts as guest; otherwise only the exact string "true" does.
        return isEmpty || guestFlag.equals("true");
    }

    public static int getImageNum(final Context context, final Medical medical) {
        int num = 0;
        File picDir = context.getFilesDir();
        final File[] files = picDir.listFiles();
        for (File file : files) {
            // Matches on a substring of the file name, so any file whose name contains the
            // timestamp's decimal digits is counted.
            if (file.getName().contains(String.valueOf(medical.getTimestamp()))) {
                num++;
            }
        }
        return num;
    }

    public static List<File> getImagesByTime(final Context context, final long timestamp) {
        List<File> result = new ArrayList<>();
        File picDir = context.getFilesDir();
        final File[] files = picDir.listFiles();
        for (File file : files) {
            if (file.getName().contains(String.valueOf(timestamp))) {
                result.add(file);
            }
        }

        return result;
    }

    /**
     * Returns the highest value in a comma-separated list, floored at 0. "36.5,37.1,36.9" gives
     * 37.1, an empty string gives 0, and a non-numeric token throws NumberFormatException.
     */
    public static float getBeanMaxTemp(final String temps) {
        float max = 0;
        final List<String> tlist = Arrays.asList(TextUtils.split(temps, ","));
        for (int i = 0; i < tlist.size(); i++) {
            float t = Float.valueOf(tlist.get(i));
            if (t > max) {
                max = t;
            }
        }
        return max;
    }

    public static UserInfoData getUserInfoById(Context context, String id) {
        final ACache cache = ACache.get(context);
        final String allInfo = cache.getAsString("AllMemInfo");
        if (allInfo == null) {
            return null;
        }
        try {
            final JSONObject json = new JSONObject(allInfo);
            final JSONArray members = json.getJSONArray("data");
            // Returns the first member whose id matches. A missing field throws a JSONException,
            // which is caught and gives null, the same as a missing cache entry.
            for (int i = 0; i < members.length(); i++) {
                final JSONObject member = (JSONObject) members.opt(i);
                if (id.equals(member.getString("id"))) {
                    //数据对象新建
                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.setId(member.getString("id"));
                    userInfoData.setBirth(member.getString("birth"));
                    userInfoData.setCity(member.getString("city"));
                    userInfoData.setName(member.getString("name"));
                    userInfoData.setSex(member.getString("sex"));
                    userInfoData.setLogo(member.getString("avatar"));
                    userInfoData.setIsDefault(member.getString("isdefault"));
                    return userInfoData;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static String queryMedicalSql(final Context context) {
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside, so the id
        // abc yields member == 'abc'.
        return "SELECT * FROM Medical WHERE member == " + DatabaseUtils.sqlEscapeString(String.valueOf(Valdalix.getUserId(context)));
    }
}
