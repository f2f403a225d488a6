// Stand-in for the rescue app's server (the real one cannot be had here; see README, stubs/).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the rescue app's server (replaces the REST API under Net.url, the API paths at the host root, the file
 * host Net.baseFileUrl and, with RescueSocket, the WebSocket at Net.socketUrl): one MockWebServer on 127.0.0.1, all
 * data in memory. get() starts it once and points the app's rescue.url / rescue.socketUrl / rescue.fileUrl
 * properties at it; they must be set before the app's Net class loads.
 */
public final class StandInServer extends Dispatcher {
    static final Gson GSON = new Gson();
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final double NEAR_METRES = 5000;
    // kept so its level stays: MockWebServer logs every request at INFO otherwise
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StandInServer instance;

    final MockWebServer web = new MockWebServer();
    final Map<Long, User> users = new LinkedHashMap<>();
    final RescueSocket socket = new RescueSocket(this);
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final JsonArray aeds;
    private final Random random = new Random();
    private long nextId = 10001;
    /** The account whose SMS code the password-reset check last accepted. */
    private User verified;
    Integer interval;
    String fileUrl;

    /**
     * One account with what UserInfo, the health record, the exam application and the rescue groups read.
     */
    static final class User {
        long uid;
        String phone, password, openid, token = "", name, icon = "", idCard = "", sex = "", number;
        String excludeStart = "", excludeEnd = "";
        int type, mode, totalStart, totalJoin;
        final Map<String, String> health = new LinkedHashMap<>();
        Map<String, Object> apply;
        final List<Map<String, Object>> scores = new ArrayList<>();
        double latitude, longitude;
        okhttp3.WebSocket ws;
        RescueSocket.Group group;

        Map<String, Object> info() {
            return map("uid", uid, "token", token, "mode", mode, "phone", phone, "name", name, "icon", icon, "type", type,
                    "typeName", type == 2 ? "救护员" : "志愿者", "idCard", idCard, "sex", sex,
                    "totalStartRescue", totalStart, "totalJoinRescue", totalJoin, "healthInfoReady",
                    !blank(name) && !blank(idCard) && !blank(health.get("linkName")) && !blank(health.get("linkPhone")),
                    "excludeRescueStartTime", excludeStart, "excludeRescueEndTime", excludeEnd);
        }

        void score(String comeFrom, int score) {
            scores.add(0, map("comeFrom", comeFrom, "score", score, "createTime", now()));
        }
    }

