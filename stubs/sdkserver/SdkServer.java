/*
 * Stand-in for the SDK's server (accounts, sessions, SMS codes, orders, channel login and the
 * report endpoints), which can't be had here. It listens on 127.0.0.1 at a free port; point the
 * SDK at it with the system property fendatro.server=origin(). Every request is a form POST and
 * every answer JSON {"ret":1,"msg":...}; state lives in memory and each request is recorded for
 * tests and runs to read. Billing is not rebuilt: an order is paid only when a test's own call to
 * markPaid() says so, and a YSDK balance is 0 unless a test's call to credit() adds to it. SMS
 * codes are kept here for the test or run to read with smsCode().
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * An in-memory HTTP server on a free local port that answers the SDK's form POSTs with JSON and
 * keeps the accounts, sessions, SMS codes, orders and balances they touch. Each request goes from
 * the handler to serve(), which records it, applies a queued failNext() failure if one matches, or
 * else dispatches in answer() by file name and then by its "do" action. Most actions past the
 * login ones need a live uid and sessionid from session(). Tests read back what happened through
 * requests(), last() and smsCode(), and steer outcomes with markPaid(), credit(), failNext() and
 * setAliPayDo().
 */
public class SdkServer {

    /** One request as it arrived: its path, its "do" (or the file name without one) and its form params. */
    public static class Request {
        public final String path;
        public final String action;
        public final Map<String, String> params;

        Request(String path, String action, Map<String, String> params) {
            this.path = path;
            this.action = action;
            this.params = params;
        }
    }

    /**
     * Both password and channel accounts use this record; channel accounts get an openid and no
     * key or gkey, so autoLogin always fails for them.
     */
    private static class Account {
        String uid, uname, pwd, key, gkey, sessionid, token, phone, openid;
        boolean fcm, upgraded;
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    /**
     * Source of the six-digit SMS codes.
     */
    private final Random random = new Random();
    /**
     * Every non-.html request, in arrival order; guarded by the instance lock.
     */
    private final List<Request> requests = new ArrayList<Request>();
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /**
     * Order id to paid flag: false on creation, true after markPaid() or callback.php.
     */
    private final Map<String, Boolean> orders = new HashMap<String, Boolean>();
    private final Map<String, Integer> balances = new HashMap<String, Integer>();
    private final Map<String, String> failures = new HashMap<String, String>();
    private final Set<String> activated = new HashSet<String>();
    private String aliPayDo;
    /**
     * Shared counter for register and extLogin, so the first account made either way gets uid
     * "10001".
     */
    private int nextUid = 10001;
    private int nextOrder = 1;

    /**
     * @param aliPayDo what ali_switch answers: "ali_sdk" (app pay) or "ali_wap" (web page)
     */
    public SdkServer(String aliPayDo) throws IOException {
        this.aliPayDo = aliPayDo;
        // Port 0 lets the system pick a free port; origin() reads the one chosen.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // A cached pool serves requests on several threads at once, which is why shared state is
        // touched only under the instance lock.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void setAliPayDo(String aliPayDo) {
        this.aliPayDo = aliPayDo;
    }

    /** The requests whose "do" or path ending is key, oldest first. */
    public synchronized List<Request> requests(String key) {
        // Matches on either field, so "login" finds requests sent with do=login and "state.php"
        // finds posts to any path ending in it.
        List<Request> found = new ArrayList<Request>();
        for (Request r : requests) {
            if (r.action.equals(key) || r.path.endsWith(key)) {
                found.add(r);
            }
        }
        return found;
    }

    public synchronized Request last(String key) {
        List<Request> found = requests(key);
        // Null when nothing matched yet.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    public synchronized void credit(String openId, int money) {
        Integer balance = balances.get(openId);
        // Adds to any earlier credit, so credit("o", 5) twice gives query.php a money of 10.
        balances.put(openId, (balance == null ? 0 : balance) + money);
    }

