/* Replacement back-end server (stand-in): login, captcha, SMS codes, registration, password, phone and majors. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.alrebex.stubserver.Store.s;

final class Auth {
    private static final String PREFIX = "/m3/app/";
    /** Wrong passwords in a row from which a captcha is asked. */
    private static final int CAPTCHA_AFTER = 3;
    private static final Random RANDOM = new Random();

    private final Store store;
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    /** SMS verify token -> {mobile, code}. */
    private final Map<String, String[]> sms = new HashMap<>();

    private Auth(Store store) { this.store = store; }

    static void register(StubServer s) {
        Auth a = new Auth(s.store);
        s.on(PREFIX + "login.do", a::login);
        s.on(PREFIX + "captcha.do", a::captcha);
        s.on(PREFIX + "logout.do", r -> { a.store.logout(r.token()); return null; });
        s.on(PREFIX + "changePwd.do", a::changePwd);
        s.on(PREFIX + "resetPasswordQrcode.do", r -> a.sendSms(a.userByMobile(r.need("zmobileno")).get("zmobileno").getAsString()));
        s.on(PREFIX + "resetPassword.do", a::resetPassword);
        s.on(PREFIX + "modifyPasswordQrcode.do", r -> a.sendSms(s(r.needUser(), "zmobileno")));
        s.on(PREFIX + "modifyPassword.do", a::modifyPassword);
        s.on(PREFIX + "qrcode.do", a::registerSms);
        s.on(PREFIX + "sgyRegisterCheck.do", a::registerCheck);
        s.on(PREFIX + "sgRegisterSubmit.do", a::registerSubmit);
        s.on(PREFIX + "template.do", a::templates);
        s.on(PREFIX + "newMobile.do", a::newMobile);
        s.on(PREFIX + "listMyMajor.do", a::myMajors);
        s.on(PREFIX + "modifyMyMajor.do", a::modifyMyMajor);
    }

    static String md5(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user by login name, mobile number or user code, or null. */
    static JsonObject findUser(Store store, String name) {
        for (JsonObject u : store.table("users")) {
            if (name.equals(s(u, "loginName")) || name.equals(s(u, "zmobileno")) || name.equals(s(u, "zuserSgy"))) return u;
        }
        return null;
    }

    private JsonObject userByMobile(String mobile) {
        JsonObject u = store.find("users", "zmobileno", mobile);
        if (u == null) throw new StubServer.Fail("该手机号未注册");
        return u;
    }

    /** The user as the app keeps it (loginInfo / User): every member but the password. */
    static JsonObject info(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("zpassword");
        return o;
    }

    private Object login(Req r) {
        String name = r.need("loginName").trim(), pw = r.need("password");
        int failed = failures.getOrDefault(name, 0);
        if (failed >= CAPTCHA_AFTER) {
            String code = r.str("validateCode");
            if (code == null || code.trim().isEmpty()) throw new StubServer.Fail("请输入验证码");
            String key = r.cookie("CAPTCHA") != null ? r.cookie("CAPTCHA") : "addr:" + r.remote;
            String expected = captchas.remove(key);
            if (expected == null || !expected.equalsIgnoreCase(code.trim())) throw new StubServer.Fail("验证码错误，请重新输入");
        }
        JsonObject u = findUser(store, name);
        if (u == null || !pw.equalsIgnoreCase(s(u, "zpassword"))) {
            failures.put(name, failed + 1);
            throw new StubServer.Fail(failed + 1 >= CAPTCHA_AFTER ? "用户名或密码错误，请输入验证码" : "用户名或密码错误");
        }
        if (!"200".equals(s(u, "zspzt"))) throw new StubServer.Fail("300".equals(s(u, "zspzt")) ? "注册申请未通过审核" : "账号正在审核中，请耐心等待");
        if ("X".equals(s(u, "zflgFreeze")) || "X".equals(s(u, "zflgDel"))) throw new StubServer.Fail("账号已停用，请联系项目经理");
        failures.remove(name);
        String token = store.login(u);
        r.outHeaders.put("Set-Cookie", "SESSION=" + token + "; Path=/");
        String id = s(u, "zuserSgy");
        JsonObject loginData = new JsonObject();
        loginData.add("loginInfo", info(u));
        JsonArray ht = new JsonArray(), ld = new JsonArray();
        for (JsonObject c : store.where("userContracts", "zuserSgy", id)) ht.add(c);
        for (JsonObject b : store.where("permits", "zuserSgy", id)) ld.add(b);
        loginData.add("htxmjlList", ht);
        loginData.add("ldxmjlList", ld);
        loginData.add("ldSgryList", ld);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("loginData", loginData);
        return data;
    }

    private Object captcha(Req r) throws Exception {
        StringBuilder code = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 4; i++) code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        String id = r.cookie("CAPTCHA");
        if (id == null) {
            id = store.newId() + Integer.toHexString(RANDOM.nextInt());
            r.outHeaders.put("Set-Cookie", "CAPTCHA=" + id + "; Path=/");
        }
        captchas.put(id, code.toString());
        captchas.put("addr:" + r.remote, code.toString());
        StubServer.log("captcha " + id + ": " + code);
        return new StubServer.Raw("image/png", Images.captcha(code.toString())).header("Cache-Control", "no-cache");
    }

    /** Sends an SMS code (printed on the console); the reply's data is the verify token. */
    private String sendSms(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        sms.put(token, new String[]{mobile, code});
        System.out.println("[server] SMS to " + mobile + ": 验证码 " + code);
        JsonObject sent = new JsonObject();
        sent.addProperty("zmobileno", mobile);
        sent.addProperty("code", code);
        store.table("sms").add(sent);
        return token;
    }

    private void checkSms(String token, String mobile, String code) {
        String[] v = token == null ? null : sms.get(token);
        if (code == null || code.trim().isEmpty()) throw new StubServer.Fail("请输入短信验证码");
        if (v == null || !v[1].equals(code.trim()) || (mobile != null && !v[0].equals(mobile))) throw new StubServer.Fail("短信验证码错误");
        sms.remove(token);
    }

    private static String checkNewPassword(Req r) {
        String pw = r.need("zpassword"), confirm = r.str("confirmPwd");
        if (confirm != null && !confirm.isEmpty() && !confirm.equals(pw)) throw new StubServer.Fail("两次输入的密码不一致");
        return md5(pw);
    }

    private Object changePwd(Req r) {
        JsonObject u = r.needUser();
        if (!r.need("oldPwd").equalsIgnoreCase(s(u, "zpassword"))) throw new StubServer.Fail("原密码错误");
        u.addProperty("zpassword", r.need("newPwd").toUpperCase());
        return null;
    }

    private Object resetPassword(Req r) {
        JsonObject u = userByMobile(r.need("zmobileno"));
        checkSms(r.str("token"), s(u, "zmobileno"), r.str("zyzm"));
        u.addProperty("zpassword", checkNewPassword(r));
        return null;
    }

    private Object modifyPassword(Req r) {
        JsonObject u = r.needUser();
        checkSms(r.str("token"), s(u, "zmobileno"), r.str("zyzm"));
        u.addProperty("zpassword", checkNewPassword(r));
        return null;
    }

    private Object registerSms(Req r) {
        String mobile = r.need("zmobileno").trim();
        JsonObject u = store.find("users", "zmobileno", mobile);
        if (u != null && !"000".equals(s(u, "zspzt")) && !"300".equals(s(u, "zspzt"))) throw new StubServer.Fail("该手机号已注册");
        return sendSms(mobile);
    }

    /** Registration, step 1: checks the SMS code and keeps the applicant (not yet submitted); data = registerId. */
    private Object registerCheck(Req r) {
        String mobile = r.need("zmobileno").trim();
        checkSms(r.str("token"), mobile, r.str("zyzm"));
        JsonObject u = store.find("users", "zmobileno", mobile);
        if (u != null && !"000".equals(s(u, "zspzt")) && !"300".equals(s(u, "zspzt"))) throw new StubServer.Fail("该手机号已注册");
        if (u == null) {
            u = new JsonObject();
            String id = "U" + store.newId();
            u.addProperty("id", id);
            u.addProperty("zuserSgy", id);
            store.table("users").add(u);
        }
        u.addProperty("zname", r.need("znameSgry"));
        u.addProperty("zmobileno", mobile);
        u.addProperty("zpassword", md5(r.need("zpassword")));
        u.addProperty("zrole", r.need("zrole"));
        for (String k : new String[]{"zsfzhm", "zemail", "zsgdwdesc", "zmajors", "znameXmjl", "zmobilenoXmjl", "znameGcbjl", "zmobilenoGcbjl", "businessId"}) {
            u.addProperty(k, r.str(k) == null ? "" : r.str(k));
        }
        u.addProperty("zspzt", "000");
        u.addProperty("zflgFreeze", "");
        u.addProperty("zflgDel", "");
        return s(u, "id");
    }

    /** Registration, step 2: the applicant agrees; the approval goes to the manager named in it (refused when that one has no account). */
    private Object registerSubmit(Req r) {
        if (!"1".equals(r.str("agree"))) throw new StubServer.Fail("请阅读并同意注册协议");
        JsonObject u = store.find("users", "id", r.need("registerId"));
        if (u == null || !s(u, "zmobileno").equals(r.str("zmobileNo"))) throw new StubServer.Fail("注册信息不存在，请重新注册");
        JsonObject approver = Approvals.managerOf(store, u);
        if (approver == null && !"900".equals(s(u, "zrole"))) throw new StubServer.Fail("审批人未注册，请核对后重新提交");
        u.addProperty("zspzt", "100");
        if (approver != null) {
            u.addProperty("zsgdwid", s(approver, "zsgdwid"));
            if (s(u, "zsgdwdesc").isEmpty()) u.addProperty("zsgdwdesc", s(approver, "zsgdwdesc"));
            Approvals.open(store, "ryzc", u, approver, new JsonObject());
        } else {
            // A finance clerk waits for the materials company's planner, who has no account on this server.
            StubServer.log("registration of " + s(u, "zmobileno") + " waits for the materials company's planner");
        }
        return null;
    }

    private Object templates(Req r) {
        java.util.List<String> ids = r.list("ids");
        return Store.array(store.where("templates", t -> ids.isEmpty() || ids.contains(s(t, "categoryId"))));
    }

    private Object newMobile(Req r) {
        if (!"1".equals(r.str("agree"))) throw new StubServer.Fail("请阅读并同意变更须知");
        JsonObject u = userByMobile(r.need("oldMobileNo").trim());
        String to = r.need("newMoblieNo").trim();
        if (store.find("users", "zmobileno", to) != null) throw new StubServer.Fail("新手机号已被注册");
        JsonObject approver = Approvals.managerOf(store, u);
        JsonObject extra = new JsonObject();
        extra.addProperty("zmobilenoOld", s(u, "zmobileno"));
        extra.addProperty("zmobilenoNew", to);
        if (approver == null) throw new StubServer.Fail("没有审批人，无法变更手机号");
        Approvals.open(store, "sjbg", u, approver, extra);
        return null;
    }

    private Object myMajors(Req r) {
        JsonObject u = r.needUser();
        JsonArray out = new JsonArray();
        int n = 0;
        for (String m : Store.strs(u.get("zmajors"))) {
            JsonObject major = store.find("majors", "zmajor", m);
            JsonObject o = new JsonObject();
            o.addProperty("id", ++n);
            o.addProperty("zmajor", m);
            o.addProperty("zuserSgy", s(u, "zuserSgy"));
            o.addProperty("zmajorTxt", major == null ? m : s(major, "zmajorTxt"));
            out.add(o);
        }
        return out;
    }

    private Object modifyMyMajor(Req r) {
        JsonObject u = r.needUser();
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (String m : r.list("zmajors")) {
            JsonObject major = store.find("majors", "zmajor", m);
            if (major == null) major = store.find("majors", "zmajorTxt", m);
            if (major == null) throw new StubServer.Fail("专业不存在: " + m);
            codes.add(s(major, "zmajor"));
        }
        if (codes.isEmpty()) throw new StubServer.Fail("请选择专业");
        u.addProperty("zmajors", String.join(",", codes));
        return null;
    }
}
