package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the personal-assistant service's server (no such server can be had here): a small
 * in-memory server on loopback (JDK HttpServer + Gson) that does the real work of every endpoint the
 * app calls under /tt-facade-frontend/services/, the kept-open poll stream /tt-comet/poll and the
 * uploaded files under /tt/file/. There is no assistants' app either, so it also plays that side:
 * the first free assistant of its roster catches a published need, and the public methods below let a
 * run or a test have an assistant write, propose an order or deliver it, or have the service answer a
 * feedback. Its data file (server-data.json beside this file) holds the menus, the assistants' roster
 * and the credit limit a new user gets.
 */
public class StubServer {
    private static final Logger LOG = Logger.getLogger("StubServer");
    private static final String SERVICES = "/tt-facade-frontend/services/";
    private static final String SUCCESS = "200";

    private final Gson gson = new Gson();
    private final JsonObject config;
    private final HttpServer http;

    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    final Map<String, BlockingQueue<String>> pollQueues = new HashMap<String, BlockingQueue<String>>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, JsonObject> requires = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> letters = new ArrayList<JsonObject>();
    final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    final List<JsonObject> ledger = new ArrayList<JsonObject>();
    final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final Map<String, JsonObject> notifies = new LinkedHashMap<String, JsonObject>();
    final Map<String, List<String>> follows = new HashMap<String, List<String>>();
    private long clock = 0;

    public StubServer(int port) throws IOException {
        config = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/stubserver/server-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : config.getAsJsonArray("assistants")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("serviceId", a.get("uid").getAsString());
            users.put(a.get("uid").getAsString(), a);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    /** scheme://host:port of this server, without a trailing slash */
    public String getPrefix() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int userCount() {
        return users.size();
    }

    public synchronized boolean hasUser(String uid) {
        return users.containsKey(uid);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.getPrefix());
    }

    // ---------------------------------------------------------------- the HTTP side

    /** One parsed request: its path below the services prefix, its params and its uploaded file. */
    static class Call {
        String path;
        JsonObject params = new JsonObject();
        byte[] file;
        String fileName;
        JsonObject user;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/tt/file/")) {
                byte[] body = files.get(path);
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
                return;
            }
            Call call = new Call();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0 && !"null".equals(pair.substring(i + 1))) {
                        call.params.addProperty(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                call.params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String uid = ex.getRequestHeaders().getFirst("X-Uid");
            if (uid != null) {
                JsonObject user = users.get(uid);
                String ts = ex.getRequestHeaders().getFirst("X-Timestamp");
                if (user == null || !sign(ts, str(user, "authkey"), uid).equals(ex.getRequestHeaders().getFirst("X-Sign"))) {
                    sendJson(ex, reply("1022", "该authkey无效，非法用户", null));
                    return;
                }
                call.user = user;
            }
            if (path.equals("/tt-comet/poll")) {
                poll(ex, call);
                return;
            }
            if (!path.startsWith(SERVICES)) {
                send(ex, 404, new byte[0]);
                return;
            }
            call.path = path.substring(SERVICES.length());
            JsonObject answer;
            synchronized (this) {
                answer = dispatch(call);
            }
            sendJson(ex, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, reply("500", "服务器发生异常，请重试", null));
        }
    }

    private JsonObject dispatch(Call c) {
        if (c.path.equals("account/register")) return register(c);
        if (c.path.equals("require/menu")) return ok("menusJsonKey", gson.toJson(config.get("menus")));
        if (c.user == null) return reply("1018", "用户Id不能为空", null);
        if (c.path.equals("user/getinfo")) return userInfo(c.user);
        return reply("0102", "向服务器传递了不合法或不正确的参数", null);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(Call c) {
        JsonObject user = newUser();
        user.addProperty("nick", "游客" + str(user, "uid").substring(1, 5));
        user.addProperty("deviceName", str(c.params, "deviceName"));
        JsonObject data = new JsonObject();
        data.add("userInfoKey", publicUser(user));
        data.addProperty("authkey", str(user, "authkey"));
        return reply(SUCCESS, "操作成功", data);
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        String uid = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        user.addProperty("uid", uid);
        user.addProperty("authkey", UUID.randomUUID().toString());
        user.addProperty("createTime", now());
        user.addProperty("amount", 0.0);
        user.addProperty("limitMoney", config.get("creditLimit").getAsDouble());
        user.addProperty("creditAmount", config.get("creditLimit").getAsDouble());
        user.addProperty("hasBindCard", false);
        users.put(uid, user);
        return user;
    }

    /** The user as the app sees it: everything but the authkey. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("authkey");
        return copy;
    }

    private JsonObject userInfo(JsonObject user) {
        return ok("userInfoKey", publicUser(user));
    }

    // ---------------------------------------------------------------- the poll

    private BlockingQueue<String> queueOf(String uid) {
        synchronized (pollQueues) {
            BlockingQueue<String> q = pollQueues.get(uid);
            if (q == null) {
                q = new LinkedBlockingQueue<String>();
                pollQueues.put(uid, q);
            }
            return q;
        }
    }

    /** A kept-open stream of JSON objects, one per notification, with a space as heartbeat. */
    private void poll(HttpExchange ex, Call call) throws IOException {
        if (call.user == null) {
            send(ex, 401, new byte[0]);
            return;
        }
        BlockingQueue<String> q = queueOf(str(call.user, "uid"));
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            while (true) {
                String message = q.poll(1, TimeUnit.SECONDS);
                out.write((message == null ? " " : message).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the stream
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            out.close();
        }
    }

    /** Queues a notification of the given NotifyType value for a user's poll. */
    void push(String uid, int notifyType, JsonObject notiData) {
        JsonObject n = new JsonObject();
        n.addProperty("notifyId", "n" + UUID.randomUUID().toString().substring(0, 8));
        n.addProperty("notifyType", notifyType);
        n.addProperty("notifyTime", now());
        n.addProperty("notiData", gson.toJson(notiData));
        queueOf(uid).add(gson.toJson(n));
    }

    // ---------------------------------------------------------------- helpers

    synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject ok(String key, Object value) {
        JsonObject data = new JsonObject();
        data.add(key, value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return reply(SUCCESS, "操作成功", data);
    }

    private static JsonObject reply(String code, String message, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data == null ? new JsonObject() : data);
        return r;
    }

    /** HMAC-SHA256 of authkey + "uid" + uid + "timestamp" + timestamp + authkey, keyed by the authkey. */
    static String sign(String timestamp, String authkey, String uid) {
        if (timestamp == null || authkey == null) return "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authkey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal((authkey + "uid" + uid + "timestamp" + timestamp + authkey).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseMultipart(Call call, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            if (headers.contains("name=\"data\"")) {
                JsonElement e = JsonParser.parseString(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (e.isJsonObject()) call.params = e.getAsJsonObject();
            } else if (headers.contains("name=\"file\"")) {
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
                int i = headers.indexOf("filename=\"");
                call.fileName = i < 0 ? "file" : headers.substring(i + 10, headers.indexOf('"', i + 10));
            }
        }
    }

    /** Keeps an uploaded file and gives the path it is served back under. */
    String keepFile(Call c) {
        if (c.file == null) return null;
        String path = "/tt/file/" + UUID.randomUUID().toString().substring(0, 8) + "/" + c.fileName;
        files.put(path, c.file);
        return path;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, 200, gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }
}