    /** The next request whose "do" or path ending is key answers ret 0 with msg. */
    public synchronized void failNext(String key, String msg) {
        // One failure per key; a second call before it is used replaces the message.
        failures.put(key, msg);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json; charset=UTF-8";
        // Pages are answered without reading the body or recording the request; the heading
        // depends on whether the path ends in notice.html, and the query string, when present, is
        // shown as the text.
        if (path.endsWith(".html")) {
            type = "text/html; charset=UTF-8";
            body = "<html><body style=\"font-size:20px\"><h3>" + (path.endsWith("notice.html") ? "公告" : "支付")
                    + "</h3><p>" + (exchange.getRequestURI().getQuery() == null ? "欢迎进入游戏" : exchange.getRequestURI().getQuery())
                    + "</p></body></html>";
        } else {
            Map<String, String> params = parse(read(exchange.getRequestBody()));
            String file = path.substring(path.lastIndexOf('/') + 1);
            // A post to /api/state.php with no do gives action "state"; with do=login the action
            // is "login" whatever the file.
            String action = params.containsKey("do") ? params.get("do") : file.replace(".php", "");
            JsonObject answer;
            // Recording and answering share one lock so state changes from concurrent handler
            // threads stay consistent and requests() sees them in order.
            synchronized (this) {
                requests.add(new Request(path, action, params));
                // remove() makes a queued failure fire once; the action key is tried before the
                // file name.
                String failure = failures.remove(action);
                if (failure == null) {
                    failure = failures.remove(file);
                }
                answer = failure != null ? fail(failure) : answer(file, action, params);
            }
            body = gson.toJson(answer);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        // Failures are signalled in the JSON ret field, never by HTTP status.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonObject answer(String file, String action, Map<String, String> p) {
        // File-name endpoints are checked first, so their "do" value, if any, is ignored.
        if (file.equals("state.php")) {
            JsonObject ok = ok();
            String platform = p.get("platform");
            // Only platform "1" or "67" answers "1"; any other value or none answers "0".
            ok.addProperty("platform", "1".equals(platform) || "67".equals(platform) ? "1" : "0");
            return ok;
        } else if (file.equals("jh.php")) {
            // HashSet.add is false for a repeat, so the first activation of an appid succeeds and
            // later ones fail.
            return activated.add(p.get("appid")) ? ok() : fail("已激活");
        } else if (file.equals("query.php")) {
            JsonObject info = new JsonObject();
            // Balances come only from credit(); an unknown open id reads 0.
            Integer balance = balances.get(p.get("openID"));
            info.addProperty("money", balance == null ? 0 : balance);
            JsonObject ok = ok();
            ok.add("info", info);
            return ok;
        } else if (file.equals("callback.php")) {
            // Only orders created here can be paid this way.
            if (!orders.containsKey(p.get("orderID"))) {
                return fail("订单不存在");
            }
            orders.put(p.get("orderID"), true);
            return ok();
        } else if (file.equals("userinfo.php") || file.equals("sdkErrorLog.php") || file.equals("index.php")) {
            return ok();
        }
        if (action.equals("register")) {
            if (empty(p.get("uname")) || empty(p.get("pwd"))) {
                return fail("请输入账号和密码");
            }
            if (byName(p.get("uname")) != null) {
                return fail("账号已存在");
            }
            Account account = new Account();
            // The counter is read, then advanced.
            account.uid = String.valueOf(nextUid++);
            account.uname = p.get("uname");
            account.pwd = p.get("pwd");
            account.key = UUID.randomUUID().toString();
            account.gkey = UUID.randomUUID().toString();
            accounts.put(account.uid, account);
            return session(account);
        } else if (action.equals("login")) {
            Account account = byName(p.get("uname"));
            // Name lookup goes through byName, so the first account with that name is checked.
            if (account == null || !account.pwd.equals(p.get("pwd"))) {
                return fail("账号或密码错误");
            }
            return session(account);
        } else if (action.equals("autoLogin")) {
            Account account = accounts.get(p.get("uid"));
            // Requires the key handed out at registration, not the session id.
            if (account == null || account.key == null || !account.key.equals(p.get("key"))) {
                return fail("登录已过期，请重新登录");
            }
            return session(account);
        } else if (action.equals("extLogin")) {
            return extLogin(p.get("extension"));
        } else if (action.equals("news")) {
            JsonObject info = new JsonObject();
            info.addProperty("show", 1);
            info.addProperty("url", origin() + "/notice.html");
            JsonObject ok = ok();
            ok.add("info", info);
            return ok;
        } else if (action.equals("ali_switch")) {
            JsonObject ok = ok();
            ok.addProperty("pay_do", aliPayDo);
            return ok;
        } else if (action.equals("lyOrder") || action.equals("wx_wap") || action.equals("ali_wap") || action.equals("ali_sdk")) {
            // "FD", the current millis and a counter: millis 1000 and counter 1 give "FD10001";
            // the counter keeps ids apart within one millisecond.
            String orderId = "FD" + System.currentTimeMillis() + (nextOrder++);
            orders.put(orderId, false);
            JsonObject ok = ok();
            // lyOrder nests the id under data.orderid, ali_sdk returns a form string built from
            // oiM and prdtN, and the two wap actions return the id as oi plus a pay page URL
            // carrying it.
            if (action.equals("lyOrder")) {
                JsonObject data = new JsonObject();
                data.addProperty("orderid", orderId);
                ok.add("data", data);
            } else if (action.equals("ali_sdk")) {
                ok.addProperty("data", "out_trade_no=" + orderId + "&total_amount=" + p.get("oiM") + "&subject=" + p.get("prdtN"));
            } else {
                ok.addProperty("oi", orderId);
                ok.addProperty("data", origin() + "/pay.html?oi=" + orderId);
            }
            return ok;
        } else if (action.equals("Payquery")) {
            // Unknown and unpaid orders both fail, since only a stored true passes.
            return Boolean.TRUE.equals(orders.get(p.get("oi"))) ? ok() : fail("订单未支付");
        }
        // 以下需要登录
        Account account = accounts.get(p.get("uid"));
        if (account == null || account.sessionid == null || !account.sessionid.equals(p.get("sessionid"))) {
            return fail("登录已失效，请重新登录");
        }
        if (action.equals("unlogin")) {
            // Clearing the session makes every later call with it fail until a new login.
            account.sessionid = null;
            return ok();
        } else if (action.equals("changePwd")) {
            if (!account.pwd.equals(p.get("oldpwd"))) {
                return fail("原密码错误");
            }
            account.pwd = p.get("newpwd");
            return ok();
        } else if (action.equals("phoneCode")) {
            // Zero-padded to six digits, so 42 becomes "000042"; a newer code for the same phone
            // replaces the old one.
            smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
            return ok();
        } else if (action.equals("bindPhone")) {
            String code = smsCodes.get(p.get("phone"));
            // The code is left stored, so it still matches on a later bindPhone.
            if (code == null || !code.equals(p.get("code"))) {
                return fail("验证码错误");
            }
            account.phone = p.get("phone");
            return ok();
        } else if (action.equals("setFcm")) {
            // Only the length of idcard is checked.
            if (empty(p.get("truename")) || p.get("idcard") == null || p.get("idcard").length() != 18) {
                return fail("请输入正确的姓名和18位身份证号");
            }
            account.fcm = true;
            return ok();
        } else if (action.equals("accountUpCode")) {
            if (account.phone == null) {
                return fail("请先绑定手机");
            }
            // Stored under the bound phone, which is where accountUp looks for it.
            smsCodes.put(account.phone, String.format("%06d", random.nextInt(1000000)));
            return ok();
        } else if (action.equals("accountUp")) {
            // type 1 only reports status: state 1 while not yet upgraded, 0 after.
            if ("1".equals(p.get("type"))) {
                JsonObject info = new JsonObject();
                info.addProperty("state", account.upgraded ? 0 : 1);
                JsonObject ok = ok();
                ok.add("info", info);
                return ok;
            }
            String code = account.phone == null ? null : smsCodes.get(account.phone);
            if (code == null || !code.equals(p.get("phone_code"))) {
                return fail("验证码错误");
            }
            // An empty name, empty password or taken name all give the same message.
            if (empty(p.get("uname")) || empty(p.get("pwd")) || byName(p.get("uname")) != null) {
                return fail("账号已存在");
            }
            account.uname = p.get("uname");
            account.pwd = p.get("pwd");
            account.upgraded = true;
            return ok();
        }
        return fail("unknown request " + action);
    }

    /** A channel login: one account per open id, with a new session each time. */
    private JsonObject extLogin(String extension) {
        // A missing extension, or JSON without openid, fails before any account is touched.
        JsonObject ext = extension == null ? null : gson.fromJson(extension, JsonObject.class);
        if (ext == null || !ext.has("openid")) {
            return fail("登录参数错误");
        }
        String openid = ext.get("openid").getAsString();
        Account account = null;
        // Scans every account; only one can carry a given openid because one is made only when
        // none matched.
        for (Account a : accounts.values()) {
            if (openid.equals(a.openid)) {
                account = a;
            }
        }
        if (account == null) {
            account = new Account();
            account.uid = String.valueOf(nextUid++);
            // With uid 10002 the name is "ysdk_10002"; the random password is never returned.
            account.uname = "ysdk_" + account.uid;
            account.pwd = UUID.randomUUID().toString();
            account.openid = openid;
            accounts.put(account.uid, account);
        }
        JsonObject ok = session(account);
        // Safe to parse since uids come only from the numeric counter.
        ok.addProperty("userID", Integer.parseInt(account.uid));
        ok.addProperty("username", account.uname);
        ok.addProperty("thirdUserID", openid);
        return ok;
    }

    private JsonObject session(Account account) {
        // A fresh session id and token each call, so the previous session of this account stops
        // working.
        account.sessionid = UUID.randomUUID().toString();
        account.token = UUID.randomUUID().toString();
        JsonObject ok = ok();
        ok.addProperty("uid", account.uid);
        ok.addProperty("uname", account.uname);
        ok.addProperty("sessionid", account.sessionid);
        ok.addProperty("token", account.token);
        ok.addProperty("key", account.key);
        ok.addProperty("gkey", account.gkey);
        // Flags go out as the strings "0" and "1".
        ok.addProperty("bindPhone", account.phone == null ? "0" : "1");
        ok.addProperty("fcm", account.fcm ? "1" : "0");
        return ok;
    }

    private Account byName(String uname) {
        for (Account a : accounts.values()) {
            // Every stored uname is set, so a null argument just finds nothing.
            if (a.uname.equals(uname)) {
                return a;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("ret", 1);
        ok.addProperty("msg", "success");
        return ok;
    }

    private static JsonObject fail(String msg) {
        JsonObject fail = new JsonObject();
        fail.addProperty("ret", 0);
        fail.addProperty("msg", msg);
        return fail;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // Reads to end of stream, then decodes the whole body as UTF-8.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // An empty body splits to one empty piece, which is skipped, giving no params.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Pieces with no '=' or an empty name are dropped; a repeated name keeps its last
            // value.
            if (eq > 0) {
                // URLDecoder turns "+" into a space and "%2B" into "+", so "pwd=a+b%2Bc" gives "a
                // b+c".
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
