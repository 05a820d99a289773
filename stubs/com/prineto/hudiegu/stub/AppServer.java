// Stand-in for the app's own API server (and WeChat's OAuth endpoints): in-memory state seeded from seed.json.
package com.prineto.hudiegu.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.nimlib.sdk.NimStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the app's API, H5 pages, stored files and WeChat's OAuth calls from in-memory maps on a
 * loopback HttpServer. handle routes each request by path prefix: files/ returns stored bytes, h5/
 * a generated page, sns/ the WeChat replies, and anything else goes to api, whose result or
 * Refusal is wrapped in a code, message and response envelope. Seeded users get the token t plus
 * their id, and seeded media is numbered before any upload. Seeded users get NIM accounts only
 * when start() runs or get_nimtoken names them, and only while mirrorNim is true. The public
 * collections expose all of this state directly.
 */
public class AppServer {
    static final List<String> NEED_TOKEN = Arrays.asList("get_userinfo", "add_favs", "add_user_chat", "aliopenai_status",
            "delfans", "applypass", "refusepass", "get_nimtoken", "send_gift", "check_chat", "call_connect", "call_hangup",
            "wx_prepay", "v1/media/get_list", "v1/media/add", "v1/media/delete", "v1/member/view_media");
    static final String[] PROFILE = {"id", "avatar", "username", "video_fee", "online", "no_disturbing", "is_busy", "city_name", "tour_detail"};

    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> thirdAccounts = new HashMap<>();
    public final List<Map<String, String>> media = new ArrayList<>();
    public final Set<String> visits = new HashSet<>();
    public final Map<String, Integer> spent = new HashMap<>();
    public final Map<String, Set<String>> friends = new HashMap<>();
    public final List<Map<String, String>> favs = new ArrayList<>();
    public final List<Map<String, String>> giftsSent = new ArrayList<>();
    public final List<Map<String, String>> chatRequests = new ArrayList<>();
    public final List<Map<String, String>> calls = new ArrayList<>();
    public final Map<String, String> lastWxPrepay = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public boolean mirrorNim = true;

    private final Map<String, String> lastSms = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final String base;
    private final Seed seed;
    private int nextUser = 2001, nextMedia = 1, nextFile = 1, nextPrepay = 1;

    static class Seed {
        Map<String, String> cities;
        String video_thumb;
        List<Map<String, String>> banners, gifts, users, media;
    }

    static class Refusal extends RuntimeException {
        final int http, code;

