/*
 * Stand-in for the app's backend (not available): a small HTTP server on 127.0.0.1 that speaks
 * the app's API protocol and computes its answers from its state, seeded from data.json.
 *
 * Protocol (POST form fields to the base URL): key = AES(session key, CipherConstants.KEY),
 * data = AES(JSON of the params, session key), sign = ApiUtils.sign(params), plus token,
 * channel, version_code. The answer is {state, msg, data} with data = AES(JSON, session key).
 * GET files/<name>.png serves a generated picture, files/<name>.apk a generated package and
 * pages/... a page made from the data entry that links to it (MiscHandlers.page).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sy277.app.common.crypto.AesCipher;
import com.sy277.app.common.crypto.CipherConstants;
import com.sy277.app.net.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

    /** One api: returns the reply made with ok()/err()/reply(). */
    public interface Handler {
        JsonObject handle(Call call);
    }

    /** One decoded request. */
    public static class Call {
        public final TreeMap<String, String> params;
        public final Map<String, String> fields;
        public final ApiServer server;

        Call(TreeMap<String, String> params, Map<String, String> fields, ApiServer server) {
            this.params = params;
            this.fields = fields;
            this.server = server;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user token sent with the request, or null. */
        public String token() {
            return fields.get("token");
        }

        public int versionCode() {
            try {
                return Integer.parseInt(fields.get("version_code"));
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    public static final String DEFAULT_DATA_FILE = "stubs/apiserver/data.json";

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    /** The api names asked, in order of arrival. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject db;
    private HttpServer http;
    private String baseUrl;

    /** Seeds from stubs/apiserver/data.json (relative to the working directory). */
    public ApiServer() throws IOException {
        this(Paths.get(DEFAULT_DATA_FILE));
    }

    public ApiServer(Path dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        MiscHandlers.register(this);
        UserHandlers.register(this);
        PayHandlers.register(this);
        TaskHandlers.register(this);
        KefuHandlers.register(this);
        ServerHandlers.register(this);
        GameHandlers.register(this);
        GameDetailHandlers.register(this);
        MessageHandlers.register(this);
        QaHandlers.register(this);
        WelfareHandlers.register(this);
        RebateHandlers.register(this);
        CommentHandlers.register(this);
        CommunityHandlers.register(this);
        ActivityHandlers.register(this);
        IntegralHandlers.register(this);
        CurrencyHandlers.register(this);
        TryPlayHandlers.register(this);
        AppointmentHandlers.register(this);
        RecycleHandlers.register(this);
        AccountHandlers.register(this);
        CouponHandlers.register(this);
        TransactionHandlers.register(this);
        TransferHandlers.register(this);
    }

    public void handle(String api, Handler handler) {
        handlers.put(api, handler);
    }

    /** The server's state (seeded from the data file); handlers read and change it. */
    public JsonObject db() {
        return db;
    }

    /** Starts on a free port and returns the base URL ("http://127.0.0.1:PORT/"). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Replaces "{base}" in a text of the data file by the base URL. */
    public String url(String text) {
        return text == null ? null : text.replace("{base}", baseUrl);
    }

    /** Deep copy of a data-file element with every "{base}" replaced. */
    public JsonElement withUrls(JsonElement e) {
        return JsonParser.parseString(url(e.toString()));
    }

    public static JsonObject reply(String state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        if (data != null && !data.isJsonNull()) o.add("data", data);
        return o;
    }

    public static JsonObject ok(JsonElement data) {
        return reply("ok", "", data);
    }

    public static JsonObject err(String msg) {
        return reply("err", msg, null);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/pages/")) {
                servePage(ex, path.substring(1));
            } else if (path.startsWith("/pay/")) {
                send(ex, 200, "text/html; charset=utf-8", PayHandlers.payPage(this, path.substring("/pay/".length())));
            } else if ("POST".equals(ex.getRequestMethod())) {
                serveApi(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex) throws IOException {
        Map<String, String> fields = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String sessionKey;
        TreeMap<String, String> params;
        try {
            sessionKey = AesCipher.decrypt(fields.get("key"), CipherConstants.KEY);
            params = gson.fromJson(AesCipher.decrypt(fields.get("data"), sessionKey),
                    new TypeToken<TreeMap<String, String>>() {
                    }.getType());
        } catch (RuntimeException e) {
            sendJson(ex, err("bad request"));
            return;
        }
        if (params == null || !ApiUtils.sign(params).equals(fields.get("sign"))) {
            sendJson(ex, err("sign error"));
            return;
        }
        asked.add(params.get("api"));
        Handler handler = handlers.get(params.get("api"));
        JsonObject answer;
        if (handler == null) {
            answer = err("unknown api: " + params.get("api"));
        } else {
            synchronized (this) {
                answer = handler.handle(new Call(params, fields, this));
            }
        }
        if (answer.has("data")) {
            answer.addProperty("data", AesCipher.encrypt(answer.get("data").toString(), sessionKey));
        }
        sendJson(ex, answer);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(name));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void servePage(HttpExchange ex, String path) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        byte[] page = MiscHandlers.page(this, path, parseForm(query == null ? "" : query));
        if (page == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", page);
        }
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A package: a zip whose one entry, named after the file, holds the name. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("assets/" + name + ".txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG in one colour taken from the name's hash. */
    static byte[] png(String name) throws IOException {
        int w = 64, h = 64, rgb = name.hashCode() & 0xFFFFFF;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
