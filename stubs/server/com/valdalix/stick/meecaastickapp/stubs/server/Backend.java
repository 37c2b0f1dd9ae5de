// Stands in for the app's backend ("api.php?m=open&c=..&a=.."): accounts, family members,
// temperature records, uploads, knowledge, version checks and the shop page, kept in memory.
package com.valdalix.stick.meecaastickapp.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.GSON;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.check;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.entry;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.number;

/**
 * Replies {status, msg, data}: status "1", or "0" with msg saying why. Every call but account
 * login/register/regsmsnew/oauth/scan, version and the shop page needs the sid of a login. Members are
 * objects of string fields (id, name, avatar, acc_id, isdefault, birth, city, addr, sex, latitude,
 * longitude, temperature); records hold the fields of the call that made them plus id, max_temp,
 * pics [{imgUrl}] and sounds [{sound}].
 */
final class Backend {

    private static final String[] RECORD_FIELDS = {"local_id", "card_id", "type", "date", "temperature",
            "symptoms", "symptom_type", "description", "longitude", "latitude", "starttime", "endtime"};

    private final JsonObject data;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    /** URL of each uploadPictures/uploadSounds file by its id. */
    private final Map<String, String> uploads = new HashMap<>();
    /** The fields of each Record/temperature call (alarm record). */
    final List<JsonElement> alarms = new ArrayList<>();
    /** The fields of each member/advice call. */
    private final List<JsonElement> advices = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;

    Backend(JsonObject data) {
        this.data = data;
    }

    private static final class Account {
        String id;
        String password;
        final List<JsonObject> members = new ArrayList<>();
    }

    /** A refusal, or input that does not parse, becomes status "0" with its message. */
    Object call(StubServers.Req r) throws IOException {
        try {
            return reply(r, r.get("c") + "/" + r.get("a"));
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            return reply("0", e.getMessage());
        }
    }