    public static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() {
        aeds = JsonParser.parseReader(new InputStreamReader(StandInServer.class.getResourceAsStream("aed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("aeds");
        LOG.setLevel(Level.WARNING);
        web.setDispatcher(this);
        try {
            web.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String host = "127.0.0.1:" + web.getPort();
        fileUrl = "http://" + host;
        System.setProperty("rescue.url", fileUrl + "/v1");
        System.setProperty("rescue.socketUrl", "ws://" + host + "/v1/ws");
        System.setProperty("rescue.fileUrl", fileUrl);
        System.out.println("[standin] server at " + fileUrl + " (REST /v1, WebSocket /v1/ws)");
    }

    // ---- for tests ----

    /** The last SMS code sent to this phone. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A registered, logged-in account; returns its user JSON (with uid and token), as login answers it. */
    public synchronized String createUser(String phone, String password, int type) {
        User u = newUser(phone, password, type, null, null);
        logIn(u);
        return GSON.toJson(u.info());
    }

    /** Every WebSocket text received from this uid (0: before a valid login), oldest first. */
    public List<String> received(long uid) {
        return socket.received(uid);
    }

    /** Every WebSocket text received, oldest first. */
    public List<String> received() {
        return socket.received(null);
    }

    /** Pushes a text to the uid's open socket; false when it has none. */
    public boolean sendTo(long uid, String json) {
        return socket.sendTo(uid, json);
    }

    /** The upload interval (seconds) that updateLocation replies set when the app's differs; null: never reply. */
    public synchronized void setInterval(Integer seconds) {
        interval = seconds;
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    // ---- plumbing ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static synchronized String now() {
        return DATE.format(new Date());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> ok(Object... kv) {
        return map("code", 1, "errMsg", "", "msg", "操作成功", "data", map(kv));
    }

    static Map<String, Object> fail(int code, String errMsg) {
        return map("code", code, "errMsg", errMsg, "msg", errMsg, "data", map());
    }

    private static MockResponse reply(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.equals("/v1/ws")) {
            return new MockResponse().withWebSocketUpgrade(socket);
        }
        synchronized (this) {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                Object[] f = files.get(path.substring(7));
                return new MockResponse().setHeader("Content-Type", f[1]).setBody(new Buffer().write((byte[]) f[0]));
            }
            if (path.equals("/protocol/service_agrm.html") || path.equals("/protocol/privacy_policy.html")) {
                String title = path.contains("privacy") ? "隐私政策" : "用户协议";
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                                + title + "</h1><p>本页为" + title + "，使用本应用即表示您同意其中的条款。</p></body></html>");
            }
            Map<String, String> p = new HashMap<>();
            for (String name : request.getRequestUrl().queryParameterNames()) {
                p.put(name, request.getRequestUrl().queryParameter(name));
            }
            Object[] file = params(request, p);
            Map<String, Object> body = handle(path.startsWith("/v1/") ? path.substring(3) : path, p, file,
                    byToken(request.getHeader("token")));
            return body == null ? reply(fail(404, "接口不存在")).setResponseCode(404) : reply(body);
        }
    }

    private User byToken(String token) {
        for (User u : users.values()) {
            if (!blank(token) && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User byOpenid(String openid) {
        for (User u : users.values()) {
            if (!blank(openid) && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String phone, String password, int type, String number, String openid) {
        User u = new User();
        u.uid = nextId++;
        u.phone = phone;
        u.password = password;
        u.type = type;
        u.number = number;
        u.openid = openid;
        u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        for (String key : new String[]{"idCard", "linkName", "linkPhone", "medicalHistory", "familyHistory",
                "province", "city", "area", "address"}) {
            u.health.put(key, "");
        }
        u.score("注册", 5);
        users.put(u.uid, u);
        return u;
    }

    /** A fresh token (older ones stop working) and the user JSON. */
    private Map<String, Object> logIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return withData(u.info());
    }

    private static Map<String, Object> withData(Map<String, Object> data) {
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    private String store(Object[] file) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, file);
        return fileUrl + "/files/" + id;
    }

    /** Form fields and multipart parts into p; returns the multipart file as {bytes, content type}, or null. */
    private static Object[] params(RecordedRequest request, Map<String, String> p) {
        String type = request.getHeader("Content-Type");
        ByteString body = request.getBody().readByteString();
        if (type == null) {
            return null;
        }
        try {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.utf8().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (type.startsWith("multipart/")) {
                ByteString delimiter = ByteString.encodeUtf8("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
                body = new Buffer().writeUtf8("\r\n").write(body).readByteString();
                Object[] file = null;
                int at = body.indexOf(delimiter);
                while (at >= 0 && !body.rangeEquals(at + delimiter.size(), ByteString.encodeUtf8("--"), 0, 2)) {
                    int start = at + delimiter.size() + 2;
                    at = body.indexOf(delimiter, start);
                    ByteString part = body.substring(start, at);
                    int split = part.indexOf(ByteString.encodeUtf8("\r\n\r\n"));
                    String headers = part.substring(0, split).utf8();
                    ByteString content = part.substring(split + 4);
                    Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
                    Matcher partType = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                    if (headers.contains("filename=")) {
                        file = new Object[]{content.toByteArray(), partType.find() ? partType.group(1) : "application/octet-stream"};
                    } else if (name.find()) {
                        p.put(name.group(1), content.utf8());
                    }
                }
                return file;
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return null;
    }

    private boolean codeOk(Map<String, String> p) {
        return !blank(p.get("code")) && p.get("code").equals(codes.get(p.get("phone")));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> list(List<?> items) {
        return ok("size", items.size(), "list", items);
    }

    private Map<String, Object> handle(String path, Map<String, String> p, Object[] file, User me) {
        String phone = p.get("phone");
        switch (path) {
            case "/user/sendCode": {
                if (blank(phone)) {
                    return fail(0, "请输入手机号");
                }
                // No text message goes out here: the six-digit code (a random 0 to 999999,
                // zero-padded, so 42 becomes 000042) is only stored for the phone, replacing any
                // earlier code, and printed, and tests read it back through codeFor.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[standin] SMS code for " + phone + ": " + code);
                Map<String, Object> m = ok();
                m.put("msg", "验证码已发送");
                return m;
            }
            case "/user/logon":
            case "/user/logonThird": {
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                if (byPhone(phone) != null) {
                    return fail(0, "该手机号已注册");
                }
                if (byOpenid(p.get("openid")) != null) {
                    return fail(0, "该微信已绑定其他账号");
                }
                if (blank(p.get("password"))) {
                    return fail(0, "请输入密码");
                }
                int type = (int) number(p.get("type")) == 2 ? 2 : 1;
                if (type == 2 && blank(p.get("number"))) {
                    return fail(0, "请输入救护员证书编号");
                }
                return logIn(newUser(phone, p.get("password"), type, p.get("number"), p.get("openid")));
            }
            case "/user/login": {
                User u = byPhone(phone);
                if (u == null) {
                    return fail(0, "用户不存在");
                }
                return u.password.equals(p.get("password")) ? logIn(u) : fail(0, "密码错误");
            }
            case "/user/loginWx": {
                User u = byOpenid(p.get("openid"));
                return u == null ? fail(-2, "微信账号未注册") : logIn(u);
            }
            case "/user/bindPhone": {
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                User u = byPhone(phone);
                if (u == null) {
                    return fail(0, "该手机号未注册");
                }
                User other = byOpenid(p.get("openid"));
                if (other != null && other != u) {
                    return fail(0, "该微信已绑定其他账号");
                }
                u.openid = p.get("openid");
                return logIn(u);
            }
            case "/user/resetPassword": {
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                User u = byPhone(phone);
                if (u == null) {
                    return fail(0, "用户不存在");
                }
                if (blank(p.get("password"))) {
                    return fail(0, "请输入密码");
                }
                u.password = p.get("password");
                return ok();
            }
            case "/user/anonymous/users/GetPassword": {
                if (!codeOk(p)) {
                    return fail(0, "验证码错误");
                }
                // the next password change without a login sets this account's password
                verified = byPhone(p.get("phone"));
                Map<String, Object> m = ok();
                m.put("msg", "验证成功");
                return m;
            }
            case "/aed/listByCity":
            case "/aed/listNearby": {
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : aeds) {
                    if (path.endsWith("City") ? e.getAsJsonObject().get("city").getAsString().equals(p.get("city"))
                            : distance(number(p.get("latitude")), number(p.get("longitude")),
                            e.getAsJsonObject().get("latitude").getAsDouble(),
                            e.getAsJsonObject().get("longitude").getAsDouble()) <= NEAR_METRES) {
                        found.add(e);
                    }
                }
                return list(found);
            }
            case "/rescuer/listNearby": {
                List<Object> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (u != me && u.type == 2 && u.ws != null && (u.latitude != 0 || u.longitude != 0)
                            && distance(number(p.get("latitude")), number(p.get("longitude")), u.latitude, u.longitude) <= NEAR_METRES) {
                        found.add(map("id", u.uid, "latitude", u.latitude, "longitude", u.longitude));
                    }
                }
                return list(found);
            }
            case "/user/updatePassword":
                if (me == null && verified != null && !blank(p.get("password"))) {
                    verified.password = p.get("password");
                    verified = null;
                    return ok();
                }
                break;
            case "/user/logout":
                if (me != null) {
                    me.token = "";
                }
                return ok();
        }
        if (me == null) {
            return path.startsWith("/user/") || path.startsWith("/exam/") ? fail(-1, "登录已失效，请重新登录") : null;
        }
        switch (path) {
            case "/user/info":
                return withData(me.info());
            case "/user/updatePassword":
                if (blank(p.get("password"))) {
                    return fail(0, "请输入密码");
                }
                me.password = p.get("password");
                return ok();
            case "/user/updateRescueMode":
                me.mode = (int) number(p.get("mode"));
                return ok("mode", me.mode);
            case "/user/updateRescueExcludeTime":
                me.excludeStart = p.getOrDefault("startTime", "");
                me.excludeEnd = p.getOrDefault("endTime", "");
                return ok();
            case "/user/iconUpdate":
            case "/user/uploadRescueChatFile": {
                if (file == null) {
                    return fail(0, "请选择文件");
                }
                String url = store(file);
                if (path.equals("/user/iconUpdate")) {
                    me.icon = url;
                }
                return ok("url", url);
            }
            case "/user/healthInfo": {
                Map<String, Object> data = new LinkedHashMap<>(me.health);
                data.put("idCard", me.idCard);
                for (String key : new String[]{"height", "weight", "bmi"}) {
                    data.put(key, number(me.health.get(key)));
                }
                return withData(data);
            }
            case "/user/healthInfoUpdate":
                for (String key : new String[]{"height", "weight", "bmi", "linkName", "linkPhone", "medicalHistory",
                        "familyHistory", "province", "city", "area", "address"}) {
                    me.health.put(key, p.getOrDefault(key, ""));
                }
                me.name = p.getOrDefault("name", me.name);
                me.idCard = p.getOrDefault("idCard", me.idCard);
                return ok();
            case "/exam/apply":
                if (me.apply != null) {
                    return fail(0, "您已报名，无需重复提交");
                }
                String photo = file != null ? store(file) : "";
                me.apply = map("id", nextId++, "name", p.get("name"), "idCard", p.get("idCard"), "phone", me.phone,
                        "sex", p.get("sex"), "age", (int) number(p.get("age")), "province", p.get("province"),
                        "city", p.get("city"), "area", p.get("area"), "applyPhoto", photo, "state", 1, "createTime", now());
                return withData(me.apply);
            case "/exam/applyInfo":
                return me.apply == null ? ok("state", 0) : withData(me.apply);
            case "/user/feedback":
                if (blank(p.get("content"))) {
                    return fail(0, "请输入反馈内容");
                }
                feedbacks.add(p.get("content"));
                return ok();
            case "/user/api/users/getMyScoreByPage": {
                int size = p.containsKey("size") ? (int) number(p.get("size")) : 10;
                int from = Math.min((int) number(p.get("page")) * size, me.scores.size());
                int total = 0;
                for (Map<String, Object> s : me.scores) {
                    total += (Integer) s.get("score");
                }
                List<Map<String, Object>> page = me.scores.subList(from, Math.min(from + size, me.scores.size()));
                return ok("total", total, "size", page.size(), "content", page);
            }
        }
        return null;
    }
}
