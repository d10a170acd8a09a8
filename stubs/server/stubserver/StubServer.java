/*
 * Stand-in for the platform's backend, which cannot be had here (not the real service). A small
 * in-memory server on the JDK's com.sun.net.httpserver: state is loaded from stubs/server/seed.json and
 * every answer is computed from that state and the request. It routes on the path after ".com"
 * (GlobalPhone.yuming + ".com/api/v2/..." for the API, yuming + ".com/..." for the site).
 * Bank custody, payment and SMS providers are not rebuilt: a custody action takes effect when it arrives
 * and answers with a tiny page that goes to the site URL the app watches; SMS codes and image captcha
 * answers are made here and read by tests through lastSmsCode / captchaAnswer.
 * Run by itself: java stubserver.StubServer [port (8080)] [seed file]; in tests: StubServer.start(0), then
 * GlobalPhone.yuming = server.yuming().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer implements HttpHandler {
    static final long DAY = 86400000L;
    static final String VOICE = "CREDITMARKET_VOICE_CAPTCHA";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeAdapter(Double.class, (JsonSerializer<Double>) (d, t, c) -> new JsonPrimitive(num(d))).create();
    final Random rnd = new Random();
    HttpServer http;
    int seq = 100;

    // state
    final Map<String, Map> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), captchas = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Map> orders = new HashMap<>();
    final List<String> captchaOk = new ArrayList<>();
    List<Map> loans, packages, credits, coupons, newcomer, banks, products, cms;
    final List<Map> invests = new ArrayList<>(), repays = new ArrayList<>(), ledger = new ArrayList<>(),
            messages = new ArrayList<>(), points = new ArrayList<>();
    Map platform, app, regions;

    // ---------------------------------------------------------------- start / stop / state for tests

    public static StubServer start(int port) throws IOException {
        String p = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        return start(port, new File(p).exists() ? new File(p) : new File("seed.json"));
    }

    public static StubServer start(int port, File seed) throws IOException {
        StubServer s = new StubServer();
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            s.load(r);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = args.length > 1 ? start(Integer.parseInt(args[0]), new File(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: " + s.yuming());
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for GlobalPhone.yuming that points the app at this server. */
    public String yuming() { return "http://127.0.0.1:" + port() + "/zq"; }

    public void stop() { http.stop(0); }

    public synchronized String lastSmsCode(String mobile) { return sms.get(mobile); }

    public synchronized String captchaAnswer(String token) { return captchas.get(token); }

    /** Live record of a user by id, mobile or login name (null if none). */
    public synchronized Map<String, Object> user(String key) {
        for (Map u : users.values())
            if (key.equals(u.get("id")) || key.equals(u.get("mobile")) || key.equals(u.get("loginName"))) return u;
        return null;
    }

    /** Logs a user in as the app's login would and returns the access token (null on bad credentials). */
    public synchronized String login(String name, String password) {
        Map u = user(name);
        if (u == null || !password.equals(u.get("password"))) return null;
        String t = UUID.randomUUID().toString();
        tokens.put(t, s(u, "id"));
        return t;
    }

    public synchronized Map<String, Object> fund(String userId) { return fund(users.get(userId)); }

    public synchronized Map<String, Object> loan(String id) { return find(loans, id); }

    public synchronized Map<String, Object> credit(String id) { return find(credits, id); }

    public synchronized Map<String, Object> coupon(String id) { return find(coupons, id); }

    /** Live CMS entry by name (e.g. "appversion"; null if none). */
    public synchronized Map<String, Object> cms(String name) {
        for (Map c : cms) if (name.equals(c.get("name"))) return c;
        return null;
    }

    /** Live app.json state (versionCode, versionName, name, url) the update check reads. */
    public synchronized Map<String, Object> app() { return app; }

    public synchronized List<Map<String, Object>> invests(String userId) { return (List) where(invests, "userId", userId); }

    public synchronized List<Map<String, Object>> ledger(String userId) { return (List) where(ledger, "userId", userId); }

    public synchronized void setRank(String userId, String rank, String typeName) {
        users.get(userId).put("rank", rank);
        users.get(userId).put("typeName", typeName);
    }

    /** Marks a fully subscribed loan as settled (repayment plan made). */
    public synchronized void settleLoan(String loanId) { settle(find(loans, loanId)); }

    /** Repays the next due period of a settled loan; returns the number of repayments paid. */
    public synchronized int repayNext(String loanId) {
        int min = Integer.MAX_VALUE, n = 0;
        for (Map r : repays) if (loanId.equals(r.get("loanId")) && "UNDUE".equals(r.get("status"))) min = Math.min(min, i(r, "currentPeriod"));
        for (Map r : repays) {
            if (!loanId.equals(r.get("loanId")) || !"UNDUE".equals(r.get("status")) || i(r, "currentPeriod") != min) continue;
            r.put("status", "REPAYED");
            r.put("repayDate", now());
            Map u = users.get(s(r, "userId"));
            double amt = d(r, "principal") + d(r, "interest") + d(r, "reward");
            add(u, "available", amt);
            book(u, "INVEST_REPAY", "IN", amt);
            n++;
        }
        boolean left = false;
        for (Map r : repays) left |= loanId.equals(r.get("loanId")) && "UNDUE".equals(r.get("status"));
        Map loan = find(loans, loanId);
        if (!left && loan != null && n > 0) {
            loan.put("status", "CLEARED");
            for (Map v : where(invests, "loanId", loanId)) v.put("status", "CLEARED");
        }
        return n;
    }

    // ---------------------------------------------------------------- seed

    void load(Reader r) {
        Map seed = gson.fromJson(r, Map.class);
        long now = now();
        platform = mm(seed, "platform");
        app = mm(seed, "app");
        regions = mm(seed, "regions");
        products = ls(seed, "products");
        banks = ls(seed, "banks");
        newcomer = ls(seed, "newcomerCoupons");
        for (Map u : (List<Map>) ls(seed, "users")) {
            users.put(s(u, "id"), u);
            u.put("available", d(u, "available"));
            for (Map p : (List<Map>) ls(u, "points")) point(u, i(p, "pointsChanged"), s(p, "remark"), s(p, "type"), now - i(p, "days") * DAY);
            for (Map m : (List<Map>) ls(u, "messages")) message(u, s(m, "title"), s(m, "content"), now - i(m, "days") * DAY);
            u.remove("points");
            u.remove("messages");
        }
        loans = ls(seed, "loans");
        for (Map x : loans) {
            int months = i(x, "months"), days = i(x, "days");
            x.put("duration", duration(months, days));
            x.put("timeOpen", now + (long) (d(x, "openHours") * 3600000L));
            x.put("amount", d(x, "amount"));
            x.put("balance", d(x, "balance"));
            Map rule = m("minAmount", i(x, "min"), "maxAmount", d(x, "max") > 0 ? d(x, "max") : d(x, "amount"), "stepAmount", Math.max(1, i(x, "step")));
            x.put("loanRequest", m("productKey", s(x, "productKey"), "method", s(x, "method"), "xsb", "XSB".equals(x.get("productKey")),
                    "bid", true, "graceDate", i(x, "graceDate"), "valueDate", 0, "investRule", rule, "repaymentRule", m("daysOfYear", 365),
                    "description", "<p>" + s(x, "title") + " 借款用途：资金周转。</p>", "guaranteeInfo", "<p>本项目由合作机构提供担保。</p>"));
            x.put("activityList", x.get("gifts") == null ? new ArrayList() : Collections.singletonList(m("activityInfo", m("showLabel", "YES"), "gifts", x.get("gifts"))));
            x.put("guaranteeGroup", Collections.singletonList(m("name", "合作担保机构")));
            x.put("userGroupId", "");
            for (String k : new String[]{"months", "days", "openHours", "min", "max", "step", "gifts", "graceDate"}) x.remove(k);
        }
        packages = ls(seed, "packages");
        for (Map p : packages) p.put("duration", duration(i(p, "months"), 0));
        credits = ls(seed, "credits");
        coupons = ls(seed, "coupons");
        for (Map c : coupons) expiry(c, now);
        cms = ls(seed, "cms");
        for (Map c : cms) {
            if (c.get("id") == null) c.put("id", id("N"));
            if (c.containsKey("days")) c.put("timeRecorded", now - i(c, "days") * DAY);
            c.remove("days");
        }
        for (Map v : (List<Map>) ls(seed, "invests")) {
            Map loan = find(loans, s(v, "loanId"));
            invest(users.get(s(v, "userId")), loan, d(v, "amount"), null);
        }
        for (Object id : ls(seed, "repaid")) repayNext((String) id);
    }

    static Map duration(int months, int days) {
        return m("years", months / 12, "months", months % 12, "days", days, "totalMonths", months,
                "totalDays", months > 0 ? months * 30 : days);
    }

    void expiry(Map c, long now) {
        c.put("timeExpire", now + (long) (d(c, "expireDays") * DAY));
        c.remove("expireDays");
        c.put("parValue", d(c, "parValue"));
    }

    // ---------------------------------------------------------------- HTTP

    static class Unauth extends RuntimeException {
    }

    static class Q {
        String method, site, api;
        Headers h;
        List<String> seg = new ArrayList<>(), a = new ArrayList<>();
        Map<String, List<String>> p = new LinkedHashMap<>();
        int code = 200;
        String type = "application/json; charset=utf-8";

        String p(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null ? def : v;
        }

        /** All values of a multi-valued filter, also split on ',' and on embedded "&k=". */
        List<String> all(String k) {
            List<String> out = new ArrayList<>();
            if (p.get(k) != null) for (String v : p.get(k)) for (String x : v.split("&" + k + "=|,")) if (!x.isEmpty()) out.add(x);
            return out;
        }

        boolean at(String pat) {
            String[] ps = pat.split("/");
            a.clear();
            if (ps.length != seg.size() && !pat.endsWith("**")) return false;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].equals("**")) return true;
                if (i >= seg.size()) return false;
                if (ps[i].equals("*")) a.add(seg.get(i));
                else if (!ps[i].equals(seg.get(i))) return false;
            }
            return true;
        }

        String a(int i) { return a.get(i); }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Q q = new Q();
        q.method = ex.getRequestMethod();
        q.h = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawPath();
        int c = raw.indexOf(".com");
        String rest = c < 0 ? raw : raw.substring(c + 4);
        q.site = "http://" + q.h.getFirst("Host") + (c < 0 ? "" : raw.substring(0, c + 4)) + "/";
        q.api = q.site + "api/v2";
        form(q, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        form(q, new String(body.toByteArray(), StandardCharsets.UTF_8));
        boolean api = rest.startsWith("/api/v2/");
        String path = api ? rest.substring(8) : rest.startsWith("/") ? rest.substring(1) : rest;
        for (String s : path.split("/", -1)) q.seg.add(dec(s.replace("+", "%2B")));
        Object out;
        try {
            out = api ? api(q) : site(q);
            if (out == null) {
                q.code = 404;
                out = fail("无此接口: " + rest);
            }
        } catch (Unauth e) {
            ex.sendResponseHeaders(401, 0);
            ex.close();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            q.code = 500;
            out = fail("服务器错误: " + e);
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String && !q.type.contains("json") ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", q.type);
        ex.sendResponseHeaders(q.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Decodes %xx; a value the app sent unencoded (it builds GET queries raw) is kept as it came. */
    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void form(Q q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
            if (!q.p.containsKey(k)) q.p.put(k, new ArrayList<String>());
            q.p.get(k).add(v);
        }
    }

    Map me(Q q) {
        String a = q.h.getFirst("Authorization");
        String t = a == null ? "" : a.replaceFirst("^[Bb]earer\\s*", "").trim();
        Map u = t.isEmpty() ? null : users.get(tokens.get(t));
        if (u == null) throw new Unauth();
        return u;
    }

    /** The request's token: the Authorization header's, else the access_token a page's form sends ("" if none). */
    static String token(Q q) {
        String a = q.h.getFirst("Authorization");
        return a == null ? q.p("access_token", "") : a.replaceFirst("^[Bb]earer\\s*", "").trim();
    }

    /** The token's user, null without a valid token (site pages answer those instead of refusing them). */
    Map who(Q q) { return users.get(tokens.get(token(q))); }

    /** The token's user; the id in the path must be MYSELF or that user's id. */
    Map me(Q q, String id) {
        Map u = me(q);
        if (!id.equals("MYSELF") && !id.equals(u.get("id"))) throw new Unauth();
        return u;
    }

    // ---------------------------------------------------------------- site (.com/...)

    Object site(Q q) {
        String path = String.join("/", q.seg);
        if (q.at("*/ajax/smsCaptcha")) return smsRegister(q);
        if (q.at("newAccount/change_password")) {
            Map u = me(q);
            if (!s(u, "password").equals(q.p("currentPassword"))) return m("success", false, "message", "原密码错误");
            if (!captchaOk.contains(String.valueOf(q.p("captcha")).toLowerCase())) return m("success", false, "message", "图形验证码错误");
            if (q.p("newPassword", "").length() < 6) return m("success", false, "message", "新密码至少6位");
            u.put("password", q.p("newPassword"));
            return m("success", true, "message", "修改成功");
        }
        if (path.endsWith("app.json")) return m("versionCode", app.get("versionCode"), "versionName", app.get("versionName"), "name", app.get("name"), "url", app.get("url"));
        if (q.seg.get(0).equals("pointsh5")) {
            Map u = who(q);
            q.type = "text/html; charset=utf-8";
            if (u == null) return page(q, "h5/login?backurl=/pointsh5/");
            int sum = 0;
            for (Map p : where(points, "userId", u.get("id"))) sum += i(p, "pointsChanged");
            return html("积分商城", "<p>" + u.get("mobile") + " 的积分：<b id=\"points\">" + sum + "</b></p>");
        }
        if (q.at("h5/disclosure/questionnaire")) return questionnaire(q);
        if (path.endsWith(".png")) {
            q.type = "image/png";
            return png(path.contains("splash") ? 360 : 320, path.contains("splash") ? 640 : 120, new Color(path.hashCode() | 0xFF404040), null);
        }
        q.type = "text/html; charset=utf-8";
        return html(path, "<p>" + path + "</p>");
    }

    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static final String[][] SURVEY = {{"您的年龄", "60岁以上", "40至60岁", "40岁以下"}, {"您的投资经验", "没有", "3年以内", "3年以上"},
            {"您能承受的最大亏损", "不能亏损", "10%以内", "30%以内"}, {"您的投资目的", "保本", "稳定增值", "追求高收益"}};
    static final String[] RISK = {"谨慎型", "保守型", "稳健型", "积极型", "激进型"};

    /**
     * The risk questionnaire for the token's user: a plain form posting the answers (1-3 each) back here with the
     * token; the answers' total sets the rank (1-5) and its type name.
     */
    Object questionnaire(Q q) {
        q.type = "text/html; charset=utf-8";
        Map u = who(q);
        if (u == null) return html("风险承受能力评估问卷", "<p>请先登录</p>");
        String tip = "";
        if (q.method.equals("POST")) {
            int score = 0;
            for (int k = 0; k < SURVEY.length && score >= 0; k++) {
                int a = (int) dbl(q.p("q" + k));
                score = a < 1 || a > 3 ? -1 : score + a - 1;
            }
            if (score >= 0) {
                int rank = 1 + score / 2;
                u.put("rank", String.valueOf(rank));
                u.put("typeName", RISK[rank - 1]);
                return html("风险承受能力评估问卷", "<p>评估完成，您的风险承受能力：" + RISK[rank - 1] + "</p>");
            }
            tip = "<p>请回答全部问题</p>";
        }
        StringBuilder f = new StringBuilder(tip + "<form method=\"post\" action=\"" + q.site + "h5/disclosure/questionnaire\">"
                + "<input type=\"hidden\" name=\"access_token\" value=\"" + token(q) + "\">");
        for (int k = 0; k < SURVEY.length; k++) {
            f.append("<p>").append(k + 1).append(". ").append(SURVEY[k][0]).append("</p>");
            for (int a = 1; a <= 3; a++)
                f.append("<label><input type=\"radio\" name=\"q").append(k).append("\" value=\"").append(a).append("\">").append(SURVEY[k][a]).append("</label> ");
        }
        return html("风险承受能力评估问卷", f.append("<p><button type=\"submit\">提交</button></p></form>").toString());
    }

    // ---------------------------------------------------------------- API (.com/api/v2/...)

    Object api(Q q) {
        Object r = auth(q);
        if (r == null) r = account(q);
        if (r == null) r = loansApi(q);
        if (r == null) r = mine(q);
        if (r == null) r = money(q);
        if (r == null) r = misc(q);
        return r;
    }

    // A. login, captcha, register, passwords
    Object auth(Q q) {
        if (q.at("oauth/token") || q.at("login/ajax")) {
            Map u = user(q.p("username", q.p("loginName", "")));
            if (u == null || !s(u, "password").equals(q.p("password"))) {
                q.code = 400;
                Map f = fail("用户名或密码错误");
                f.put("error_description", "用户名或密码错误");
                return f;
            }
            String t = login(s(u, "id"), s(u, "password"));
            return m("success", true, "access_token", t, "token_type", "bearer", "expires_in", 2592000, "user", userJson(u),
                    "pnrAccount", m("accountId", u.get("cardnbr")));
        }
        if ((q.at("captcha") || q.at("register/captcha")) && q.p("token") == null) {
            String t = UUID.randomUUID().toString(), ans = "";
            for (int i = 0; i < 4; i++) ans += "ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(31));
            captchas.put(t, ans);
            return m("success", true, "token", t, "captcha", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(100, 40, new Color(0xE0E8F0), ans)));
        }
        if (q.at("captcha") || q.at("register/captcha")) {
            String ans = captchas.get(q.p("token"));
            if (ans == null || !ans.equalsIgnoreCase(q.p("captcha", ""))) return fail("图形验证码错误");
            captchaOk.add(ans.toLowerCase());
            return ok();
        }
        if (q.at("users/check/mobile")) return user(q.p("mobile", "")) == null ? ok() : fail("手机号已经被注册！");
        if (q.at("ajax/smsCaptcha") || q.at("register/ajax/smsCaptcha")) return smsRegister(q);
        if (q.at("register/smsCaptcha") || q.at("users/smsVoiceCaptcha")) {
            if (!q.p("mobile", "").matches("1\\d{10}")) return fail("手机号格式不正确");
            return code(q.p("mobile"));
        }
        if (q.at("auth/reset_password/captcha") || q.at("auth/reset_password/smsCaptcha")) {
            if (user(q.p("mobile", "")) == null) return fail("该手机号未注册");
            return code(q.p("mobile"));
        }
        if (q.at("smsCaptcha/*")) return code(s(me(q, q.a(0)), "mobile"));
        if (q.at("auth/verify/captcha")) return smsOk(q.p("mobile"), q.p("captcha")) ? ok() : fail("短信验证码错误");
        if (q.at("auth/reset_password/password")) {
            Map u = user(q.p("mobile", ""));
            if (u == null) return fail("该手机号未注册");
            if (!smsOk(q.p("mobile"), q.p("captcha"))) return fail("短信验证码错误");
            String pw = q.p("newPassword", "");
            if (pw.length() < 6 || pw.length() > 16) return fail("密码长度为6-16位");
            if (q.p("rePass") != null && !pw.equals(q.p("rePass"))) return fail("两次输入的密码不一致");
            u.put("password", pw);
            sms.remove(q.p("mobile"));
            return ok();
        }
        if (q.at("register") || q.at("register/ajax/submit")) {
            String mobile = q.p("mobile", ""), pw = q.p("password", ""), name = q.p("loginName", "");
            if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (user(mobile) != null) return fail("手机号已经被注册！");
            if (!name.isEmpty() && user(name) != null) return fail("用户名已存在");
            if (pw.length() < 6 || pw.length() > 16) return fail("密码长度为6-16位");
            if (q.p("repassword") != null && !pw.equals(q.p("repassword"))) return fail("两次输入的密码不一致");
            if (q.p("imgCaptcha") != null && !captchaOk.contains(q.p("imgCaptcha").toLowerCase())) return fail("图形验证码错误");
            if (!smsOk(mobile, q.p("mobile_captcha"))) return fail("短信验证码错误");
            sms.remove(mobile);
            String id = id("U");
            Map u = m("id", id, "loginName", name.isEmpty() ? mobile : name, "mobile", mobile, "password", pw, "groupId", "",
                    "rank", "0", "acctpwd", false, "available", 0.0, "referral", q.p("referral", ""), "source", q.p("SourceValue"),
                    "cards", new ArrayList(), "memberships", new ArrayList(), "registerDate", now());
            users.put(id, u);
            for (Map c : newcomer) {
                Map k = new LinkedHashMap(c);
                k.put("id", id("K"));
                k.put("userId", id);
                expiry(k, now());
                coupons.add(k);
            }
            message(u, "注册成功", "恭喜您注册成功，新手红包已发放到您的账户。", now());
            return ok("data", m("user", userJson(u)));
        }
        if (q.at("user/*/setPaymentPassword")) {
            Map u = me(q, q.a(0));
            if (q.p("password", "").length() < 6) return false;
            u.put("paymentPassword", q.p("password"));
            return true;
        }
        if (q.at("user/*/validatePaymentPassword")) return q.p("password", "").equals(me(q, q.a(0)).get("paymentPassword"));
        if (q.at("user/*/updatePaymentPassword")) {
            Map u = me(q, q.a(0));
            if (!q.p("oldPassword", "").equals(u.get("paymentPassword")) || q.p("newPassword", "").length() < 6) return false;
            u.put("paymentPassword", q.p("newPassword"));
            return true;
        }
        if (q.at("user/*/resetPaymentPassword")) {
            Map u = me(q, q.a(0));
            if (!smsOk(s(u, "mobile"), q.p("smsCaptcha")) || q.p("password", "").length() < 6) return false;
            u.put("paymentPassword", q.p("password"));
            sms.remove(s(u, "mobile"));
            return true;
        }
        return null;
    }

    Object smsRegister(Q q) {
        String mobile = q.p("mobile", ""), ans = captchas.get(q.p("captcha_token", ""));
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (ans == null || !ans.equalsIgnoreCase(q.p("captcha_answer", ""))) return fail("图形验证码错误");
        if ("register".equals(q.seg.get(0)) && user(mobile) != null) return fail("手机号已经被注册！");
        return code(mobile);
    }

    Object code(String mobile) {
        sms.put(mobile, String.format("%06d", rnd.nextInt(1000000)));
        return ok();
    }

    boolean smsOk(String mobile, String code) { return code != null && code.equals(sms.get(mobile)); }

    // B, I, J. user, custody account, cards, authorisations
    Object account(Q q) {
        if (q.at("user/*/userinfo")) return ok("user", userJson(me(q, q.a(0))));
        if (q.at("user/*/userfund")) return fund(me(q, q.a(0)));
        if (q.at("user/*/statistics/invest") || q.at("user/*/statistics")) return stats(me(q, q.a(0)));
        if (q.at("user/*/paymentPasswordHasSet")) {
            Map u = me(q, q.a(0));
            return b(u, "acctpwd") || u.get("paymentPassword") != null;
        }
        if (q.at("MYSELF/payment")) return m("accountId", me(q).get("cardnbr"));
        if (q.at("user/*/payment")) return m("accountId", me(q, q.a(0)).get("cardnbr"));
        if (q.at("user/*/memberships")) return ok("data", ls(me(q, q.a(0)), "memberships"));
        if (q.at("users/survey/getYfillingValue")) {
            Map u = me(q, q.p("userId", "MYSELF"));
            return m("success", true, "rank", s(u, "rank", "0"), "typeName", u.get("typeName"));
        }
        if (q.at("user/*/inviteCode")) {
            q.type = "text/plain; charset=utf-8";
            return "Y" + s(me(q, q.a(0)), "mobile").substring(5);
        }
        if (q.at("user/*/fundaccounts")) return cards(me(q, q.a(0)), 0);
        if (q.at("user/*/fundaccountsMap")) return ok("data", m("validList", cards(me(q, q.a(0)), 0)));
        if (q.at("user/*/queryCardBalance")) {
            Map u = me(q, q.a(0));
            boolean own = q.p("cardnbr", "").equals(u.get("cardnbr"));
            Map f = fund(u);
            return ok("data", m("curr_bal", own ? r2(d(f, "availableAmount") + d(f, "frozenAmount")) : 0.0, "avail_bal", own ? d(f, "availableAmount") : 0.0));
        }
        if (q.at("user/*/updateBranch")) {
            Map card = card(me(q, q.a(0)), q.p("account"));
            if (card == null) return fail("银行卡不存在");
            mm(card, "account").put("branch", q.p("branch"));
            return ok();
        }
        if (q.at("lianlianpay/openAccount/*")) {
            Map u = me(q, q.a(0));
            String name = q.p("surname", ""), idNo = q.p("idNo", ""), role = q.p("identity", "1");
            String key = role.equals("2") ? "cardnbrloan" : role.equals("3") ? "cardnbrgua" : "cardnbr";
            if (name.isEmpty()) return rr(false, "请输入真实姓名");
            if (!idOk(idNo)) return rr(false, "身份证号格式不正确");
            if (u.get("name") != null && (!name.equals(u.get("name")) || !idNo.equals(u.get("idNumber")))) return rr(false, "姓名或身份证号与实名信息不符");
            if (u.get(key) != null) return rr(false, "您已开通银行存管账户");
            u.put("name", name);
            u.put("idNumber", idNo);
            u.put(key, account());
            return rr(true, page(q, "newAccount/home"));
        }
        if (q.at("lianlianpay/pinsettingSign/*")) {
            Map u = me(q, q.a(0));
            if (u.get("cardnbr") == null && u.get("cardnbrloan") == null && u.get("cardnbrgua") == null) return rr(false, "请先开通银行存管账户");
            u.put("acctpwd", true);
            return rr(true, page(q, "newAccount/home"));
        }
        if (q.at("lianlianpay/cardSign/*")) {
            Map u = me(q, q.a(0));
            String err = cardCheck(u, q.p("acct_name"), q.p("id_no"), q.p("cardNo", ""), q.p("bankCode"), q.p("cardPhone", q.p("mobile", "")));
            if (err != null) return m("success", false, "error", errors(err));
            String no = id("ORD");
            orders.put(no, m("userId", u.get("id"), "cardNo", q.p("cardNo"), "bankCode", q.p("bankCode"), "branch", q.p("bankCNAPS", "")));
            return ok("data", m("ret_code", "0000", "ret_msg", "交易成功", "correlationID", UUID.randomUUID().toString(), "user_id", u.get("id"),
                    "no_order", no, "oid_partner", "201600000001", "token", UUID.randomUUID().toString().replace("-", "")));
        }
        if (q.at("lianlianpay/bindCard/*") || q.at("chinapaymobile/bindCard")) {
            Map u = me(q, q.a.isEmpty() ? "MYSELF" : q.a(0));
            Map o = orders.get(q.p("no_order", ""));
            String no = o != null ? s(o, "cardNo") : q.p("cardNo", q.p("cardNbr", q.p("account", "")));
            String bank = o != null ? s(o, "bankCode") : q.p("bankCode", "");
            if (o == null) {
                String err = cardCheck(u, s(u, "name"), s(u, "idNumber"), no, bank, q.p("mobile", s(u, "mobile")));
                if (err != null) return fail(err);
            }
            if (card(u, no) != null) return fail("该银行卡已绑定");
            bind(u, no, bank, o == null ? q.p("branch", "") : s(o, "branch"), Integer.parseInt(q.p("style", q.p("identity", "1")).replaceAll("\\D", "1")));
            orders.remove(q.p("no_order", ""));
            return ok();
        }
        if (q.at("lianlianpay/registAcctNo/*")) {
            Map u = me(q, q.a(0));
            Map o = orders.remove(q.p("no_order", ""));
            if (o == null || !u.get("id").equals(o.get("userId"))) return m("success", false, "data", "签约订单不存在");
            if (u.get("cardnbr") == null) u.put("cardnbr", account());
            if (card(u, s(o, "cardNo")) == null) bind(u, s(o, "cardNo"), s(o, "bankCode"), s(o, "branch"), 1);
            return m("success", true, "data", "开户成功");
        }
        if (q.at("lianlianpay/deleteCard/*")) {
            Map u = me(q, q.a(0));
            if (!s(u, "password").equals(q.p("loginPassword"))) return fail("登录密码错误");
            Map card = card(u, q.p("cardNo"));
            if (card == null) return fail("银行卡不存在");
            card.put("deleted", true);
            card.put("defaultAccount", false);
            return ok();
        }
        if (q.at("lianlianpay/authenticate/*") || q.at("lianlianpay/auth/*")) {
            Map u = me(q, q.a(0));
            String name = q.p("name", q.p("realName", "")), idNo = q.p("idNumber", q.p("idNo", ""));
            if (name.isEmpty() || !idOk(idNo)) return fail("请输入正确的姓名和身份证号");
            if (u.get("name") != null) return fail("您已完成实名认证");
            u.put("name", name);
            u.put("idNumber", idNo);
            return ok();
        }
        if (q.at("invest/autoBidApply/*") || q.at("invest/autoDebtCession/*")) {
            Map u = me(q, q.a(0));
            if (u.get("cardnbr") == null) return rr(false, "请先开通银行存管账户");
            if (!b(u, "acctpwd")) return rr(false, "请先设置电子账户密码");
            u.put(q.seg.get(1).equals("autoBidApply") ? "autoBidId" : "autoAssignId", id("AUTH"));
            return rr(true, page(q, "newAccount/home"));
        }
        if (q.at("invest/autoBidCancel/*") || q.at("invest/autoAssignCancel/*")) {
            Map u = me(q, q.a(0));
            String k = q.seg.get(1).equals("autoBidCancel") ? "autoBidId" : "autoAssignId";
            if (u.get(k) == null) return rr(false, "您尚未开通该授权");
            u.remove(k);
            if (k.equals("autoBidId") && u.get("autobid") != null) mm(u, "autobid").put("active", false);
            return rr(true, page(q, "newAccount/home"));
        }
        if (q.at("invest/user/*/autobid")) {
            Map u = me(q, q.a(0));
            Map c = u.get("autobid") == null ? m("active", false, "singleAmount", 0, "reservedAmount", 0, "singleInvestMax", 0,
                    "openPeriod", 0, "repayMethod", new ArrayList(), "range", m("minDuration", 1, "maxDuration", 12)) : mm(u, "autobid");
            Map out = new LinkedHashMap(c);
            out.put("userId", u.get("id"));
            return ok("data", out);
        }
        if (q.at("invest/user/*/saveAutobidConfig")) {
            Map u = me(q, q.a(0));
            boolean on = "true".equals(q.p("isActive"));
            if (on && u.get("autoBidId") == null) return m("success", false, "data", "请先开通自动投标授权");
            int from = (int) dbl(q.p("durationFrom")), to = (int) dbl(q.p("durationTo"));
            if (on && (dbl(q.p("autoBidAmount")) < 0 || from > to)) return m("success", false, "data", "设置参数有误");
            u.put("autobid", m("active", on, "singleAmount", dbl(q.p("autoBidAmount")), "reservedAmount", dbl(q.p("autoBidRemainAmount")),
                    "singleInvestMax", dbl(q.p("singleInvestMax")), "openPeriod", dbl(q.p("openPeriod")),
                    "repayMethod", q.all("repaymentMethod"), "range", m("minDuration", from, "maxDuration", to)));
            return m("success", true, "data", "设置成功");
        }
        return null;
    }

    static boolean idOk(String id) { return id != null && id.matches("\\d{17}[\\dXx]"); }

    String cardCheck(Map u, String name, String idNo, String no, String bank, String phone) {
        if (u.get("name") == null) return "请先完成实名认证";
        if (name == null || !name.equals(u.get("name")) || (idNo != null && !idNo.equals(u.get("idNumber")))) return "持卡人信息与实名信息不符";
        if (!no.matches("\\d{16,19}")) return "银行卡号格式不正确";
        if (bankName(bank) == null) return "暂不支持该银行";
        if (!phone.matches("1\\d{10}")) return "预留手机号格式不正确";
        return null;
    }

    String account() { return "621246" + String.format("%013d", ++seq * 7919L); }

    String bankName(String code) {
        for (Map b : banks) if (b.get("bankCode").equals(code)) return s(b, "bankName");
        return null;
    }

    /** The bank a card number belongs to, by its issuer prefix (BIN); the app sends the card number. */
    String bankOfCard(String no) {
        for (Map b : banks) if (b.get("bin") != null && no.startsWith(s(b, "bin"))) return s(b, "bankName");
        return null;
    }

    List<Map> cards(Map u, int identity) {
        List<Map> out = new ArrayList<>();
        for (Map c : (List<Map>) ls(u, "cards")) if (!b(c, "deleted") && (identity == 0 || i(c, "identity") == identity)) out.add(c);
        return out;
    }

    Map card(Map u, String no) {
        for (Map c : cards(u, 0)) if (mm(c, "account").get("account").equals(no)) return c;
        return null;
    }

    void bind(Map u, String no, String bank, String branch, int identity) {
        for (Map c : cards(u, identity)) c.put("defaultAccount", false);
        ls(u, "cards").add(m("id", id("CARD"), "identity", identity, "defaultAccount", true, "expressAccount", true, "deleted", false,
                "account", m("name", u.get("name"), "account", no, "bank", bank, "branch", branch)));
    }

    /** The custody provider's page: goes straight on to the site URL the app watches for. */
    static String page(Q q, String to) {
        String url = q.site + to;
        return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + url + "\"></head>"
                + "<body><script>window.location.href='" + url + "';</script></body></html>";
    }

    static Map rr(boolean ok, String message) { return m("result", ok, "message", message); }

    Map userJson(Map u) {
        Map out = new LinkedHashMap();
        for (String k : new String[]{"id", "loginName", "mobile", "name", "idNumber", "groupId", "cardnbr", "cardnbrloan", "cardnbrgua",
                "acctpwd", "rank", "autoBidId", "autoAssignId", "registerDate"})
            if (u.get(k) != null) out.put(k, u.get(k));
        return out;
    }

    Map fund(Map u) {
        double fr = 0, op = 0, oi = 0;
        for (Map v : where(invests, "userId", u.get("id"))) if ("FROZEN".equals(v.get("status"))) fr += d(v, "amount");
        for (Map r : where(repays, "userId", u.get("id")))
            if ("UNDUE".equals(r.get("status"))) {
                op += d(r, "principal");
                oi += d(r, "interest");
            }
        return m("availableAmount", r2(d(u, "available")), "frozenAmount", r2(fr), "outstandingPrincipal", r2(op), "outstandingInterest", r2(oi));
    }

    Map stats(Map u) {
        Map f = fund(u);
        double got = 0, coupon = 0, member = 0;
        int open = 0, settled = 0, today = 0;
        String day = day(now());
        for (Map r : where(repays, "userId", u.get("id"))) {
            if ("REPAYED".equals(r.get("status"))) {
                got += d(r, "interest");
                member += d(r, "reward");
            }
            if (day.equals(day(l(r, "dueDate")))) today++;
        }
        for (Map v : where(invests, "userId", u.get("id"))) {
            if ("FROZEN".equals(v.get("status"))) open++;
            if ("SETTLED".equals(v.get("status"))) settled++;
        }
        for (Map c : where(coupons, "userId", u.get("id"))) if ("REDEEMED".equals(c.get("status")) || "USED".equals(c.get("status"))) coupon += d(c, "parValue");
        double asset = d(f, "availableAmount") + d(f, "frozenAmount") + d(f, "outstandingPrincipal") + d(f, "outstandingInterest");
        return m("assetAmount", r2(asset), "currentIncome", r2(got), "investInterestAmount", r2(got), "investFrozenAmount", f.get("frozenAmount"),
                "investingPrincipalAmount", f.get("outstandingPrincipal"), "investingInterestAmount", f.get("outstandingInterest"),
                "undueInvestInterestAmount", f.get("outstandingInterest"), "outstandingPrincipal", f.get("outstandingPrincipal"),
                "outstandingInterest", f.get("outstandingInterest"), "couponMoney", r2(coupon), "memshipMoney", r2(member),
                "openStatusInvestNumber", open, "settledStatusInvestNumber", settled, "todayRepay", today, "currentYield", 0);
    }

    // C, D, E. loans, packages, transfers (lists and details)
    Object loansApi(Q q) {
        if (q.at("loans/summary")) {
            Map out = ok();
            for (String s : new String[]{"open", "scheduled", "settled", "finished"}) {
                List<Map> l = new ArrayList<>();
                for (Map x : loans) if (String.valueOf(x.get("status")).equalsIgnoreCase(s.equals("open") ? "OPENED" : s)) l.add(loanJson(x));
                out.put(s, l);
            }
            return out;
        }
        if (q.at("loans/summaryMobile")) {
            for (Map x : sorted(loans)) if (!"XSB".equals(key(x))) return loanJson(x);
            return loans.isEmpty() ? null : loanJson(loans.get(0));
        }
        if (q.at("loans/summaryByProd")) {
            List<Map> hot = new ArrayList<>(), xsb = new ArrayList<>();
            for (Map x : sorted(loans))
                if (live(x)) (("XSB".equals(key(x))) ? xsb : hot).add(loanJson(x));
            if (hot.isEmpty()) for (Map x : sorted(loans)) if (!"XSB".equals(key(x))) hot.add(loanJson(x));
            Map out = ok("hot", hot);
            if (!xsb.isEmpty() && where(invests, "userId", q.p("userId", "")).isEmpty()) out.put("XSB", xsb);
            return out;
        }
        if (q.at("loans/openCount")) {
            int lc = 0, pc = 0, cc = 0;
            for (Map x : loans) if ("OPENED".equals(x.get("status"))) lc++;
            for (Map x : packages) if (!"CLOSURE".equals(x.get("type")) && "OPENED".equals(pkgJson(x).get("status"))) pc++;
            for (Map x : credits) if ("OPENED".equals(x.get("status"))) cc++;
            return m("success", true, "loanCount", lc, "packageCount", pc, "creditAssignCount", cc);
        }
        if (q.at("loan/getAllLoanProduct")) return ok("data", products);
        if (q.at("loans/getLoanWithPage") || q.at("loans/getRecommendLoans")) {
            String prod = q.p("product", "");
            List<Map> l = new ArrayList<>();
            for (Map x : sorted(loans)) if (prod.isEmpty() || prod.equals(key(x))) l.add(x);
            final String by = q.p("orderBy", "");
            final int dir = "false".equals(q.p("asc", q.p("isAsc", "true"))) ? -1 : 1;
            if (by.equals("duration") || by.equals("rate")) Collections.sort(l, (x, y) -> dir * Double.compare(
                    by.equals("rate") ? d(x, "rate") : d(mm(x, "duration"), "totalDays"), by.equals("rate") ? d(y, "rate") : d(mm(y, "duration"), "totalDays")));
            if ("true".equals(q.p("newbeeInFront"))) Collections.sort(l, (x, y) -> Boolean.compare(!"XSB".equals(key(x)), !"XSB".equals(key(y))));
            return ok("results", json(page(l, q.p("currentPage"), q.p("pageSize", "10")), 'L'));
        }
        if (q.at("loan/*") && find(loans, q.a(0)) != null) return loanJson(find(loans, q.a(0)));
        if (q.at("invest/getManageLoanInfo/*")) {
            List out = new ArrayList();
            Map x = find(loans, q.a(0));
            if (x == null) return fail("项目不存在");
            if (x.get("postLoanInfo") != null) for (Object s : ls(x, "postLoanInfo")) out.add(m("info", s));
            return ok("data", out);
        }
        if (q.at("loan/*/repayments")) {
            Map x = find(loans, q.a(0));
            if (x == null) return fail("项目不存在");
            Map du = mm(x, "duration");
            long start = l(mm(x, "loanRequest"), "valueDate") > 0 ? l(mm(x, "loanRequest"), "valueDate") : now();
            List out = new ArrayList();
            int n = 0;
            for (double[] r : plan(d(x, "amount"), d(x, "rate") / 100, i(du, "totalMonths"), i(du, "days"), s(x, "method"), start))
                out.add(m("currentPeriod", ++n, "repayment", m("dueDate", day((long) r[0]), "amountPrincipal", r[1], "amountInterest", r[2],
                        "amountPrincipalInterest", r2(r[1] + r[2]))));
            return m("success", true, "data", out);
        }
        if (q.at("loan/*/invests")) {
            List out = new ArrayList();
            for (Map v : where(invests, "loanId", q.a(0))) out.add(record(v));
            return ok("results", out);
        }
        if (q.at("loanPackage/index")) {
            boolean plan = "CLOSURE".equals(q.p("type"));
            List out = new ArrayList();
            for (Map p : packages) if (plan == "CLOSURE".equals(p.get("type"))) out.add(pkgJson(p));
            return out;
        }
        if (q.at("loanPackage/getLoanPackageWithPage")) {
            List<Map> l = new ArrayList<>();
            for (Map p : packages) if (!"CLOSURE".equals(p.get("type"))) l.add(p);
            return ok("results", json(page(l, q.p("currentPage"), q.p("pageSize", "10")), 'P'));
        }
        if (q.at("loanPackage/validate/*/*")) {
            Map p = find(packages, q.a(0));
            me(q, q.a(1));
            if (p == null) return fail("项目不存在");
            return "OPENED".equals(pkgJson(p).get("status")) ? ok() : fail("该项目当前不可投资");
        }
        if (q.at("loanPackage/packageMbr/*/20/*")) {
            Map p = find(packages, q.a(1));
            if (p == null) return fail("项目不存在");
            List<Map> l = new ArrayList<>();
            for (Map x : pkgLoans(p)) l.add(m("loan", true, "id", x.get("id"), "status", x.get("status"), "title", x.get("title"), "amount", x.get("amount")));
            if (p.get("credits") != null) for (Object cid : ls(p, "credits")) {
                Map c = find(credits, (String) cid);
                l.add(m("loan", false, "id", c.get("id"), "status", c.get("status"), "loanTitle", c.get("title"), "creditDealAmount", c.get("creditAmount")));
            }
            return ok("results", page(l, q.a(0), "20"));
        }
        if (q.at("loanPackage/*/20/*")) {
            Map p = find(packages, q.a(1));
            if (p == null) return fail("项目不存在");
            return ok("results", json(page(pkgLoans(p), q.a(0), "20"), 'L'));
        }
        if (q.at("loanPackage/*") && find(packages, q.a(0)) != null) return pkgJson(find(packages, q.a(0)));
        if (q.at("creditassign/listOpenAndFinished/*/*")) {
            List<Map> l = new ArrayList<>();
            for (Map c : credits) if ("OPENED".equals(c.get("status")) || "FINISHED".equals(c.get("status"))) l.add(c);
            return ok("results", json(page(l, q.a(0), q.a(1)), 'C'));
        }
        if (q.at("creditassign/creditAssignDetail/*")) {
            Map c = find(credits, q.a(0));
            if (c == null) return fail("项目不存在");
            List out = new ArrayList();
            int n = 0;
            for (double[] r : plan(d(c, "creditAmount"), d(c, "creditRate"), i(c, "unduePeriods"), 0, s(find(loans, s(c, "loanId")), "method"), now()))
                out.add(repayJson(m("currentPeriod", ++n, "status", "UNDUE", "dueDate", (long) r[0], "principal", r[1], "interest", r[2])));
            return ok("creditassign", creditJson(c), "repayments", out);
        }
        if (q.at("creditassign/listInvest/*")) {
            List out = new ArrayList();
            for (Map v : where(invests, "creditAssignId", q.a(0))) out.add(record(v));
            return ok("results", out);
        }
        return null;
    }

    static String key(Map loan) { return (String) ((Map) loan.get("loanRequest")).get("productKey"); }

    static boolean live(Map x) { return "OPENED".equals(x.get("status")) || "SCHEDULED".equals(x.get("status")); }

    /** Open loans first, then scheduled, then the rest; newest first within each. */
    static List<Map> sorted(List<Map> l) {
        List<Map> out = new ArrayList<>(l);
        final List<String> order = Arrays.asList("OPENED", "SCHEDULED");
        Collections.sort(out, (x, y) -> {
            int a = order.indexOf(x.get("status")), b = order.indexOf(y.get("status"));
            a = a < 0 ? 9 : a;
            b = b < 0 ? 9 : b;
            return a != b ? a - b : Long.compare(l(y, "timeOpen"), l(x, "timeOpen"));
        });
        return out;
    }

    Map record(Map v) {
        String name = s(users.get(s(v, "userId")), "loginName");
        return m("userLoginName", name.length() > 4 ? name.substring(0, 2) + "***" + name.substring(name.length() - 2) : name + "***",
                "submitTime", v.get("submitTime"), "amount", v.get("amount"));
    }

    List json(List<Map> l, char kind) {
        List out = new ArrayList();
        for (Map x : l) out.add(kind == 'L' ? loanJson(x) : kind == 'P' ? pkgJson(x) : creditJson(x));
        return out;
    }

    Map loanJson(Map x) {
        Map out = new LinkedHashMap(x);
        out.remove("postLoanInfo");
        out.remove("appointUsers");
        out.put("serverDate", now());
        out.put("bidNumber", where(invests, "loanId", x.get("id")).size());
        out.put("investPercent", Math.floor((d(x, "amount") - d(x, "balance")) * 1000 / d(x, "amount")) / 10);
        return out;
    }

    List<Map> pkgLoans(Map p) { return where(loans, "package", p.get("id")); }

    Map pkgJson(Map p) {
        Map out = new LinkedHashMap(p);
        double amt = 0, bal = 0;
        boolean open = false;
        for (Map x : pkgLoans(p)) {
            amt += d(x, "amount");
            bal += "OPENED".equals(x.get("status")) ? d(x, "balance") : 0;
            open |= "OPENED".equals(x.get("status"));
        }
        out.remove("credits");
        out.remove("months");
        out.put("amount", r2(amt));
        out.put("balance", r2(bal));
        out.put("investAmount", r2(amt - bal));
        out.put("progressRate", amt > 0 ? r2((amt - bal) * 100 / amt) : 0);
        out.put("packageId", p.get("id"));
        if ("OPENED".equals(p.get("status")) && !open) out.put("status", amt > 0 ? "FINISHED" : p.get("status"));
        out.put("guaranteeGroup", Collections.singletonList(m("name", "合作担保机构")));
        return out;
    }

    Map creditJson(Map c) {
        Map loan = find(loans, s(c, "loanId")), out = new LinkedHashMap(c);
        out.remove("sellerId");
        out.put("loanTitle", loan.get("title"));
        out.put("rate", loan.get("rate"));
        out.put("creditRate", Math.round(d(c, "creditRate") * 100)); // kept in percent, sent in hundredths like every rate
        out.put("loanRate", loan.get("rate"));
        out.put("repayMethod", loan.get("method"));
        out.put("method", loan.get("method"));
        out.put("duration", loan.get("duration"));
        out.put("loanDuration", loan.get("duration"));
        out.put("amount", c.get("creditAmount"));
        out.put("creditDealAmount", c.get("creditAmount"));
        out.put("haveAmount", r2(d(c, "creditAmount") - d(c, "balance")));
        return out;
    }

    // F, G, H. invest, my investments and repayments, coupons, points
    Object mine(Q q) {
        if (q.at("invest/checkAppointUser/*")) {
            Map u = me(q, q.a(0)), x = find(loans, q.p("loanId", ""));
            if (x == null) return fail("项目不存在");
            if ("XSB".equals(key(x)) && !where(invests, "userId", u.get("id")).isEmpty()) return fail("新手标仅限首次投资用户");
            if (x.get("appointUsers") != null && !ls(x, "appointUsers").contains(u.get("id"))) return fail("该项目为定向标，您不在投资范围内");
            return ok();
        }
        if (q.at("loan/request/analyse")) {
            int months = (int) (dbl(q.p("dueYear")) * 12 + dbl(q.p("dueMonth")));
            double sum = 0;
            for (double[] r : plan(dbl(q.p("amountValue")), dbl(q.p("annualRate")), months, (int) dbl(q.p("dueDay")), q.p("paymentMethod"), now()))
                sum += r[2];
            return ok("data", m("interest", r2(sum)));
        }
        if (q.at("invest/maxTenderAmount")) {
            double min = dbl(q.p("minAmout")), max = dbl(q.p("maxAmout")), step = Math.max(1, dbl(q.p("stepAmout")));
            double v = Math.min(dbl(q.p("availableAmount")), dbl(q.p("balance")));
            if (max > 0) v = Math.min(v, max);
            return ok("data", v < min ? 0.0 : min + Math.floor((v - min) / step) * step);
        }
        if (q.at("invest/tender/*")) {
            Map u = me(q, q.a(0)), x = find(loans, q.p("loanId", ""));
            double amt = dbl(q.p("amount"));
            if (x == null) return fail("项目不存在");
            Map rule = mm(mm(x, "loanRequest"), "investRule");
            String err = investCheck(u, amt);
            if (err == null && !"OPENED".equals(x.get("status"))) err = "该项目当前不可投资";
            if (err == null && "XSB".equals(key(x)) && !where(invests, "userId", u.get("id")).isEmpty()) err = "新手标仅限首次投资用户";
            if (err == null && amt > d(x, "balance")) err = "投资金额超过项目可投金额";
            if (err == null && amt < d(rule, "minAmount") && amt != d(x, "balance")) err = "投资金额不能低于起投金额" + i(rule, "minAmount") + "元";
            if (err == null && d(rule, "maxAmount") > 0 && amt > d(rule, "maxAmount")) err = "投资金额不能超过单笔限额";
            if (err == null && amt != d(x, "balance") && Math.abs((amt - d(rule, "minAmount")) % d(rule, "stepAmount")) > 1e-6) err = "投资金额须为递增金额的整数倍";
            Map c = null;
            if (err == null && !q.p("placementId", "").isEmpty()) {
                c = usable(u, q.p("placementId"), amt, i(mm(x, "duration"), "totalMonths"));
                if (c == null) err = "优惠券不可用";
            }
            if (err != null) return fail(err);
            invest(u, x, amt, c);
            return ok();
        }
        if (q.at("invest/tenderAll/*")) {
            Map u = me(q, q.a(0)), p = find(packages, q.p("packageid", q.p("packageId", "")));
            double amt = dbl(q.p("amount"));
            if (p == null) return fail("项目不存在");
            Map pj = pkgJson(p);
            String err = investCheck(u, amt);
            if (err == null && !"OPENED".equals(pj.get("status"))) err = "该项目当前不可投资";
            if (err == null && amt > d(pj, "balance")) err = "投资金额超过项目可投金额";
            if (err == null && amt < d(p, "minAmount")) err = "投资金额不能低于起投金额" + i(p, "minAmount") + "元";
            if (err == null && Math.abs((amt - d(p, "minAmount")) % Math.max(1, d(p, "stepAmount"))) > 1e-6) err = "投资金额须为递增金额的整数倍";
            Map c = null;
            if (err == null && !q.p("placementId", "").isEmpty()) {
                c = usable(u, q.p("placementId"), amt, i(mm(p, "duration"), "totalMonths"));
                if (c == null) err = "优惠券不可用";
            }
            if (err != null) return fail(err);
            double rest = amt;
            int n = 0;
            for (Map x : pkgLoans(p)) {
                if (rest <= 0 || !"OPENED".equals(x.get("status"))) continue;
                double part = Math.min(rest, d(x, "balance"));
                invest(u, x, part, n == 0 ? c : null);
                rest -= part;
                n++;
            }
            return ok("data", m("successSum", n, "successAmount", r2(amt - rest)));
        }
        if (q.at("creditassign/autoAssign/*")) {
            Map u = me(q, q.a(0)), c = find(credits, q.p("creditAssignId", ""));
            double amt = dbl(q.p("amount"));
            String err = investCheck(u, amt);
            if (c == null) err = "项目不存在";
            else if (err == null && !"OPENED".equals(c.get("status"))) err = "该债权当前不可购买";
            else if (err == null && u.get("id").equals(c.get("sellerId"))) err = "不能购买自己转让的债权";
            else if (err == null && amt > d(c, "balance") + 1e-6) err = "购买金额超过可购金额";
            if (err != null) return rr(false, err);
            Map x = find(loans, s(c, "loanId")), cp = null;
            if (!q.p("placementId", "").isEmpty() && (cp = usable(u, q.p("placementId"), amt, i(mm(x, "duration"), "totalMonths"))) == null)
                return rr(false, "优惠券不可用");
            double raise = cp != null && "INTEREST".equals(cp.get("type")) ? d(cp, "parValue") : 0;
            add(u, "available", -amt);
            book(u, "INVEST", "OUT", amt);
            Map seller = users.get(s(c, "sellerId"));
            add(seller, "available", amt);
            book(seller, "CREDIT_ASSIGN", "IN", amt);
            Map v = m("id", id("I"), "userId", u.get("id"), "loanId", x.get("id"), "creditAssignId", c.get("id"), "amount", amt,
                    "status", "SETTLED", "submitTime", now(), "rate", (d(c, "creditRate") + raise) * 100);
            if (cp != null) {
                cp.put("status", "USED");
                v.put("couponId", cp.get("id"));
                if (raise > 0) v.put("raise", raise);
                else {
                    add(u, "available", d(cp, "parValue"));
                    book(u, "REWARD_FEE", "IN", d(cp, "parValue"));
                }
            }
            invests.add(v);
            schedule(v, amt, d(c, "creditRate") + raise, i(c, "unduePeriods"), 0, s(x, "method"), now());
            c.put("balance", r2(d(c, "balance") - amt));
            if (d(c, "balance") <= 0) c.put("status", "FINISHED");
            message(u, "债权购买成功", "您已成功购买" + c.get("title") + " " + money(amt) + "元", now());
            return rr(true, "投资成功");
        }
        if (q.at("user/*/invest/*/contract")) {
            Map v = find(invests, q.a(1)); // fetched by a plain download without a token
            if (v == null || !q.a(0).equals("MYSELF") && !q.a(0).equals(v.get("userId"))) return null;
            q.type = "application/pdf";
            return pdf("Loan contract " + v.get("id") + " amount " + money(d(v, "amount")));
        }
        if (q.at("user/*/sumAmountByUserAndDate/list/*/*")) {
            Map u = me(q, q.a(0));
            Map<String, double[]> days = new LinkedHashMap<>();
            for (Map v : mineInvests(q, u)) {
                String k = day(l(v, "submitTime"));
                if (!days.containsKey(k)) days.put(k, new double[2]);
                days.get(k)[0]++;
                days.get(k)[1] += d(v, "amount");
            }
            List<Map> out = new ArrayList<>();
            for (Map.Entry<String, double[]> e : days.entrySet()) out.add(m("investDate", e.getKey(), "investSum", e.getValue()[0], "investAmount", r2(e.getValue()[1])));
            return ok("data", m("results", page(out, String.valueOf(dbl(q.a(1)) + 1), q.a(2)))); // pages from 0
        }
        if (q.at("user/*/investByDate/**") || q.at("user/*/invest/list/*/*")) {
            Map u = me(q, q.a(0));
            String pg = q.seg.size() > 4 ? q.seg.get(4) : q.seg.get(3).replaceAll("\\D", ""), size = q.seg.size() > 5 ? q.seg.get(5) : "6";
            pg = String.valueOf(dbl(pg) + 1); // the app counts pages from 0
            List out = new ArrayList();
            for (Map v : page(mineInvests(q, u), pg, size)) out.add(detailJson(v));
            return ok("results", out);
        }
        if (q.at("user/*/sumInvestRepayByDueDate/*/*") || q.at("user/*/sumInvestRepayByRepDate/*/*")) {
            Map u = me(q, q.a(0));
            boolean due = q.seg.get(2).equals("sumInvestRepayByDueDate");
            Map<String, List<Map>> days = new LinkedHashMap<>();
            List<String> st = due && q.all("status").isEmpty() ? Collections.singletonList("UNDUE") : q.all("status");
            for (Map r : repaysIn(q, u, due ? "dueDate" : "repayDate")) {
                if (!due && !"REPAYED".equals(r.get("status")) || due && !st.contains(r.get("status"))) continue;
                String k = day(l(r, due ? "dueDate" : "repayDate"));
                if (!days.containsKey(k)) days.put(k, new ArrayList<Map>());
                days.get(k).add(r);
            }
            List<Map> out = new ArrayList<>();
            for (Map.Entry<String, List<Map>> e : days.entrySet()) {
                double p = 0, in = 0;
                for (Map r : e.getValue()) {
                    p += d(r, "principal");
                    in += d(r, "interest");
                }
                Map row = entityJson(e.getValue().get(0));
                row.putAll(m("repayDate", e.getKey(), "principal", r2(p), "interest", r2(in), "repaySum", e.getValue().size()));
                out.add(row);
            }
            return ok("data", m("results", page(out, q.a(1), q.a(2))));
        }
        if (q.at("user/*/investRepaymentsByRepDate/*/*") || q.at("user/*/investRepayments/*/*")) {
            Map u = me(q, q.a(0));
            boolean rep = q.seg.get(2).equals("investRepaymentsByRepDate");
            List<Map> out = new ArrayList<>();
            for (Map r : repaysIn(q, u, rep ? "repayDate" : "dueDate")) if (!rep || "REPAYED".equals(r.get("status"))) out.add(entityJson(r));
            return ok("data", m("results", page(out, q.a(1), q.a(2))));
        }
        if (q.at("coupon/*/sumAllCoupons")) {
            double sum = 0;
            for (Map c : myCoupons(me(q, q.a(0)))) if ("PLACED".equals(c.get("status")) && !"INTEREST".equals(c.get("type"))) sum += d(c, "parValue");
            return ok("data", String.format("%.2f", sum));
        }
        if (q.at("coupon/*/coupons/byStatus")) {
            List<Map> l = new ArrayList<>();
            List<String> st = q.all("status");
            for (Map c : myCoupons(me(q, q.a(0)))) if (st.isEmpty() || st.contains(c.get("status"))) l.add(couponJson(c));
            return ok("data", m("results", page(l, q.p("pageNo", q.p("page")), q.p("pageSize", "6"))));
        }
        if (q.at("coupon/*/listCoupon") || q.at("coupon/*/availableCoupons")) {
            double amt = dbl(q.p("amount"));
            int months = (int) dbl(q.p("months"));
            List out = new ArrayList();
            for (Map c : myCoupons(me(q, q.a(0))))
                if ("PLACED".equals(c.get("status")))
                    out.add(m("disabled", months < i(c, "minimumDuration") || amt < d(c, "minimumInvest"), "placement", couponJson(c)));
            return ok("data", out);
        }
        if (q.at("coupon/*/redeemCoupon")) {
            Map u = me(q, q.a(0)), c = find(coupons, q.p("placementId", ""));
            myCoupons(u);
            if (c == null || !u.get("id").equals(c.get("userId")) || !"PLACED".equals(c.get("status")) || !"CASH".equals(c.get("type"))) return false;
            c.put("status", "REDEEMED");
            add(u, "available", d(c, "parValue"));
            book(u, "REWARD_FEE", "IN", d(c, "parValue"));
            return true;
        }
        if (q.at("points/user/*/signIn")) {
            Map u = me(q, q.a(0));
            for (Map p : where(points, "userId", u.get("id")))
                if ("SIGN".equals(p.get("type")) && day(l(p, "timeRecord")).equals(day(now()))) return fail("今日已签到");
            point(u, 10, "每日签到", "SIGN", now());
            return ok();
        }
        if (q.at("points/user/*/getTotalPoints")) {
            int sum = 0;
            for (Map p : where(points, "userId", me(q, q.a(0)).get("id"))) sum += i(p, "pointsChanged");
            return sum;
        }
        if (q.at("points/user/*/listAll") || q.at("points/user/income/*") || q.at("points/user/consume/*")) {
            Map u = me(q, q.a(0));
            String kind = q.seg.get(2);
            List<Map> l = new ArrayList<>();
            for (Map p : where(points, "userId", u.get("id"))) {
                int n = i(p, "pointsChanged");
                if (kind.equals("income") && n > 0) l.add(m("pointsChanged", n, "timeRecord", p.get("timeRecord"), "type", p.get("type")));
                if (kind.equals("consume") && n < 0) l.add(m("points", -n, "timeSubmit", p.get("timeRecord"), "type", p.get("type")));
                if (!kind.equals("income") && !kind.equals("consume")) l.add(p);
            }
            Collections.reverse(l);
            return ok("results", page(l, q.p("page"), q.p("pageSize", "10")));
        }
        return null;
    }

    String investCheck(Map u, double amt) {
        if (u.get("cardnbr") == null) return "请先开通银行存管账户";
        if (!(amt > 0)) return "请输入正确的投资金额";
        if (amt > d(u, "available") + 1e-6) return "账户余额不足，请先充值";
        return null;
    }

    Map usable(Map u, String id, double amt, int months) {
        Map c = find(myCoupons(u), id);
        return c != null && "PLACED".equals(c.get("status")) && !"CASH".equals(c.get("type")) && amt >= d(c, "minimumInvest")
                && months >= i(c, "minimumDuration") ? c : null;
    }

    List<Map> myCoupons(Map u) {
        List<Map> l = where(coupons, "userId", u.get("id"));
        for (Map c : l) if ("PLACED".equals(c.get("status")) && l(c, "timeExpire") < now()) c.put("status", "EXPIRED");
        return l;
    }

    Map couponJson(Map c) {
        double v = d(c, "parValue");
        return m("id", c.get("id"), "status", c.get("status"), "couponPackage", m("type", c.get("type"), "displayName", c.get("displayName"),
                "parValue", v, "friendlyParValue", new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString(),
                "minimumInvest", c.get("minimumInvest"), "minimumDuration", c.get("minimumDuration"), "timeExpire", c.get("timeExpire")));
    }

    List<Map> mineInvests(Q q, Map u) {
        List<String> st = q.all("status");
        long from = (long) dbl(q.p("startDate")), to = q.p("endDate") == null ? Long.MAX_VALUE : (long) dbl(q.p("endDate")) + DAY;
        List<Map> out = new ArrayList<>();
        for (Map v : where(invests, "userId", u.get("id")))
            if ((st.isEmpty() || st.contains(v.get("status"))) && l(v, "submitTime") >= from && l(v, "submitTime") < to) out.add(v);
        Collections.reverse(out);
        return out;
    }

    List<Map> repaysIn(Q q, Map u, String field) {
        long from = (long) dbl(q.p("from")), to = q.p("to") == null ? Long.MAX_VALUE : (long) dbl(q.p("to"));
        List<Map> out = new ArrayList<>();
        for (Map r : where(repays, "userId", u.get("id"))) if (r.get(field) != null && l(r, field) >= from && l(r, field) <= to) out.add(r);
        Collections.sort(out, (x, y) -> Long.compare(l(x, field), l(y, field)));
        return out;
    }

    Map repayJson(Map r) {
        double p = d(r, "principal"), in = d(r, "interest");
        return m("currentPeriod", r.get("currentPeriod"), "status", r.get("status"), "repayAmount", r2(p + in), "repayment",
                m("dueDate", day(l(r, "dueDate")), "amount", r2(p + in), "amountPrincipal", p, "amountInterest", in,
                        "amountPrincipalInterest", r2(p + in), "amountOutstanding", "UNDUE".equals(r.get("status")) ? r2(p + in) : 0.0));
    }

    Map entityJson(Map r) {
        return m("loanTitle", find(loans, s(r, "loanId")).get("title"), "overDueFee", 0, "platformFee", 0, "productRiskLevel", "",
                "amount", r2(d(r, "principal") + d(r, "interest")), "repayment", repayJson(r));
    }

    Map detailJson(Map v) {
        Map x = find(loans, s(v, "loanId"));
        List rs = new ArrayList(), raise = new ArrayList();
        for (Map r : where(repays, "investId", v.get("id"))) rs.add(repayJson(r));
        if (v.get("raise") != null) raise.add(m("rate", v.get("raise")));
        return m("id", v.get("id"), "userId", v.get("userId"), "loanId", v.get("loanId"), "loanTitle", x.get("title"), "status", v.get("status"),
                "amount", v.get("amount"), "rate", v.get("rate"), "duration", x.get("duration"), "repayMethod", x.get("method"),
                "openPeriod", mm(x, "duration").get("totalMonths"), "raisingrate", raise, "loan", loanJson(x), "repayments", rs,
                "submitTime", v.get("submitTime"));
    }

    // I, K, L. recharge / withdraw, regions and banks, messages, CMS, platform data
    Object money(Q q) {
        if (q.at("lianlianpay/recharge4pwd/*") || q.at("lianlianpay/payCreatebill/*") || q.at("lianlianpay/deposit/*") || q.at("chinapay/deposit/*")) {
            Map u = me(q, q.a(0));
            double amt = dbl(q.p("amount"));
            if (u.get("cardnbr") == null) return rr(false, "请先开通银行存管账户");
            if (!(amt > 0)) return rr(false, "请输入正确的充值金额");
            add(u, "available", amt);
            book(u, "DEPOSIT", "IN", amt);
            return rr(true, page(q, "newAccount/recharge?CARDNBR=" + u.get("cardnbr") + "&TXAMOUNT=" + money(amt)));
        }
        if (q.at("lianlianpay/withdraw/*") || q.at("chinapay/withdraw/*")) {
            Map u = me(q, q.a(0));
            double amt = dbl(q.p("amount"));
            if (u.get("cardnbr") == null) return rr(false, "请先开通银行存管账户");
            if (cards(u, 1).isEmpty()) return rr(false, "请先绑定银行卡");
            if (!(amt > 0)) return rr(false, "请输入正确的提现金额");
            if (amt > d(u, "available") + 1e-6) return rr(false, "可用余额不足");
            add(u, "available", -amt);
            book(u, "WITHDRAW", "OUT", amt);
            return rr(true, page(q, "newAccount/home"));
        }
        if (q.at("user/*/funds/query") || q.at("user/*/funds")) {
            Map u = me(q, q.a(0));
            List<String> types = q.all("type"), ops = q.all("operation"), st = q.all("status");
            long from = (long) dbl(q.p("startDate")), to = q.p("endDate") == null ? Long.MAX_VALUE : (long) dbl(q.p("endDate"));
            List<Map> l = new ArrayList<>();
            for (Map e : where(ledger, "userId", u.get("id")))
                if ((types.isEmpty() || types.contains(e.get("type"))) && (ops.isEmpty() || ops.contains(e.get("operation")))
                        && (st.isEmpty() || st.contains(e.get("status"))) && l(e, "timeRecorded") >= from && l(e, "timeRecorded") <= to) {
                    Map x = new LinkedHashMap(e);
                    x.remove("userId");
                    l.add(0, x);
                }
            return ok("results", page(l, q.p("page", q.p("currentPage")), q.p("pageSize", "8")));
        }
        if (q.at("lianlianpay/provinceCodes")) {
            Map out = new LinkedHashMap();
            for (Object k : regions.keySet()) out.put(k, mm(regions, (String) k).get("code"));
            return out;
        }
        if (q.at("lianlianpay/provinceCityCodes/*")) {
            Map r = mm(regions, q.a(0));
            return r == null ? new LinkedHashMap() : r.get("cities");
        }
        if (q.at("chinapay/cities")) {
            List out = new ArrayList();
            for (Object k : regions.keySet()) {
                List cs = new ArrayList();
                for (Object c : mm(mm(regions, (String) k), "cities").keySet()) cs.add(m("name", c));
                out.add(m("name", k, "citys", cs));
            }
            return out;
        }
        if (q.at("lianlianpay/bankInfo") || q.at("lianlianpay/banks") || q.at("chinapay/banks")) {
            Map names = new LinkedHashMap();
            List list = new ArrayList();
            for (Map b : banks) {
                names.put(b.get("bankCode"), b.get("bankName"));
                list.add(m("bankName", b.get("bankName"), "bankCode", b.get("bankCode"),
                        "payMethodList", Collections.singletonList(m("eachLimit", b.get("eachLimit"), "dayLimit", b.get("dayLimit")))));
            }
            if (!q.at("lianlianpay/bankInfo")) return names;
            return Collections.singletonList(m("payType", "certification", "bankTypeList", Collections.singletonList(m("bankList", list))));
        }
        if (q.at("lianlianpay/prcptcd/*/*/*")) {
            String city = null, bank = bankName(q.a(2)) != null ? bankName(q.a(2)) : bankOfCard(q.a(2));
            for (Object p : regions.values())
                for (Object e : ((Map) ((Map) p).get("cities")).entrySet())
                    if (((Map.Entry) e).getValue().equals(q.a(0))) city = (String) ((Map.Entry) e).getKey();
            Map out = new LinkedHashMap();
            if (city == null || bank == null) return out;
            String code = String.format("%03d", Math.abs(q.a(2).hashCode()) % 1000) + q.a(0);
            out.put(bank + city + "分行", code + "00001");
            out.put(bank + city + "分行营业部", code + "00002");
            String kw = q.a(1).replace(bank, "");
            if (!kw.isEmpty()) out.put(bank + city + kw + "支行", code + String.format("%05d", Math.abs(kw.hashCode()) % 99997 + 3));
            return out;
        }
        return null;
    }

    Object misc(Q q) {
        if (q.at("message/user/*/listByStatus")) {
            Map u = me(q, q.a(0));
            List<String> st = q.all("status");
            List<Map> l = new ArrayList<>();
            for (Map n : where(messages, "userId", u.get("id"))) if (st.isEmpty() || st.contains(n.get("status"))) l.add(0, m("id", n.get("id"), "status", n.get("status"), "body", n.get("body")));
            return ok("results", page(l, q.p("page"), q.p("pageSize", "10")));
        }
        if (q.at("message/markAsRead/*")) {
            Map u = me(q), n = find(messages, q.a(0));
            if (n == null || !u.get("id").equals(n.get("userId"))) return fail("消息不存在");
            n.put("status", "READ");
            return ok();
        }
        if (q.at("cms/category/*/name/*")) {
            List<Map> l = new ArrayList<>();
            for (Map c : cms) if (q.a(0).equals(c.get("category")) && q.a(1).equals(c.get("name"))) {
                Map x = new LinkedHashMap();
                for (Object e : c.entrySet()) {
                    Object v = ((Map.Entry) e).getValue();
                    x.put(((Map.Entry) e).getKey(), v instanceof String ? ((String) v).replace("{SITE}", q.site).replace("{API}", q.api) : v);
                }
                x.remove("category");
                x.remove("name");
                l.add(x);
            }
            return q.p("page") == null ? l : page(l, q.p("page"), q.p("pagesize", "20"));
        }
        if (q.at("stat/ptData")) {
            double sum = 0, bal = 0, income = 0;
            for (Map x : loans) {
                sum += "OPENED".equals(x.get("status")) || "SCHEDULED".equals(x.get("status")) ? d(x, "amount") - d(x, "balance") : d(x, "amount");
            }
            for (Map r : repays) {
                if ("UNDUE".equals(r.get("status"))) bal += d(r, "principal");
                else income += d(r, "interest");
            }
            long days = 0;
            try {
                days = (now() - new SimpleDateFormat("yyyy-MM-dd").parse(s(platform, "startDate")).getTime()) / DAY;
            } catch (Exception ignored) {
            }
            return m("sumLoan", BigDecimal.valueOf((long) (d(platform, "sumLoanBase") + sum)), "openDays", days,
                    "incomeAmount", r2(d(platform, "incomeBase") + income), "registerNum", i(platform, "registerBase") + users.size(),
                    "loanBalance", r2(d(platform, "loanBalanceBase") + bal));
        }
        return null;
    }

    // ---------------------------------------------------------------- money movements

    void invest(Map u, Map x, double amt, Map coupon) {
        Map v = m("id", id("I"), "userId", u.get("id"), "loanId", x.get("id"), "amount", amt, "status", "FROZEN", "submitTime", now(),
                "rate", d(x, "rate"));
        if (coupon != null) {
            coupon.put("status", "USED");
            v.put("couponId", coupon.get("id"));
            if ("INTEREST".equals(coupon.get("type"))) {
                v.put("raise", d(coupon, "parValue"));
                v.put("rate", d(x, "rate") + d(coupon, "parValue") * 100);
            } else {
                add(u, "available", d(coupon, "parValue"));
                book(u, "REWARD_FEE", "IN", d(coupon, "parValue"));
            }
        }
        invests.add(v);
        add(u, "available", -amt);
        book(u, "INVEST", "FREEZE", amt);
        x.put("balance", r2(d(x, "balance") - amt));
        point(u, (int) (amt / 100), "投资奖励", "INVEST", now());
        message(u, "投资成功", "您已成功投资" + x.get("title") + " " + money(amt) + "元", now());
        if (d(x, "balance") <= 0) settle(x);
    }

    void settle(Map x) {
        if (x == null || "SETTLED".equals(x.get("status")) || "CLEARED".equals(x.get("status"))) return;
        long now = now();
        x.put("status", "SETTLED");
        x.put("timeSettled", now);
        mm(x, "loanRequest").put("valueDate", now);
        Map du = mm(x, "duration");
        for (Map v : where(invests, "loanId", x.get("id"))) {
            if (!"FROZEN".equals(v.get("status"))) continue;
            v.put("status", "SETTLED");
            Map u = users.get(s(v, "userId"));
            book(u, "INVEST", "OUT", d(v, "amount"));
            schedule(v, d(v, "amount"), d(v, "rate") / 100, i(du, "totalMonths"), i(du, "days"), s(x, "method"), now);
        }
    }

    /** The repayment plan of an investment; each period also pays the member reward (the INNER_EMP rate additions). */
    void schedule(Map v, double amt, double ratePct, int months, int days, String method, long start) {
        int n = 0;
        double add = 0;
        for (Map ms : (List<Map>) ls(users.get(s(v, "userId")), "memberships"))
            if ("INNER_EMP".equals(ms.get("membershipType"))) add += d(ms, "profitRateAddition") * 100;
        for (double[] r : plan(amt, ratePct, months, days, method, start))
            repays.add(m("id", id("R"), "investId", v.get("id"), "userId", v.get("userId"), "loanId", v.get("loanId"), "currentPeriod", ++n,
                    "dueDate", (long) r[0], "principal", r[1], "interest", r[2], "reward", ratePct > 0 ? r2(r[2] * add / ratePct) : 0.0,
                    "status", "UNDUE"));
    }

    /** Repayment plan: {due ms, principal, interest} per period. */
    static List<double[]> plan(double amt, double ratePct, int months, int days, String method, long start) {
        List<double[]> out = new ArrayList<>();
        double y = ratePct / 100, mr = y / 12;
        if (months <= 0) {
            out.add(new double[]{start + days * DAY, r2(amt), r2(amt * y * days / 365)});
            return out;
        }
        if ("BulletRepayment".equals(method)) {
            out.add(new double[]{addMonths(start, months), r2(amt), r2(amt * mr * months)});
            return out;
        }
        double rest = amt, pay = mr == 0 ? amt / months : amt * mr * Math.pow(1 + mr, months) / (Math.pow(1 + mr, months) - 1);
        for (int k = 1; k <= months; k++) {
            double in = r2(rest * mr), p;
            if ("EqualInstallment".equals(method)) p = r2(pay - rest * mr);
            else if ("EqualPrincipal".equals(method)) p = r2(amt / months);
            else p = 0;
            if (k == months) p = r2(rest);
            if (!"EqualInstallment".equals(method) && !"EqualPrincipal".equals(method)) in = r2(amt * mr);
            rest -= p;
            out.add(new double[]{addMonths(start, k), p, in});
        }
        return out;
    }

    static long addMonths(long t, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(Calendar.MONTH, n);
        return c.getTimeInMillis();
    }

    void book(Map u, String type, String op, double amt) {
        String name = "DEPOSIT".equals(type) ? "充值" : "WITHDRAW".equals(type) ? "提现" : "INVEST".equals(type) ? "投资"
                : "INVEST_REPAY".equals(type) ? "回款" : "REWARD_FEE".equals(type) ? "奖励" : "CREDIT_ASSIGN".equals(type) ? "债权转让" : type;
        long t = now();
        ledger.add(m("id", id("F"), "userId", u.get("id"), "type", type, "typeName", name, "operation", op, "status", "SUCCESSFUL",
                "amount", r2(amt), "timeRecorded", t, "recordTime", t, "hint", name + money(amt) + "元"));
    }

    void point(Map u, int n, String remark, String type, long t) {
        if (n != 0) points.add(m("userId", u.get("id"), "pointsChanged", n, "remark", remark, "status", "SUCCESSFUL", "type", type, "timeRecord", t));
    }

    void message(Map u, String title, String content, long t) {
        String id = id("M");
        messages.add(m("id", id, "userId", u.get("id"), "status", "NEW", "body", m("id", id, "title", title, "content", content, "sendTime", t)));
    }

    static void add(Map u, String k, double v) { u.put(k, r2(d(u, k) + v)); }

    // ---------------------------------------------------------------- small helpers

    String id(String prefix) { return prefix + (++seq); }

    static long now() { return System.currentTimeMillis(); }

    static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

    static String money(double v) { return String.format("%.2f", v); }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    /** Whole numbers go out without ".0", others in plain (never exponent) form. */
    static Number num(Double d) {
        if (d.isNaN() || d.isInfinite()) return 0;
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) d.longValue() : BigDecimal.valueOf(d);
    }

    static double dbl(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map ok(Object... kv) {
        Map r = m("success", true, "error", new ArrayList());
        r.putAll(m(kv));
        return r;
    }

    static Map fail(String msg) { return m("success", false, "error", errors(msg)); }

    static List errors(String msg) { return Collections.singletonList(m("message", msg, "code", "ERROR")); }

    static Map m(Object... kv) {
        Map r = new LinkedHashMap();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static <T> List<T> page(List<T> l, String page, String size) {
        int p = Math.max(1, (int) dbl(page)), n = Math.max(1, (int) dbl(size));
        return new ArrayList<>(l.subList(Math.min(l.size(), (p - 1) * n), Math.min(l.size(), p * n)));
    }

    static Map find(List<Map> l, String id) {
        for (Map x : l) if (x.get("id").equals(id)) return x;
        return null;
    }

    static List<Map> where(List<Map> l, String k, Object v) {
        List<Map> out = new ArrayList<>();
        for (Map x : l) if (v != null && v.equals(x.get(k))) out.add(x);
        return out;
    }

    static String s(Map m, String k) { return m == null || m.get(k) == null ? null : String.valueOf(m.get(k)); }

    static String s(Map m, String k, String def) { return s(m, k) == null ? def : s(m, k); }

    static double d(Map m, String k) { return m.get(k) instanceof Number ? ((Number) m.get(k)).doubleValue() : dbl(s(m, k)); }

    static int i(Map m, String k) { return (int) d(m, k); }

    static long l(Map m, String k) { return (long) d(m, k); }

    static boolean b(Map m, String k) { return Boolean.TRUE.equals(m.get(k)); }

    static Map mm(Map m, String k) { return (Map) m.get(k); }

    static List ls(Map m, String k) {
        if (m.get(k) == null) m.put(k, new ArrayList());
        return (List) m.get(k);
    }

    static byte[] png(int w, int h, Color bg, String text) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        if (text != null) {
            try {
                g.setColor(new Color(0x203060));
                g.setFont(g.getFont().deriveFont(26f));
                g.drawString(text, 12, h - 10);
            } catch (Throwable ignored) {
                // no fonts on this machine: plain image; tests read the answer through captchaAnswer
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 40 780 Td (" + text + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offs = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) {
            offs.add(sb.length());
            sb.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int x = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
