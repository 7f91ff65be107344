// Local replacement of the app's backend (the real server cannot be had): job fairs (lists, detail,
// price and sign-up, the talent, company and job halls, pinning, booths). Sign-ups are orders in the
// table undersOrders (payStatus 1 unpaid, 2 closed, 3/4 paid; examineStatus 0 in review, 1 passed,
// 2 refused). A paid fair gets an unpaid order and WeChat parameters; nothing here marks it paid.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class UndersPaths {

    private UndersPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/business/getUnderList", UndersPaths::getUnderList);
        s.on("api/appcompany/business/getSpecialUnderList", UndersPaths::getSpecialUnderList);
        s.on("api/appcompany/business/getSchoolUnders", UndersPaths::getSchoolUnders);
        s.on("api/appcompany/business/getByUndersId", UndersPaths::getByUndersId);
        s.on("api/appcompany/business/getUndersPrice", UndersPaths::getUndersPrice);
        s.on("api/appcompany/business/getCompanyIsFree", UndersPaths::getCompanyIsFree);
        s.on("api/appcompany/business/underSignTips", UndersPaths::underSignTips);
        s.on("api/appcompany/business/getShelfOnProfessions", UndersPaths::getShelfOnProfessions);
        s.on("api/appcompany/business/enrollUnder", r -> enroll(r, false));
        s.on("api/appcompany/business/memberAttendExpo", r -> enroll(r, true));
        s.on("api/appcompany/business/getSchoolByUndersId", UndersPaths::getSchoolByUndersId);
        s.on("api/appcompany/business/getProfessionByUndersId", UndersPaths::getProfessionByUndersId);
        s.on("api/appcompany/business/getUndersProfession", UndersPaths::getUndersProfession);
        s.on("api/appcompany/business/querySignupList", UndersPaths::querySignupList);
        s.on("api/appcompany/business/refreshUndersCompany", r -> pin(r, r.need("undersId", "参数错误"), null));
        s.on("api/appcompany/business/refreshUndersListCompany", r -> pin(r, r.need("undersIdList", "请选择需要置顶的双选会"), null));
        s.on("api/appcompany/index/refreshUndersListProfession",
                r -> pin(r, r.need("undersIdList", "请选择需要置顶的双选会"), r.need("professionId", "请选择职位")));
        s.on("api/appcompany/business/getCanPinnedUnders", UndersPaths::getCanPinnedUnders);
        s.on("api/appcompany/business/queryOpeGuideList", r -> Envelope.ok(r.st.where("opeGuides", "titleType", r.q("type"))));
        s.on("api/appcompany/user/getSignupQrCode", UndersPaths::getSignupQrCode);
        s.on("api/appcompany/booth-layout/getLayoutList", UndersPaths::getLayoutList);
        s.on("api/appcompany/booth-layout/getAccessorys", UndersPaths::getAccessorys);
    }

    // ---- lists ----

    /** Query {title, provinceId, type, enrollStatus 0 all|1 open|2 enrolled, examineStatus, pageNum, pageSize} -> UnderListBean.result. */
    static Map<String, Object> getUnderList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : sorted(r.st)) {
            if (!empty(r.q("title")) && !str(u, "title").contains(r.q("title").trim())) continue;
            if (!empty(r.q("type")) && !r.q("type").equals(str(u, "type"))) continue;
            if (!empty(r.q("provinceId")) && !inArea(r.st, u, r.q("provinceId"))) continue;
            JsonObject v = HomePaths.underView(r.st, u, company);
            JsonObject order = company == null ? null : HomePaths.order(r.st, company, str(u, "id"));
            boolean enrolled = v.get("haveEnroll").getAsBoolean();
            if ("1".equals(r.q("enrollStatus")) && (enrolled || v.get("signExpire").getAsInt() == 0)) continue;
            if ("2".equals(r.q("enrollStatus")) && !enrolled) continue;
            if (!empty(r.q("examineStatus")) && (!enrolled || !r.q("examineStatus").equals(str(order, "examineStatus")))) continue;
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {specialType 1 city | 2 industry, pageNum, pageSize} -> UnderListBean.result of the themed fairs. */
    static Map<String, Object> getSpecialUnderList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.user());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : sorted(r.st)) {
            if (!empty(r.q("specialType")) && r.q("specialType").equals(str(u, "specialType"))) rows.add(HomePaths.underView(r.st, u, company));
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {schoolId, type, pageNum, pageSize} -> SchoolUndersBean.result: the fairs the school takes part in. */
    static Map<String, Object> getSchoolUnders(Req r) {
        JsonObject company = HomePaths.company(r.st, r.user());
        String school = r.need("schoolId", "参数错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : sorted(r.st)) {
            if (!schools(u).contains(school)) continue;
            if (!empty(r.q("type")) && !r.q("type").equals(str(u, "type"))) continue;
            rows.add(HomePaths.underView(r.st, u, company));
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {undersId} -> UnderDetailBean.result: the fair with its counts and the company's sign-up. */
    static Map<String, Object> getByUndersId(Req r) {
        JsonObject company = HomePaths.company(r.st, r.user());
        JsonObject u = under(r, r.need("undersId", "参数错误"));
        JsonObject v = HomePaths.underView(r.st, u, company);
        long now = System.currentTimeMillis();
        v.addProperty("status", now >= millis(str(u, "startDate")) && now <= millis(str(u, "endDate")) ? "0" : "1");
        v.addProperty("unexpire", str(v, "unexpire"));
        v.addProperty("signExpire", str(v, "signExpire"));
        List<String> schools = schools(u);
        v.addProperty("schoolId", schools.isEmpty() ? "" : schools.get(0)); // a union fair: its first school
        if (!schools.isEmpty()) v.addProperty("schoolName", str(r.st.find("schools", "id", schools.get(0)), "name"));
        int people = 0;
        for (String s : schools) people += r.st.where("students", "schoolId", s).size();
        v.addProperty("peopleNumber", String.valueOf(people));
        v.addProperty("positionNumber", String.valueOf(fairPosts(r.st, str(u, "id")).size()));
        JsonObject order = company == null ? null : HomePaths.order(r.st, company, str(u, "id"));
        v.addProperty("examineStatus", order == null ? "" : str(order, "examineStatus"));
        v.addProperty("isShield", "0");
        v.addProperty("schoolInfoUrl", r.st.baseUrl + "share/schools/" + str(u, "schoolIds"));
        v.addProperty("graduatesSourceUrl", r.st.baseUrl + "share/graduates/" + str(u, "id"));
        for (String k : new String[]{"organizer", "coSponsor", "guideUnit", "technicalSupport", "invitation"}) if (!v.has(k)) v.addProperty(k, "");
        return Envelope.ok(v);
    }

    /** Query {undersId} -> UndersPriceBean.result: price, member price, booths left. */
    static Map<String, Object> getUndersPrice(Req r) {
        r.requireUser();
        JsonObject u = under(r, r.need("undersId", "参数错误"));
        JsonObject res = new JsonObject();
        res.addProperty("id", str(u, "id"));
        res.addProperty("type", str(u, "type"));
        res.addProperty("price", str(u, "price"));
        res.addProperty("earnestMoney", "0");
        res.addProperty("memberSignCharge", empty(str(u, "memberSignCharge")) ? "0" : str(u, "memberSignCharge"));
        res.addProperty("inventory", str(u, "number"));
        res.addProperty("currentInventory", String.valueOf(left(r.st, u)));
        res.addProperty("materiel", "");
        res.addProperty("promptContent", "报名成功后请等待学校审核，审核结果将以系统消息通知。");
        res.addProperty("schoolInfoUrl", r.st.baseUrl + "share/schools/" + str(u, "schoolIds"));
        res.addProperty("graduatesSourceUrl", r.st.baseUrl + "share/graduates/" + str(u, "id"));
        return Envelope.ok(res);
    }

    /** Query {undersId}: answers success only when the company attends for free (a member at an online fair), else SYS2330. */
    static Map<String, Object> getCompanyIsFree(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject u = under(r, r.need("undersId", "参数错误"));
        if (!free(company, u)) throw new Fault("SYS2330", "本场双选会需付费参加");
        JsonObject res = new JsonObject();
        res.addProperty("title1", "您是" + str(company, "vipName") + "，可免费参加本场线上双选会");
        res.addProperty("title2", "（会员有效期至" + str(company, "vipEndDate").substring(0, 10) + "）");
        return Envelope.ok(res);
    }

    /** Query {underId} -> UnderTipsBean.result, the sign-up tips of the fair. */
    static Map<String, Object> underSignTips(Req r) {
        JsonObject u = under(r, r.need("underId", "参数错误"));
        return Envelope.ok("报名截止时间：" + str(u, "signEnd").substring(0, 16) + "；举办时间：" + str(u, "startDate").substring(0, 16)
                + "；剩余展位" + left(r.st, u) + "个。报名后请等待学校审核。");
    }

    /** Query {name, pageNum, pageSize} -> ShelOnProfessionsBean.result: the company's listed posts. */
    static Map<String, Object> getShelfOnProfessions(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : JobPaths.byRefresh(r.st.where("professions", "companyId", str(company, "id")))) {
            if (!"1".equals(str(p, "shelf")) || (!empty(r.q("name")) && !str(p, "name").contains(r.q("name").trim()))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "id"));
            v.addProperty("name", str(p, "name"));
            v.addProperty("isCheck", false);
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /**
     * Query {payType}, JSON {contact1, contact2, mobile1, mobile2, undersId, professionIds}: signs up. Free (price 0, or a
     * member at an online fair): paid at once, result null. Otherwise an unpaid order; payType "1" answers the WeChat
     * parameters. member: the member price, members only (SYS2234).
     */
    static Map<String, Object> enroll(Req r, boolean member) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        JsonObject u = under(r, str(b, "undersId"));
        if (!"1".equals(str(company, "status"))) throw new Fault("SYS2067", "您的企业尚未完成认证，请先进行企业认证");
        if (member && !MallPaths.isMember(company)) throw new Fault("SYS2234", "会员价参会需先开通会员");
        JsonObject old = HomePaths.order(r.st, company, str(u, "id"));
        if (old != null && "1".equals(str(old, "payStatus"))) throw new Fault("SYS2334", "您已有该双选会的待支付订单，请在我的订单中完成支付或上传凭证");
        if (old != null) throw new Fault("SYS2302", "您已报名该双选会");
        long now = System.currentTimeMillis();
        if (now < millis(str(u, "signStart"))) throw new Fault("SYS2303", "报名尚未开始");
        if (now > millis(str(u, "signEnd"))) throw new Fault("SYS2309", "报名已截止");
        if (left(r.st, u) <= 0) throw new Fault("SYS2310", "展位已满");
        if ("2".equals(str(u, "type")) && (empty(str(b, "contact1")) || !String.valueOf(str(b, "mobile1")).matches("1\\d{10}"))) {
            throw new Fault("SYS2001", "请填写正确的联系人与手机号");
        }
        String ids = empty(str(b, "professionIds")) ? "" : str(b, "professionIds").replaceAll("[\\[\\]\" ]", "");
        if (ids.isEmpty()) throw new Fault("SYS2001", "请选择参会职位");
        b.addProperty("professionIds", ids);
        for (String pid : ids.split(",")) {
            JsonObject p = JobPaths.own(r, company, pid.trim());
            if (!"1".equals(str(p, "shelf"))) throw new Fault("SYS2068", "参会职位需为上架职位");
        }
        String price = member ? str(u, "memberSignCharge") : str(u, "price");
        boolean free = JobPaths.num(u, member ? "memberSignCharge" : "price", 0) <= 0 || free(company, u);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.st.newId());
        o.addProperty("companyId", str(company, "id"));
        o.addProperty("undersId", str(u, "id"));
        o.addProperty("undersType", str(u, "type"));
        o.addProperty("payStatus", free ? "4" : "1");
        o.addProperty("payType", free ? "0" : empty(r.q("payType")) ? "1" : r.q("payType"));
        o.addProperty("payment", free ? "0" : price);
        o.addProperty("examineStatus", "0");
        for (String k : new String[]{"contact1", "mobile1", "contact2", "mobile2", "professionIds"}) o.addProperty(k, empty(str(b, k)) ? "" : str(b, k));
        o.addProperty("signInStatus", 0);
        o.addProperty("invoiceStatus", "0");
        o.addProperty("createDate", State.now());
        r.st.table("undersOrders").add(o);
        if (free || !"1".equals(str(o, "payType"))) return Envelope.ok(null, free ? "报名成功" : "订单已提交，请上传转账凭证");
        return Envelope.ok(MallPaths.wechatPay(r.st, str(o, "id")), "订单已提交");
    }

    // ---- halls ----

    /** Query {undersId, schoolName} -> UndersSchoolListBean.result[] {id, name}. */
    static Map<String, Object> getSchoolByUndersId(Req r) {
        JsonObject u = under(r, r.need("undersId", "参数错误"));
        JsonArray out = new JsonArray();
        for (String id : schools(u)) {
            JsonObject s = r.st.find("schools", "id", id);
            if (s == null || (!empty(r.q("schoolName")) && !str(s, "name").contains(r.q("schoolName").trim()))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", id);
            v.addProperty("name", str(s, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {companyId, undersId, name} -> UndersTalentSeaJobsBean.result[] {id, title}: the company's posts at this fair. */
    static Map<String, Object> getProfessionByUndersId(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject order = HomePaths.order(r.st, company, r.need("undersId", "参数错误"));
        if (order == null || !HomePaths.isPaid(order)) throw new Fault("SYS2305", "您未报名该双选会");
        JsonArray out = new JsonArray();
        for (String pid : str(order, "professionIds").split(",")) {
            JsonObject p = r.st.find("professions", "id", pid.trim());
            if (p == null || !"1".equals(str(p, "shelf")) || (!empty(r.q("name")) && !str(p, "name").contains(r.q("name").trim()))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "id"));
            v.addProperty("title", str(p, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {undersId, sort 1 pinned first | 2 newest, pageNum, pageSize} -> UndersJobListBean: the posts of the fair's companies. */
    static Map<String, Object> getUndersProfession(Req r) {
        String id = under(r, r.need("undersId", "参数错误")).get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : fairPosts(r.st, id)) {
            JsonObject v = JobPaths.view(r.st, p);
            String pinned = "";
            for (JsonObject pin : r.st.where("fairPins", "undersId", id)) {
                if (str(p, "id").equals(str(pin, "professionId"))) pinned = str(pin, "date");
            }
            v.addProperty("pinDate", pinned);
            v.addProperty("hot", pinned.isEmpty() ? "0" : "1");
            rows.add(v);
        }
        if ("2".equals(r.q("sort"))) rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        else rows.sort(Comparator.comparing((JsonObject o) -> str(o, "pinDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {undersId, companyName, natureId, scaleId, industryId, pageNum, pageSize} -> UnderCompanyBean: enrolled companies, pinned first. */
    static Map<String, Object> querySignupList(Req r) {
        String id = under(r, r.need("undersId", "参数错误")).get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.st.where("undersOrders", "undersId", id)) {
            JsonObject c = r.st.find("companies", "id", str(o, "companyId"));
            if (c == null || !HomePaths.isPaid(o)) continue;
            if (!empty(r.q("companyName")) && !str(c, "name").contains(r.q("companyName").trim())) continue;
            if (!empty(r.q("natureId")) && !r.q("natureId").equals(str(c, "nature"))) continue;
            if (!empty(r.q("scaleId")) && !r.q("scaleId").equals(str(c, "scale"))) continue;
            if (!empty(r.q("industryId")) && !r.q("industryId").equals(str(c, "industry"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("companyId", str(c, "id"));
            v.addProperty("logo", str(c, "logo"));
            v.addProperty("companyName", str(c, "name"));
            v.addProperty("indName", str(r.st.find("industries", "id", str(c, "industry")), "name"));
            v.addProperty("natureName", str(r.st.find("natures", "id", str(c, "nature")), "name"));
            v.add("scale", c.get("scale"));
            v.addProperty("pinDate", empty(str(o, "pinDate")) ? "" : str(o, "pinDate"));
            v.addProperty("hot", empty(str(o, "pinDate")) ? "0" : "1");
            rows.add(v);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "pinDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /**
     * Pins the company (professionId null) or one post at each fair of the comma list; each pin uses one point of a valid
     * REFRESH prop (SYS2208 when short). The company must be enrolled and passed at each fair (SYS2311).
     */
    static Map<String, Object> pin(Req r, String idList, String professionId) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> orders = new ArrayList<>();
        for (String id : idList.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject u = under(r, id.trim());
            JsonObject o = HomePaths.order(r.st, company, str(u, "id"));
            if (o == null || !HomePaths.isPaid(o) || !"1".equals(str(o, "examineStatus"))) {
                throw new Fault("SYS2311", "审核通过的企业才可进行提升排名，请耐心等待~");
            }
            if (professionId != null && !Arrays.asList(str(o, "professionIds").split(",")).contains(professionId)) {
                throw new Fault("SYS2312", "该职位未参加" + str(u, "title"));
            }
            orders.add(o);
        }
        if (orders.isEmpty()) throw new Fault("SYS2001", "请选择需要置顶的双选会");
        int points = 0;
        for (JsonObject p : MallPaths.validProps(r.st, str(company, "id"))) if ("REFRESH".equals(str(p, "type"))) points += p.get("surplusNumber").getAsInt();
        if (points < orders.size()) throw new Fault("SYS2208", "您的刷新次数不足，开通会员即可获得更多刷新次数，提升排名获得更多简历");
        for (JsonObject o : orders) {
            MallPaths.usePoint(r.st, str(company, "id"), "REFRESH");
            if (professionId == null) {
                o.addProperty("pinDate", State.now());
            } else {
                JsonObject pin = new JsonObject();
                pin.addProperty("undersId", str(o, "undersId"));
                pin.addProperty("professionId", professionId);
                pin.addProperty("date", State.now());
                r.st.table("fairPins").add(pin);
            }
        }
        return Envelope.ok(null, "置顶成功，剩余刷新次数" + (points - orders.size()) + "次");
    }

    /** Query {undersId [, professionId]} -> CanPinnedUndersBean.result[] {id, title, isCheck}: the other running fairs it may pin at. */
    static Map<String, Object> getCanPinnedUnders(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        String pid = r.q("professionId");
        JsonArray out = new JsonArray();
        for (JsonObject o : r.st.where("undersOrders", "companyId", str(company, "id"))) {
            JsonObject u = r.st.find("unders", "id", str(o, "undersId"));
            if (u == null || str(u, "id").equals(r.q("undersId")) || !HomePaths.isPaid(o) || !"1".equals(str(o, "examineStatus"))) continue;
            if (System.currentTimeMillis() > millis(str(u, "endDate"))) continue;
            if (!empty(pid) && !Arrays.asList(str(o, "professionIds").split(",")).contains(pid)) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(u, "id"));
            v.addProperty("title", str(u, "title"));
            v.addProperty("isCheck", false);
            out.add(v);
        }
        return Envelope.ok(out, out.size() == 0 ? "暂无其他可置顶的双选会" : "操作成功");
    }

    /** Query {undersId} -> UndersQrCodeBean.result: the URL of the company's sign-in QR picture at a paid fair. */
    static Map<String, Object> getSignupQrCode(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject o = HomePaths.order(r.st, company, r.need("undersId", "参数错误"));
        if (o == null || !HomePaths.isPaid(o)) throw new Fault("SYS2305", "您未报名该双选会");
        return Envelope.ok(r.st.baseUrl + "files/qrcode-unders-" + str(o, "undersId") + "-" + str(company, "id") + ".png");
    }

    /** Query {undersId, pageNum} -> BoothItemBean.result: the booths given to enrolled companies. */
    static Map<String, Object> getLayoutList(Req r) {
        String id = under(r, r.need("undersId", "参数错误")).get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.st.where("undersOrders", "undersId", id)) {
            JsonObject c = r.st.find("companies", "id", str(o, "companyId"));
            if (!HomePaths.isPaid(o) || empty(str(o, "boothNumber"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("boothNumber", str(o, "boothNumber"));
            v.addProperty("companyName", str(c, "name"));
            v.addProperty("region", str(c, "area"));
            v.addProperty("industry", str(r.st.find("industries", "id", str(c, "industry")), "name"));
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {undersId} -> BoothBannerBean.result[] {id, url, realname}: the fair's booth plans. */
    static Map<String, Object> getAccessorys(Req r) {
        JsonObject u = under(r, r.need("undersId", "参数错误"));
        return Envelope.ok(u.has("accessorys") ? u.get("accessorys") : new JsonArray());
    }

    // ---- helpers ----

    static JsonObject under(Req r, String id) {
        JsonObject u = r.st.find("unders", "id", id);
        if (u == null) throw new Fault("SYS2301", "双选会不存在");
        return u;
    }

    static List<String> schools(JsonObject u) {
        List<String> out = new ArrayList<>();
        for (String s : String.valueOf(str(u, "schoolIds")).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** Members attend online fairs for free. */
    static boolean free(JsonObject company, JsonObject u) {
        return MallPaths.isMember(company) && "1".equals(str(u, "type"));
    }

    /** Booths left: number minus the orders not closed. */
    static int left(State st, JsonObject u) {
        int taken = 0;
        for (JsonObject o : st.where("undersOrders", "undersId", str(u, "id"))) if (!"2".equals(str(o, "payStatus"))) taken++;
        return (int) JobPaths.num(u, "number", 0) - taken;
    }

    /** Listed posts the enrolled companies brought to the fair. */
    static List<JsonObject> fairPosts(State st, String undersId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("undersOrders", "undersId", undersId)) {
            if (!HomePaths.isPaid(o)) continue;
            for (String pid : String.valueOf(str(o, "professionIds")).split(",")) {
                JsonObject p = st.find("professions", "id", pid.trim());
                if (p != null && "1".equals(str(p, "shelf"))) out.add(p);
            }
        }
        return out;
    }

    private static boolean inArea(State st, JsonObject u, String areaId) {
        for (String s : schools(u)) if (DictPaths.within(st, str(st.find("schools", "id", s), "cityId"), areaId)) return true;
        return false;
    }

    /** Fairs not over first (soonest first), then the ones over (latest first). */
    private static List<JsonObject> sorted(State st) {
        long now = System.currentTimeMillis();
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> over = new ArrayList<>();
        for (JsonObject u : st.table("unders")) (millis(str(u, "endDate")) >= now ? open : over).add(u);
        open.sort(Comparator.comparing((JsonObject a) -> str(a, "startDate")));
        over.sort(Comparator.comparing((JsonObject a) -> str(a, "startDate")).reversed());
        open.addAll(over);
        return open;
    }
}
