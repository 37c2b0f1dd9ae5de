// Stands in for the doctor-consultation service ("cooperation/server/..."): its users, problems
// and their conversations, kept in memory; a doctor answers only when StubServers.answer plays one.
package com.valdalix.stick.meecaastickapp.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.GSON;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.check;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.entry;
import static com.valdalix.stick.meecaastickapp.stubs.server.StubServers.number;

/**
 * Replies {error, error_msg, problem_id} (error 0 is success), but problem/list/my gives a list of
 * {problem:{id,title,created_time,status,price,clinic_name}} and problem/detail {doctor:{name,
 * image,hospital} (once a doctor answered), content:[{type, content}]}: type "p" (patient) or "d"
 * (doctor), content a JSON
 * list of {type: text|image|audio, text|file}. Every call but login needs a logged-in user_id.
 * Problem status: "n" when asked, "s" once the doctor has answered (StubServers.answer, which
 * plays the doctor), "c" when closed.
 */
final class Consultation {

    private final JsonObject doctor;
    private final Set<String> users = new HashSet<>();
    /** Each problem: the fields of the list plus "user" and "content" (the conversation). */
    private final List<JsonObject> problems = new ArrayList<>();

    Consultation(JsonObject data) throws IOException {
        doctor = data.getAsJsonObject("doctor");
        StubServers.files.put("doctor.png", StubServers.png(new ArrayList<>()));
    }

    JsonElement call(String path, StubServers.Req r) {
        try {
            return reply(path, r);
        } catch (IllegalArgumentException e) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", 1);
            reply.addProperty("error_msg", e.getMessage());
            return reply;
        }
    }

    private JsonElement reply(String path, StubServers.Req r) {
        String user = r.get("user_id");
        check(!user.isEmpty() && (path.equals("login") || users.contains(user)), "用户未登录");
        switch (path) {
            case "login":
                users.add(user);
                return done(null);
            case "problem/list/my": {
                JsonArray list = new JsonArray();
                int start = number(r, "start_num", 0);
                for (int i = problems.size() - 1, n = 0; i >= 0 && list.size() < number(r, "count", 20); i--) {
                    if (problems.get(i).get("user").getAsString().equals(user) && n++ >= start) {
                        JsonObject info = new JsonObject();
                        for (String field : Arrays.asList("id", "title", "created_time", "status", "price", "clinic_name")) {
                            info.add(field, problems.get(i).get(field));
                        }
                        JsonObject entry = new JsonObject();
                        entry.add("problem", info);
                        list.add(entry);
                    }
                }
                return list;
            }
            case "free_problem/create": {
                JsonArray items = items(r);
                JsonObject problem = new JsonObject();
                problem.addProperty("id", String.valueOf(problems.size() + 1));
                problem.addProperty("user", user);
                problem.addProperty("title", title(items));
                problem.addProperty("created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                problem.addProperty("price", "0");
                problem.addProperty("clinic_name", "儿科");
                problem.add("content", new JsonArray());
                problems.add(problem);
                add(problem, "p", items);
                problem.addProperty("status", "n");
                return done(problem);
            }
            default:
        }
        JsonObject problem = null;
        for (JsonObject p : problems) {
            if (p.get("user").getAsString().equals(user) && p.get("id").getAsString().equals(r.get("problem_id"))) {
                problem = p;
            }
        }
        check(problem != null, "问题不存在");
        switch (path) {
            case "problem_content/create":
                check(!"c".equals(problem.get("status").getAsString()), "问题已关闭");
                add(problem, "p", items(r));
                return done(problem);
            case "problem/detail": {
                JsonObject detail = new JsonObject();
                if (problem.has("answered")) {
                    JsonObject doctor = entry("image", r.base + "files/doctor.png");
                    doctor.add("name", this.doctor.get("name"));
                    doctor.add("hospital", this.doctor.get("hospital"));
                    detail.add("doctor", doctor);
                }
                detail.add("content", problem.get("content"));
                return detail;
            }
            case "problem/close":
                check(!"c".equals(problem.get("status").getAsString()), "问题已关闭");
                problem.addProperty("status", "c");
                return done(problem);
            default:
                throw new IllegalArgumentException("未知接口 " + path);
        }
    }

    /** The content field: a non-empty list of complete text/image/audio items. */
    private static JsonArray items(StubServers.Req r) {
        JsonArray items;
        try {
            items = GSON.fromJson(r.get("content"), JsonArray.class);
        } catch (JsonParseException e) {
            items = null;
        }
        check(items != null && items.size() > 0, "内容不能为空");
        for (JsonElement element : items) {
            check(element.isJsonObject(), "内容有误");
            JsonObject item = element.getAsJsonObject();
            String type = item.has("type") ? item.get("type").getAsString() : "";
            JsonElement value = item.get(type.equals("text") ? "text" : "file");
            check(Arrays.asList("text", "image", "audio").contains(type) && value != null
                    && !value.getAsString().trim().isEmpty(), "内容有误");
        }
        return items;
    }

    /** The first text (at most 30 characters), else [图片] or [语音]. */
    private static String title(JsonArray items) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().has("text")) {
                String text = item.getAsJsonObject().get("text").getAsString().trim();
                return text.length() > 30 ? text.substring(0, 30) + "…" : text;
            }
        }
        return items.get(0).getAsJsonObject().get("type").getAsString().equals("image") ? "[图片]" : "[语音]";
    }

    /** The doctor's text reply to a problem. */
    void answer(String problemId, String text) {
        for (JsonObject problem : problems) {
            if (problem.get("id").getAsString().equals(problemId)) {
                JsonObject reply = entry("type", "text");
                reply.addProperty("text", text);
                JsonArray items = new JsonArray();
                items.add(reply);
                add(problem, "d", items);
                problem.addProperty("status", "s");
                problem.addProperty("answered", true);
            }
        }
    }

    private static void add(JsonObject problem, String who, JsonArray items) {
        JsonObject entry = entry("type", who);
        entry.addProperty("content", GSON.toJson(items));
        problem.getAsJsonArray("content").add(entry);
    }

    private static JsonObject done(JsonObject problem) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("error_msg", "");
        if (problem != null) {
            reply.add("problem_id", problem.get("id"));
        }
        return reply;
    }
}
