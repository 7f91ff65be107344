// Local replacement of the app's backend (the real server cannot be had): the account paths
// (log in, third-party log in and bind, register, SMS codes, passwords, phone number, log out,
// delete account, profile, avatar, privacy switch). Users and companies live in State tables.
package localserver;

import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.Iterator;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.str;

final class AccountPaths {

    private AccountPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/common/mobileLogin", AccountPaths::mobileLogin);
        s.on("api/appcompany/common/wechatLogin", r -> thirdLogin(r, "wechat"));
        s.on("api/appcompany/common/qqLogin", r -> thirdLogin(r, "qq"));
        s.on("api/appcompany/common/sendBindSms", AccountPaths::sendBindSms);
        s.on("api/appcompany/common/bindThirdPlatform", AccountPaths::bindThirdPlatform);
        s.on("api/appcompany/common/sendRegSms", AccountPaths::sendRegSms);
        s.on("api/appcompany/common/checkRegisterCode", AccountPaths::checkRegisterCode);
        s.on("api/appcompany/common/register", AccountPaths::register);
        s.on("api/appcompany/common/sendPassSms", AccountPaths::sendPassSms);
        s.on("api/appcompany/common/changePass", AccountPaths::changePass);
        s.on("api/appcompany/user/sendMobileSms", AccountPaths::sendMobileSms);
        s.on("api/appcompany/user/changeMobile", AccountPaths::changeMobile);
        s.on("api/appcompany/user/logout", AccountPaths::logout);
        s.on("api/sys/sys-user/delUser", AccountPaths::delUser);
        s.on("api/appcompany/user/getUserInfo", AccountPaths::getUserInfo);
        s.on("api/appcompany/user/saveUserInfo", AccountPaths::saveUserInfo);
        s.on("api/appcompany/user/uploadAvatar", AccountPaths::uploadAvatar);
        s.on("api/appcompany/user/getSetting", r -> Envelope.ok("true".equals(str(r.requireUser(), "privacyOpen"))));
        s.on("api/appcompany/user/setting", AccountPaths::setting);
    }

    // ---- log in ----

    /** RSA body {mobile, password, jpushId} -> NewLoginBean.result {token, id, strId}. */
    static Map<String, Object> mobileLogin(Req r) {
        JsonObject b = r.rsaJson();
        JsonObject u = r.st.find("users", "mobile", str(b, "mobile"));
        if (u == null) throw new Fault("SYS2011", "该手机号未注册");
        if (!str(u, "password").equals(str(b, "password"))) throw new Fault("SYS2012", "账号或密码错误");
        return Envelope.ok(session(r.st, u, str(b, "jpushId")), "登录成功");
    }

    /** JSON body {unionid, openid, nickname, headimgUrl, sex, Third, jpushId}; an unbound account answers SYS2033 / SYS2034. */
    static Map<String, Object> thirdLogin(Req r, String platform) {
        JsonObject info = r.json();
        String key = thirdKey(info);
        JsonObject u = empty(key) ? null : r.st.find("users", platform, key);
        if (u == null) {
            if ("wechat".equals(platform)) throw new Fault("SYS2033", "该微信尚未绑定手机号，请先绑定");
            throw new Fault("SYS2034", "该QQ尚未绑定手机号，请先绑定");
        }
        return Envelope.ok(session(r.st, u, str(info, "jpushId")), "登录成功");
    }

    static Map<String, Object> sendBindSms(Req r) {
        String mobile = mobile(r);
        if (r.st.find("users", "mobile", mobile) == null) throw new Fault("SYS2011", "该手机号未注册");
        r.st.sendSms(mobile);
        return Envelope.ok(null, "验证码发送成功");
    }

    /** Query {mobile, code, jpushId, bindType "1" wechat | "2" qq}, JSON body = the third-party info. */
    static Map<String, Object> bindThirdPlatform(Req r) {
        String mobile = mobile(r);
        String code = r.need("code", "请输入验证码");
        String platform = "1".equals(r.q("bindType")) ? "wechat" : "2".equals(r.q("bindType")) ? "qq" : null;
        if (platform == null) throw new Fault("SYS2001", "绑定类型错误");
        String key = thirdKey(r.json());
        if (empty(key)) throw new Fault("SYS2001", "第三方账号信息缺失");
        JsonObject u = r.st.find("users", "mobile", mobile);
        if (u == null) throw new Fault("SYS2011", "该手机号未注册");
        r.st.useSms(mobile, code, true);
        u.addProperty(platform, key);
        return Envelope.ok(session(r.st, u, r.q("jpushId")), "绑定成功");
    }

    // ---- register ----

    static Map<String, Object> sendRegSms(Req r) {
        String mobile = mobile(r);
        if (r.st.find("users", "mobile", mobile) != null) throw new Fault("SYS2013", "该手机号已注册，请直接登录");
        r.st.sendSms(mobile);
        return Envelope.ok(null, "验证码发送成功");
    }

    static Map<String, Object> checkRegisterCode(Req r) {
        String mobile = mobile(r);
        if (r.st.find("users", "mobile", mobile) != null) throw new Fault("SYS2013", "该手机号已注册，请直接登录");
        r.st.useSms(mobile, r.need("code", "请输入验证码"), false);
        return Envelope.ok(null, "验证通过");
    }

    /**
     * RSA body {code, password, mobile}; query {registerType "0"|"1" wechat|"2" qq, companyName, contact,
     * industry, nature, scale, jpushId [, provinceCoding, cityCoding, countyCoding, area, address]
     * [, unionid, nickname, sex, headimgUrl]} -> NRegisterBean.result {token, id}.
     */
    static Map<String, Object> register(Req r) {
        JsonObject b = r.rsaJson();
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fault("SYS2014", "手机号码格式错误");
        if (r.st.find("users", "mobile", mobile) != null) throw new Fault("SYS2013", "该手机号已注册，请直接登录");
        if (password == null || password.length() < 8 || password.length() > 20) throw new Fault("SYS2015", "密码长度需为8-20位");
        String companyName = r.need("companyName", "请填写企业名称");
        String contact = r.need("contact", "请填写企业联系人");
        r.st.useSms(mobile, str(b, "code"), true);

        JsonObject c = new JsonObject();
        c.addProperty("id", r.st.newId());
        c.addProperty("name", companyName);
        c.addProperty("shortName", "");
        c.addProperty("nature", r.qInt("nature", 0));
        c.addProperty("industry", r.qInt("industry", 0));
        c.addProperty("scale", r.qInt("scale", 0));
        c.addProperty("status", "2");
        c.addProperty("contact", contact);
        for (String k : new String[]{"provinceCoding", "cityCoding", "countyCoding", "area", "address"}) {
            c.addProperty(k, r.q(k) == null ? "" : r.q(k));
        }
        c.addProperty("logo", "");
        c.addProperty("createDate", State.now());
        r.st.table("companies").add(c);

        JsonObject u = new JsonObject();
        String id = r.st.newId();
        u.addProperty("id", id);
        u.addProperty("strId", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("realname", contact);
        u.addProperty("email", "");
        u.addProperty("avatarUrl", empty(r.q("headimgUrl")) ? "" : r.q("headimgUrl"));
        u.addProperty("companyId", str(c, "id"));
        u.addProperty("memberId", "");
        u.addProperty("vipName", "");
        u.addProperty("privacyOpen", false);
        u.addProperty("wechat", "1".equals(r.q("registerType")) && r.q("unionid") != null ? r.q("unionid") : "");
        u.addProperty("qq", "2".equals(r.q("registerType")) && r.q("unionid") != null ? r.q("unionid") : "");
        u.addProperty("createDate", State.now());
        r.st.table("users").add(u);

        JsonObject res = session(r.st, u, r.q("jpushId"));
        res.remove("strId");
        return Envelope.ok(res, "注册成功");
    }

    // ---- password and phone ----

    static Map<String, Object> sendPassSms(Req r) {
        String mobile = mobile(r);
        if (r.st.find("users", "mobile", mobile) == null) throw new Fault("SYS2011", "该手机号未注册");
        r.st.sendSms(mobile);
        return Envelope.ok(null, "验证码发送成功");
    }

    /** RSA body {mobile, code, newpass}. Its caller reads a fault as CodeBean (int code), so faults carry the number 500. */
    static Map<String, Object> changePass(Req r) {
        try {
            return changePassChecked(r);
        } catch (Fault f) {
            return Envelope.fault(500, f.getMessage(), null);
        }
    }

    private static Map<String, Object> changePassChecked(Req r) {
        JsonObject b = r.rsaJson();
        JsonObject u = r.st.find("users", "mobile", str(b, "mobile"));
        if (u == null) throw new Fault("SYS2011", "该手机号未注册");
        String pass = str(b, "newpass");
        if (pass == null || pass.length() < 8 || pass.length() > 20) throw new Fault("SYS2015", "密码长度需为8-20位");
        r.st.useSms(str(u, "mobile"), str(b, "code"), true);
        u.addProperty("password", pass);
        return Envelope.ok(null, "修改成功");
    }

    static Map<String, Object> sendMobileSms(Req r) {
        JsonObject u = r.requireUser();
        String mobile = mobile(r);
        if (mobile.equals(str(u, "mobile"))) throw new Fault("SYS2018", "新手机号与当前手机号相同");
        if (r.st.find("users", "mobile", mobile) != null) throw new Fault("SYS2016", "该手机号已被其他账号绑定");
        r.st.sendSms(mobile);
        return Envelope.ok(null, "验证码发送成功");
    }

    static Map<String, Object> changeMobile(Req r) {
        JsonObject u = r.requireUser();
        String mobile = mobile(r);
        if (mobile.equals(str(u, "mobile"))) throw new Fault("SYS2018", "新手机号与当前手机号相同");
        if (r.st.find("users", "mobile", mobile) != null) throw new Fault("SYS2016", "该手机号已被其他账号绑定");
        r.st.useSms(mobile, r.need("code", "请输入验证码"), true);
        u.addProperty("mobile", mobile);
        return Envelope.ok(null, "换绑成功");
    }

    // ---- session ----

    static Map<String, Object> logout(Req r) {
        if (r.token != null) r.st.tokens.remove(r.token);
        return Envelope.ok(null, "退出成功");
    }

    /** Deletes the logged-in account: it can no longer log in. */
    static Map<String, Object> delUser(Req r) {
        JsonObject u = r.requireUser();
        r.st.table("users").remove(u);
        for (Iterator<String> it = r.st.tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(str(u, "id"))) it.remove();
        }
        return Envelope.ok(null, "注销成功");
    }

    // ---- profile ----

    /** UserInfoBean.result {userId, realname, companyName, companyId, companyStatus, vipName, mobile, email, avatarUrl, memberId}. */
    static Map<String, Object> getUserInfo(Req r) {
        JsonObject u = r.requireUser();
        JsonObject c = r.st.find("companies", "id", str(u, "companyId"));
        JsonObject res = new JsonObject();
        res.addProperty("userId", str(u, "id"));
        res.addProperty("strId", str(u, "strId"));
        res.addProperty("realname", str(u, "realname"));
        res.addProperty("mobile", str(u, "mobile"));
        res.addProperty("email", str(u, "email"));
        res.addProperty("avatarUrl", str(u, "avatarUrl"));
        res.addProperty("memberId", str(u, "memberId"));
        res.addProperty("vipName", str(u, "vipName"));
        res.addProperty("companyId", str(u, "companyId"));
        res.addProperty("companyName", str(c, "name"));
        res.addProperty("companyStatus", str(c, "status"));
        return Envelope.ok(res);
    }

    /** Query {realname} or {email}. */
    static Map<String, Object> saveUserInfo(Req r) {
        JsonObject u = r.requireUser();
        String realname = r.q("realname");
        String email = r.q("email");
        if (empty(realname) && empty(email)) throw new Fault("SYS2001", "请填写要修改的内容");
        if (!empty(email) && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fault("SYS2017", "邮箱格式不正确");
        if (!empty(realname)) u.addProperty("realname", realname.trim());
        if (!empty(email)) u.addProperty("email", email.trim());
        return Envelope.ok(null, "保存成功");
    }

    /** Multipart part "file": kept on this server, and the user's avatarUrl points at it. */
    static Map<String, Object> uploadAvatar(Req r) {
        JsonObject u = r.requireUser();
        byte[] file = r.part("file");
        if (file == null || file.length == 0) throw new Fault("SYS2001", "请选择图片");
        String name = "avatar-" + str(u, "id") + "-" + r.st.newId() + ".png";
        r.st.files.put(name, file);
        u.addProperty("avatarUrl", r.st.baseUrl + "files/" + name);
        return Envelope.ok(str(u, "avatarUrl"), "上传成功");
    }

    /** Query isOpen=true|false -> PrivacyBean.result true. */
    static Map<String, Object> setting(Req r) {
        JsonObject u = r.requireUser();
        String open = r.need("isOpen", "参数错误");
        u.addProperty("privacyOpen", Boolean.parseBoolean(open));
        return Envelope.ok(true, "设置成功");
    }

    // ---- helpers ----

    /** A new token for the user -> {token, id, strId}. */
    private static JsonObject session(State st, JsonObject u, String jpushId) {
        String token = st.newToken();
        st.tokens.put(token, str(u, "id"));
        if (!empty(jpushId)) u.addProperty("jpushId", jpushId);
        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.addProperty("id", str(u, "id"));
        res.addProperty("strId", str(u, "strId"));
        return res;
    }

    private static String thirdKey(JsonObject info) {
        String unionid = str(info, "unionid");
        return empty(unionid) ? str(info, "openid") : unionid;
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile", "请填写手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fault("SYS2014", "手机号码格式错误");
        return mobile;
    }
}
