// Stands in for the app's two servers, which cannot be reached here: its backend ("api.php", see
// Backend) and the doctor-consultation service ("cooperation/server/...", see Consultation), both
// served by one local HTTP server on 127.0.0.1. Point the app at it with
// -Dvaldalix.server=http://127.0.0.1:PORT/
package com.valdalix.stick.meecaastickapp.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Starts both replacements on one port: "/api.php" is the backend, "/cooperation/server/..." the
 * consultation service and "/files/..." the files either of them hands out by URL. State lives in
 * memory and starts empty on each start().
 */
public final class StubServers {

    /** Where the shipped data files lie when they are not on the class path. */
    private static final String DIR = "stubs/server/com/valdalix/stick/meecaastickapp/stubs/server/";

    private static HttpServer server;
    private static Backend backend;
    private static Consultation consultation;
    /** Files served under /files/, by their path below it. */
    static final Map<String, byte[]> files = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private StubServers() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("listening on http://127.0.0.1:" + port + "/");
    }

    public static synchronized void start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        files.clear();
        JsonObject data = GSON.fromJson(new String(shipped("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        backend = new Backend(data);
        consultation = new Consultation(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServers::handle);
        server.start();
    }

    /** Stops outside the class lock: stop waits for a request in hand, whose handler takes that lock. */
    public static void stop() {
        HttpServer running;
        synchronized (StubServers.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The SMS code last "sent" to the phone by regsmsnew, or null. */
    public static synchronized String smsCode(String phone) {
        return backend.smsCodes.get(phone);
    }

    /** The doctor answers the problem with the text. */
    public static synchronized void answer(String problemId, String text) {
        consultation.answer(problemId, text);
    }

    /** The fields of each alarm record (Record/temperature) received, as JSON. */
    public static synchronized String alarms() {
        return GSON.toJson(backend.alarms);
    }

    /** Replies JSON, an HTML page (String) or a served file (bytes); 404 for an unknown path. */
    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object reply = null;
        int code = 200;
        try {
            Req req = new Req(exchange);
            if (path.startsWith("/files/")) {
                reply = files.get(path.substring(7));
            } else if (path.equals("/api.php")) {
                reply = backend.call(req);
            } else if (path.startsWith("/cooperation/server/")) {
                reply = consultation.call(path.substring(20), req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = e.toString();
        }
        String type = reply instanceof byte[] ? URLConnection.guessContentTypeFromName(path)
                : reply instanceof JsonElement ? "application/json; charset=utf-8" : "text/html; charset=utf-8";
        byte[] out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof JsonElement
                ? GSON.toJson((JsonElement) reply) : reply == null ? "not found" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(reply == null ? 404 : code, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** A data file shipped beside this class: from the class path, else from the source tree. */
    static byte[] shipped(String name) throws IOException {
        try (InputStream in = StubServers.class.getResourceAsStream(name)) {
            return in != null ? readAll(in) : Files.readAllBytes(new File(DIR + name).toPath());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Keeps bytes under /files/ and gives their URL. */
    static String serve(Req req, String path, byte[] bytes) {
        files.put(path, bytes);
        return req.base + "files/" + path;
    }

    /**
     * A PNG: the readings (34 to 42 degrees) as a line, with the 37.5 fever line in red,
     * or, with no readings, a square round avatar.
     */
    static byte[] png(List<Double> readings) throws IOException {
        BufferedImage image = new BufferedImage(readings.isEmpty() ? 240 : 480, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 480, 240);
        if (readings.isEmpty()) {
            g.setColor(new Color(0x3F, 0x9F, 0xE0));
            g.fillOval(0, 0, 240, 240);
        } else {
            g.setColor(Color.RED);
            g.drawLine(0, y(37.5), 480, y(37.5));
            g.setColor(Color.BLUE);
            int step = readings.size() > 1 ? 460 / (readings.size() - 1) : 0;
            for (int i = 0; i < readings.size(); i++) {
                int x = 10 + i * step;
                g.fillOval(x - 3, y(readings.get(i)) - 3, 6, 6);
                if (i > 0) {
                    g.drawLine(x - step, y(readings.get(i - 1)), x, y(readings.get(i)));
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int y(double degrees) {
        return (int) Math.round(230 - (Math.max(34, Math.min(42, degrees)) - 34) * 27.5);
    }

    static int number(Req r, String name, int byDefault) {
        return r.get(name).isEmpty() ? byDefault : Integer.parseInt(r.get(name));
    }

    /** Refuses the request (the reply says why) unless the condition holds. */
    static void check(boolean condition, String refusal) {
        if (!condition) {
            throw new IllegalArgumentException(refusal);
        }
    }

    static JsonObject entry(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    /** One request: the query and body fields in params, uploaded files in order in files. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        /** The server's base URL as the client reached it, e.g. "http://127.0.0.1:18089/". */
        final String base;

        Req(HttpExchange exchange) throws IOException {
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            form(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("multipart/")) {
                multipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String field : text.split("&")) {
                int eq = field.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? field : field.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(Pattern.quote("--" + boundary))) {
                int headEnd = chunk.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = chunk.substring(0, headEnd);
                byte[] value = chunk.substring(headEnd + 4, chunk.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName == null) {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                } else {
                    files.add(new Part(name, fileName.replaceAll("[^A-Za-z0-9._-]", "_"), value));
                }
            }
        }

        private static String attribute(String head, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    /** An uploaded file: its form field name, a URL-safe file name and the bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
