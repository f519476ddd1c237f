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
    /** The menus' icons, served from the app's own placeholders icon_service_*. */
    private static final String MENU_ICONS = "/tt/file/menu/";
    /** An assistant takes a moment to catch a published need. */
    private static final long CATCH_DELAY_MS = 1000;
    /** How long an assistant's catch waits for the user's answer before the assistant is free again. */
    private static final long OFFER_MS = 3000;
    private final java.util.concurrent.ScheduledExecutorService timer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();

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
    /** Each order's one letter in the chat, by order id. */
    final Map<String, JsonObject> orderLetters = new HashMap<String, JsonObject>();
    final List<JsonObject> ledger = new ArrayList<JsonObject>();
    final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    final List<JsonObject> comments = new ArrayList<JsonObject>();
    final Map<String, JsonObject> notifies = new LinkedHashMap<String, JsonObject>();
    final Map<String, List<String>> follows = new HashMap<String, List<String>>();
    final java.util.Set<String> polling = java.util.concurrent.ConcurrentHashMap.newKeySet();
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

    /** Whether a user's app has opened the poll stream. */
    public boolean isPolling(String uid) {
        return polling.contains(uid);
    }

    /** Copies of a user's needs, oldest first. */
    public synchronized List<JsonObject> needsOf(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject need : requires.values()) {
            if (uid.equals(str(need, "uid"))) list.add(need.deepCopy());
        }
        return list;
    }

    /** Copies of a user's conversations, newest first. */
    public synchronized List<JsonObject> conversations(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : conversationsOf(users.get(uid))) list.add(n.deepCopy());
        return list;
    }

    /** The assistants a user follows. */
    public synchronized List<String> follows(String uid) {
        List<String> ids = follows.get(uid);
        return ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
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
                if (body == null && path.startsWith(MENU_ICONS)) body = menuIcon(path.substring(MENU_ICONS.length()));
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
                parseMultipart(call, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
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
        if (c.path.equals("account/verify")) return verify(c);
        if (c.path.equals("account/codelogin")) return codeLogin(c);
        if (c.path.equals("require/menu")) return ok("menusJsonKey", gson.toJson(config.get("menus")));
        if (c.user == null) return reply("1018", "用户Id不能为空", null);
        if (c.path.equals("user/getinfo")) return userInfo(c.user);
        if (c.path.equals("notify/list")) return page("notifyPageKey", conversationsOf(c.user), c.params);
        if (c.path.equals("notify/clear")) return clearConversation(c);
        if (c.path.equals("follow/followpage")) return page("servicePageKey", followedBy(c.user), c.params);
        if (c.path.equals("follow/follow")) return follow(c, true);
        if (c.path.equals("follow/unfollow")) return follow(c, false);
        if (c.path.equals("require/publish")) return publish(c);
        if (c.path.equals("require/state")) return requireState(c);
        if (c.path.equals("account/userfill")) return userFill(c);
        if (c.path.equals("letter/openbox")) return ok("serviceKey", assistantInfo(c.user, str(c.params, "groupId")));
        if (c.path.equals("letter/post")) return postLetter(c);
        if (c.path.equals("letter/query")) return queryLetters(c);
        if (c.path.equals("service/getinfo")) return serviceInfo(c);
        if (c.path.equals("order/postorder")) return postOrder(c);
        if (c.path.equals("requireorder/query")) return pageByTime("orderPageKey", ordersOf(str(c.user, "uid")), "createTime", c.params);
        if (c.path.equals("requireorder/complete")) return completeOrder(c);
        if (c.path.equals("requireorder/evaluate")) return evaluate(c);
        if (c.path.equals("bankcard/bind")) return bindCard(c);
        if (c.path.equals("bankcard/mycard")) return c.user.has("bankCard") ? ok("bankCardKey", c.user.get("bankCard")) : reply("0102", "尚未绑定银行卡", null);
        if (c.path.equals("funds/drawfunds")) return withdraw(c);
        if (c.path.equals("funds/balancereport")) return pageByTime("balanceReportPageKey", ledgerOf(str(c.user, "uid")), "happenTime", c.params);
        if (c.path.equals("feedback/postfb")) return postFeedback(c);
        if (c.path.equals("feedback/query")) return pageByTime("feedbackPageKey", feedbacksOf(c), "postDate", c.params);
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
        user.addProperty("gender", 0);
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
        JsonObject data = new JsonObject();
        data.add("userInfoKey", publicUser(user));
        JsonObject credit = new JsonObject();
        credit.addProperty("oweFund", debt(user));
        credit.addProperty("applyTime", user.get("createTime").getAsLong());
        if (user.has("needPayTime")) credit.addProperty("needPayTime", user.get("needPayTime").getAsLong());
        data.add("userCreditInfokey", credit);
        return reply(SUCCESS, "操作成功", data);
    }

    /** A code for the phone, kept for five minutes; no SMS can be sent here, so it goes to the log. */
    private JsonObject verify(Call c) {
        String phone = str(c.params, "phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) return reply("1002", "手机号码不合法", null);
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsCodes.put(phone, code + "/" + (System.currentTimeMillis() + 5 * 60 * 1000));
        LOG.info("SMS code for " + phone + ": " + code);
        return reply(SUCCESS, "发送验证码成功", null);
    }

    /** The code this server sent to a phone, as its log shows it (a run reads it there). */
    public synchronized String smsCode(String phone) {
        String kept = smsCodes.get(phone);
        return kept == null ? null : kept.split("/")[0];
    }

    private JsonObject codeLogin(Call c) {
        String phone = str(c.params, "phone");
        String kept = phone == null ? null : smsCodes.get(phone);
        if (kept == null || Long.parseLong(kept.split("/")[1]) < System.currentTimeMillis()) return reply("1008", "验证码超时", null);
        if (!kept.split("/")[0].equals(str(c.params, "verifyCode"))) return reply("1003", "校验码不对", null);
        smsCodes.remove(phone);
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (phone.equals(str(u, "phone")) && !u.has("serviceId")) user = u;
        }
        if (user == null) {
            user = newUser();
            user.addProperty("phone", phone);
            user.addProperty("nick", "用户" + phone.substring(7));
        }
        user.addProperty("authkey", UUID.randomUUID().toString());
        JsonObject data = new JsonObject();
        data.add("userInfoKey", publicUser(user));
        data.addProperty("authkey", str(user, "authkey"));
        return reply(SUCCESS, "操作成功", data);
    }

    /** Nick, gender, phone and avatar, each only when given. */
    private JsonObject userFill(Call c) {
        for (String key : new String[]{"nick", "gender", "phone"}) {
            if (c.params.has(key) && !c.params.get(key).isJsonNull()) c.user.add(key, c.params.get(key));
        }
        if (c.file != null) c.user.addProperty("avatarURL", keepFile(c));
        c.user.addProperty("lastUpdateTime", now());
        return ok("userInfoKey", publicUser(c.user));
    }

    // ---------------------------------------------------------------- letters and assistants

    private JsonObject assistantInfo(JsonObject user, String serviceId) {
        JsonObject a = users.get(serviceId);
        if (a == null || !a.has("serviceId")) return null;
        JsonObject info = publicUser(a);
        info.addProperty("hasFavorite", follows(str(user, "uid")).contains(serviceId));
        int count = 0;
        for (JsonObject o : orders.values()) if (serviceId.equals(str(o, "serviceId"))) count++;
        info.addProperty("orderCount", count);
        int rank = 1;
        for (JsonElement e : config.getAsJsonArray("assistants")) {
            JsonObject other = users.get(e.getAsJsonObject().get("uid").getAsString());
            if (other.get("score").getAsDouble() > a.get("score").getAsDouble()) rank++;
        }
        info.addProperty("rank", rank);
        return info;
    }

    private JsonObject postLetter(Call c) {
        String toUid = str(c.params, "toUid");
        if (toUid == null || !users.containsKey(toUid)) return reply("1037", "关联用户不能为空", null);
        JsonObject letter = letter(str(c.user, "uid"), toUid, c.params.get("mediaType").getAsInt(), str(c.params, "content"));
        if (c.params.has("uuid")) letter.add("uuid", c.params.get("uuid"));
        for (String key : new String[]{"duration", "longitude", "latitude", "address"}) {
            if (c.params.has(key)) letter.add(key, c.params.get(key));
        }
        letter.addProperty("mediaURL", keepFile(c));
        letters.add(letter);
        // the sender's app keeps its own letter by its uuid too
        push(str(c.user, "uid"), 4, letter, str(c.user, "uid"));
        return ok("letterKey", letter);
    }

    /** Letters between the user and one assistant, the newest page before the time cursor. */
    private JsonObject queryLetters(Call c) {
        String me = str(c.user, "uid");
        String other = str(c.params, "toUid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject l : letters) {
            if ((me.equals(str(l, "fromUid")) && other.equals(str(l, "toUid"))) || (other.equals(str(l, "fromUid")) && me.equals(str(l, "toUid")))) {
                list.add(l);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return pageByTime("letterPageKey", list, "createTime", c.params);
    }

    /** An assistant's profile and a page of the comments users left on its orders. */
    private JsonObject serviceInfo(Call c) {
        String serviceId = str(c.params, "serviceId");
        JsonObject info = assistantInfo(c.user, serviceId);
        if (info == null) return reply("0102", "向服务器传递了不合法或不正确的参数", null);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) if (serviceId.equals(str(comment, "serviceId"))) list.add(comment);
        list.sort((a, b) -> Long.compare(b.get("evaluateCreateTime").getAsLong(), a.get("evaluateCreateTime").getAsLong()));
        JsonObject answer = pageByTime("commentListKey", list, "evaluateCreateTime", c.params);
        answer.getAsJsonObject("data").add("serviceKey", info);
        return answer;
    }

    // ---------------------------------------------------------------- orders and money

    private static final int RECHARGE = 100;
    final Map<String, JsonObject> payOrders = new HashMap<String, JsonObject>();

    private double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private double debt(JsonObject user) {
        return num(user, "limitMoney") - num(user, "creditAmount");
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private List<JsonObject> ordersOf(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : orders.values()) if (uid.equals(str(o, "uid"))) list.add(o);
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return list;
    }

    private List<JsonObject> ledgerOf(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : ledger) if (uid.equals(str(r, "owner"))) list.add(r);
        list.sort((a, b) -> Long.compare(b.get("happenTime").getAsLong(), a.get("happenTime").getAsLong()));
        return list;
    }

    /** One line of the user's ledger, with the app's FundsType code. */
    private void record(JsonObject user, int fundsType, double change, String refId) {
        JsonObject r = new JsonObject();
        r.addProperty("owner", str(user, "uid"));
        r.addProperty("reportType", fundsType);
        r.addProperty("changeMoney", round(change));
        r.addProperty("endBalance", round(num(user, "amount")));
        r.addProperty("endCreditBalance", round(num(user, "creditAmount")));
        r.addProperty("limitMoney", num(user, "limitMoney"));
        r.addProperty("happenTime", now());
        r.addProperty("refId", refId);
        ledger.add(r);
    }

    /**
     * A recharge (payOrderType 100) becomes a payment order paid in full through a channel. A
     * service order is paid from balance, then credit, when they cover it; otherwise a payment
     * order for the shortfall comes back.
     */
    private JsonObject postOrder(Call c) {
        double amount = num(c.params, "amount");
        if (!(amount > 0) || Double.isInfinite(amount)) return reply("1007", "参数有误", null);
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", "p" + UUID.randomUUID().toString().substring(0, 10));
        pay.addProperty("uid", str(c.user, "uid"));
        if (c.params.get("payOrderType").getAsInt() == RECHARGE) {
            pay.addProperty("amount", round(amount));
            pay.addProperty("shortfall", round(amount));
        } else {
            JsonObject order = orders.get(str(c.params, "orderId"));
            if (order == null || !str(c.user, "uid").equals(str(order, "uid")) || order.get("orderStatus").getAsInt() != 1) {
                return reply("1007", "订单不存在或已支付", null);
            }
            double orderAmount = num(order, "amount");
            double shortfall = round(orderAmount - num(c.user, "amount") - num(c.user, "creditAmount"));
            pay.addProperty("amount", orderAmount);
            pay.addProperty("shortfall", Math.max(0, shortfall));
            pay.addProperty("ref", str(order, "orderId"));
            if (shortfall <= 0) {
                settle(c.user, order, 0);
                return ok("payOrderKey", pay);
            }
        }
        payOrders.put(str(pay, "orderId"), pay);
        return ok("payOrderKey", pay);
    }

    /** Pays a service order: what the channel brought first, then balance, then credit. */
    private void settle(JsonObject user, JsonObject order, double fromChannel) {
        double rest = num(order, "amount") - fromChannel;
        double fromBalance = Math.min(rest, num(user, "amount"));
        user.addProperty("amount", round(num(user, "amount") - fromBalance));
        user.addProperty("creditAmount", round(num(user, "creditAmount") - (rest - fromBalance)));
        if (rest - fromBalance > 0 && !user.has("needPayTime")) user.addProperty("needPayTime", now() + 30L * 24 * 3600 * 1000);
        order.addProperty("orderStatus", 3);
        record(user, 1, -num(order, "amount"), str(order, "orderId"));
        orderLetter(order);
    }

    /** A payment channel's notice that a payment order was paid (as the channel's server would send it). */
    public synchronized void channelPaid(String payOrderId) {
        JsonObject pay = payOrders.remove(payOrderId);
        if (pay == null) throw new IllegalArgumentException("no such payment order: " + payOrderId);
        JsonObject user = users.get(str(pay, "uid"));
        double paid = num(pay, "shortfall");
        if (pay.has("ref")) {
            settle(user, orders.get(str(pay, "ref")), paid);
            return;
        }
        // a recharge repays the debt first, the rest goes to the balance
        double repay = Math.min(paid, debt(user));
        user.addProperty("creditAmount", round(num(user, "creditAmount") + repay));
        user.addProperty("amount", round(num(user, "amount") + paid - repay));
        if (debt(user) <= 0) user.remove("needPayTime");
        record(user, 2, paid, payOrderId);
    }

    /** Sends the order's current state to the user as the order's one Order letter from its assistant. */
    private void orderLetter(JsonObject order) {
        JsonObject letter = orderLetters.get(str(order, "orderId"));
        if (letter == null) {
            letter = letter(str(order, "serviceId"), str(order, "uid"), 8, str(order, "desc"));
            orderLetters.put(str(order, "orderId"), letter);
        }
        letter.addProperty("orderDataStr", gson.toJson(order));
        deliver(letter);
    }

    /** An assistant proposes an order in the chat: an Order letter waiting for payment. Gives the order id. */
    public synchronized String assistantProposesOrder(String assistantUid, String userUid, String desc, double amount, int orderType) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "o" + UUID.randomUUID().toString().substring(0, 10));
        order.addProperty("serviceId", assistantUid);
        order.addProperty("serviceNick", str(users.get(assistantUid), "nick"));
        order.addProperty("uid", userUid);
        order.addProperty("desc", desc);
        order.addProperty("orderType", orderType);
        order.addProperty("orderTypeName", str(users.get(assistantUid), "nick") + "的服务");
        order.addProperty("orderStatus", 1);
        order.addProperty("amount", round(amount));
        order.addProperty("createTime", now());
        order.addProperty("hasEvaluate", false);
        orders.put(str(order, "orderId"), order);
        orderLetter(order);
        return str(order, "orderId");
    }

    /** The assistant marks a paid order delivered. */
    public synchronized void assistantDelivers(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order.get("orderStatus").getAsInt() != 3) throw new IllegalStateException("order not paid: " + orderId);
        order.addProperty("orderStatus", 4);
        orderLetter(order);
    }

    public synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    private JsonObject completeOrder(Call c) {
        JsonObject order = orders.get(str(c.params, "orderId"));
        if (order == null || !str(c.user, "uid").equals(str(order, "uid")) || order.get("orderStatus").getAsInt() != 4) {
            return reply("1007", "订单尚未发货", null);
        }
        order.addProperty("orderStatus", 5);
        orderLetter(order);
        return reply(SUCCESS, "操作成功", null);
    }

    private JsonObject evaluate(Call c) {
        JsonObject order = orders.get(str(c.params, "orderId"));
        int value = c.params.has("evaluateValue") ? c.params.get("evaluateValue").getAsInt() : 0;
        if (order == null || !str(c.user, "uid").equals(str(order, "uid")) || order.get("orderStatus").getAsInt() != 5
                || order.get("hasEvaluate").getAsBoolean() || value < 1 || value > 5) {
            return reply("1007", "参数有误", null);
        }
        order.addProperty("hasEvaluate", true);
        JsonObject comment = new JsonObject();
        comment.addProperty("serviceId", str(order, "serviceId"));
        comment.addProperty("evaluateValue", value);
        comment.addProperty("evaluateDesc", str(c.params, "evaluateDesc"));
        comment.addProperty("requireOrderId", str(order, "orderId"));
        comment.addProperty("nickName", str(c.user, "nick"));
        comment.addProperty("requireOrderType", order.get("orderType").getAsInt());
        comment.addProperty("evaluateCreateTime", now());
        comments.add(comment);
        JsonObject assistant = users.get(str(order, "serviceId"));
        double sum = 0;
        int n = 0;
        for (JsonObject other : comments) {
            if (str(order, "serviceId").equals(str(other, "serviceId"))) {
                sum += other.get("evaluateValue").getAsInt();
                n++;
            }
        }
        assistant.addProperty("score", round(sum / n));
        return reply(SUCCESS, "操作成功", null);
    }

    private JsonObject bindCard(Call c) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"bankName", "cardNo", "province", "openingBank", "realName"}) {
            String value = str(c.params, key);
            if (value == null || value.trim().isEmpty()) return reply("1015", "参数存在空值", null);
            card.addProperty(key, value.trim());
        }
        if (!str(card, "cardNo").matches("\\d{4,20}")) return reply("1007", "银行卡号有误", null);
        c.user.add("bankCard", card);
        c.user.addProperty("hasBindCard", true);
        return reply(SUCCESS, "操作成功", null);
    }

    private JsonObject withdraw(Call c) {
        double amount = num(c.params, "amount");
        if (!c.user.has("bankCard")) return reply("1007", "请先绑定银行卡", null);
        if (!(amount > 0) || amount > num(c.user, "amount")) return reply("1007", "提现金额超出可用余额", null);
        c.user.addProperty("amount", round(num(c.user, "amount") - amount));
        c.user.addProperty("drawFunds", round(num(c.user, "drawFunds") + amount));
        record(c.user, 6, -amount, str(c.user.getAsJsonObject("bankCard"), "cardNo"));
        return ok("userInfoKey", publicUser(c.user));
    }

    // ---------------------------------------------------------------- feedback

    private JsonObject postFeedback(Call c) {
        String content = str(c.params, "content");
        if (content == null || content.trim().isEmpty()) return reply("1015", "参数存在空值", null);
        JsonObject f = new JsonObject();
        f.addProperty("owner", str(c.user, "uid"));
        f.addProperty("feedbackId", "f" + UUID.randomUUID().toString().substring(0, 8));
        f.addProperty("content", content);
        f.addProperty("type", c.params.get("type").getAsInt());
        f.addProperty("mobile", str(c.params, "mobile"));
        f.addProperty("weixin", str(c.params, "weiXin"));
        f.addProperty("postDate", now());
        feedbacks.add(f);
        return reply(SUCCESS, "操作成功", null);
    }

    private List<JsonObject> feedbacksOf(Call c) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        int type = (int) num(c.params, "feedbackType");
        for (JsonObject f : feedbacks) {
            if (str(c.user, "uid").equals(str(f, "owner")) && f.get("type").getAsInt() == type) list.add(f);
        }
        list.sort((a, b) -> Long.compare(b.get("postDate").getAsLong(), a.get("postDate").getAsLong()));
        return list;
    }

    /** The service answers a user's feedback (the newest one with this content). */
    public synchronized void serviceAnswersFeedback(String uid, String content, String answer) {
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            JsonObject f = feedbacks.get(i);
            if (uid.equals(str(f, "owner")) && content.equals(str(f, "content"))) {
                f.addProperty("dealContent", answer);
                f.addProperty("replayDate", now());
                return;
            }
        }
        throw new IllegalArgumentException("no such feedback");
    }

    public synchronized List<JsonObject> feedbacks(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : feedbacks) if (uid.equals(str(f, "owner"))) list.add(f.deepCopy());
        return list;
    }

    /** A copy of a user as the server holds it. */
    public synchronized JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        return u == null ? null : publicUser(u);
    }

    /** The letters a user sent, oldest first. */
    public synchronized List<JsonObject> lettersFrom(String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject l : letters) if (uid.equals(str(l, "fromUid"))) list.add(l.deepCopy());
        return list;
    }

    // ---------------------------------------------------------------- conversations, follows, needs

    /** The user's conversations (one per assistant), newest first. */
    private List<JsonObject> conversationsOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : notifies.values()) {
            if (str(user, "uid").equals(str(n, "toUid"))) list.add(n);
        }
        list.sort((a, b) -> Long.compare(b.get("lastUpdateTime").getAsLong(), a.get("lastUpdateTime").getAsLong()));
        return list;
    }

    /** The conversation between a user and an assistant, made when first needed. */
    JsonObject conversation(String userUid, String assistantUid) {
        String key = userUid + "/" + assistantUid;
        JsonObject n = notifies.get(key);
        if (n == null) {
            JsonObject a = users.get(assistantUid);
            n = new JsonObject();
            n.addProperty("notifyId", "c" + UUID.randomUUID().toString().substring(0, 8));
            n.addProperty("notifyType", 4);
            n.addProperty("toUid", userUid);
            n.addProperty("fromUid", assistantUid);
            n.addProperty("fromNick", str(a, "nick"));
            n.addProperty("fromAvatarURL", str(a, "avatarURL"));
            n.addProperty("servicePhone", str(a, "phone"));
            n.addProperty("content", "");
            n.addProperty("unReadCount", 0);
            n.addProperty("lastUpdateTime", now());
            n.addProperty("notifyTime", now());
            notifies.put(key, n);
        }
        return n;
    }

    private JsonObject clearConversation(Call c) {
        String id = str(c.params, "notifyId");
        for (Map.Entry<String, JsonObject> e : notifies.entrySet()) {
            if (str(e.getValue(), "notifyId").equals(id) && str(c.user, "uid").equals(str(e.getValue(), "toUid"))) {
                notifies.remove(e.getKey());
                return reply(SUCCESS, "操作成功", null);
            }
        }
        return reply("0102", "向服务器传递了不合法或不正确的参数", null);
    }

    private List<JsonObject> followedBy(JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<String> ids = follows.get(str(user, "uid"));
        if (ids != null) {
            for (String id : ids) {
                JsonObject a = users.get(id);
                JsonObject f = new JsonObject();
                f.addProperty("serviceId", id);
                f.addProperty("nick", str(a, "nick"));
                f.addProperty("avatarURL", str(a, "avatarURL"));
                f.addProperty("phone", str(a, "phone"));
                f.addProperty("score", a.get("score").getAsDouble());
                f.addProperty("hasFavorite", true);
                list.add(f);
            }
        }
        return list;
    }

    private JsonObject follow(Call c, boolean on) {
        String serviceId = str(c.params, "serviceId");
        if (serviceId == null || !users.containsKey(serviceId) || !users.get(serviceId).has("serviceId")) {
            return reply("0102", "向服务器传递了不合法或不正确的参数", null);
        }
        List<String> ids = follows.get(str(c.user, "uid"));
        if (ids == null) {
            ids = new ArrayList<String>();
            follows.put(str(c.user, "uid"), ids);
        }
        ids.remove(serviceId);
        if (on) ids.add(0, serviceId);
        JsonObject n = notifies.get(str(c.user, "uid") + "/" + serviceId);
        if (n != null) n.addProperty("hasFavorite", on ? 1 : 0);
        return reply(SUCCESS, "操作成功", null);
    }

    /** A need, typed or spoken; the first free assistant of the roster catches it at once. */
    private JsonObject publish(Call c) {
        String content = str(c.params, "content");
        if ((content == null || content.trim().isEmpty()) && c.file == null) {
            return reply("1015", "参数存在空值", null);
        }
        JsonObject need = new JsonObject();
        String requireId = "r" + UUID.randomUUID().toString().substring(0, 8);
        need.addProperty("requireId", requireId);
        need.addProperty("uid", str(c.user, "uid"));
        need.addProperty("content", content);
        need.addProperty("duration", c.params.has("duration") ? c.params.get("duration").getAsLong() : 0);
        need.addProperty("audioURL", keepFile(c));
        need.addProperty("state", 1);
        requires.put(requireId, need);
        timer.schedule(() -> catchNeed(need), CATCH_DELAY_MS, TimeUnit.MILLISECONDS);
        return reply(SUCCESS, "操作成功", null);
    }

    /** The first free assistant catches the need and asks the user (CatchRequire on the poll). */
    private synchronized void catchNeed(JsonObject need) {
        if (need.get("state").getAsInt() != 1) return;
        for (JsonElement e : config.getAsJsonArray("assistants")) {
            String assistant = e.getAsJsonObject().get("uid").getAsString();
            if (isFree(assistant)) {
                need.addProperty("serviceId", assistant);
                need.addProperty("catchTime", System.currentTimeMillis());
                JsonObject data = new JsonObject();
                data.addProperty("serviceId", assistant);
                data.addProperty("requireId", str(need, "requireId"));
                push(str(need, "uid"), 9, data, assistant);
                return;
            }
        }
        // none is free: the need waits for the next one
        timer.schedule(() -> catchNeed(need), CATCH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** An assistant is busy while a need it caught waits for the user's answer; the offer lapses after a while. */
    private boolean isFree(String assistant) {
        for (JsonObject need : requires.values()) {
            if (assistant.equals(str(need, "serviceId")) && need.get("state").getAsInt() == 1
                    && System.currentTimeMillis() - need.get("catchTime").getAsLong() < OFFER_MS) return false;
        }
        return true;
    }

    private JsonObject requireState(Call c) {
        JsonObject need = requires.get(str(c.params, "requireId"));
        if (need == null || !str(need, "uid").equals(str(c.user, "uid"))
                || !str(c.params, "serviceId").equals(str(need, "serviceId"))) {
            return reply("0102", "向服务器传递了不合法或不正确的参数", null);
        }
        int state = c.params.get("state").getAsInt();
        need.addProperty("state", state);
        if (state == 2) {
            JsonObject n = conversation(str(c.user, "uid"), str(need, "serviceId"));
            n.addProperty("lastUpdateTime", now());
        }
        return reply(SUCCESS, "操作成功", null);
    }

    /**
     * One page of a list sorted newest first, by a time cursor: FetchUp, or an index of 0, gives the
     * newest page; FetchDown with an index gives the page of items older than that time.
     */
    private JsonObject pageByTime(String key, List<JsonObject> list, String timeKey, JsonObject params) {
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        long index = params.has("index") ? (long) params.get("index").getAsDouble() : 0;
        boolean older = params.has("fetchType") && params.get("fetchType").getAsInt() == 2 && index != 0;
        JsonArray data = new JsonArray();
        for (JsonObject item : list) {
            if (data.size() < size && (!older || item.get(timeKey).getAsLong() < index)) {
                JsonObject copy = item.deepCopy();
                copy.remove("owner");
                data.add(copy);
            }
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("start", older ? index : 0);
        page.addProperty("totalCount", list.size());
        return ok(key, page);
    }

    /** One page of a list: FetchUp gives the first page, FetchDown the page from the index on. */
    private JsonObject page(String key, List<JsonObject> list, JsonObject params) {
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        int start = params.has("fetchType") && params.get("fetchType").getAsInt() == 2 && params.has("index")
                ? (int) params.get("index").getAsDouble() : 0;
        JsonObject page = new JsonObject();
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + size); i++) data.add(list.get(i));
        page.add("data", data);
        page.addProperty("start", start);
        page.addProperty("totalCount", list.size());
        return ok(key, page);
    }

    // ---------------------------------------------------------------- the assistants' side

    /**
     * An assistant writes to a user: the letter is kept, the conversation updated and the letter
     * pushed to the user's poll. mediaType follows the app's MessageType values (0 text, 1 picture,
     * 2 voice, 9 location); file, when given, is served back under /tt/file/.
     */
    public synchronized JsonObject assistantWrites(String assistantUid, String userUid, int mediaType, String content, byte[] file,
                                                   String fileName, Long duration, Double longitude, Double latitude, String address) {
        Call c = new Call();
        c.file = file;
        c.fileName = fileName;
        JsonObject letter = letter(assistantUid, userUid, mediaType, content);
        letter.addProperty("mediaURL", keepFile(c));
        letter.addProperty("duration", duration);
        letter.addProperty("longitude", longitude);
        letter.addProperty("latitude", latitude);
        letter.addProperty("address", address);
        deliver(letter);
        return letter;
    }

    JsonObject letter(String fromUid, String toUid, int mediaType, String content) {
        JsonObject from = users.get(fromUid);
        JsonObject to = users.get(toUid);
        JsonObject letter = new JsonObject();
        letter.addProperty("uuid", UUID.randomUUID().toString());
        letter.addProperty("letterId", "l" + UUID.randomUUID().toString().substring(0, 8));
        letter.addProperty("mediaType", mediaType);
        letter.addProperty("content", content);
        letter.addProperty("fromUid", fromUid);
        letter.addProperty("fromNick", str(from, "nick"));
        letter.addProperty("fromAvatarURL", str(from, "avatarURL"));
        letter.addProperty("toUid", toUid);
        letter.addProperty("toNick", str(to, "nick"));
        letter.addProperty("toAvatarURL", str(to, "avatarURL"));
        letter.addProperty("createTime", now());
        return letter;
    }

    /** Keeps an assistant's letter, updates the conversation and pushes the letter to the user. */
    void deliver(JsonObject letter) {
        if (!letters.contains(letter)) letters.add(letter);
        String userUid = str(letter, "toUid");
        String assistantUid = str(letter, "fromUid");
        JsonObject n = conversation(userUid, assistantUid);
        n.addProperty("content", str(letter, "content"));
        n.addProperty("unReadCount", n.get("unReadCount").getAsInt() + 1);
        n.addProperty("lastUpdateTime", now());
        push(userUid, 4, letter, assistantUid);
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
        polling.add(str(call.user, "uid"));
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

    /** Queues a notification of the given NotifyType value, from an assistant, for a user's poll. */
    void push(String uid, int notifyType, JsonObject notiData, String fromUid) {
        JsonObject from = users.get(fromUid);
        JsonObject n = new JsonObject();
        n.addProperty("notifyId", "n" + UUID.randomUUID().toString().substring(0, 8));
        n.addProperty("notifyType", notifyType);
        n.addProperty("notifyTime", now());
        n.addProperty("toUid", uid);
        n.addProperty("fromUid", fromUid);
        n.addProperty("fromNick", str(from, "nick"));
        n.addProperty("fromAvatarURL", str(from, "avatarURL"));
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

    private static byte[] menuIcon(String name) throws IOException {
        File icon = new File("src/main/res/drawable/icon_service_" + name);
        return icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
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
