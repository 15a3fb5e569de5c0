// Stands in for the SDK's account/payment server, which is not rebuilt here: a plain JDK HttpServer on
// 127.0.0.1 that keeps its records in memory (StandInState) and answers each call from them, in the
// JSON shapes the SDK's parsers read. Run it in the SDK's JVM and point Constants.SERVER_URL at getBaseUrl().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** 请求参数：查询串与表单体合并，缺的参数读作 "" */
    public static class Params {
        final Map<String, String> map = new LinkedHashMap<>();
        final String path;

        Params(String path) {
            this.path = path;
        }

        public String get(String name) {
            String v = map.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        @Override
        public String toString() {
            return map.toString();
        }
    }

    interface Route {
        Reply answer(Params p) throws Exception;
    }

    static class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final java.util.concurrent.ExecutorService executor;
    final StandInState state = new StandInState();
    private final Map<String, Route> routes = new HashMap<>();
    /** Pool 框架服务器的部分（登录验证、下单、支付通知），在同一个替身上 */
    public final StandInPool pool = new StandInPool(this);
    /** 实名认证是否强制（防沉迷）：未实名账号登录计时与支付时要求先实名 */
    public volatile boolean forceRealName = true;
    /** 新注册的账号要先绑定邀请码才能登录 */
    public volatile boolean requireInvitationCode = false;
    /** 未成年人每日可玩分钟数 */
    public volatile int minorDailyMinutes = 90;
    /** 公告内容；不为空时登录回复的 noturl 指向公告页 */
    public volatile String notice = "";
    /** 登录签名用的服务器密钥（每次启动随机） */
    final String loginKey = Long.toHexString(new java.util.Random().nextLong());
    /** 游戏的初始化参数（/sdk/init.do 的回复），测试可改 */
    public final Map<String, Object> settings = new java.util.concurrent.ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // 守护线程：服务器不拦着 JVM 退出
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        StandInRoutes.install(this);
    }

    /** 在 127.0.0.1:port 起服务（port 为 0 时由系统选端口） */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        log("listening on " + s.getBaseUrl());
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 例如 http://127.0.0.1:41234，没有结尾的 / */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public StandInState state() {
        return state;
    }

    // ---- 测试用 ----

    /** 最近发给该手机号的短信验证码，没有时为 null */
    public String lastCode(String phone) {
        StandInState.SmsCode c = state.code(phone);
        return c == null ? null : c.code;
    }

    /** 把订单（平台订单号或 CP 订单号）标为已支付；拇指币充值单给账号加余额。找不到订单返回 false */
    public boolean markPaid(String orderId) {
        synchronized (state) {
            StandInState.Order o = state.order(orderId);
            if (o == null) {
                return false;
            }
            if (!o.paid) {
                o.paid = true;
                StandInState.Account a = state.account(o.username);
                if (a != null && o.mzCharge) {
                    a.balance += o.coins;
                }
                log("order " + o.orderId + " marked paid");
            }
            return true;
        }
    }

    /** 建一个正式账号 */
    public StandInState.Account addAccount(String username, String password) {
        return state.addAccount(username, password, false);
    }

    public StandInState.Account account(String username) {
        return state.account(username);
    }

    public void addInvitationCode(String code) {
        state.addInvitationCode(code);
    }

    /** 给账号发一条消息（用户中心的消息列表）；没有该账号时返回 false */
    public boolean addMessage(String username, String title, String content) {
        StandInState.Account a = state.account(username);
        if (a == null) {
            return false;
        }
        state.addMessage(a, title, content);
        return true;
    }

    /** 客服回复账号的最近一个问题；没有问题时返回 false */
    public boolean replyLastQuestion(String username, String reply) {
        synchronized (state) {
            StandInState.Account a = state.account(username);
            if (a == null || a.questions.isEmpty()) {
                return false;
            }
            a.questions.get(a.questions.size() - 1).reply = reply;
            return true;
        }
    }

    // ---- 框架 ----

    void on(String path, Route r) {
        routes.put(path, r);
    }

    /** 厂商网站的页面：只回一个说明是什么页面的小 HTML 页 */
    void page(String path, final String title) {
        on(path, new Route() {
            @Override
            public Reply answer(Params p) {
                return html(title, "");
            }
        });
    }

    private Route find(String path) {
        Route r = routes.get(path);
        // SERVER_URL 可能带上下文路径（如 /sdk），去掉前面的段再找
        String rest = path;
        while (r == null) {
            int i = rest.indexOf('/', 1);
            if (i < 0) {
                break;
            }
            rest = rest.substring(i);
            r = routes.get(rest);
        }
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        java.net.URI uri = ex.getRequestURI();
        // 以 // 开头的路径（如 //web/privacy/privacy.html）被读成主机名，接回路径
        String path = uri.getAuthority() == null ? uri.getPath() : "//" + uri.getAuthority() + uri.getPath();
        try {
            Params p = new Params(path);
            parseForm(ex.getRequestURI().getRawQuery(), p.map);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JSONObject o = new JSONObject(text);
                    Iterator<String> keys = o.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        p.map.put(k, o.optString(k));
                    }
                } else {
                    parseForm(text, p.map);
                }
            }
            Route r = find(path);
            if (r == null) {
                reply = new Reply(404, "text/plain; charset=utf-8", "no such path: " + path);
            } else {
                reply = r.answer(p);
            }
            log(ex.getRequestMethod() + " " + path + " " + p + " -> " + reply.status + " " + shorten(reply.body));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", "server error: " + e);
            log(ex.getRequestMethod() + " " + path + " -> 500 " + e);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // 未编码的 % 等：按原样
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    static void log(String msg) {
        System.out.println("[standin] " + msg);
    }

    // ---- 回复 ----

    /** 键值成对的 JSON 对象回复 */
    static Reply json(Object... kv) throws Exception {
        return json(obj(kv));
    }

    static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString());
    }

    static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static Reply html(String title, String line) {
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + (line.isEmpty() ? "（服务器替身：厂商网站的页面，此处不重建）" : line)
                + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", body);
    }

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 客户端签名与按同样规则算出的 MD5 比较（大小写不论） */
    static boolean signOk(String sign, String plain) {
        return sign != null && sign.equalsIgnoreCase(md5(plain));
    }

    /** WebView 里未做 URL 编码的 Base64（+ 被读成空格）解出 JSON */
    static JSONObject base64Json(String b64) throws Exception {
        String fixed = b64.replace(' ', '+');
        byte[] bytes = Base64.getMimeDecoder().decode(fixed);
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }
}