        Refusal(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        String text = new String(readAll(AppServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{base\\}files/([\\w.]+)").matcher(text);
        while (m.find()) files.put(m.group(1), placeholder(m.group(1)));
        seed = gson.fromJson(text.replace("{base}", base), Seed.class);
        for (Map<String, String> u : seed.users) {
            Map<String, String> user = new LinkedHashMap<>(u);
            user.put("token", "t" + u.get("id"));
            user.put("mobile", "");
            users.put(u.get("id"), user);
        }
        for (Map<String, String> x : seed.media) addMedia(x.get("userid"), x.get("typeid"), x.get("url"));
    }

    public void start() {
        server.start();
        for (Map<String, String> u : seed.users) nimToken(u.get("id"));
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        if (path.startsWith("files/")) {
            byte[] f = files.get(path.substring(6));
            String ext = path.substring(path.lastIndexOf('.') + 1);
            send(ex, f == null ? 404 : 200, ext.equals("png") ? "image/png" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream",
                    f == null ? new byte[0] : f);
        } else if (path.startsWith("h5/")) {
            send(ex, 200, "text/html; charset=utf-8", page(path.substring(3), p).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("sns/")) {
            Object r = wechat(path, p);
            send(ex, r == null ? 400 : 200, "application/json; charset=utf-8", gson.toJson(r == null
                    ? map("errcode", "40029", "errmsg", "invalid code") : r).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, Object> env = new LinkedHashMap<>();
            int http = 200;
            try {
                Object r = api(path.startsWith("api/") ? path.substring(4) : path, p, ex.getRequestHeaders().getFirst("token"));
                env.put("code", 200);
                env.put("message", "");
                env.put("response", r);
            } catch (Refusal e) {
                http = e.http;
                env.put("code", e.code);
                env.put("message", e.getMessage());
                env.put("response", new HashMap<String, String>());
            }
            send(ex, http, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String key, Map<String, String> p, String token) {
        Map<String, String> me = token == null ? null : find("token", token);
        if (me == null && NEED_TOKEN.contains(key)) throw new Refusal(401, 201, "登录已失效，请重新登录");
        switch (key) {
            case "login": {
                Map<String, String> u = find("mobile", p.get("username"));
                if (u == null) u = find("username", p.get("username"));
                if (u == null || u.get("password") == null || !u.get("password").equals(p.get("password")))
                    throw refuse(400, "用户名或密码错误");
                return user(u);
            }
            case "third": {
                String k = p.get("platform") + "|" + p.get("openid");
                if (!thirdAccounts.containsKey(k)) {
                    String openid = p.get("openid");
                    String name = ("Qq".equals(p.get("platform")) ? "QQ用户" : "微信用户") + openid.substring(Math.max(0, openid.length() - 4));
                    thirdAccounts.put(k, newUser(name, "", null, "1", "").get("id"));
                }
                return user(users.get(thirdAccounts.get(k)));
            }
            case "register": {
                if (find("mobile", p.get("mobile")) != null) throw refuse(400, "该手机号已注册");
                checkCode(p.get("mobile"), "register", p.get("captcha"));
                return user(newUser(p.get("username"), p.get("mobile"), p.get("password"), p.get("gender"), p.get("avatar")));
            }
            case "sendsms": {
                // No SMS is sent: the six-digit code is printed and kept per phone for
                // lastSmsCode, and per phone and event for checkCode, which accepts it once and
                // then removes it.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("phone") + "|" + p.get("event"), code);
                lastSms.put(p.get("phone"), code);
                System.out.println("[AppServer] SMS " + p.get("event") + " code for " + p.get("phone") + ": " + code);
                return map();
            }
            case "change_pwd": {
                Map<String, String> u = find("mobile", p.get("phone"));
                if (u == null) throw refuse(404, "该手机号未注册");
                checkCode(p.get("phone"), "resetpwd", p.get("captcha"));
                if (p.get("pwd") == null || !p.get("pwd").equals(p.get("repwd"))) throw refuse(400, "两次输入的密码不一致");
                u.put("password", p.get("pwd"));
                return map();
            }
            case "get_h5url":
                return map("list", map("index", base + "h5/index?typeid=", "nanshen", base + "h5/nanshen", "selfie", base + "h5/selfie",
                        "set_tour_content", base + "h5/set_tour_content", "rank", base + "h5/rank", "me", base + "h5/me",
                        "userinfo", base + "h5/userinfo?id="));
            case "get_userinfo":
                return user(me);
            case "search_hudieguid": {
                Map<String, String> u = find("hudieguid", p.get("hudieguid"));
                if (u == null) throw refuse(404, "没有该用户");
                return map("purl", base + "h5/userinfo?id=" + u.get("id"));
            }
            case "upload_acce":
                if (p.get("Filedata") == null) throw refuse(400, "请选择文件");
                return map("url", base + "files/" + p.get("Filedata"));
            case "add_favs":
                favs.add(map("userid", me.get("id"), "contentid", p.get("contentid"), "typeid", p.get("typeid")));
                return map();
            case "indexlist": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> u : users.values()) {
                    if ("5".equals(p.get("typeid")) ? "2".equals(u.get("gender")) : u.get("typeid") != null && u.get("typeid").equals(p.get("typeid")))
                        l.add(profile(u));
                }
                return map("list", page(l, p.get("page")));
            }
            case "bannerlist":
                return map("list", seed.banners);
            case "tour_list": {
                String city = p.get("city");
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> u : users.values()) {
                    if ("1".equals(u.get("join_business")) && (city == null || city.isEmpty() || city.equals(u.get("city"))))
                        l.add(profile(u));
                }
                return map("list", page(l, p.get("page")));
            }
            case "add_user_chat": {
                Map<String, String> r = reach(target(p));
                chatRequests.add(map("userid", me.get("id"), "touserid", p.get("touserid"), "type", p.get("type"), "status", r.get("status")));
                return r;
            }
            case "check_chat":
                return reach(target(p));
            case "send_gift": {
                Map<String, String> gift = null;
                for (Map<String, String> g : seed.gifts) if (g.get("id").equals(p.get("giftid"))) gift = g;
                if (gift == null) throw refuse(404, "礼物不存在");
                Map<String, String> r = reach(target(p));
                if ("1".equals(r.get("status"))) {
                    giftsSent.add(map("userid", me.get("id"), "touserid", p.get("touserid"), "giftid", p.get("giftid"), "nums", p.get("nums")));
                    r.put("msg", "赠送成功");
                }
                return r;
            }
            case "call_connect":
            case "call_hangup": {
                String busy = key.equals("call_connect") ? "1" : "0";
                target(p).put("is_busy", busy);
                me.put("is_busy", busy);
                calls.add(map("userid", me.get("id"), "touserid", p.get("touserid"), "event", key));
                return map();
            }
            case "aliopenai_status":
                if ("1".equals(p.get("status"))) me.put("realauth", "1");
                return map();
            case "applypass":
                friendsOf(me.get("id")).add(p.get("contentid"));
                friendsOf(p.get("contentid")).add(me.get("id"));
                if (mirrorNim) NimStandIn.makeFriends(me.get("id"), p.get("contentid"));
                return map();
            case "refusepass":
                return map();
            case "delfans":
                if (!friendsOf(me.get("id")).remove(p.get("contentid"))) throw refuse(400, "你们已经不是好友关系");
                friendsOf(p.get("contentid")).remove(me.get("id"));
                if (mirrorNim) NimStandIn.unfriend(me.get("id"), p.get("contentid"));
                return map();
            case "get_nimtoken":
                if (!users.containsKey(p.get("accid"))) throw refuse(404, "用户不存在");
                return map("accid", p.get("accid"), "token", nimToken(p.get("accid")));
            case "gift_list":
                return map("list", seed.gifts);
            case "wx_prepay": {
                // No WeChat Pay order is placed: appid and partnerid are fixed, prepayid comes
                // from the clock and a counter, and sign is only an MD5 of the map's text plus
                // orderid and price. lastWxPrepay keeps the last call with the buyer and order
                // fields added, which the reply leaves out.
                lastWxPrepay.clear();
                lastWxPrepay.putAll(map("appid", "wx_stub_app", "partnerid", "1900000109", "prepayid", "wx" + System.currentTimeMillis() + (nextPrepay++),
                        "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
                lastWxPrepay.put("sign", md5(lastWxPrepay.toString() + p.get("orderid") + p.get("price")));
                Map<String, String> r = new LinkedHashMap<>(lastWxPrepay);
                lastWxPrepay.putAll(map("userid", me.get("id"), "orderid", p.get("orderid"), "goodsname", p.get("goodsname"), "price", p.get("price")));
                return r;
            }
            case "v1/media/get_list": {
                String owner = p.get("userid") == null || p.get("userid").isEmpty() ? me.get("id") : p.get("userid");
                List<Map<String, String>> l = new ArrayList<>();
                for (Map<String, String> m : media) {
                    if (!m.get("userid").equals(owner) || !m.get("typeid").equals(p.get("typeid"))) continue;
                    boolean mine = owner.equals(me.get("id")), seen = mine || visits.contains(me.get("id") + "|" + m.get("id"));
                    boolean img = "1".equals(m.get("typeid"));
                    l.add(map("id", m.get("id"), "img", img ? m.get("url") : seed.video_thumb, "video", img || !seen ? "" : m.get("url"),
                            "isvisit", seen ? "1" : "0", "spend", mine ? "0" : "10"));
                }
                return l;
            }
            case "v1/media/add": {
                String typeid = p.get("typeid"), list = "1".equals(typeid) ? p.get("img_acce") : p.get("video_acce");
                if (list == null || list.trim().isEmpty()) throw refuse(400, "请选择文件");
                for (String url : list.split(",")) if (!url.trim().isEmpty()) addMedia(me.get("id"), typeid, url.trim());
                return map();
            }
            case "v1/media/delete":
                for (Iterator<Map<String, String>> it = media.iterator(); it.hasNext(); ) {
                    Map<String, String> m = it.next();
                    if (m.get("id").equals(p.get("id")) && m.get("userid").equals(me.get("id"))) {
                        it.remove();
                        return map();
                    }
                }
                throw refuse(404, "资源不存在");
            case "v1/member/view_media":
                for (Map<String, String> m : media) {
                    if (!m.get("id").equals(p.get("id"))) continue;
                    if (!m.get("userid").equals(me.get("id")) && visits.add(me.get("id") + "|" + m.get("id"))) {
                        spent.put(me.get("id"), spent.getOrDefault(me.get("id"), 0) + 10);
                    }
                    return map("url", m.get("url"), "isvisit", "1");
                }
                throw refuse(404, "资源不存在");
            default:
                throw refuse(404, "接口不存在");
        }
    }

    /**
     * Unlike WeChat, which checks appid, secret and grant_type, this reads only code and
     * access_token and derives every token and the openid from the code: code abc gives at_abc,
     * rt_abc and openid oabc. Userinfo carries fewer fields, with a fixed sex and avatar. A null
     * result here becomes a 400 with errcode 40029.
     */
    private Map<String, Object> wechat(String path, Map<String, String> p) {
        if (path.equals("sns/oauth2/access_token") && p.get("code") != null && !p.get("code").isEmpty()) {
            String c = p.get("code");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("access_token", "at_" + c);
            r.put("expires_in", 7200);
            r.put("refresh_token", "rt_" + c);
            r.put("openid", "o" + c);
            r.put("scope", "snsapi_userinfo");
            r.put("unionid", "u" + c);
            return r;
        }
        String at = p.get("access_token");
        if (path.equals("sns/userinfo") && at != null && at.startsWith("at_")) {
            String c = at.substring(3), openid = "o" + c;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("openid", openid);
            r.put("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            r.put("sex", 1);
            r.put("headimgurl", base + "files/avatar1001.png");
            r.put("unionid", "u" + c);
            return r;
        }
        return null;
    }

    private String page(String name, Map<String, String> p) {
        String title;
        switch (name) {
            case "index": title = "发现"; break;
            case "nanshen": title = "男神"; break;
            case "selfie": title = "自拍认证"; break;
            case "set_tour_content": title = "发布商务"; break;
            case "rank": title = "排行榜"; break;
            case "me": title = "我的"; break;
            case "userinfo": title = users.containsKey(p.get("id")) ? users.get(p.get("id")).get("username") : "个人主页"; break;
            case "tour_detail": title = "商务详情"; break;
            default: title = name;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + p + "</p></body></html>";
    }

    private Map<String, String> newUser(String username, String mobile, String password, String gender, String avatar) {
        String id = String.valueOf(nextUser++);
        Map<String, String> u = map("id", id, "token", UUID.randomUUID().toString().replace("-", ""), "username", username,
                "mobile", mobile, "avatar", avatar, "hudieguid", String.valueOf(660000 + Integer.parseInt(id)), "gender", gender,
                "selfie", "0", "realauth", "0", "join_business", "0", "city", "");
        u.putAll(map("video_fee", "0", "online", "1", "no_disturbing", "0", "is_busy", "0"));
        if (password != null) u.put("password", password);
        users.put(id, u);
        return u;
    }

    private Map<String, String> user(Map<String, String> u) {
        Map<String, String> r = new LinkedHashMap<>(u);
        r.remove("password");
        r.put("city_name", city(u));
        return r;
    }

    private Map<String, String> profile(Map<String, String> u) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : PROFILE) r.put(k, u.get(k) == null ? "" : u.get(k));
        r.put("city_name", city(u));
        r.put("tour_detail", base + "h5/tour_detail?id=" + u.get("id"));
        return r;
    }

    private String city(Map<String, String> u) {
        String c = seed.cities.get(u.get("city"));
        return c == null ? "" : c;
    }

    private Map<String, String> reach(Map<String, String> t) {
        if ("1".equals(t.get("is_busy"))) return map("status", "2", "msg", "对方正忙，请稍后再试");
        if ("1".equals(t.get("no_disturbing"))) return map("status", "2", "msg", "对方已开启勿扰模式");
        return map("status", "1", "msg", "");
    }

    private Map<String, String> target(Map<String, String> p) {
        Map<String, String> t = users.get(p.get("touserid"));
        if (t == null) throw refuse(404, "用户不存在");
        return t;
    }

    private Set<String> friendsOf(String id) {
        return friends.computeIfAbsent(id, k -> new HashSet<>());
    }

    private String nimToken(String accid) {
        Map<String, String> u = users.get(accid);
        String t = u.get("token"); // the app stores any response.token as its own token, so the NIM token is the app token
        if (mirrorNim) NimStandIn.addAccount(accid, t, u.get("username"), u.get("avatar"), "");
        return t;
    }

    private void addMedia(String userid, String typeid, String url) {
        media.add(map("id", String.valueOf(nextMedia++), "userid", userid, "typeid", typeid, "url", url));
    }

    private void checkCode(String phone, String event, String code) {
        String k = phone + "|" + event;
        if (code == null || !code.equals(smsCodes.get(k))) throw refuse(400, "验证码错误");
        smsCodes.remove(k);
    }

    private Map<String, String> find(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> u : users.values()) if (value.equals(u.get(field))) return u;
        return null;
    }

    private static List<Map<String, String>> page(List<Map<String, String>> l, String page) {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * 10;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + 10, l.size())));
    }

    private static Refusal refuse(int http, String message) {
        return new Refusal(http, http, message);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                String fn = file.group(1), stored = "u" + (nextFile++) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
                files.put(stored, data);
                p.put(name.group(1), stored);
            } else {
                p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream o = ex.getResponseBody();
        o.write(data);
        o.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        in.close();
        return o.toByteArray();
    }

    private static byte[] placeholder(String name) {
        if (!name.endsWith(".png")) return ("stub media " + name).getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", o);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return o.toByteArray();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
