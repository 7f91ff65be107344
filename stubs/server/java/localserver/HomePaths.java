// Local replacement of the app's backend (the real server cannot be had): the paths of the start,
// the dictionaries, the home tab (banners, top fairs, fair sign-up check and sign-in, students,
// mall switch, guide page, about us) and the live-anchor entries of the "Me" tab.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class HomePaths {

    private HomePaths() {
    }

    static void register(LocalServer s) {
        s.on("sys/sys-dict/getRsaPublicKey", r -> Envelope.ok(r.server.rsa.publicKeyBase64()));
        s.on("sys/sys-dict/getAppMaxVersion", HomePaths::getAppMaxVersion);
        s.on("sys/sys-dict/getNatureList", r -> Envelope.ok(r.st.table("natures")));
        s.on("sys/sys-dict/getIndustryList", r -> Envelope.ok(r.st.table("industries")));
        s.on("api/appcompany/common/getGuidePageByType", r -> Envelope.ok(r.st.find("guidePages", "type", r.q("type"))));
        s.on("api/admin/addition-setting/getCompanyMallSwitch", HomePaths::getCompanyMallSwitch);
        s.on("api/appcompany/business/getAlert", r -> {
            r.requireUser();
            return Envelope.ok(str(r.st.seed.getAsJsonObject("settings"), "alert"));
        });
        s.on("api/appcompany/common/aboutMe", r -> Envelope.ok(str(r.st.seed.getAsJsonObject("settings"), "aboutMe")));
        s.on("api/appcompany/common/getBannerList", HomePaths::getBannerList);
        s.on("api/appcompany/common/getBanner", HomePaths::getBanner);
        s.on("api/appcompany/common/getTopFiveUnders", HomePaths::getTopFiveUnders);
        s.on("api/appcompany/business/checkBusiness", HomePaths::checkBusiness);
        s.on("api/appcompany/business/lastEnrollInfo", HomePaths::lastEnrollInfo);
        s.on("api/appcompany/user/undersOntinuePay", HomePaths::undersOntinuePay);
        s.on("api/appcompany/business/getUnderSignInList", HomePaths::getUnderSignInList);
        s.on("api/appcompany/business/comSignIn", HomePaths::comSignIn);
        s.on("api/app/company/user/active/getStudentList", HomePaths::getStudentList);
        s.on("live/anchor/anchor_detail", HomePaths::anchorDetail);
        s.on("live/anchor/apply", HomePaths::applyAnchor);
        s.on("qiniu/pili/living_detail", HomePaths::livingDetail);
    }

    // ---- start ----

    /** Query {type} -> UpdataBean.result (versionOrder, apkUrl, iosSwitch, ...). */
    static Map<String, Object> getAppMaxVersion(Req r) {
        JsonObject v = r.st.find("appVersions", "type", empty(r.q("type")) ? "1" : r.q("type"));
        if (v == null) throw new Fault("SYS2020", "暂无版本信息");
        return Envelope.ok(v);
    }

    /** MallSwitchBean.result.fieldValue ("1" shows the mall entry). */
    static Map<String, Object> getCompanyMallSwitch(Req r) {
        JsonObject res = new JsonObject();
        res.addProperty("fieldName", "companyMallSwitch");
        res.addProperty("fieldValue", str(r.st.seed.getAsJsonObject("settings"), "companyMallSwitch"));
        return Envelope.ok(res);
    }

    // ---- banners ----

    /** BannerBean.result[] {id, title, imgUrl, isOld, jumpType, jumpParamDTO{liveAnchorId}}, shelved ones by sort. */
    static Map<String, Object> getBannerList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : r.st.table("banners")) if ("1".equals(str(b, "shelf"))) rows.add(b);
        rows.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "title", "imgUrl", "isOld", "jumpType", "jumpParamDTO", "sort"}) o.add(k, b.get(k));
            out.add(o);
        }
        return Envelope.ok(out);
    }

    /** Query {id} -> one banner (NewBannerBean / BannerInfoBean: title, content, bannerImages[{url, link}], ...). */
    static Map<String, Object> getBanner(Req r) {
        JsonObject b = r.st.find("banners", "id", r.need("id", "参数错误"));
        if (b == null || !"1".equals(str(b, "shelf"))) throw new Fault("SYS2020", "该内容不存在或已下架");
        return Envelope.ok(b);
    }

    // ---- job fairs ----

    /** TopFiveUndersBean.result[]: fairs not yet over by start date, then the ones over; five at most. */
    static Map<String, Object> getTopFiveUnders(Req r) {
        JsonObject company = company(r.st, r.user());
        long now = System.currentTimeMillis();
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> over = new ArrayList<>();
        for (JsonObject u : r.st.table("unders")) (millis(str(u, "endDate")) >= now ? open : over).add(u);
        open.sort((a, b) -> str(a, "startDate").compareTo(str(b, "startDate")));
        over.sort((a, b) -> str(b, "startDate").compareTo(str(a, "startDate")));
        open.addAll(over);
        JsonArray out = new JsonArray();
        for (int i = 0; i < open.size() && i < 5; i++) out.add(underView(r.st, open.get(i), company));
        return Envelope.ok(out);
    }

    /**
     * Query {type, bizId}: may the logged-in company sign up for this business (type 1/2 a fair, bizId its id)?
     * SYS2067 not certified, SYS2068 no job on shelf, SYS2320 an unpaid order (result = order id).
     */
    static Map<String, Object> checkBusiness(Req r) {
        JsonObject company = company(r.st, r.requireUser());
        String type = r.need("type", "参数错误");
        if (!"1".equals(str(company, "status"))) throw new Fault("SYS2067", "您的企业尚未完成认证，请先进行企业认证");
        boolean onShelf = false;
        for (JsonObject p : r.st.where("professions", "companyId", str(company, "id"))) onShelf |= "1".equals(str(p, "shelf"));
        if (!onShelf) throw new Fault("SYS2068", "您还没有上架的职位，请先上架职位");
        if ("1".equals(type) || "2".equals(type)) {
            JsonObject under = r.st.find("unders", "id", r.need("bizId", "参数错误"));
            if (under == null) throw new Fault("SYS2301", "双选会不存在");
            JsonObject order = order(r.st, company, str(under, "id"));
            if (order != null && "1".equals(str(order, "payStatus"))) {
                throw new Fault("SYS2320", "您有一笔待支付的订单，请先完成支付", str(order, "id"));
            }
            if (order != null && isPaid(order)) throw new Fault("SYS2302", "您已报名该双选会");
            long now = System.currentTimeMillis();
            if (now < millis(str(under, "signStart"))) throw new Fault("SYS2303", "报名尚未开始");
            if (now > millis(str(under, "signEnd"))) throw new Fault("SYS2309", "报名已截止");
        }
        return Envelope.ok(null, "校验通过");
    }

    /** Query {type} -> LastEnrollInfoBean.result: the contacts of the company's last sign-up of that type. */
    static Map<String, Object> lastEnrollInfo(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = company(r.st, user);
        JsonObject last = null;
        for (JsonObject o : r.st.where("undersOrders", "companyId", str(company, "id"))) {
            if (str(o, "undersType") != null && str(o, "undersType").equals(r.q("type"))) last = o;
        }
        JsonObject res = new JsonObject();
        res.addProperty("companyId", str(company, "id"));
        res.addProperty("companyName", str(company, "name"));
        res.addProperty("email", str(user, "email"));
        for (String k : new String[]{"contact1", "mobile1", "contact2", "mobile2"}) {
            res.addProperty(k, last == null ? "" : str(last, k));
        }
        return Envelope.ok(res);
    }

    /** Query {orderId} -> WeChatPayBean.result, the parameters to pay an unpaid fair order by WeChat. */
    static Map<String, Object> undersOntinuePay(Req r) {
        JsonObject company = company(r.st, r.requireUser());
        JsonObject order = r.st.find("undersOrders", "id", r.need("orderId", "参数错误"));
        if (order == null || !str(company, "id").equals(str(order, "companyId"))) throw new Fault("SYS2321", "订单不存在");
        if (!"1".equals(str(order, "payStatus"))) throw new Fault("SYS2322", "该订单无需支付");
        JsonObject res = MallPaths.wechatPay(r.st, str(order, "id"));
        return Envelope.ok(res);
    }

    /** UnderSignListBean.result[]: the company's paid fairs held today, with unstart and signInStatus. */
    static Map<String, Object> getUnderSignInList(Req r) {
        JsonObject company = company(r.st, r.requireUser());
        long now = System.currentTimeMillis();
        String today = State.now().substring(0, 10);
        JsonArray out = new JsonArray();
        for (JsonObject o : r.st.where("undersOrders", "companyId", str(company, "id"))) {
            JsonObject under = r.st.find("unders", "id", str(o, "undersId"));
            if (under == null || !isPaid(o)) continue;
            if (str(under, "startDate").substring(0, 10).compareTo(today) > 0
                    || str(under, "endDate").substring(0, 10).compareTo(today) < 0) continue;
            JsonObject v = underView(r.st, under, company);
            v.addProperty("unstart", now >= millis(str(under, "startDate")) ? 1 : 0);
            v.addProperty("signInStatus", "1".equals(str(o, "signInStatus")) ? 1 : 0);
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {underId}: the logged-in company signs in at a fair it paid for, while the fair is on. */
    static Map<String, Object> comSignIn(Req r) {
        JsonObject company = company(r.st, r.requireUser());
        JsonObject under = r.st.find("unders", "id", r.need("underId", "参数错误"));
        JsonObject order = under == null ? null : order(r.st, company, str(under, "id"));
        if (order == null || !isPaid(order)) throw new Fault("SYS2305", "您未报名该双选会");
        long now = System.currentTimeMillis();
        if (now < millis(str(under, "startDate"))) throw new Fault("SYS2306", "双选会尚未开始");
        if (now > millis(str(under, "endDate"))) throw new Fault("SYS2307", "双选会已结束");
        if ("1".equals(str(order, "signInStatus"))) throw new Fault("SYS2308", "您已签到");
        order.addProperty("signInStatus", 1);
        order.addProperty("signInTime", State.now());
        return Envelope.ok(null, "签到成功");
    }

    // ---- students ----

    /** Query {pageNum, pageSize, schoolId, majorName, schDepartIds} -> StudentListBean.result (paged records). */
    static Map<String, Object> getStudentList(Req r) {
        JsonObject company = company(r.st, r.user());
        String schoolId = r.q("schoolId");
        String major = r.q("majorName");
        List<String> departs = empty(r.q("schDepartIds")) ? null : Arrays.asList(r.q("schDepartIds").split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : r.st.table("students")) {
            if (!empty(schoolId) && !schoolId.equals(str(s, "schoolId"))) continue;
            if (!empty(major) && !str(s, "majorName").contains(major.trim())) continue;
            if (departs != null && !departs.contains(str(s, "departId"))) continue;
            JsonObject v = TalentPaths.studentView(r.st, s, company);
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    // ---- live anchors ----

    /** Query {userId} -> AnchorDetailBean.result, or null when that user never applied. */
    static Map<String, Object> anchorDetail(Req r) {
        JsonObject a = r.st.find("anchors", "userId", r.q("userId"));
        return Envelope.ok(a == null ? null : anchorView(r.st, a));
    }

    /** Query {userId}: applies to be a live anchor (status 1, waiting for review). */
    static Map<String, Object> applyAnchor(Req r) {
        JsonObject user = r.st.find("users", "id", r.need("userId", "请先登录"));
        if (user == null) throw new Fault("SYS2401", "登录状态失效，请重新登录");
        JsonObject a = r.st.find("anchors", "userId", str(user, "id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", r.st.newId());
            a.addProperty("userId", str(user, "id"));
            a.addProperty("liveRoomName", str(company(r.st, user), "name") + "直播间");
            a.addProperty("fansCount", "0");
            a.addProperty("living", false);
            a.addProperty("startTime", "");
            r.st.table("anchors").add(a);
        } else {
            int status = a.get("status").getAsInt();
            if (status == 1) throw new Fault("SYS2501", "您已提交申请，请耐心等待审核");
            if (status == 2) throw new Fault("SYS2502", "您已经是主播了");
            if (status == 4) throw new Fault("SYS2503", "您已被禁播，如有疑问请联系在线客服");
        }
        // The review is the service's; this replacement approves an application when it is made.
        a.addProperty("status", 2);
        return Envelope.ok(null, "申请已通过");
    }

    /** Query {liveAnchorId} -> LivingDetailBean.result of a room that is live now. */
    static Map<String, Object> livingDetail(Req r) {
        JsonObject a = r.st.find("anchors", "id", r.need("liveAnchorId", "参数错误"));
        if (a == null) throw new Fault("SYS2504", "直播间不存在");
        if (!"true".equals(str(a, "living"))) throw new Fault("SYS2505", "主播暂未开播");
        JsonObject v = anchorView(r.st, a);
        String liveId = "";
        for (JsonObject l : r.st.where("lives", "liveAnchorId", str(a, "id"))) {
            // The broadcast not yet ended: a room set up but not on air yet (1) is the anchor's current one too.
            if (!"4".equals(str(l, "status"))) liveId = str(l, "id");
        }
        v.addProperty("liveAnchorLiveId", liveId);
        v.addProperty("startTime", String.valueOf(millis(str(a, "startTime")) / 1000));
        v.addProperty("client", 1);
        v.addProperty("rtmpplayURL", "rtmp://127.0.0.1/live/" + str(a, "id"));
        return Envelope.ok(v);
    }

    // ---- helpers ----

    static JsonObject company(State st, JsonObject user) {
        return user == null ? null : st.find("companies", "id", str(user, "companyId"));
    }

    /** The company's order for a fair, or null. */
    static JsonObject order(State st, JsonObject company, String undersId) {
        for (JsonObject o : st.where("undersOrders", "undersId", undersId)) {
            if (str(company, "id").equals(str(o, "companyId")) && !"2".equals(str(o, "payStatus"))) return o;
        }
        return null;
    }

    /** payStatus "3" / "4": paid (free sign-ups are stored as "4"). */
    static boolean isPaid(JsonObject order) {
        return "3".equals(str(order, "payStatus")) || "4".equals(str(order, "payStatus"));
    }

    /** A fair as the lists read it: schools joined, sign window and expiry flags, haveEnroll for the company. */
    static JsonObject underView(State st, JsonObject u, JsonObject company) {
        JsonObject v = u.deepCopy();
        StringBuilder names = new StringBuilder();
        String level = "";
        for (String id : String.valueOf(str(u, "schoolIds")).split(",")) {
            JsonObject s = st.find("schools", "id", id.trim());
            if (s == null) continue;
            if (names.length() > 0) names.append("、");
            names.append(str(s, "name"));
            if (level.isEmpty()) level = str(s, "levelName");
        }
        v.addProperty("schoolName", names.toString());
        v.addProperty("schoolLevel", level);
        long now = System.currentTimeMillis();
        v.addProperty("unexpire", now <= millis(str(u, "endDate")) ? 1 : 0);
        v.addProperty("signExpire", now <= millis(str(u, "signEnd")) ? 1 : 0);
        int enrolled = 0;
        for (JsonObject o : st.where("undersOrders", "undersId", str(u, "id"))) if (isPaid(o)) enrolled++;
        v.addProperty("companyNumber", String.valueOf(enrolled));
        JsonObject order = company == null ? null : order(st, company, str(u, "id"));
        v.addProperty("haveEnroll", order != null && isPaid(order));
        return v;
    }

    /** An anchor record with its HR and company, as AnchorDetailBean / LivingDetailBean read it. */
    static JsonObject anchorView(State st, JsonObject a) {
        JsonObject user = st.find("users", "id", str(a, "userId"));
        JsonObject company = company(st, user);
        JsonObject v = new JsonObject();
        v.addProperty("liveAnchorId", str(a, "id"));
        v.addProperty("userId", str(a, "userId"));
        v.addProperty("hrId", str(a, "userId"));
        v.addProperty("liveRoomName", str(a, "liveRoomName"));
        v.add("status", a.get("status"));
        v.addProperty("fansCount", str(a, "fansCount"));
        v.addProperty("followTag", false);
        JsonObject hr = new JsonObject();
        hr.addProperty("id", str(a, "userId"));
        hr.addProperty("userId", str(a, "userId"));
        hr.addProperty("realname", str(user, "realname"));
        hr.addProperty("avatarUrl", str(user, "avatarUrl"));
        hr.addProperty("mobile", str(user, "mobile"));
        hr.addProperty("companyId", str(company, "id"));
        hr.addProperty("companyName", str(company, "name"));
        hr.addProperty("companyStatus", str(company, "status"));
        v.add("companyhrGetVO", hr);
        return v;
    }
}
