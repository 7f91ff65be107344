// Local replacement of the app's backend (the real server cannot be had): membership, props, E-beans
// and orders. Payment never succeeds here: a WeChat order is made and stays unpaid, and nothing marks
// an order paid. Props live in the table props, E-bean records in eRecords, pins in topPositions.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class MallPaths {

    private MallPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/user/getVipUserInfo", MallPaths::getVipUserInfo);
        s.on("api/appcompany/user/getOptimalVipInfo", MallPaths::getOptimalVipInfo);
        s.on("api/appcompany/user/getRecruitSetMeal", r -> Envelope.ok(r.st.table("packages")));
        s.on("api/appcompany/user/getByVipId", r -> Envelope.ok(pkg(r, r.q("vipId"))));
        s.on("api/appcompany/user/getMorePriceByVipId", r -> Envelope.ok(r.st.where("vipPrices", "vipId", pkg(r, r.q("vipId")).get("id").getAsString())));
        s.on("api/appcompany/amount/getAccountAmount", MallPaths::getAccountAmount);
        s.on("api/appcompany/user/getConsumeRecord", MallPaths::getConsumeRecord);
        s.on("api/appcompany/user/getMyProps", MallPaths::getMyProps);
        s.on("api/appcompany/user/buyVip", MallPaths::buyVip);
        s.on("api/appcompany/amount/recharge", MallPaths::recharge);
        s.on("api/appcompany/user/vipOntinuePay", r -> continuePay(r, "vipOrders"));
        s.on("api/appcompany/user/onlineTeachinOntinuePay", r -> continuePay(r, "teachins"));
        s.on("api/appcompany/user/offlineTeachinOntinuePay", r -> continuePay(r, "teachins"));
        s.on("api/appcompany/user/getOrders", MallPaths::getOrders);
        s.on("api/appcompany/user/closeOrder", MallPaths::closeOrder);
        s.on("api/appcompany/user/cancleOrdVip", MallPaths::closeOrder);
        s.on("api/appcompany/user/lastInvoice", MallPaths::lastInvoice);
        s.on("api/appcompany/user/applyInvoice", MallPaths::applyInvoice);
        s.on("api/appcompany/user/uploadVoucher", MallPaths::uploadVoucher);
    }

    // ---- membership, packages, E-beans ----

    /** VipUserInfoBean.result: the company's membership (memberId empty when none or ended) and refresh points left. */
    static Map<String, Object> getVipUserInfo(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        boolean member = isMember(c);
        int refresh = 0;
        for (JsonObject p : validProps(r.st, str(c, "id"))) if ("REFRESH".equals(str(p, "type"))) refresh += p.get("surplusNumber").getAsInt();
        JsonObject v = new JsonObject();
        v.addProperty("id", Long.parseLong(str(user, "id")));
        v.addProperty("hrId", str(user, "id"));
        v.addProperty("hrName", str(user, "realname"));
        v.addProperty("mobile", str(user, "mobile"));
        v.addProperty("avatarUrl", str(user, "avatarUrl"));
        v.addProperty("companyId", str(c, "id"));
        v.addProperty("companyName", str(c, "name"));
        v.addProperty("memberId", member ? str(c, "vipId") : "");
        v.addProperty("vipName", member ? str(c, "vipName") : null);
        v.addProperty("memberBeginDate", member ? str(c, "vipStartDate") : "");
        v.addProperty("memberEndDate", member ? str(c, "vipEndDate") : "");
        v.addProperty("refreshNumber", String.valueOf(refresh));
        v.addProperty("invitationNumber", String.valueOf(r.st.where("connects", "companyId", str(c, "id")).size()));
        v.addProperty("createDate", str(user, "createDate"));
        return Envelope.ok(v);
    }

    /** OptimalVipInfoBean.result[] {id, appBanner, webBanner}: the recommended packages. */
    static Map<String, Object> getOptimalVipInfo(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : r.st.where("packages", "recommendDefault", "1")) {
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "id"));
            v.addProperty("appBanner", str(p, "appBanner"));
            v.addProperty("webBanner", str(p, "appBanner"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** AccountAmountBean.result: E-beans available, locked in open rewards (frozen) and in total. */
    static Map<String, Object> getAccountAmount(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        int frozen = 0;
        for (JsonObject m : r.st.where("moneyRewards", "companyId", str(c, "id"))) {
            if ("0".equals(str(m, "isDel"))) frozen += Integer.parseInt(str(m, "moneyReward")) * Integer.parseInt(str(m, "surplusNumber"));
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", str(c, "id"));
        v.addProperty("userId", str(user, "id"));
        v.addProperty("availableAmount", String.valueOf(eBeans(c)));
        v.addProperty("frozenAmount", String.valueOf(frozen));
        v.addProperty("amount", String.valueOf(eBeans(c) + frozen));
        v.addProperty("isDel", "0");
        v.addProperty("custstatus", "1");
        v.addProperty("createDate", str(c, "createDate"));
        return Envelope.ok(v);
    }

    /** Query {pageNum, pageSize} -> ConsumeRecordBean.result: E-bean records, newest first (consumeType RECHARGE in, CONSUME out). */
    static Map<String, Object> getConsumeRecord(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : r.st.where("eRecords", "companyId", str(c, "id"))) {
            JsonObject v = new JsonObject();
            int amount = e.get("amount").getAsInt();
            v.addProperty("id", str(e, "id"));
            v.addProperty("title", str(e, "title"));
            v.addProperty("hrId", str(user, "id"));
            v.addProperty("payment", (amount > 0 ? "+" : "") + amount);
            v.addProperty("payTime", str(e, "createDate"));
            v.addProperty("consumeType", amount > 0 ? "RECHARGE" : "CONSUME");
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {status 1 in use | 2 used up or ended, pageNum, pageSize} -> MyPropListBean.result. */
    static Map<String, Object> getMyProps(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> valid = validProps(r.st, str(c, "id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.st.where("props", "companyId", str(c, "id"))) {
            if (valid.contains(p) != !"2".equals(r.q("status"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("vipId", str(p, "vipId"));
            v.addProperty("title", str(p, "title"));
            v.addProperty("scope", str(p, "scope"));
            v.addProperty("surplusNumber", str(p, "surplusNumber"));
            v.addProperty("appShow", str(p, "appShow"));
            v.addProperty("webShow", str(p, "appShow"));
            v.addProperty("timeLimit", str(p, "startDate").substring(0, 10) + "至" + str(p, "endDate").substring(0, 10));
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    // ---- buying (never paid here) ----

    /**
     * Query {payType, vipId [, positionId, cityId, priceId]}: an unpaid order for a package or prop and its WeChat parameters.
     * SYS2320 (result = order id) when an unpaid order for the same package exists.
     */
    static Map<String, Object> buyVip(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        JsonObject pkg = pkg(r, r.q("vipId"));
        for (JsonObject o : r.st.where("vipOrders", "companyId", str(c, "id"))) {
            if (str(pkg, "id").equals(str(o, "vipId")) && "1".equals(str(o, "payStatus"))) {
                throw new Fault("SYS2320", "您有一笔该套餐的待支付订单，是否继续支付？", str(o, "id"));
            }
        }
        String payment = str(pkg, "price");
        JsonObject o = order(r.st, c, user, str(pkg, "title"), "VIP");
        o.addProperty("vipId", str(pkg, "id"));
        if ("TOP_POSITION".equals(str(pkg, "type"))) {
            JsonObject price = r.st.find("vipPrices", "id", r.q("priceId"));
            if (price == null || !str(pkg, "id").equals(str(price, "vipId"))) throw new Fault("SYS2001", "请选择置顶范围");
            if (empty(r.q("positionId"))) throw new Fault("SYS2001", "请选择置顶职位");
            JsonObject p = JobPaths.own(r, c, r.q("positionId"));
            if (!"1".equals(str(p, "shelf"))) throw new Fault("SYS2203", "职位未上架");
            if (empty(r.q("cityId")) || (!"100000".equals(r.q("cityId")) && r.st.find("areas", "id", r.q("cityId")) == null)) {
                throw new Fault("SYS2001", "请选择置顶城市");
            }
            payment = str(price, "price");
            o.addProperty("priceId", str(price, "id"));
            o.addProperty("positionId", str(p, "id"));
            o.addProperty("cityId", r.q("cityId"));
            o.addProperty("title", str(pkg, "title") + "·" + str(price, "title"));
        }
        o.addProperty("payment", payment);
        o.addProperty("payType", empty(r.q("payType")) ? "1" : r.q("payType"));
        r.st.table("vipOrders").add(o);
        return Envelope.ok(wechatPay(r.st, str(o, "id")), "订单已提交");
    }

    /** Query {amount, payType}: an unpaid E-bean recharge order (1 yuan = 1 E-bean) and its WeChat parameters. */
    static Map<String, Object> recharge(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        int amount = r.qInt("amount", 0);
        if (amount <= 0) throw new Fault("SYS2001", "请输入充值数量");
        JsonObject o = order(r.st, c, user, "E豆充值" + amount + "个", "RECHARGE");
        o.addProperty("vipId", "");
        o.addProperty("number", String.valueOf(amount));
        o.addProperty("payment", String.valueOf(amount));
        o.addProperty("payType", empty(r.q("payType")) ? "1" : r.q("payType"));
        r.st.table("vipOrders").add(o);
        return Envelope.ok(wechatPay(r.st, str(o, "id")), "订单已提交");
    }

    /** Query {orderId}: WeChat parameters again for an unpaid order of the table. */
    static Map<String, Object> continuePay(Req r, String table) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject o = r.st.find(table, "id", r.need("orderId", "参数错误"));
        if (o == null || !str(c, "id").equals(str(o, "companyId"))) throw new Fault("SYS2321", "订单不存在");
        if (!"1".equals(str(o, "payStatus"))) throw new Fault("SYS2322", "该订单无需支付");
        return Envelope.ok(wechatPay(r.st, str(o, "id")));
    }

    // ---- orders and invoices ----

    /**
     * Query {orderType 2 packages/E-beans | 3 fairs | 1 online teach-ins | 4 offline teach-ins, name, invoicesStatus, pageNum, pageSize}:
     * the company's orders, newest first, as OrdersVipBean / OrdersUndersBean / OrderPreachingBean read them.
     */
    static Map<String, Object> getOrders(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        String type = r.need("orderType", "参数错误");
        String name = r.q("name");
        String inv = r.q("invoicesStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.st.where(orderTable(type), "companyId", str(c, "id"))) {
            JsonObject v = o.deepCopy();
            v.addProperty("companyName", str(c, "name"));
            v.addProperty("hrName", str(user, "realname"));
            v.addProperty("hrMobile", str(user, "mobile"));
            if (!v.has("invoiceStatus")) v.addProperty("invoiceStatus", "0");
            if (!v.has("updateDate")) v.addProperty("updateDate", str(o, "createDate"));
            String title;
            if ("3".equals(type)) {
                JsonObject u = r.st.find("unders", "id", str(o, "undersId"));
                title = str(u, "title");
                v.addProperty("undersTitle", title);
                v.addProperty("undersType", str(u, "type"));
                v.addProperty("undersAddress", str(u, "address"));
                v.addProperty("undersDatetime", str(u, "startDate"));
                v.addProperty("region", str(u, "address"));
                v.addProperty("status", str(o, "payStatus"));
                v.addProperty("companyStatus", str(c, "status"));
                v.addProperty("positionsNumber", String.valueOf(String.valueOf(str(o, "professionIds")).split(",").length));
                v.addProperty("whetherBoothLayoutIcon", u != null && u.has("accessorys") ? "1" : "0");
                if (!v.has("boothNumber")) v.addProperty("boothNumber", "");
                // "1": the order may still be closed (unpaid).
                v.addProperty("refundType", "1".equals(str(o, "payStatus")) ? "1" : "0");
            } else if ("2".equals(type)) {
                title = str(o, "title");
            } else {
                if (!("1".equals(type) ? "online" : "offline").equals(str(o, "type"))) continue;
                JsonObject s = r.st.find("schools", "id", str(o, "schoolId"));
                title = str(o, "title");
                v.addProperty("teachinTitle", title);
                v.addProperty("schoolName", str(s, "name"));
                v.addProperty("schoolLogo", str(s, "logo"));
                v.addProperty("teachinLogo", str(c, "logo"));
                v.addProperty("teachinDateTime", str(o, "date") + " " + str(o, "startTime") + "-" + str(o, "endTime"));
                v.addProperty("status", str(o, "payStatus"));
                v.addProperty("examineStatus", String.valueOf((int) JobPaths.num(o, "reviewStatus", 0)));
            }
            if (!empty(name) && (title == null || !title.contains(name.trim()))) continue;
            if (!empty(inv) && !inv.equals(str(v, "invoiceStatus"))) continue;
            rows.add(v);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {orderId, orderType 2 | ORD_UNDERS | 1 | 4}: closes an unpaid order. */
    static Map<String, Object> closeOrder(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject o = r.st.find(orderTable(r.q("orderType")), "id", r.need("orderId", "参数错误"));
        if (o == null || !str(c, "id").equals(str(o, "companyId"))) throw new Fault("SYS2321", "订单不存在");
        if (!"1".equals(str(o, "payStatus"))) throw new Fault("SYS2323", "只有待支付的订单可以关闭");
        o.addProperty("payStatus", "2");
        o.addProperty("updateDate", State.now());
        return Envelope.ok(null, "订单已关闭");
    }

    /** LastInvoceBean.result: the company's last invoice details (its name when there is none yet). */
    static Map<String, Object> lastInvoice(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        JsonObject last = null;
        for (JsonObject i : r.st.where("invoices", "companyId", str(c, "id"))) last = i;
        JsonObject v = new JsonObject();
        for (String k : new String[]{"bank", "bankCard", "companyAddress", "companyName", "companyPhone", "taxcode", "email"}) {
            v.addProperty(k, last != null ? str(last, k) : "companyName".equals(k) ? str(c, "name") : "email".equals(k) ? str(user, "email") : "");
        }
        return Envelope.ok(v);
    }

    /** JSON {bank, bankCard, companyAddress, companyName, companyPhone, taxcode, orderId, orderType, email}: one invoice per paid order. */
    static Map<String, Object> applyInvoice(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject b = r.json();
        if (empty(str(b, "companyName"))) throw new Fault("SYS2001", "请输入企业名称");
        if (empty(str(b, "taxcode"))) throw new Fault("SYS2001", "请输入纳税人识别号");
        if (empty(str(b, "email"))) throw new Fault("SYS2001", "请输入接收邮箱");
        JsonObject o = null;
        for (String t : new String[]{"undersOrders", "vipOrders", "teachins"}) if (o == null) o = r.st.find(t, "id", str(b, "orderId"));
        if (o == null || !str(c, "id").equals(str(o, "companyId"))) throw new Fault("SYS2321", "订单不存在");
        if (!HomePaths.isPaid(o) || JobPaths.num(o, "payment", 0) <= 0) throw new Fault("SYS2324", "该订单不可开票");
        if ("1".equals(str(o, "invoiceStatus"))) throw new Fault("SYS2325", "该订单已申请开票");
        JsonObject inv = b.deepCopy();
        inv.addProperty("id", r.st.newId());
        inv.addProperty("companyId", str(c, "id"));
        inv.addProperty("createDate", State.now());
        r.st.table("invoices").add(inv);
        o.addProperty("invoiceStatus", "1");
        return Envelope.ok(null, "申请开票成功");
    }

    /** Query {orderId, orderType}, multipart "file": the transfer voucher of an unpaid order, kept for the service's review (the order stays unpaid). */
    static Map<String, Object> uploadVoucher(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject o = r.st.find(orderTable(r.q("orderType")), "id", r.need("orderId", "参数错误"));
        if (o == null || !str(c, "id").equals(str(o, "companyId"))) throw new Fault("SYS2321", "订单不存在");
        if (!"1".equals(str(o, "payStatus"))) throw new Fault("SYS2322", "该订单无需支付");
        byte[] file = r.part("file");
        if (file == null || file.length == 0) throw new Fault("SYS2001", "请选择图片");
        String name = "voucher-" + str(o, "id") + "-" + r.st.newId() + ".png";
        r.st.files.put(name, file);
        o.addProperty("payVoucher", r.st.baseUrl + "files/" + name);
        return Envelope.ok(null, "上传成功");
    }

    // ---- helpers ----

    static String orderTable(String orderType) {
        if ("3".equals(orderType) || "ORD_UNDERS".equals(orderType)) return "undersOrders";
        if ("1".equals(orderType) || "4".equals(orderType) || "ORD_TEACHIN".equals(orderType)) return "teachins";
        return "vipOrders";
    }

    private static JsonObject pkg(Req r, String id) {
        JsonObject p = r.st.find("packages", "id", id);
        if (p == null) throw new Fault("SYS2326", "套餐不存在");
        return p;
    }

    private static JsonObject order(State st, JsonObject c, JsonObject user, String title, String consumeType) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.newId());
        o.addProperty("companyId", str(c, "id"));
        o.addProperty("hrId", str(user, "id"));
        o.addProperty("title", title);
        o.addProperty("consumeType", consumeType);
        o.addProperty("payStatus", "1");
        o.addProperty("invoiceStatus", "0");
        o.addProperty("payTime", "");
        o.addProperty("createDate", State.now());
        return o;
    }

    /** WeChatPayBean.result: the parameters of a WeChat APP payment for the order (the payment itself never completes here). */
    static JsonObject wechatPay(State st, String orderId) {
        JsonObject settings = st.seed.getAsJsonObject("settings");
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", str(settings, "wechatAppId"));
        p.put("partnerid", str(settings, "wechatMchId"));
        p.put("prepayid", "wx" + st.newToken());
        p.put("noncestr", st.newToken());
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        JsonObject res = new JsonObject();
        res.addProperty("appid", p.get("appid"));
        res.addProperty("mch_id", p.get("partnerid"));
        res.addProperty("prepay_id", p.get("prepayid"));
        res.addProperty("nonce_str", p.get("noncestr"));
        res.addProperty("timestamp", p.get("timestamp"));
        res.addProperty("package_", p.get("package"));
        res.addProperty("trade_type", "APP");
        res.addProperty("sign", md5(sb.append("key=").append(str(settings, "wechatMchId")).toString()).toUpperCase());
        res.addProperty("orderId", orderId);
        return res;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The company's props that are in their validity window and have points left. */
    static List<JsonObject> validProps(State st, String companyId) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.where("props", "companyId", companyId)) {
            if (now < millis(str(p, "startDate")) || now > millis(str(p, "endDate"))) continue;
            if (p.get("surplusNumber").getAsInt() > 0) out.add(p);
        }
        return out;
    }

    /** A company whose membership (vipEndDate) has not ended. */
    static boolean isMember(JsonObject company) {
        return company != null && System.currentTimeMillis() <= millis(str(company, "vipEndDate"));
    }

    /** Uses one point of the first valid prop of the type; SYS2208 when there is none. */
    static void usePoint(State st, String companyId, String type) {
        for (JsonObject p : validProps(st, companyId)) {
            if (type.equals(str(p, "type"))) {
                p.addProperty("surplusNumber", p.get("surplusNumber").getAsInt() - 1);
                return;
            }
        }
        throw new Fault("SYS2208", "您的刷新次数已用完，开通会员即可获得更多刷新次数");
    }

    static int eBeans(JsonObject company) {
        return company == null || !company.has("eBeans") ? 0 : company.get("eBeans").getAsInt();
    }

    /** Adds (or with a negative amount takes) E-beans and records it. */
    static void spend(State st, JsonObject company, int amount, String title) {
        int balance = eBeans(company) + amount;
        if (balance < 0) throw new Fault("SYS2346", "您的E豆余额不足");
        company.addProperty("eBeans", balance);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.newId());
        rec.addProperty("companyId", str(company, "id"));
        rec.addProperty("amount", amount);
        rec.addProperty("balance", balance);
        rec.addProperty("title", title);
        rec.addProperty("createDate", State.now());
        st.table("eRecords").add(0, rec);
    }

    /** "1" pinned nationwide, "2" pinned in a province, "0" not pinned now. */
    static String topRange(State st, String positionId) {
        long now = System.currentTimeMillis();
        for (JsonObject t : st.where("topPositions", "positionId", positionId)) {
            if (now >= millis(str(t, "startDate")) && now <= millis(str(t, "endDate"))) {
                return "0".equals(str(t, "provinceId")) ? "1" : "2";
            }
        }
        return "0";
    }
}