    private Object reply(StubServers.Req r, String call) throws IOException {
        switch (call) {
            case "account/regsmsnew": {
                String phone = r.get("phone");
                check(phone.matches("1\\d{10}"), "手机号码不正确");
                check(!accounts.containsKey(phone), "该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "account/register": {
                String phone = r.get("phone");
                check(!accounts.containsKey(phone), "该手机号已注册");
                check(r.get("code").equals(smsCodes.get(phone)), "验证码错误");
                check(r.get("password").length() >= 6 && !r.get("nickname").isEmpty(), "密码不能少于6位，昵称不能为空");
                smsCodes.remove(phone);
                Account account = new Account();
                account.id = String.valueOf(nextId++);
                account.password = r.get("password");
                accounts.put(phone, account);
                newMember(account, "1").addProperty("name", r.get("nickname"));
                return login(account);
            }
            case "account/login": {
                Account account = accounts.get(r.get("phone"));
                check(account != null && account.password.equals(r.get("password")), "手机号或密码错误");
                return login(account);
            }
            case "account/oauth":
                return reply("0", "不支持第三方账号登录");
            case "account/scan": {
                // A QR code of the backend's host, scanned in MyHome: the app appends "&" and its account id.
                boolean known = accounts.values().stream().anyMatch(account -> r.params.containsKey(account.id));
                check(known, "账号不存在");
                return reply("1", "扫码成功");
            }
            case "version/index":
                return ok(version(r, "app", "app.apk", release()));
            case "version/phone":
                return ok(version(r, "firmware", "ota.cyacd", StubServers.shipped("ota.cyacd")));
            case "shop/index": {
                StringBuilder page = new StringBuilder("<html><meta charset=\"utf-8\"><body><h3>米开商城</h3>");
                for (JsonElement product : data.getAsJsonArray("shop")) {
                    page.append("<p>").append(text(product, "name")).append(" ￥").append(text(product, "price"))
                            .append("<br>").append(text(product, "description")).append("</p>");
                }
                return page.append("</body></html>").toString();
            }
            default:
        }
        Account account = sessions.get(r.get("sid"));
        check(account != null, "登录已失效，请重新登录");
        switch (call) {
            case "member/add":
            case "member/edit": {
                check(!r.get("name").isEmpty(), "请填写姓名");
                JsonObject member = call.endsWith("add") ? newMember(account, "0") : member(account, r.get("member_id"));
                copy(member, r, "name", "sex", "birth", "city");
                member.addProperty("addr", member.get("city").getAsString());
                return ok(member);
            }
            case "member/defaultSet": {
                JsonObject member = member(account, r.get("mid"));
                for (JsonObject other : account.members) {
                    other.addProperty("isdefault", other == member ? "1" : "0");
                }
                return ok(member);
            }
            case "member/del": {
                JsonObject member = member(account, r.get("member_id"));
                check(!"1".equals(member.get("isdefault").getAsString()), "不能删除默认成员");
                account.members.remove(member);
                records.removeIf(record -> member.get("id").equals(record.get("member_id")));
                return ok(null);
            }
            case "member/setInfo":
                return ok(copy(member(account, r.get("mid")), r, "tall", "weight").get("id"));
            case "member/advice":
                check(!r.get("content").isEmpty(), "请填写意见内容");
                advices.add(GSON.toJsonTree(r.params));
                return ok(null);
            case "member/saveTemperature":
            case "member/syn_temperature":
                return save(account, r, call.endsWith("syn_temperature"));
            case "member/editTemperature": {
                JsonObject record = record(account, "id", r.get("id"));
                if (!"2".equals(r.get("editType"))) {
                    record.addProperty("max_temp", max(r.get("temperature")));
                    copy(record, r, "temperature");
                }
                return ok(copy(record, r, "symptoms", "description", "date"));
            }
            case "member/delTemperature":
            case "member/delTemperature_new": {
                JsonObject record = call.endsWith("new") ? record(account, "local_id", r.get("local_id"))
                        : record(account, "id", r.get("diary_id"));
                records.remove(record);
                return ok(record.get("id"));
            }
            case "member/album": {
                JsonObject record = record(account, "id", r.get("id"));
                check(!r.files.isEmpty(), "没有图片");
                int id = nextId++;
                record.getAsJsonArray("pics").add(entry("imgUrl", serve(r, id, r.files.get(0))));
                return ok(id);
            }
            case "member/uploadPictures":
            case "member/uploadSounds": {
                JsonArray ids = new JsonArray();
                for (StubServers.Part file : r.files) {
                    int id = nextId++;
                    uploads.put(String.valueOf(id), serve(r, id, file));
                    ids.add(String.valueOf(id));
                }
                return ok(ids);
            }
            case "member/listTemperature":
            case "member/get_syn_temperature_new": {
                boolean synced = call.endsWith("new");
                String memberId = member(account, r.get(synced ? "member_id" : "mid")).get("id").getAsString();
                JsonArray list = new JsonArray();
                for (JsonObject record : records) {
                    if (memberId.equals(record.get("member_id").getAsString()) && (!synced || record.has("local_id"))) {
                        list.add(record);
                    }
                }
                return ok(synced ? list : page(list, r));
            }
            case "member/listKnowledge": {
                JsonArray list = new JsonArray();
                for (JsonElement item : data.getAsJsonArray("knowledge")) {
                    if (r.get("type").equals(text(item, "type"))) {
                        list.add(item);
                    }
                }
                return ok(page(list, r));
            }
            case "member/randomKnowledge": {
                List<JsonElement> all = new ArrayList<>();
                data.getAsJsonArray("knowledge").forEach(all::add);
                JsonArray list = new JsonArray();
                for (int n = number(r, "num", 3); n > 0 && !all.isEmpty(); n--) {
                    list.add(all.remove(random.nextInt(all.size())));
                }
                return ok(list);
            }
            case "member/package_temperature":
                return ok(pack(r));
            case "Record/temperature":
                alarms.add(GSON.toJsonTree(r.params));
                return ok(null);
            default:
                return reply("0", "未知接口 " + call);
        }
    }

    /** A new session: the members in data, the session id in sid. */
    private JsonObject login(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        JsonArray members = new JsonArray();
        account.members.forEach(members::add);
        JsonObject reply = ok(members);
        reply.addProperty("sid", sid);
        return reply;
    }

    private JsonObject newMember(Account account, String isDefault) {
        JsonObject member = new JsonObject();
        member.addProperty("id", String.valueOf(nextId++));
        member.addProperty("acc_id", account.id);
        member.addProperty("isdefault", isDefault);
        for (String field : new String[]{"name", "avatar", "birth", "city", "addr", "sex", "latitude", "longitude", "temperature"}) {
            member.addProperty(field, "");
        }
        account.members.add(member);
        return member;
    }

    private static JsonObject member(Account account, String id) {
        for (JsonObject member : account.members) {
            if (member.get("id").getAsString().equals(id)) {
                return member;
            }
        }
        throw new IllegalArgumentException("成员不存在");
    }

    /** The record of one of the account's members whose key field has the value. */
    private JsonObject record(Account account, String key, String value) {
        for (JsonObject record : records) {
            if (record.has(key) && record.get(key).getAsString().equals(value)) {
                member(account, record.get("member_id").getAsString());
                return record;
            }
        }
        throw new IllegalArgumentException("记录不存在");
    }

    /**
     * saveTemperature (a new diary record; data is the record) or syn_temperature (a record kept
     * by local_id, replaced when sent again, with its image and sound parts; no data).
     */
    private JsonObject save(Account account, StubServers.Req r, boolean synced) {
        JsonObject member = member(account, r.get("member_id"));
        // A stethoscope record (type 2) has sounds and no reading: its temperature comes as "null".
        boolean stethoscope = "2".equals(r.get("type"));
        String max = stethoscope ? "0" : max(r.get("temperature"));
        JsonObject record = null;
        for (JsonObject old : records) {
            if (synced && r.get("local_id").equals(text(old, "local_id")) && old.get("member_id").equals(member.get("id"))) {
                record = old;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", String.valueOf(nextId++));
            records.add(record);
        }
        record.add("member_id", member.get("id"));
        copy(record, r, RECORD_FIELDS).addProperty("max_temp", max);
        JsonArray pics = new JsonArray();
        JsonArray sounds = new JsonArray();
        for (StubServers.Part file : r.files) {
            boolean sound = file.name.startsWith("sound");
            (sound ? sounds : pics).add(entry(sound ? "sound" : "imgUrl", serve(r, nextId++, file)));
        }
        record.add("pics", pics);
        record.add("sounds", sounds);
        if (!stethoscope) {
            member.addProperty("temperature", max);
        }
        copy(member, r, "latitude", "longitude");
        return ok(synced ? null : record);
    }

    /**
     * package_temperature: data is a JSON list of records (date, temperature, description, picids
     * and soundids of uploads); serves a page of them and a chart of their readings.
     */
    private JsonObject pack(StubServers.Req r) throws IOException {
        JsonArray list = GSON.fromJson(r.get("data"), JsonArray.class);
        check(list != null && list.size() > 0, "没有要发送的记录");
        List<Double> readings = new ArrayList<>();
        StringBuilder page = new StringBuilder("<html><meta charset=\"utf-8\"><body><img src=\"chart.png\">");
        for (JsonElement item : list) {
            for (String t : text(item, "temperature").split(",")) {
                readings.add(Double.valueOf(t));
            }
            page.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(text(item, "date")) * 1000)))
                    .append(" ").append(text(item, "temperature")).append(" ").append(text(item, "description").replace("<", "&lt;"));
            for (String url : urls(text(item, "picids"))) {
                page.append("<br><img src=\"").append(url).append("\">");
            }
        }
        // Every record carries the same sound ids.
        JsonArray sounds = new JsonArray();
        for (String url : urls(text(list.get(0), "soundids"))) {
            sounds.add(entry("sound", url));
        }
        int id = nextId++;
        JsonObject reply = new JsonObject();
        reply.addProperty("imageUrl", StubServers.serve(r, id + "/chart.png", StubServers.png(readings)));
        reply.addProperty("url", StubServers.serve(r, id + "/package.html", page.toString().getBytes(StandardCharsets.UTF_8)));
        reply.add("sounds", sounds);
        return reply;
    }

    /** The URLs of comma-separated upload ids. */
    private List<String> urls(String ids) {
        List<String> urls = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.isEmpty()) {
                check(uploads.containsKey(id), "没有文件 " + id);
                urls.add(uploads.get(id));
            }
        }
        return urls;
    }

    /** {version, md5, url} of the file, with the version given in the data file under key. */
    private JsonObject version(StubServers.Req r, String key, String name, byte[] file) {
        JsonObject reply = new JsonObject();
        reply.add("version", data.getAsJsonObject(key).get("version"));
        try {
            reply.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        reply.addProperty("url", StubServers.serve(r, name, file));
        return reply;
    }

    /** Stands in for the app's package file: a zip naming the version it stands for. */
    private byte[] release() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("stand-in release " + data.getAsJsonObject("app").get("version")).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String serve(StubServers.Req r, int id, StubServers.Part file) {
        return StubServers.serve(r, id + "/" + file.fileName, file.bytes);
    }

    /** The page-th (from 1) pagesize (default 10) items. */
    private static JsonArray page(JsonArray list, StubServers.Req r) {
        int size = number(r, "pagesize", 10);
        JsonArray page = new JsonArray();
        for (int i = (Math.max(1, number(r, "page", 1)) - 1) * size; i < list.size() && page.size() < size; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** The highest of comma-separated readings. */
    private static String max(String temperatures) {
        double max = 0;
        for (String t : temperatures.split(",")) {
            check(t.matches("\\d+(\\.\\d+)?"), "温度格式不正确");
            max = Math.max(max, Double.parseDouble(t));
        }
        return String.valueOf(max);
    }

    private static JsonObject copy(JsonObject target, StubServers.Req r, String... names) {
        for (String name : names) {
            if (r.params.containsKey(name)) {
                target.addProperty(name, r.get(name));
            }
        }
        return target;
    }

    private static String text(JsonElement o, String name) {
        JsonElement value = o.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static JsonObject ok(Object data) {
        JsonObject reply = reply("1", "成功");
        if (data != null) {
            reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return reply;
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }
}
