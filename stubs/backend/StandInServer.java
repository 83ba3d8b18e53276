// Stand-in for the two backends the SDK talks to and that can't be had here: the game backend
// behind CSMasterHttp (login check, account login, order, activation/role data, config rows,
// float menu page, crash log, update apk) and the FD channel server (login check at FD_AUTH_URL,
// order at FD_ORDER_URL). A plain local server on 127.0.0.1: it issues users, tokens and order
// ids from the requests it gets; no payment. Also works as an HTTP proxy target (absolute URIs);
// an https tunnel (CONNECT) is refused (the JDK server closes it), as an outside host that can't be had.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    // 收到的一个请求
    public static class Request {
        public final String method, path;
        public final Map<String, String> params;        // 查询串和表单体的参数

        Request(String method, String path, Map<String, String> params) {
            this.method = method; this.path = path; this.params = Collections.unmodifiableMap(params);
        }

        @Override public String toString() { return method + " " + path + " " + params; }
    }

    // 一个用户：FD 渠道用户或游戏账号
    private static class User {
        int id, payTimes;
        String sdkUserID, name;                 // sdkUserID 只有 FD 用户有
        long registerTime = now();
        BigDecimal money = BigDecimal.ZERO;     // 累计下单金额
    }

    // FD 服务器的路径（与 manifest 里 FD_AUTH_URL / FD_ORDER_URL 一致）
    public static final String FD_AUTH_PATH = "/user/verifyAccount";
    public static final String FD_ORDER_PATH = "/pay/getOrderID";

    private final String fdAppKey;
    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private final Map<String, String> rows = new HashMap<>();      // postfix -> JSON 数组
    private final Map<String, String> accounts = new HashMap<>();  // 账号 -> 密码
    private final Map<String, byte[]> files = new HashMap<>();     // 路径 -> 文件内容
    private final Map<String, User> tokens = new HashMap<>();      // 发出的 token -> 用户
    // 用户索引："sdk:"+sdkUserID、"acc:"+账号、"id:"+id、"name:"+用户名
    private final Map<String, User> users = new HashMap<>();
    private int nextUserId = 100001;
    private long nextOrderId = 20000001L;

    private StandInServer(String fdAppKey) throws IOException {
        this.fdAppKey = fdAppKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    // 在 127.0.0.1 的空闲端口上启动；fdAppKey 用于校验 FD 签名
    public static StandInServer start(String fdAppKey) throws IOException {
        StandInServer s = new StandInServer(fdAppKey);
        s.server.start();
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url(String path) { return "http://127.0.0.1:" + port() + path; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // 设置 /api/sdk.php 对某个 postfix 返回的行（JSON 数组）
    public synchronized void setRows(String postfix, String jsonArray) { rows.put(postfix, jsonArray); }

    // 配置 /login.php 可登录的账号
    public synchronized void addAccount(String username, String password) { accounts.put(username, password); }

    // 设置静态文件（如更新 apk），path 如 "/files/update.apk"
    public synchronized void setFile(String path, byte[] data) { files.put(path, data); }

    // 收到的所有请求
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // 收到的某个路径的请求
    public List<Request> requests(String path) {
        List<Request> out = requests();
        out.removeIf(r -> !r.path.equals(path));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // 代理方式时请求行是绝对 URI，按路径路由两种都一样
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] file = getFile(path);
            if (file != null) {
                requests.add(new Request(method, path, new LinkedHashMap<String, String>()));
                sendFile(ex, file, path);
                return;
            }
            // 表单和查询串都是 URL 编码的
            boolean decode = true;
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), decode, p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), decode, p);
            requests.add(new Request(method, path, p));

            int code = 200;
            String type = "application/json; charset=utf-8", body;
            synchronized (this) {
                switch (path) {
                    case FD_AUTH_PATH: body = fdLogin(p); break;
                    case FD_ORDER_PATH: body = fdOrder(p); break;
                    case "/api/combine_sdk/login.php": body = gameLogin(p); break;
                    case "/login.php": body = accountLogin(p); break;
                    case "/api/combine_sdk/pay.php": body = gameOrder(p); break;
                    case "/api/sdk.php": body = configRows(p); break;
                    case "/api/tj.php": body = collect(p); break;
                    case "/form/submit.php": body = crashLog(p); break;
                    case "/h5/nav.php":
                        type = "text/html; charset=utf-8";
                        body = "<html><head><title>nav</title></head><body><p>username: " + html(p.get("username"))
                                + "</p><p>gid: " + html(p.get("gid")) + "</p></body></html>";
                        break;
                    default: code = 404; type = "text/plain"; body = "not found: " + path;
                }
            }
            send(ex, code, type, body.getBytes(StandardCharsets.UTF_8), 0, -1);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 0, -1);
        } finally {
            ex.close();
        }
    }

    // FD 登录校验：sign = md5("appID=..channelID=..extension=.." + appKey)
    private String fdLogin(Map<String, String> p) {
        String appID = p.get("appID"), channelID = p.get("channelID"), extension = p.get("extension");
        String sign = md5("appID=" + appID + "channelID=" + channelID + "extension=" + extension + fdAppKey);
        if (extension == null || !sign.equals(p.get("sign"))) return fdError("sign error");
        // 渠道用户取 extension 里的 playerId，没有就用整个 extension
        Map<String, String> ext = new HashMap<>();
        parseForm(extension, false, ext);
        String sdkUserID = ext.get("playerId") != null ? ext.get("playerId") : extension;
        User u = users.get("sdk:" + sdkUserID);
        if (u == null) {
            u = newUser("sdk:" + sdkUserID, null);
            u.sdkUserID = sdkUserID;
        }
        return "{\"errorCode\":0,\"data\":{\"userID\":" + u.id + ",\"sdkUserID\":" + q(sdkUserID)
                + ",\"token\":" + q(newToken(u)) + "}}";
    }

    // FD 下单：签名同 FDOrderUtils.generateSign；userID 必须是发出过的
    private String fdOrder(Map<String, String> p) {
        String money = p.get("money");
        String money100;
        try {
            money100 = String.valueOf(Integer.parseInt(money) * 100);
        } catch (RuntimeException e) {
            return fdError("bad money");
        }
        String text = "appID=" + p.get("appID") + "&channelID=" + p.get("channelID")
                + "&extension=" + p.get("extension") + "&money=" + money100 + "&orderExt=" + p.get("orderExt")
                + "&productID=" + p.get("productID") + "&productName=" + p.get("productName")
                + "&productDesc=" + p.get("productDesc") + "&roleID=" + p.get("roleID")
                + "&roleName=" + p.get("roleName") + "&serverID=" + p.get("serverID")
                + "&serverName=" + p.get("serverName") + "&userID=" + p.get("userID") + fdAppKey;
        if (!md5(text).equals(p.get("sign"))) return fdError("sign error");
        User u = users.get("id:" + p.get("userID"));
        if (u == null || u.sdkUserID == null) return fdError("unknown user");
        return "{\"errorCode\":0,\"data\":{\"orderID\":" + q(String.valueOf(nextOrderId++))
                + ",\"extension\":" + q(new JSONObject(Map.of("extension", String.valueOf(p.get("extension")))).toString())
                + ",\"payWay\":1}}";
    }

    // 游戏登录校验：token 必须是本服务器发给 sdkUserID 这个渠道用户的
    private String gameLogin(Map<String, String> p) {
        User u = p.get("token") == null ? null : tokens.get(p.get("token"));
        return u == null || u.sdkUserID == null || !u.sdkUserID.equals(p.get("sdkUserID")) ? fail("token无效") : loginReply(u);
    }

    // 激活（do=active）要 gid；角色数据（do=enter）要 gid 和本服务器发出的 username
    private String collect(Map<String, String> p) {
        String action = p.get("do");
        if (!"active".equals(action) && !"enter".equals(action)) return fail("未知操作");
        if (empty(p.get("gid"))) return fail("缺少gid");
        if ("enter".equals(action) && users.get("name:" + p.get("username")) == null) return fail("用户不存在");
        return "{\"status\":\"0\"}";
    }

    // 崩溃日志要 gid 和 content
    private String crashLog(Map<String, String> p) {
        return empty(p.get("gid")) || empty(p.get("content")) ? fail("缺少gid或content") : "{\"status\":\"0\"}";
    }

    // 账号登录：账号由 addAccount 配置
    private String accountLogin(Map<String, String> p) {
        String name = p.get("username");
        String pwd = accounts.get(name);
        if (pwd == null) return fail("账号不存在");
        if (!pwd.equals(p.get("password"))) return fail("密码错误");
        User u = users.get("acc:" + name);
        return loginReply(u != null ? u : newUser("acc:" + name, name));
    }

    private String loginReply(User u) {
        return "{\"status\":\"0\",\"msg\":\"登录成功\",\"data\":{\"username\":" + q(u.name)
                + ",\"token\":" + q(newToken(u)) + ",\"timestamp\":" + q(String.valueOf(now()))
                + ",\"session_id\":" + q(randomHex()) + ",\"register_time\":" + q(String.valueOf(u.registerTime))
                + ",\"money\":" + u.money.intValue() + ",\"pay_times\":" + u.payTimes + "}}";
    }

    // 游戏下单：用户必须存在，金额原样返回；checksum/times 为该用户累计（含本单）
    private String gameOrder(Map<String, String> p) {
        User u = users.get("name:" + p.get("username"));
        if (u == null) return fail("用户不存在");
        String amount = p.get("amount");
        if (amount == null || !amount.matches("\\d+(\\.\\d+)?") || new BigDecimal(amount).signum() <= 0) return fail("金额错误");
        u.money = u.money.add(new BigDecimal(amount));
        u.payTimes++;
        return "{\"status\":\"0\",\"order_id\":" + q(String.valueOf(nextOrderId++)) + ",\"amount\":" + q(amount)
                + ",\"checksum\":" + q(u.money.stripTrailingZeros().toPlainString()) + ",\"times\":" + u.payTimes + "}";
    }

    // 配置行：按 postfix 取，若给了 map[title] 只留 title 相同（或没有 title）的行
    private String configRows(Map<String, String> p) {
        String json = p.get("postfix") == null ? null : rows.get(p.get("postfix"));
        if (json == null) return "[]";
        String title = p.get("map[title]");
        try {
            JSONArray all = new JSONArray(json);
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject row = all.optJSONObject(i);
                if (title == null || row == null || !row.has("title") || title.equals(row.optString("title"))) {
                    out.put(all.opt(i));
                }
            }
            return out.toString();
        } catch (JSONException e) {
            return "[]";
        }
    }

    private User newUser(String key, String name) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name != null ? name : "fd_" + u.id;
        users.put(key, u);
        users.put("id:" + u.id, u);
        users.put("name:" + u.name, u);
        return u;
    }

    private String newToken(User u) {
        String t = randomHex();
        tokens.put(t, u);
        return t;
    }

    // 静态文件，支持 Range: bytes=start-end 或 bytes=start-（end 超出时截到末尾）
    private void sendFile(HttpExchange ex, byte[] data, String path) throws IOException {
        int len = data.length, start, end = len - 1;
        String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, type, data, 0, len);
            return;
        }
        start = (int) Math.min(Long.parseLong(m.group(1)), len);
        if (!m.group(2).isEmpty()) end = (int) Math.min(Long.parseLong(m.group(2)), len - 1);
        if (start >= len || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        send(ex, 206, type, data, start, end - start + 1);
    }

    // 发送 data[off, off+n)（n 为 -1 时发送全部）
    private static void send(HttpExchange ex, int code, String type, byte[] data, int off, int n) throws IOException {
        if (n < 0) n = data.length - off;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, n);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, off, n);
        }
    }

    // 解析 key=value&...；decode 为 true 时按 URL 编码解码
    private static void parseForm(String s, boolean decode, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? null : pair.substring(i + 1);   // 只有 key 时值为 null（URLEncodedUtils 的 null 值）
            out.put(decode ? dec(k) : k, decode && v != null ? dec(v) : v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private synchronized byte[] getFile(String path) { return files.get(path); }

    private static String fail(String msg) { return "{\"status\":\"1\",\"msg\":" + q(msg) + "}"; }

    private static String fdError(String msg) { return "{\"errorCode\":1,\"msg\":" + q(msg) + "}"; }

    // JSON 字符串
    private static String q(String s) { return s == null ? "null" : JSONObject.quote(s); }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
