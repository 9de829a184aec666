package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Local stand-in of the app's API server: every ApiService endpoint on a loopback port, answering
 * the envelope {code, message, data} (code 1 = OK, other codes as ResponseCode names them).
 * Masters, banners and signs come from data.json beside this class; images are served from img/
 * under /img/, and the data file's relative image paths are answered as absolute URLs.
 * Users, SMS codes and orders live in memory for the life of the server.
 */
public final class ApiStubServer {

    private static final int OK = 1, ERROR_TOKEN = 10060, ERROR_PARAM = 400, ERROR_COMM = 401, ERROR_SERVER = 500;
    private static final int STATUS_UNPAID = 1, STATUS_PAID = 4;
    /** Merchant values of the WeChat pay stand-in; sign = MD5 of the sorted parameters and the key. */
    public static final String PAY_APP_ID = "wx5f3a9c0e1b2d4f67", PAY_PARTNER_ID = "1900000109",
            PAY_KEY = "stubMerchantKey0123456789abcdefgh";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>();    // mobile -> last code sent
    private final Map<String, String> tokenUser = new HashMap<>();   // accessToken -> mobile
    private final Map<String, String> userToken = new HashMap<>();   // mobile -> its current accessToken
    private final List<Order> orders = new ArrayList<>();
    private long nextOrderId = 10001;
    private HttpServer server;
    private String baseUrl;

    private static final class Order {
        final long id;
        final String mobile;
        final String masterId;
        final JsonObject bean; // OrderBean keys; master_img kept relative

