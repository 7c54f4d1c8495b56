/*
 * Stand-in for the game's server (the real one is not served here), used by the example and the
 * tests. It listens on loopback on a free port and answers every endpoint the SDK calls, plus the
 * translation service's rpc/translate, with {"error_no", "message", "result"} computed from the
 * request and the state it keeps in memory: accounts and their binds, guest devices, the captchas
 * it sends, orders, roles, real-name records and the game configuration.
 *
 * Requests are read as the SDK's NetUtil sends them: a form field "data" holding the Base64 of a
 * JSON object of string values signed by MCRequestParamUtil.getRequestParamString with the app
 * key. The translation request is a plain JSON body.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GameServer {

    /** Login type (as the SDK numbers them) to the key user/bind-list reports it under. */
    private static final Map<String, String> BIND_KEYS = new HashMap<>();

    static {
        BIND_KEYS.put("1", "is_fb_bind");
        BIND_KEYS.put("2", "is_tw_bind");
        BIND_KEYS.put("3", "is_line_bind");
        BIND_KEYS.put("6", "is_gi_bind");
        BIND_KEYS.put("8", "is_qq_bind");
        BIND_KEYS.put("9", "is_wechat_bind");
        BIND_KEYS.put("10", "is_mobile_bind");
        BIND_KEYS.put("11", "is_email_bind");
    }

    /** How many accounts one platform identity may be bound to (bind-third refuses more with 10003). */
    private static final int MAX_ACCOUNTS = 2;

    private static final String[] AREA_CODES = {"+86", "+81", "+1", "+44", "+82", "+852", "+886"};

    /** Minors' spending caps, in the game's price unit (fen in CN, yen in JP). Adults have none. */
    private static final long NO_LIMIT = Integer.MAX_VALUE;

    private static final class Band {
        final int age;
        final long single, month;
        final String label, text;

        Band(int age, long single, long month, String label, String text) {
            this.age = age;
            this.single = single;
            this.month = month;
            this.label = label;
            this.text = text;
        }
    }

    private static final Map<String, Band[]> LIMITS = new HashMap<>();

    static {
        LIMITS.put("CN", new Band[]{
                new Band(0, 0, 0, "未满8周岁", "不能充值"),
                new Band(8, 5000, 20000, "8周岁以上未满16周岁", "单次不超过50元，每月不超过200元"),
                new Band(16, 10000, 40000, "16周岁以上未满18周岁", "单次不超过100元，每月不超过400元"),
                new Band(18, NO_LIMIT, NO_LIMIT, "18周岁以上", "不限")});
        LIMITS.put("JP", new Band[]{
                new Band(0, 5000, 5000, "16歳未満", "月5,000円まで"),
                new Band(16, 10000, 10000, "16歳以上18歳未満", "月10,000円まで"),
                new Band(18, NO_LIMIT, NO_LIMIT, "18歳以上", "上限なし")});
    }

    private static final class Account {
        final String id, account;
        String name, email = "", phone = "", password = "", lastLogin = "";
        boolean deleted, skipAd;                                   // skipAd: the game shows this account no ads
        final Map<String, String> binds = new TreeMap<>();         // login type -> union id
        final Map<String, JSONObject> roles = new LinkedHashMap<>(); // server_id/role_id -> role
        String region, idNo, realName;
        LocalDate birth;                                             // set by a passed real-name check

        Account(String id, String account) {
            this.id = id;
            this.account = account;
            this.name = account;
        }
    }

    private static final class Order {
        final String id, userId, productId;
        final boolean subscription;
        final long price;
        String state = "created", purchaseToken;
        Instant paidAt;

        Order(String id, boolean subscription, String userId, String productId, long price) {
            this.id = id;
            this.subscription = subscription;
            this.userId = userId;
            this.productId = productId;
            this.price = price;
        }
    }

    /** An error reply: the error number and message the SDK gets. */
    private static final class Fail extends Exception {
        final int errorNo;

        Fail(int errorNo, String message) {
            super(message);
            this.errorNo = errorNo;
        }
    }

    private final String gameId;
    private final String appKey;
    private final JSONObject config;
    private final List<String> loginTypes = List.of("fb", "gi", "tw", "line", "mobile", "email");
    private final String playKey;
    private final SecureRandom random = new SecureRandom();
    private boolean closed;
    private boolean logEnable;
    private Clock clock = Clock.systemUTC();
    private int nextUserId = 10001;
    private int nextOrderId = 1;
    private HttpServer server;

    private final Map<String, Account> usersById = new HashMap<>();
    private final Map<String, Account> usersByAccount = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();       // device -> guest account
    private final Map<String, List<Account>> identities = new HashMap<>(); // "type:union_id" -> accounts bound
    private final Map<String, String> tokens = new HashMap<>();        // "type:union_id" -> token this server issued
    private final Map<String, String> captchas = new HashMap<>();      // phone or e-mail -> captcha sent
    private final Map<String, String> emailUsers = new HashMap<>();    // e-mail -> password
    private final Map<String, Order> orders = new HashMap<>();

    public GameServer(String gameId, String appKey) {
        this.gameId = gameId;
        this.appKey = appKey;
        try {
            // The game's Play licence key, which order/google-exchange hands to the billing flow.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            playKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        config = obj("id", gameId, "game", "demo", "name", "Demo Game", "service_mail", "service@demo-game.example",
                "sampling_rate", "1",
                "shushu_appid", "ta-" + gameId, "shushu_host", "https://analytics.demo-game.example",
                "twitter_key", "tw-key-" + gameId, "twitter_secret", "tw-secret-" + gameId,
                "wechat_appid", "", "qq_appid", "", "number_verify_business_id", "",
                "line_appid", "2000" + gameId,
                "fb_appid", "1000" + gameId, "fb_client_token", md5("fb" + gameId),
                "google_client_id", gameId + "-web.apps.googleusercontent.com",
                "freshdesk_appid", "fd-" + gameId, "freshdesk_appkey", md5("fd" + gameId),
                "freshdesk_domain", "msdk.demo-game.example",
                "is_google_payment_open", 1, "is_recharge_open", 1, "is_xsolla_payment_open", 0,
                "is_ali_payment_open", 0, "is_ios_payment_open", 0, "is_wechat_payment_open", 0,
                "applovin", obj("sdk_key", "applovin-" + gameId,
                        "reward_ad_unit_id", "max-reward-" + gameId, "interstitial_ad_unit_id", "max-inter-" + gameId),
                "admob", obj("sdk_key", "ca-app-pub-" + gameId,
                        "reward_ad_unit_id", "ca-app-pub-" + gameId + "/1", "interstitial_ad_unit_id", "ca-app-pub-" + gameId + "/2",
                        "reward_interstitial_ad_unit_id", "ca-app-pub-" + gameId + "/3"));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address the SDK's setting takes, ending in "/". */
    public String baseUrl() {
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    /** A closed game answers game/info with error 10015. */
    public synchronized void setClosed(boolean closed) {
        this.closed = closed;
    }

    /** Sets one field of the game's configuration (game/info), as its operator would. */
    public synchronized void setGameInfo(String key, Object value) {
        put(config, key, value);
    }

    /** Switches the remote log upload robust-configs/info answers (off until set). */
    public synchronized void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /** Whether the login reply tells the SDK to skip ads for this account. */
    public synchronized void setSkipAd(String account, boolean skip) {
        usersByAccount.get(account).skipAd = skip;
    }

    /** The clock anti-addiction/playable reads the time of day from (the real one unless set). */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** "created" or "paid", or null for an order this server never made. */
    public synchronized String orderState(String orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.state;
    }

    /** The last captcha sent to a phone (area code + number, or the number alone) or e-mail, as its owner reads it. */
    public synchronized String sentCaptcha(String to) {
        return captchas.get(to.toLowerCase());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject reply;
        int status = 200;
        try {
            Object result = path.equals("rpc/translate") ? translate(body) : route(path, decode(body));
            reply = obj("error_no", 0, "message", "ok", "result", result);
        } catch (Fail f) {
            reply = obj("error_no", f.errorNo, "message", f.getMessage());
            status = f.errorNo == 404 ? 404 : 200;
        } catch (JSONException e) {
            reply = obj("error_no", 1001, "message", "bad data: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = obj("error_no", 500, "message", "server error: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Reads the form field "data" (Base64 of the signed JSON), checks its sign and returns its values. */
    private Map<String, String> decode(String body) throws Fail, JSONException {
        String data = null;
        for (String field : body.split("&")) {
            if (field.startsWith("data=")) {
                data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
            }
        }
        if (data == null || data.isEmpty()) {
            throw new Fail(1001, "data is missing");
        }
        JSONObject json;
        try {
            json = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new Fail(1001, "data is not Base64");
        }
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, json.optString(key));
        }
        String sign = params.remove("sign");
        if (sign == null || !signOk(params, sign)) {
            throw new Fail(1002, "sign validate fail");
        }
        return params;
    }

    /**
     * The SDK's encoder signs key+value for every key, sorted by String.compareTo, trims that text
     * and appends the app key. It would sign a null value as key+"null" while leaving the key out
     * of the JSON, but MCHttpEntity.add turns null into "", so the JSON holds exactly the pairs
     * signed and the text is rebuilt from it.
     */
    private boolean signOk(Map<String, String> params, String sign) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((key, value) -> text.append(key).append(value));
        return md5(text.toString().trim() + appKey).equals(sign);
    }

    private Object route(String path, Map<String, String> p) throws Fail, JSONException {
        if (!gameId.equals(p.get("appid"))) {
            throw new Fail(1034, "no such game: " + p.get("appid"));
        }
        switch (path) {
            case "game/info":
                if (closed) {
                    throw new Fail(10015, "game server closed");
                }
                return new JSONObject(config.toString());
            case "user/login":
                return login(p);
            case "user/register":
                return register(p);
            case "v2/user/third-login":
                return thirdLogin(p);
            case "user/bind-third":
                return bind(p);
            case "user/unbind-third":
                return unbind(p);
            case "user/bind-list":
                return bindList(user(p));
            case "user/info": {
                Account a = user(p);
                return obj("account", a.account, "name", a.name);
            }
            case "user/third-list":
                return thirdList();
            case "role/save":
                return saveRole(p);
            case "order/google-exchange":
            case "subscription/google-exchange":
                return exchange(p, path.startsWith("subscription"));
            case "v2/order/google-verify":
            case "subscription/google-verify":
                return verify(p, path.startsWith("subscription"));
            case "anti-addiction/identity-check":
                return identityCheck(p);
            case "anti-addiction/pay-limit":
                return payLimit(p);
            case "anti-addiction/playable":
                return playable(named(p));
            case "anti-addiction/pay-limit-information":
                return payRules(p);
            case "user/unregister":
                return unregister(named(p));
            case "user/third-user":
                return thirdUser(p);
            case "robust-configs/info":
                // Remote log upload as set (off by default); the dial test probes this server.
                return obj("log_enable", logEnable, "hosts", new JSONArray().put(
                        obj("protocol", "HTTP", "url", baseUrl(), "method", "GET", "content", "", "timeout", 5)));
            case "account/get-area-codes":
                return new JSONArray(List.of(AREA_CODES));
            case "v2/mobile/send":
            case "account/send-sms-captcha":
                return sendSms(p, path.startsWith("v2"));
            case "account/login-with-phone":
                return loginWithPhone(p);
            case "account/login-with-email":
            case "account/send-email-captcha":
            case "account/reset-password":
            case "account/register-with-email":
            case "account/modify-password":
                return email(path.substring(8), p);
            default:
                throw new Fail(404, "no such endpoint: " + path);
        }
    }

    // ---- accounts ----

    private Object login(Map<String, String> p) throws Fail {
        Account a;
        if (p.containsKey("password")) {
            // Account login by e-mail or phone and password (MCZeusService.loginByPass).
            a = byEmailOrPhone(text(p, "email"), text(p, "phone"));
            if (a == null) {
                throw new Fail(1004, "no such user");
            }
            if (!a.password.equals(text(p, "password"))) {
                throw new Fail(1005, "wrong password");
            }
        } else {
            a = usersByAccount.get(text(p, "account"));
            if (a == null || a.deleted) {
                // 1006 makes the SDK forget its stored account and register a new guest.
                throw new Fail(1006, "no such account: " + text(p, "account"));
            }
        }
        a.lastLogin = Instant.now().toString();
        return accountJson(a);
    }

    private Object register(Map<String, String> p) throws Fail {
        if (p.containsKey("password")) {
            // Register by e-mail or phone and password (MCZeusService.registerByPassword).
            String email = text(p, "email"), phone = text(p, "phone");
            String password = need(p, "password");
            if (email.isEmpty() && phone.isEmpty()) {
                throw new Fail(1001, "email or phone is required");
            }
            if (byEmailOrPhone(email, phone) != null) {
                throw new Fail(1017, "user exists");
            }
            Account a = newAccount("p");
            a.email = email;
            a.phone = phone;
            a.password = password;
            a.name = p.getOrDefault("name", a.account);
            return accountJson(a);
        }
        // A guest: force_renew "false" takes the guest this device already has, if any.
        String device = text(p, "device");
        Account a = "false".equals(p.get("force_renew")) ? guests.get(device) : null;
        if (a == null || a.deleted) {
            a = newAccount("g");
            if (!device.isEmpty()) {
                guests.put(device, a);
            }
        }
        return accountJson(a);
    }

    private Object thirdLogin(Map<String, String> p) throws Fail {
        String type = need(p, "type"), union = need(p, "union_id");
        checkToken(type, union, text(p, "token"));
        // A new identity gets an account; one bound to several accounts (binding lets up to
        // MAX_ACCOUNTS share it) answers with the list, from which the player picks one.
        List<Account> owners = accounts(type + ":" + union);
        if (owners.isEmpty()) {
            Account a = newAccount("t");
            a.binds.put(type, union);
            owners.add(a);
        }
        if (owners.size() == 1) {
            return accountJson(owners.get(0));
        }
        JSONArray list = new JSONArray();
        for (Account a : owners) {
            list.put(obj("account", a.account, "id", a.id, "token", text(p, "token"), "login_time", a.lastLogin));
        }
        return list;
    }

    /** The live accounts an identity is bound to (a list kept in identities). */
    private List<Account> accounts(String identity) {
        List<Account> owners = identities.computeIfAbsent(identity, k -> new ArrayList<>());
        owners.removeIf(a -> a.deleted);
        return owners;
    }

    private Object bind(Map<String, String> p) throws Fail {
        Account a = user(p);
        String type = need(p, "type"), union = need(p, "union_id");
        checkToken(type, union, text(p, "token"));
        List<Account> owners = accounts(type + ":" + union);
        if (!owners.contains(a) && owners.size() >= MAX_ACCOUNTS) {
            throw new Fail(10003, "this platform account is bound to " + MAX_ACCOUNTS + " game accounts already");
        }
        String bound = a.binds.get(type);
        if (bound != null && !bound.equals(union)) {
            throw new Fail(10003, "this user already has an account of this type bound");
        }
        a.binds.put(type, union);
        if (!owners.contains(a)) {
            owners.add(a);
        }
        return obj("type", type, "union_id", union);
    }

    private Object unbind(Map<String, String> p) throws Fail {
        Account a = user(p);
        String type = need(p, "type"), union = need(p, "union_id");
        checkToken(type, union, text(p, "token"));
        if (!union.equals(a.binds.get(type))) {
            throw new Fail(1013, "not bound to this user");
        }
        a.binds.remove(type);
        accounts(type + ":" + union).remove(a);
        return obj("type", type);
    }

    private Object bindList(Account a) {
        JSONObject result = new JSONObject();
        for (String type : a.binds.keySet()) {
            put(result, BIND_KEYS.get(type), 1);
        }
        return result;
    }

    private Object thirdList() {
        JSONObject result = new JSONObject();
        for (String type : loginTypes) {
            put(result, "is_" + type + "_login", 1);
        }
        put(result, "line_appid", config.optString("line_appid"));
        put(result, "google_client_id", config.optString("google_client_id"));
        return result;
    }

    private Object saveRole(Map<String, String> p) throws Fail {
        Account a = user(p);
        JSONObject role = obj("server_id", text(p, "server_id"), "server_name", text(p, "server_name"),
                "role_id", text(p, "role_id"), "role_name", text(p, "role_name"),
                "vip", text(p, "vip"), "level", text(p, "level"));
        a.roles.put(text(p, "server_id") + "/" + text(p, "role_id"), role);
        return role;
    }

    private Object unregister(Account a) {
        a.deleted = true;
        for (Map.Entry<String, String> bind : a.binds.entrySet()) {
            accounts(bind.getKey() + ":" + bind.getValue()).remove(a);
        }
        guests.values().remove(a);
        return obj("account", a.account);
    }

    /** The accounts of each of the given platform ids (Facebook friends), by id; ids without one are left out. */
    private Object thirdUser(Map<String, String> p) throws Fail {
        String type = need(p, "type");
        JSONObject result = new JSONObject();
        for (String union : need(p, "union_id").split(",")) {
            JSONArray found = new JSONArray();
            for (Account a : accounts(type + ":" + union.trim())) {
                found.put(obj("account", a.account, "id", a.id, "name", a.name));
            }
            if (found.length() > 0) {
                put(result, union.trim(), found);
            }
        }
        return result;
    }

    // ---- phone and e-mail identities ----

    private Object sendSms(Map<String, String> p, boolean old) throws Fail {
        String phone = need(p, old ? "mobile" : "phone");
        if (!phone.matches("\\d{5,15}")) {
            throw new Fail(20004, "invalid phone number");
        }
        if (old) {
            // The old SMS dialog logs in with the code itself as the token and the number as the union id.
            tokens.put("10:" + phone, sendCaptcha(phone, 4));
            return obj("mobile", phone);
        }
        String area = need(p, "area_code");
        sendCaptcha(area + phone, 4);
        return obj("phone", phone, "area_code", area);
    }

    private Object loginWithPhone(Map<String, String> p) throws Fail {
        String union = need(p, "area_code") + need(p, "phone");
        useCaptcha(union, need(p, "captcha"));
        return issueToken("10", union);
    }

    private Object email(String action, Map<String, String> p) throws Fail {
        String email = need(p, "email").toLowerCase();
        if (!email.contains("@")) {
            throw new Fail(1016, "invalid e-mail");
        }
        String password = emailUsers.get(email);
        switch (action) {
            case "login-with-email":
                if (password == null) {
                    throw new Fail(10001, "e-mail not registered");
                }
                if (!password.equals(need(p, "password"))) {
                    throw new Fail(1006, "wrong password");
                }
                return issueToken("11", email);
            case "send-email-captcha":
                if (password != null) {
                    throw new Fail(1007, "Duplicate entry '" + email + "' for key 'email'");
                }
                sendCaptcha(email, 6);
                return obj("email", email);
            case "reset-password":
                if (password == null) {
                    throw new Fail(10001, "e-mail not registered");
                }
                sendCaptcha(email, 6);
                return obj("email", email);
            case "register-with-email": {
                if (password != null) {
                    throw new Fail(1007, "Duplicate entry '" + email + "' for key 'email'");
                }
                String newPassword = need(p, "password");
                // The SDK's register-and-login path sends no captcha; the verify dialog sends the one mailed.
                if (!text(p, "captcha").isEmpty()) {
                    useCaptcha(email, text(p, "captcha"));
                }
                emailUsers.put(email, newPassword);
                return issueToken("11", email);
            }
            default: // modify-password
                if (password == null) {
                    throw new Fail(10001, "e-mail not registered");
                }
                String newPassword = need(p, "password");
                useCaptcha(email, need(p, "captcha"));
                emailUsers.put(email, newPassword);
                return obj("email", email);
        }
    }

    private String sendCaptcha(String to, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        captchas.put(to.toLowerCase(), code);
        System.out.println("[GameServer] captcha sent to " + to + ": " + code);
        return code;
    }

    private void useCaptcha(String to, String code) throws Fail {
        if (!code.equals(captchas.get(to.toLowerCase()))) {
            throw new Fail(20003, "invalid or expired captcha");
        }
        captchas.remove(to.toLowerCase());
    }

    private JSONObject issueToken(String type, String union) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(type + ":" + union, token);
        return obj("token", token, "union_id", union);
    }

    /**
     * Phone and e-mail tokens are issued by this server and must match. Tokens of the
     * sign-in platforms (Facebook, Twitter, LINE, Google...) come from their SDKs and are taken as
     * given when not empty.
     */
    private void checkToken(String type, String union, String token) throws Fail {
        if (!BIND_KEYS.containsKey(type)) {
            throw new Fail(1001, "unknown login type " + type);
        }
        boolean ours = type.equals("10") || type.equals("11");
        if (token.isEmpty() || ours && !token.equals(tokens.get(type + ":" + union))) {
            throw new Fail(1003, "token validate fail");
        }
    }

    // ---- Google Play orders ----

    private Object exchange(Map<String, String> p, boolean subscription) throws Fail {
        Account a = user(p);
        String product = need(p, "product_id");
        long price;
        try {
            price = Long.parseLong(need(p, "price"));
        } catch (NumberFormatException e) {
            throw new Fail(1011, "bad price: " + p.get("price"));
        }
        Order order = new Order((subscription ? "S" : "O") + String.format("%08d", nextOrderId++), subscription, a.id, product, price);
        orders.put(order.id, order);
        return obj("google_pay_key", playKey, "order_id", order.id);
    }

    /**
     * The purchase must name an order of this kind (its developerPayload is the order id) and its
     * product, be paid (purchaseState 0) and carry the purchase token sent. The Play signature is
     * not checked: only Google holds the key it is made with.
     */
    private Object verify(Map<String, String> p, boolean subscription) throws Fail, JSONException {
        Order order = orders.get(text(p, "developerPayload"));
        if (order == null || order.subscription != subscription) {
            throw new Fail(1061, "no such order: " + text(p, "developerPayload"));
        }
        if (!order.productId.equals(text(p, "productId"))) {
            throw new Fail(1055, "the purchase is not for this order's product");
        }
        String token = need(p, "purchaseToken");
        JSONObject purchase = new JSONObject(need(p, "purchase_data"));
        if (!token.equals(purchase.optString("purchaseToken")) || purchase.optInt("purchaseState", 0) != 0) {
            throw new Fail(1078, "purchase not paid");
        }
        if (order.paidAt != null && !token.equals(order.purchaseToken)) {
            throw new Fail(1078, "order already paid by another purchase");
        }
        if (order.paidAt == null) {
            order.state = "paid";
            order.purchaseToken = token;
            order.paidAt = Instant.now();
        }
        return obj("order_id", order.id, "state", order.state);
    }

    // ---- real name and anti-addiction ----

    /**
     * CN sends an 18-character ID card number and a name; JP sends today (yyMMdd) + the birth date
     * (yyyyMMdd) + 4 digits and no name. Both carry the birth date at characters 6 to 13.
     */
    private Object identityCheck(Map<String, String> p) throws Fail {
        Account a = named(p);
        String region = region(p);
        String id = need(p, "id_no"), name = text(p, "name");
        LocalDate birth = null;
        try {
            if (region.equals("CN") ? id.matches("\\d{17}[\\dXx]") && !name.isEmpty() : id.matches("\\d{18}")) {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            }
        } catch (DateTimeParseException e) {
            birth = null;
        }
        boolean passed = birth != null && !birth.isAfter(LocalDate.now(zone(region)));
        if (passed) {
            a.region = region;
            a.idNo = id;
            a.realName = name;
            a.birth = birth;
        }
        return obj("Res", passed, "id_no", id, "adult", passed && age(a) >= 18);
    }

    private Object payLimit(Map<String, String> p) throws Fail {
        Account a = named(p);
        String region = region(p);
        if (a.birth == null || !region.equals(a.region)) {
            throw new Fail(1085, "no real-name record for this account in " + region);
        }
        Band band = band(region, age(a));
        YearMonth month = YearMonth.now(zone(region));
        long spent = 0;
        for (Order order : orders.values()) {
            if (order.userId.equals(a.id) && order.paidAt != null && YearMonth.from(order.paidAt.atZone(zone(region))).equals(month)) {
                spent += order.price;
            }
        }
        return obj("transaction_limit", band.single, "accumulation_limit", band.month,
                "accumulation_amount", spent, "remaining_amount", band.month - spent);
    }

    /**
     * Minors may play from 20:00 to 21:00 (Beijing time) on Fridays, Saturdays and Sundays;
     * accounts without a real-name record not at all. remain_time is in seconds.
     */
    private Object playable(Account a) {
        if (a.birth != null && age(a) >= 18) {
            return obj("can_play", true, "restrict_type", 0, "remain_time", 0);
        }
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(zone("CN")));
        DayOfWeek day = now.getDayOfWeek();
        boolean open = a.birth != null && now.getHour() == 20
                && (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY);
        long remain = open ? 3600 - now.getMinute() * 60L - now.getSecond() : 0;
        return obj("can_play", open, "restrict_type", a.birth == null ? 2 : 1, "remain_time", remain);
    }

    private Object payRules(Map<String, String> p) throws Fail {
        String region = region(p);
        JSONArray rows = new JSONArray();
        for (Band band : LIMITS.get(region)) {
            rows.put(new JSONArray().put(band.label).put(band.text));
        }
        boolean jp = region.equals("JP");
        return obj("PayLimitInformation", obj(
                "TextTitle", jp ? "未成年者の課金上限" : "未成年人充值限制",
                "TextContent", jp ? "年齢に応じて、課金額に上限があります。" : "根据年龄，充值金额受到以下限制。",
                "LimitContent", rows));
    }

    private String region(Map<String, String> p) throws Fail {
        String region = text(p, "region");
        if (!LIMITS.containsKey(region)) {
            throw new Fail(30002, "no real-name method for region '" + region + "'");
        }
        return region;
    }

    private static Band band(String region, int age) {
        Band found = null;
        for (Band band : LIMITS.get(region)) {
            if (age >= band.age) {
                found = band;
            }
        }
        return found;
    }

    private static ZoneId zone(String region) {
        return ZoneId.of("JP".equals(region) ? "Asia/Tokyo" : "Asia/Shanghai");
    }

    private static int age(Account a) {
        return Period.between(a.birth, LocalDate.now(zone(a.region))).getYears();
    }

    // ---- translation ----

    /**
     * rpc/translate: the body is {"app_id","user_id","target","content"}. The stand-in marks the
     * text with the target language. The Signature header is not checked (its key is the
     * translation service's).
     */
    private Object translate(String body) throws Fail, JSONException {
        JSONObject request = new JSONObject(body);
        String target = request.optString("target"), content = request.optString("content");
        if (target.isEmpty() || content.isEmpty()) {
            throw new Fail(1001, "target and content are required");
        }
        return obj("target", target, "content", content, "translation", "[" + target + "] " + content);
    }

    // ---- helpers ----

    private Account newAccount(String prefix) {
        String id = String.valueOf(nextUserId++);
        Account a = new Account(id, prefix + id);
        usersById.put(id, a);
        usersByAccount.put(a.account, a);
        return a;
    }

    private Account byEmailOrPhone(String email, String phone) {
        for (Account a : usersById.values()) {
            if (!a.deleted && (!email.isEmpty() ? email.equalsIgnoreCase(a.email) : !phone.isEmpty() && phone.equals(a.phone))) {
                return a;
            }
        }
        return null;
    }

    /** The account named by user_id. */
    private Account user(Map<String, String> p) throws Fail {
        Account a = usersById.get(text(p, "user_id"));
        if (a == null || a.deleted) {
            throw new Fail(1004, "no such user: " + text(p, "user_id"));
        }
        return a;
    }

    /** The account named by account. */
    private Account named(Map<String, String> p) throws Fail {
        Account a = usersByAccount.get(text(p, "account"));
        if (a == null || a.deleted) {
            throw new Fail(1004, "no such account: " + text(p, "account"));
        }
        return a;
    }

    private JSONObject accountJson(Account a) {
        return obj("account", a.account, "id", a.id, "name", a.name,
                "is_real_name_authentication", a.birth != null, "adult", a.birth != null && age(a) >= 18,
                "skip_ad", a.skipAd);
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String value = text(p, key);
        if (value.isEmpty()) {
            throw new Fail(1001, key + " is required");
        }
        return value;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
