// Stand-in for the maker's backend server (not to be had): a small HTTP server on this machine with real state,
// loaded from backend-data.json. It also stands in for the SMS gateway (codes printed on the console), WeChat's
// two web calls (/weixin/sns/...) and Aliyun OSS: the OSS client, given this host's IP as endpoint, sends
// path-style PUT/GET /<bucket>/<object>.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    /** Code answered when a request needs a login and has none, or an unknown key. */
    public static final String NO_LOGIN = "0x1002";

    private static BackendServer instance;

    private final String base;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject data;
    private final List<JsonObject> stories = new ArrayList<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10001;

    /** An account: phone and/or WeChat openid, VIP end time, play log, collections. */
    public static class User {
        public String id, tel, pwd, openid, nickname, headimg = "", ukey, vip;
        public final List<Object[]> playLog = new ArrayList<>();  // {story id, time ms}
        public final List<Integer> colections = new ArrayList<>();
    }

    /** Starts the backend once per JVM on the address of the setting talens.backend. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(System.getProperty("talens.backend", "http://127.0.0.1:18080/"));
            } catch (IOException e) {
                throw new IllegalStateException("backend: cannot listen", e);
            }
        }
        return instance;
    }

    public static BackendServer get() {
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend listening on " + instance.base);
    }

    private BackendServer(String base) throws IOException {
        this.base = base.endsWith("/") ? base : base + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("stories")) {
            stories.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser();
            u.tel = a.get("tel").getAsString();
            u.pwd = a.get("pwd").getAsString();
            u.nickname = a.get("nickname").getAsString();
            u.vip = a.has("vip") ? a.get("vip").getAsString() : null;
        }
        URI uri = URI.create(this.base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    // ---------- state that tests and the console may read ----------

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastSmsCode(String tel) {
        String[] c = smsCodes.get(tel);
        return c == null ? null : c[0];
    }

    /** WeChat's server grants the WeChat user a one-time login code, which access_token takes for that user's openid. */
    public synchronized String wxCode(String wxUser) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, wxUser);
        return code;
    }

    public synchronized User userByTel(String tel) {
        for (User u : users.values()) {
            if (tel.equals(u.tel)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---------- HTTP ----------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/" + data.getAsJsonObject("oss").get("bucketName").getAsString() + "/")) {
                oss(ex, path, body);
            } else if (path.startsWith("/audio/")) {
                send(ex, 200, "audio/wav", silenceWav());
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/avatar/")) {
                byte[] img = file(path);
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> p = form(new String(body, StandardCharsets.UTF_8));
                Object answer;
                synchronized (this) {
                    answer = api(path, p);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String path, Map<String, String> p) {
        String device = p.getOrDefault("device", "");
        User me = loggedIn(p);
        switch (path) {
            case "/api/register":
                devices.add(device);
                return ok("注册成功");
            case "/api/update":
                return update(me);
            case "/api/aliOss": {
                JsonObject r = ok("");
                JsonObject oss = data.getAsJsonObject("oss").deepCopy();
                oss.addProperty("endpoint", base.substring(0, base.length() - 1));
                r.add("data", oss);
                return r;
            }
            case "/api/news": {
                JsonObject v = data.getAsJsonObject("version");
                JsonObject r = ok("");
                r.addProperty("hasnew", compareVersion(v.get("version").getAsString(), p.getOrDefault("ver", "")) > 0);
                r.addProperty("version", v.get("version").getAsString());
                r.addProperty("log", v.get("log").getAsString());
                r.addProperty("downurl", base + v.get("downurl").getAsString());
                return r;
            }
            case "/api/varcode": {
                String tel = p.getOrDefault("tel", "");
                if (!tel.matches("1[0-9]{10}")) {
                    return fail("", "手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String key = UUID.randomUUID().toString().replace("-", "");
                smsCodes.put(tel, new String[]{code, key});
                System.out.println("[SMS to " + tel + "] 验证码 " + code);
                JsonObject r = ok("验证码发送成功");
                r.addProperty("code", key);
                return r;
            }
            case "/api/codeLogin": {
                String tel = p.getOrDefault("tel", "");
                if (!checkCode(tel, p)) {
                    return fail("", "验证码错误");
                }
                User u = userByTel(tel);
                if (u == null) {
                    u = newUser();
                    u.tel = tel;
                    u.nickname = tel.substring(0, 3) + "****" + tel.substring(7);
                }
                return loginAnswer(u);
            }
            case "/api/wechatLogin": {
                String openid = p.getOrDefault("openid", "");
                if (openid.isEmpty()) {
                    return fail("", "微信登录失败");
                }
                User u = null;
                for (User x : users.values()) {
                    if (openid.equals(x.openid)) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser();
                    u.openid = openid;
                }
                u.nickname = p.getOrDefault("nickname", u.nickname);
                if (u.headimg.isEmpty()) {
                    u.headimg = p.getOrDefault("headimgurl", "");
                }
                return loginAnswer(u);
            }
            case "/api/order": {
                JsonObject order = new JsonObject();
                String no = "TL" + System.currentTimeMillis() + random.nextInt(1000);
                JsonObject gds = goods(parseInt(p.get("gid")));
                if (gds == null) {
                    return fail("", "商品不存在");
                }
                order.addProperty("no", no);
                order.addProperty("gid", gds.get("gid").getAsInt());
                order.addProperty("pway", p.get("pway"));
                order.addProperty("user_id", me == null ? "" : me.id);
                order.addProperty("device", device);
                order.addProperty("paid", false);
                orders.add(order);
                JsonObject r = ok("下单成功");
                r.addProperty("package_str", "out_trade_no=" + no + "&subject=" + gds.get("name").getAsString()
                        + "&total_amount=" + gds.get("price").getAsString());
                r.addProperty("appid", data.getAsJsonObject("config").get("wxid").getAsString());
                r.addProperty("partnerId", "1900000000");
                r.addProperty("prepayid", "wx" + no);
                r.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                r.addProperty("timestramp", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("sign", md5(no).toUpperCase(Locale.ROOT));
                return r;
            }
            // WeChat's real access_token call also takes appid, secret and grant_type and returns
            // a refresh_token; this stub ignores those three arguments, returns no refresh_token,
            // and only checks that the code came from wxCode and was not used before.
            case "/weixin/sns/oauth2/access_token": {
                String wxUser = wxCodes.remove(p.getOrDefault("code", ""));
                if (wxUser == null) {
                    JsonObject r = new JsonObject();
                    r.addProperty("errcode", 40029);
                    r.addProperty("errmsg", "invalid code");
                    return r;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                String openid = "o" + md5(wxUser).substring(0, 20);
                wxTokens.put(token, openid);
                JsonObject r = new JsonObject();
                r.addProperty("access_token", token);
                r.addProperty("expires_in", 7200);
                r.addProperty("openid", openid);
                r.addProperty("scope", "snsapi_userinfo");
                return r;
            }
            // WeChat's real userinfo also returns fields such as province, city, country and
            // privilege; this stub gives only openid, nickname, sex and headimgurl, with the
            // nickname built from the last four characters of the openid.
            case "/weixin/sns/userinfo": {
                String openid = wxTokens.get(p.getOrDefault("access_token", ""));
                JsonObject r = new JsonObject();
                if (openid == null || !openid.equals(p.get("openid"))) {
                    r.addProperty("errcode", 40001);
                    r.addProperty("errmsg", "invalid credential");
                    return r;
                }
                r.addProperty("openid", openid);
                r.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
                r.addProperty("sex", 1);
                r.addProperty("headimgurl", base + "img/wx_" + openid + ".png");
                return r;
            }
            case "/api/story/list":
                return storyList(p);
            case "/api/story/rand": {
                List<JsonObject> all = new ArrayList<>(stories);
                Collections.shuffle(all, random);
                return dataAnswer(out(all.subList(0, Math.min(parseInt(p.get("count")), all.size()))));
            }
            case "/api/story/nameRand": {
                List<JsonObject> all = new ArrayList<>(stories);
                Collections.shuffle(all, random);
                List<String> names = new ArrayList<>();
                for (JsonObject s : all.subList(0, Math.min(parseInt(p.get("count")), all.size()))) {
                    names.add(s.get("title").getAsString());
                }
                return dataAnswer(names);
            }
            case "/api/relation": {
                JsonArray list = data.getAsJsonObject("relations").getAsJsonArray(p.getOrDefault("type", ""));
                if (list == null) {
                    return fail("", "类型错误");
                }
                JsonArray result = new JsonArray();
                for (JsonElement e : list) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    r.addProperty("img", base + r.get("img").getAsString());
                    r.addProperty("number", filter(r.get("value").getAsInt(), "", 0).size());
                    result.add(r);
                }
                return dataAnswer(result);
            }
            case "/api/user/login": {
                User u = userByTel(p.getOrDefault("tel", ""));
                if (u == null || u.pwd == null || !u.pwd.equalsIgnoreCase(p.getOrDefault("pwd", ""))) {
                    return fail("", "手机号或密码错误");
                }
                login(u);
                return dataAnswer(loginData(u));
            }
            case "/api/user/register": {
                String tel = p.getOrDefault("tel", "");
                if (!checkCode(tel, p)) {
                    return fail("", "验证码错误");
                }
                if (p.getOrDefault("pwd", "").isEmpty()) {
                    return fail("", "密码不能为空");
                }
                User u = userByTel(tel);
                if (u != null && u.pwd != null) {
                    return fail("", "该手机号已注册");
                }
                if (u == null) {
                    u = newUser();
                    u.tel = tel;
                    u.nickname = tel.substring(0, 3) + "****" + tel.substring(7);
                }
                u.pwd = p.get("pwd");
                return ok("注册成功");
            }
            case "/api/feedback/add": {
                JsonObject f = new JsonObject();
                f.addProperty("id", feedbacks.size() + 1);
                f.addProperty("device", device);
                f.addProperty("user_id", me == null ? "" : me.id);
                f.addProperty("type", p.getOrDefault("type", ""));
                f.addProperty("title", p.getOrDefault("title", ""));
                f.addProperty("content", p.getOrDefault("content", ""));
                f.addProperty("imgs", p.getOrDefault("imgs", ""));
                f.addProperty("time", now());
                f.add("replys", new JsonArray());
                feedbacks.add(f);
                return ok("反馈成功");
            }
            case "/api/feedback/reply": {
                JsonObject f = feedback(parseInt(p.get("id")), device, me);
                if (f == null) {
                    return fail("", "反馈不存在");
                }
                JsonObject r = new JsonObject();
                r.addProperty("content", p.getOrDefault("content", ""));
                r.addProperty("imgs", p.getOrDefault("imgs", ""));
                r.addProperty("time", now());
                f.getAsJsonArray("replys").add(r);
                return ok("回复成功");
            }
            case "/api/feedback/list": {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = feedbacks.size() - 1; i >= 0; i--) {
                    if (feedback(feedbacks.get(i).get("id").getAsInt(), device, me) != null) {
                        mine.add(feedbacks.get(i));
                    }
                }
                return items(page(mine, p));
            }
            default:
                break;
        }
        // ---------- the rest needs a login ----------
        if (!path.startsWith("/api/playlog/") && !path.startsWith("/api/colection/") && !path.startsWith("/api/user/")) {
            return null;
        }
        if (path.equals("/api/playlog/add")) {
            JsonObject s = story(parseInt(p.get("id")));
            if (s == null) {
                return fail("", "故事不存在");
            }
            s.addProperty("playnum", s.get("playnum").getAsInt() + 1);
            if (me != null) {
                me.playLog.add(new Object[]{s.get("id").getAsInt(), System.currentTimeMillis()});
            }
        }
        if (me == null) {
            return fail(NO_LOGIN, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/playlog/add":
                return ok("");
            case "/api/playlog/list": {
                LinkedHashSet<Integer> ids = new LinkedHashSet<>();
                for (int i = me.playLog.size() - 1; i >= 0; i--) {
                    ids.add((Integer) me.playLog.get(i)[0]);
                }
                return items(out(page(byIds(ids), p)));
            }
            case "/api/colection/set": {
                int id = parseInt(p.get("id"));
                if (story(id) == null) {
                    return fail("", "故事不存在");
                }
                boolean removed = me.colections.remove(Integer.valueOf(id));
                if (!removed) {
                    me.colections.add(id);
                }
                return ok(removed ? "已取消收藏" : "收藏成功");
            }
            case "/api/colection/list": {
                List<Integer> ids = new ArrayList<>(me.colections);
                Collections.reverse(ids);
                return items(out(page(byIds(ids), p)));
            }
            case "/api/colection/allid":
                return dataAnswer(me.colections);
            case "/api/user/info": {
                JsonObject r = ok("");
                JsonObject cu = new JsonObject();
                cu.addProperty("user_id", me.id);
                cu.addProperty("tel", me.tel);
                cu.addProperty("nickname", me.nickname);
                cu.addProperty("headimg", me.headimg);
                r.add("cu", cu);
                r.add("vip", vip(me));
                return r;
            }
            case "/api/user/log":
                return dataAnswer(playStats(me));
            case "/api/user/headimg": {
                byte[] img = java.util.Base64.getMimeDecoder().decode(p.getOrDefault("img", ""));
                if (img.length == 0) {
                    return fail("", "图片为空");
                }
                String file = "/avatar/" + me.id + "_" + System.currentTimeMillis() + ".jpg";
                files.put(file, img);
                me.headimg = base + file.substring(1);
                JsonObject r = ok("头像修改成功");
                r.addProperty("data", me.headimg);
                return r;
            }
            case "/api/user/logout": {
                String tel = p.getOrDefault("tel", "");
                if (!tel.equals(me.tel) || !checkCode(tel, p)) {
                    return fail("", "验证码错误");
                }
                users.remove(me.id);
                return ok("账号已注销");
            }
            case "/api/user/wxlogout": {
                if (me.openid == null || !me.openid.equals(p.get("openid"))) {
                    return fail("", "微信账号不符");
                }
                users.remove(me.id);
                return ok("账号已注销");
            }
            default:
                return null;
        }
    }

    // ---------- answers ----------

    private JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("issucc", true);
        r.addProperty("code", "0");
        r.addProperty("msg", msg);
        return r;
    }

    private JsonObject fail(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("issucc", false);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private JsonObject dataAnswer(Object value) {
        JsonObject r = ok("");
        r.add("data", gson.toJsonTree(value));
        return r;
    }

    private JsonObject items(List<JsonObject> list) {
        JsonObject r = ok("");
        r.add("items", gson.toJsonTree(list));
        return r;
    }

    private JsonObject update(User me) {
        JsonObject r = ok("");
        r.add("vip", vip(me));
        r.add("swt", data.get("swt"));
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("img", base + a.get("img").getAsString());
            String link = a.get("link").getAsString();
            a.addProperty("link", link.startsWith("h5/") ? base + link : link);
            ads.add(a);
        }
        r.add("ads", ads);
        r.add("gds", data.get("gds"));
        r.add("contract", data.get("contract"));
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        config.addProperty("help_url", base + config.get("help_url").getAsString());
        r.add("config", config);
        r.addProperty("share_url", base + data.get("share_url").getAsString());
        return r;
    }

    /** isout and time ("" when never VIP); the end time is compared with now. */
    private JsonObject vip(User u) {
        JsonObject v = new JsonObject();
        String time = u == null || u.vip == null ? "" : u.vip;
        boolean out = true;
        if ("永久".equals(time)) {
            out = false;
        } else if (!time.isEmpty()) {
            try {
                out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).before(new Date());
            } catch (Exception ignored) {
            }
        }
        v.addProperty("isout", out);
        v.addProperty("time", time);
        return v;
    }

    /** Stories played, consecutive days up to the last day played, days played. */
    private Map<String, Integer> playStats(User u) {
        Set<Integer> played = new LinkedHashSet<>();
        TreeSet<Long> days = new TreeSet<>();
        for (Object[] log : u.playLog) {
            played.add((Integer) log[0]);
            days.add(((Long) log[1] + 8 * 3600_000L) / 86400_000L);
        }
        int cct = 0;
        if (!days.isEmpty()) {
            for (long d = days.last(); days.contains(d); d--) {
                cct++;
            }
        }
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("playNum", played.size());
        m.put("cct", cct);
        m.put("days", days.size());
        return m;
    }

    private JsonObject storyList(Map<String, String> p) {
        List<JsonObject> list = filter(parseInt(p.get("typeid")), p.getOrDefault("keyword", ""), parseInt(p.get("price")));
        if (parseInt(p.get("sort")) == 1) {
            Collections.reverse(list);
        }
        return items(out(page(list, p)));
    }

    /** Stories of the type (0 = all) whose title, info or tags contain the keyword; price 1 paid, 2 free. */
    private List<JsonObject> filter(int typeId, String keyword, int price) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stories) {
            if (typeId != 0 && !s.getAsJsonArray("typeid").contains(gson.toJsonTree(typeId))) {
                continue;
            }
            if (!keyword.isEmpty() && !(s.get("title").getAsString() + s.get("info").getAsString()
                    + s.get("tag").toString()).contains(keyword)) {
                continue;
            }
            float cost = s.get("price").getAsFloat();
            if ((price == 1 && cost <= 0) || (price == 2 && cost > 0)) {
                continue;
            }
            list.add(s);
        }
        return list;
    }

    private <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = Math.max(1, parseInt(p.get("page")));
        int limit = Math.max(1, parseInt(p.get("limit")));
        int from = Math.min((page - 1) * limit, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + limit, list.size())));
    }

    /** Stories as the app sees them: absolute image and audio URLs. */
    private List<JsonObject> out(List<JsonObject> list) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject s : list) {
            JsonObject o = s.deepCopy();
            o.addProperty("image", base + s.get("image").getAsString());
            o.addProperty("audio_url", base + s.get("audio_url").getAsString());
            result.add(o);
        }
        return result;
    }

    private List<JsonObject> byIds(Iterable<Integer> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) {
            list.add(story(id));
        }
        return list;
    }

    private JsonObject story(int id) {
        for (JsonObject s : stories) {
            if (s.get("id").getAsInt() == id) {
                return s;
            }
        }
        return null;
    }

    private JsonObject goods(int gid) {
        for (JsonElement e : data.getAsJsonArray("gds")) {
            if (e.getAsJsonObject().get("gid").getAsInt() == gid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The feedback with this id, if it was sent from this device or by this user. */
    private JsonObject feedback(int id, String device, User me) {
        for (JsonObject f : feedbacks) {
            if (f.get("id").getAsInt() == id && (f.get("device").getAsString().equals(device)
                    || (me != null && f.get("user_id").getAsString().equals(me.id)))) {
                return f;
            }
        }
        return null;
    }

    // ---------- accounts ----------

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        users.put(u.id, u);
        return u;
    }

    private User loggedIn(Map<String, String> p) {
        User u = users.get(p.getOrDefault("user_id", ""));
        return u != null && u.ukey != null && u.ukey.equals(p.get("ukey")) ? u : null;
    }

    /** A new key for each login; the old one stops working. */
    private void login(User u) {
        u.ukey = UUID.randomUUID().toString().replace("-", "");
    }

    private Map<String, String> loginData(User u) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("user_id", u.id);
        d.put("ukey", u.ukey);
        d.put("headimg", u.headimg);
        d.put("tel", u.tel == null ? "" : u.tel);
        return d;
    }

    private JsonObject loginAnswer(User u) {
        login(u);
        JsonObject r = ok("登录成功");
        r.add("data", gson.toJsonTree(loginData(u)));
        return r;
    }

    /** The code and key sent for this phone; a code is used once. */
    private boolean checkCode(String tel, Map<String, String> p) {
        String[] c = smsCodes.get(tel);
        if (c == null || !c[0].equals(p.get("code")) || !c[1].equals(p.get("key"))) {
            return false;
        }
        smsCodes.remove(tel);
        return true;
    }

    // ---------- OSS stand-in ----------

    private void oss(HttpExchange ex, String path, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        // Real OSS checks the request signature, keeps the uploaded Content-Type, and answers a
        // missing object with an XML error body; this stub stores any PUT body under its path
        // without checking headers, answers every GET as image/jpeg, and gives a missing object a
        // 404 with an empty body.
        if ("PUT".equals(method)) {
            synchronized (this) {
                files.put(path, body);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5Hex(body).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            send(ex, 200, null, new byte[0]);
        } else {
            byte[] file = file(path);
            send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
        }
    }

    // ---------- made media ----------

    /** Two seconds of silence, 8 kHz mono 16-bit PCM. */
    private static byte[] silenceWav() {
        int samples = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        return b.array();
    }

    /** A 96x96 PNG of one colour taken from the path, so each picture is told apart. */
    private static byte[] png(String path) throws IOException {
        int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040;
        int w = 96;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (1 + w * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private String page(String path) {
        String title = path.contains("help") ? "使用帮助" : path.contains("share") ? "分享" : "下载新版本";
        String text = path.contains("help") ? "在首页点击故事即可收听；在播放页可以下载、收藏、定时停止。"
                : path.contains("share") ? data.getAsJsonObject("config").get("share_text").getAsString()
                : "新版本 " + data.getAsJsonObject("version").get("version").getAsString() + "："
                + data.getAsJsonObject("version").get("log").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    // ---------- helpers ----------

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().add("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? parseInt(x[i]) : 0) - (i < y.length ? parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String md5(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