        Order(long id, String mobile, String masterId, JsonObject bean) {
            this.id = id;
            this.mobile = mobile;
            this.masterId = masterId;
            this.bean = bean;
        }
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiStubServer() {
        InputStream in = ApiStubServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IllegalStateException("stubserver/data.json is not on the classpath");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts a server on a free loopback port. */
    public static ApiStubServer start() {
        return start(0);
    }

    public static ApiStubServer start(int port) {
        ApiStubServer s = new ApiStubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        return s;
    }

    /** e.g. "http://127.0.0.1:PORT/", the value for the app's prophet.api.baseUrl property. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: the payment of an order went through (status 4). False for an unknown id. */
    public synchronized boolean markPaid(long orderId) {
        for (Order o : orders) {
            if (o.id == orderId) {
                // No payment notice ever reaches this server, so an order stays unpaid until a
                // test calls this method.
                o.bean.addProperty("order_status", STATUS_PAID);
                return true;
            }
        }
        return false;
    }

    /** The last SMS code sent to this number and not yet used, as printed in the log; null if none. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiStubServer listening on " + s.baseUrl());
        System.out.println("Point the app at it with -Dprophet.api.baseUrl=" + s.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            JsonObject reply;
            int status = 200;
            try {
                synchronized (this) {
                    reply = route(path.toLowerCase(Locale.ROOT), query(ex.getRequestURI().getRawQuery()),
                            new String(raw, StandardCharsets.UTF_8));
                }
                if (reply == null) {
                    status = 404;
                    reply = envelope(404, "请求的地址不存在", null);
                }
            } catch (ApiError e) {
                reply = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = envelope(ERROR_SERVER, "服务器异常", null);
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String path, Map<String, String> query, String rawBody) throws ApiError {
        JsonObject body;
        try {
            body = rawBody.trim().isEmpty() ? new JsonObject() : gson.fromJson(rawBody, JsonObject.class);
        } catch (RuntimeException e) {
            throw new ApiError(ERROR_PARAM, "参数错误");
        }
        switch (path) {
            case "/api/apps/index/gettimestamp":
                return ok("获取成功", new JsonPrimitive(System.currentTimeMillis()));
            case "/api/apps/login/getverifycode":
                return sendVerifyCode(body);
            case "/api/apps/login/login":
                return login(body);
            case "/api/apps/index/index":
                return home();
            case "/api/apps/index/get_abacus":
                return ok("获取成功", pick("daily"));
            case "/api/apps/index/get_coupled":
                return ok("获取成功", pick("marriage"));
            case "/api/apps/master/index":
                return masterList(query.get("type"));
            case "/api/apps/master/detail":
                return ok("获取成功", master(findMaster(str(body, "m_id")), true));
            case "/api/apps/order/create_order":
                return createOrder(body);
            case "/api/apps/order/go_pay":
                return goPay(body);
            case "/api/apps/order/getorderlist":
                return orderList(body);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ endpoints

    private JsonObject sendVerifyCode(JsonObject body) throws ApiError {
        String mobile = mobile(body);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The code is only printed to the console; no SMS is sent.
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    private JsonObject login(JsonObject body) throws ApiError {
        String mobile = mobile(body);
        String code = str(body, "code");
        if (code == null) throw new ApiError(ERROR_PARAM, "请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) throw new ApiError(ERROR_COMM, "验证码错误");
        smsCodes.remove(mobile);
        String old = userToken.get(mobile);
        if (old != null) tokenUser.remove(old);
        String token = UUID.randomUUID().toString().replace("-", "");
        userToken.put(mobile, token);
        tokenUser.put(token, mobile);
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", token);
        d.addProperty("mobile", mobile);
        return ok(old == null ? "注册成功" : "登录成功", d);
    }

    /** Banners and the four masters with the most orders. */
    private JsonObject home() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banner")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("img", abs(str(b, "img")));
            banners.add(b);
        }
        List<JsonObject> masters = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("master")) masters.add(master(e.getAsJsonObject(), false));
        masters.sort((a, b) -> b.get("m_orders").getAsInt() - a.get("m_orders").getAsInt());
        JsonArray top = new JsonArray();
        for (JsonObject m : masters.subList(0, Math.min(4, masters.size()))) top.add(m);
        JsonObject d = new JsonObject();
        d.add("banner", banners);
        d.add("master", top);
        return ok("获取成功", d);
    }

    /** type 1: masters who divine (is_divination), type 2: masters who counsel on love (is_affection). */
    private JsonObject masterList(String type) throws ApiError {
        String flag = "1".equals(type) ? "is_divination" : "2".equals(type) ? "is_affection" : null;
        if (flag == null) throw new ApiError(ERROR_PARAM, "参数错误");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("master")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get(flag).getAsInt() == 1) list.add(master(m, false));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("pages", 1);
        d.addProperty("recordsTotal", list.size());
        return ok("获取成功", d);
    }

    private JsonObject createOrder(JsonObject body) throws ApiError {
        String mobile = user(body);
        JsonObject master = findMaster(str(body, "m_id"));
        JsonObject service = null;
        for (JsonElement e : master.getAsJsonArray("service")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(body, "s_id"))) service = e.getAsJsonObject();
        }
        if (service == null) throw new ApiError(ERROR_COMM, "服务不存在");
        if (str(body, "estimate_name") == null || str(body, "estimate_mobile") == null || str(body, "wx_no") == null) {
            throw new ApiError(ERROR_PARAM, "请完整填写预约信息");
        }
        long id = nextOrderId++;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", String.valueOf(id));
        o.addProperty("payment", str(service, "price"));
        o.addProperty("master_service", str(service, "name"));
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        for (String k : new String[]{"estimate_name", "estimate_mobile", "estimate_birthday", "wx_no", "estimate_time", "buyer_remark"}) {
            o.addProperty(k, str(body, k) == null ? "" : str(body, k));
        }
        o.addProperty("master_name", str(master, "m_name"));
        o.addProperty("master_img", str(master, "m_img"));
        o.addProperty("order_status", STATUS_UNPAID);
        orders.add(new Order(id, mobile, str(master, "id"), o));
        JsonObject d = new JsonObject();
        d.addProperty("order_id", String.valueOf(id));
        return ok("下单成功", d);
    }

    private JsonObject goPay(JsonObject body) throws ApiError {
        String mobile = user(body);
        Order order = null;
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(str(body, "o_id")) && o.mobile.equals(mobile)) order = o;
        }
        if (order == null) throw new ApiError(ERROR_COMM, "订单不存在");
        if (order.bean.get("order_status").getAsInt() != STATUS_UNPAID) throw new ApiError(ERROR_COMM, "订单已支付");
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", PAY_APP_ID);
        p.put("partnerid", PAY_PARTNER_ID);
        // The prepay id is built here from the time and random hex; no WeChat order is placed, so
        // the id and the signed data it is part of are known only to this server.
        p.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + hex(8));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("key=").append(PAY_KEY);
        JsonObject d = new JsonObject();
        d.addProperty("appId", p.get("appid"));
        d.addProperty("partnerId", p.get("partnerid"));
        d.addProperty("prepayId", p.get("prepayid"));
        d.addProperty("package", p.get("package"));
        d.addProperty("noncestr", p.get("noncestr"));
        d.addProperty("timestamp", p.get("timestamp"));
        d.addProperty("sign", md5(s.toString()).toUpperCase(Locale.ROOT));
        return ok("获取成功", d);
    }

    /** The caller's orders, newest first, page page_no (from 1) of page_size. */
    private JsonObject orderList(JsonObject body) throws ApiError {
        String mobile = user(body);
        int size = toInt(str(body, "page_size")), page = toInt(str(body, "page_no"));
        if (size < 1 || page < 1) throw new ApiError(ERROR_PARAM, "参数错误");
        JsonArray list = new JsonArray();
        int skip = (page - 1) * size;
        for (int i = orders.size() - 1; i >= 0 && list.size() < size; i--) {
            Order o = orders.get(i);
            if (!o.mobile.equals(mobile) || skip-- > 0) continue;
            JsonObject b = o.bean.deepCopy();
            b.addProperty("master_img", abs(str(b, "master_img")));
            list.add(b);
        }
        return ok("获取成功", list);
    }

    // ------------------------------------------------------------------ helpers

    private String mobile(JsonObject body) throws ApiError {
        String mobile = str(body, "mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) throw new ApiError(ERROR_PARAM, "手机号格式错误");
        return mobile;
    }

    /** The mobile of the accessToken's user. */
    private String user(JsonObject body) throws ApiError {
        String token = str(body, "accessToken");
        if (token == null) throw new ApiError(ERROR_TOKEN, "请先登录");
        String mobile = tokenUser.get(token);
        if (mobile == null) throw new ApiError(ERROR_TOKEN, "登录已失效，请重新登录");
        return mobile;
    }

    private JsonObject findMaster(String id) throws ApiError {
        if (id == null) throw new ApiError(ERROR_PARAM, "参数错误");
        for (JsonElement e : data.getAsJsonArray("master")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw new ApiError(ERROR_COMM, "大师不存在");
    }

    /** A master as answered: image URLs absolute, orders counted with the paid ones; lists omit the detail. */
    private JsonObject master(JsonObject m, boolean detail) {
        JsonObject o = m.deepCopy();
        int paid = 0;
        for (Order order : orders) {
            if (order.masterId.equals(str(m, "id")) && order.bean.get("order_status").getAsInt() == STATUS_PAID) paid++;
        }
        o.addProperty("m_orders", m.get("m_orders").getAsInt() + paid);
        o.addProperty("m_img", abs(str(m, "m_img")));
        if (detail) {
            o.addProperty("desc_pic", abs(str(m, "desc_pic")));
        } else {
            o.remove("m_desc");
            o.remove("desc_pic");
            o.remove("service");
        }
        return o;
    }

    private JsonElement pick(String key) {
        JsonArray all = data.getAsJsonArray(key);
        return all.get(random.nextInt(all.size()));
    }

    private String abs(String url) {
        return url == null || url.contains("://") ? url : baseUrl + url;
    }

    private static JsonObject ok(String message, JsonElement data) {
        return envelope(OK, message, data);
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    /** A trimmed, non-empty string value, or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return q;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        InputStream in = name.matches("[A-Za-z0-9_-]+\\.png") ? ApiStubServer.class.getResourceAsStream("img/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", readAll(in));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
