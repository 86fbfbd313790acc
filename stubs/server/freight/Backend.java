/*
 * Stand-in for the freight platform's backend (and the violation-query API), which cannot be
 * reached from here. Plain JDK HttpServer on 127.0.0.1; in-memory state seeded from
 * stubs/server/seed.json. Every app request's values are AES-decrypted and its sign checked the
 * way the app makes them (AutographUtils.enCryptMap); replies use the {code,msg,data} envelope.
 * Endpoints live in the *Api classes beside this file, each registering its api names.
 */
package freight;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** The app's AES key and sign secret (AutographUtils, Constant.ENCRYPT_KEY). */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String SIGN_KEY = "YOUR_ENCRYPT_KEY";

    /** An endpoint: returns the reply's data, or throws Fail. */
    public interface Api {
        Object handle(Req req) throws Fail;
    }

    /** A failed reply: code 400 (empty page) or 500 with a message. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(500, msg);
        }
    }

    /** A decrypted request. */
    public static class Req {
        public final Map<String, String> params;
        public final Map<String, File> files;

        Req(Map<String, String> params, Map<String, File> files) {
            this.params = params;
            this.files = files;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String need(String key) throws Fail {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Fail("缺少参数" + key);
            }
            return v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JSONObject db;
    /** SMS codes sent, by phone (the SMS gateway's stand-in prints them). */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** Every api call received, in order, with its plain params (for checks). */
    public final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final File uploads;
    private final File imgDir;
    private HttpServer server;

    public Backend(File seed) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        imgDir = new File(seed.getParentFile(), "img");
        uploads = Files.createTempDirectory("uploads").toFile();
        AccountApi.register(this);
        CertifyApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        RouteApi.register(this);
        BoxApi.register(this);
        MineApi.register(this);
        WalletApi.register(this);
        MyOrderApi.register(this);
        SettingsApi.register(this);
    }

    public Backend() throws IOException {
        this(new File(System.getProperty("backend.seed", "stubs/server/seed.json")));
    }

    public void on(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    // ------------------------------------------------------------------ state helpers

    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The first row of a table whose field equals value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(value).equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    public JSONObject need(String table, String field, Object value) throws Fail {
        JSONObject row = find(table, field, value);
        if (row == null) {
            throw new Fail("记录不存在");
        }
        return row;
    }

    /** A fresh numeric id for a table's field. */
    public int nextId(String table, String field) {
        int max = 0;
        for (Object o : table(table)) {
            Integer v = ((JSONObject) o).getInteger(field);
            if (v != null && v > max) {
                max = v;
            }
        }
        return max + 1;
    }

    /** One page {list:[...]} of rows, 1-based pageNumber; an empty page fails with 400 "暂无数据". */
    public JSONObject page(java.util.List<?> rows, Req req) throws Fail {
        int pageNumber = Math.max(1, req.getInt("pageNumber", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        int from = (pageNumber - 1) * pageSize;
        if (from >= rows.size()) {
            throw new Fail(400, "暂无数据");
        }
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new java.util.ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + pageSize)))));
        return data;
    }

    /** Great-circle distance in km. */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** An order's loading point to its destination in km, one decimal ("12.3"). */
    public static String tripKm(JSONObject order) {
        return String.format(java.util.Locale.US, "%.1f", km(order.getDoubleValue("start_address_lat"), order.getDoubleValue("start_address_lng"),
                order.getDoubleValue("arrive_address_lat"), order.getDoubleValue("arrive_address_lng")));
    }

    /** The URL at which a shipped placeholder image or an upload is served ("" for no image). */
    public String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : url() + "/files/" + name;
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> raw = new LinkedHashMap<String, String>();
            Map<String, File> files = new LinkedHashMap<String, File>();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), raw, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), raw);
            }
            if (path.equals("/illegal/query")) {
                reply(ex, ViolationApi.query(this, raw));
                return;
            }
            reply(ex, call(path.substring(path.lastIndexOf('/') + 1), raw, files));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, envelope(500, "服务器错误", ""));
        }
    }

    private JSONObject call(String apiName, Map<String, String> raw, Map<String, File> files) {
        Map<String, String> plain = new TreeMap<String, String>();
        try {
            for (Map.Entry<String, String> e : raw.entrySet()) {
                plain.put(e.getKey(), decrypt(e.getValue()));
            }
        } catch (Exception e) {
            return envelope(500, "参数解密失败", "");
        }
        if (!sign(apiName, plain).equals(plain.get("sign"))) {
            return envelope(500, "签名错误", "");
        }
        calls.add(apiName + " " + plain);
        Api api = apis.get(apiName);
        if (api == null) {
            return envelope(500, "接口不存在", "");
        }
        try {
            Object data;
            synchronized (this) {
                data = api.handle(new Req(plain, files));
            }
            return envelope(200, "操作成功", data == null ? "" : data);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), "");
        }
    }

    static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private void reply(HttpExchange ex, JSONObject body) throws IOException {
        byte[] out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(uploads, name);
        if (!f.isFile()) {
            f = new File(imgDir, name);
        }
        if (name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Keeps an uploaded file and returns the name it is served under. */
    public String keepUpload(File f, String ext) throws IOException {
        String name = "u" + System.nanoTime() + ext;
        Files.copy(f.toPath(), new File(uploads, name).toPath());
        return name;
    }

    // ------------------------------------------------------------------ crypto and sign

    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    static String sign(String apiName, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("token") && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("api_name=").append(apiName).append("&key=").append(SIGN_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ body parsing

    private static void parseForm(String body, Map<String, String> out) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> out, Map<String, File> files) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                File f = File.createTempFile("part", ".bin");
                Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                files.put(m.group(1), f);
            } else {
                out.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Starts the stand-in: args [port] (0 or none picks a free one). */
    public static void main(String[] args) throws IOException {
        Backend b = new Backend();
        int port = b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on http://127.0.0.1:" + port);
    }
}
