// Local replacement of the app's backend (the real server cannot be had): schools (list, page, follow,
// settle in, teacher chat info) and teach-ins (online slots, offline rooms, booking, my teach-ins, the
// teach-in room). Bookings live in the table teachins (type online/offline, payStatus 1 unpaid, 2 closed,
// 3/4 paid); settling in lives in settles (status 0 settled, 1 applied, 3 invited by the school).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class SchoolPaths {

    private SchoolPaths() {
    }

    static void register(LocalServer s) {
        s.on("sys/sys-dict/getSchoolTypeList", SchoolPaths::getSchoolTypeList);
        s.on("api/appcompany/common/getSchools", SchoolPaths::getSchools);
        s.on("api/appcompany/business/getSchool", SchoolPaths::getSchool);
        s.on("api/appcompany/business/collectSchool", r -> collect(r, true));
        s.on("api/appcompany/business/cancelCollectSchool", r -> collect(r, false));
        s.on("api/appcompany/business/getSchoolCollectList", SchoolPaths::getSchoolCollectList);
        s.on("api/appcompany/business/applySettled", SchoolPaths::applySettled);
        s.on("api/appcompany/business/acceptSettled", r -> answerInvite(r, true));
        s.on("api/appcompany/business/refuseEnter", r -> answerInvite(r, false));
        s.on("api/appcompany/business/getTeacherIMInfo", SchoolPaths::getTeacherIMInfo);
        s.on("api/appcompany/business/getSchoolTeachinTimes", SchoolPaths::getSchoolTeachinTimes);
        s.on("api/appcompany/business/orderTeachin", SchoolPaths::orderTeachin);
        s.on("api/appcompany/business/queryOfflineTeaDateList", SchoolPaths::queryOfflineTeaDateList);
        s.on("api/appcompany/business/queryOfflineTeaCapacityList", SchoolPaths::queryOfflineTeaCapacityList);
        s.on("api/appcompany/business/queryOfflineTeaNameList", SchoolPaths::queryOfflineTeaNameList);
        s.on("api/appcompany/business/getByTeachinId", SchoolPaths::getByTeachinId);
        s.on("api/appcompany/business/lastOfflineTchEnroll", SchoolPaths::lastOfflineTchEnroll);
        s.on("api/appcompany/business/enrollOfflineTeachin", SchoolPaths::enrollOfflineTeachin);
        s.on("api/appcompany/index/getTeachinList", SchoolPaths::getTeachinList);
        s.on("api/appcompany/index/getOfflineTeachinList", SchoolPaths::getOfflineTeachinList);
        s.on("api/appcompany/index/getTeachin", SchoolPaths::getTeachin);
        s.on("api/appcompany/index/getTeachinProfessions", SchoolPaths::getTeachinProfessions);
        s.on("api/appcompany/business/getTeachinNumber", r -> Envelope.ok(number(teachin(r, r.need("teachinId", "参数错误")))));
        s.on("api/appcompany/business/updateTeachinNumber", SchoolPaths::updateTeachinNumber);
        s.on("api/appcompany/index/getTeachinChats", SchoolPaths::getTeachinChats);
        s.on("api/appcompany/index/getTeachinRole", r -> Envelope.ok(r.requireUser() == null ? null : "hr"));
    }

    // ---- schools ----

    /** SchoolSelectBean (key "data", not "result"): the school types [{id, name, parentId}]. */
    static Map<String, Object> getSchoolTypeList(Req r) {
        Map<String, Object> m = Envelope.ok(null);
        m.remove("result");
        m.put("data", r.st.table("schoolTypes"));
        return m;
    }

    /** Query {name, typeId, cityId, cityType, teachinType 1-4 (online/offline fair, online/offline teach-in), pageNum, pageSize} -> SchoolsBean.result. */
    static Map<String, Object> getSchools(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : r.st.table("schools")) {
            JsonObject v = schoolView(r.st, s);
            if (!empty(r.q("name")) && !str(s, "name").contains(r.q("name").trim())) continue;
            if (!empty(r.q("typeId")) && !r.q("typeId").equals(str(v, "type"))) continue;
            if (!empty(r.q("cityId")) && !DictPaths.within(r.st, str(s, "cityId"), r.q("cityId"))) continue;
            String[] modes = {"isUndersOnline", "isUndersOffline", "isTeachinOnline", "isTeachinOffline"};
            int t = r.qInt("teachinType", 0);
            if (t >= 1 && t <= 4 && !v.getAsJsonObject("schoolRecruitmentMethodsVO").get(modes[t - 1]).getAsBoolean()) continue;
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {schoolId} -> SchoolInfoNewBean.result with the company's enterStatus ("0" settled, "1" applied, "2" may apply) and couldCollect. */
    static Map<String, Object> getSchool(Req r) {
        JsonObject company = HomePaths.company(r.st, r.user());
        JsonObject s = school(r, r.need("schoolId", "参数错误"));
        JsonObject v = schoolView(r.st, s);
        JsonObject settle = settle(r.st, company, str(s, "id"));
        String st = settle == null ? "2" : str(settle, "status");
        v.addProperty("enterStatus", "0".equals(st) || "1".equals(st) ? st : "2");
        v.addProperty("couldCollect", company != null && !collected(r.st, company, str(s, "id")));
        v.addProperty("logoUrl", str(s, "logo"));
        v.addProperty("cityName", str(s, "cityLabel"));
        v.addProperty("schoolInfoUrl", r.st.baseUrl + "share/schools/" + str(s, "id"));
        v.addProperty("graduatesSourceUrl", r.st.baseUrl + "share/graduates/school-" + str(s, "id"));
        return Envelope.ok(v);
    }

    /** Query {schoolId}: follow / unfollow the school. */
    static Map<String, Object> collect(Req r, boolean on) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject s = school(r, r.need("schoolId", "参数错误"));
        boolean has = collected(r.st, company, str(s, "id"));
        if (on && has) throw new Fault("SYS2240", "您已关注该学校");
        if (!on && !has) throw new Fault("SYS2241", "您未关注该学校");
        if (on) {
            JsonObject c = new JsonObject();
            c.addProperty("companyId", str(company, "id"));
            c.addProperty("schoolId", str(s, "id"));
            c.addProperty("createDate", State.now());
            r.st.table("schoolCollects").add(c);
        } else {
            r.st.table("schoolCollects").removeIf(c -> str(company, "id").equals(str(c, "companyId")) && str(s, "id").equals(str(c, "schoolId")));
        }
        return Envelope.ok(null, on ? "关注成功" : "已取消关注");
    }

    /** Query {pageNum, pageSize} -> SchoolsBean.result: the schools the company follows, latest first. */
    static Map<String, Object> getSchoolCollectList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> cs = new ArrayList<>(r.st.where("schoolCollects", "companyId", str(company, "id")));
        cs.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        for (JsonObject c : cs) rows.add(schoolView(r.st, r.st.find("schools", "id", str(c, "schoolId"))));
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {schoolId}: applies to settle in (SYS2228 uncertified, SYS2226 already applied or settled, SYS2227 the school invited you). */
    static Map<String, Object> applySettled(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject s = school(r, r.need("schoolId", "参数错误"));
        if (!"1".equals(str(company, "status"))) throw new Fault("SYS2228", "企业认证通过后才能申请入驻学校");
        JsonObject settle = settle(r.st, company, str(s, "id"));
        if (settle != null && "3".equals(str(settle, "status"))) throw new Fault("SYS2227", str(s, "name") + "已邀请您入驻，是否立即入驻？");
        if (settle != null) throw new Fault("SYS2226", "0".equals(str(settle, "status")) ? "您已入驻该学校" : "您已提交入驻申请，请等待学校审核");
        settle = new JsonObject();
        settle.addProperty("schoolId", str(s, "id"));
        settle.addProperty("companyId", str(company, "id"));
        settle.addProperty("status", "1");
        settle.addProperty("createDate", State.now());
        r.st.table("settles").add(settle);
        return Envelope.ok(null, "申请已提交");
    }

    /** Query {schoolId}: accepts (settled) or refuses the school's invitation to settle in. */
    static Map<String, Object> answerInvite(Req r, boolean accept) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject s = school(r, r.need("schoolId", "参数错误"));
        JsonObject settle = settle(r.st, company, str(s, "id"));
        if (settle == null || !"3".equals(str(settle, "status"))) throw new Fault("SYS2229", "该入驻邀请已失效");
        if (accept) settle.addProperty("status", "0");
        else r.st.table("settles").remove(settle);
        MessagePaths.handleInvites(r.st, company, str(s, "id"));
        return Envelope.ok(null, accept ? "入驻成功" : "操作成功");
    }

    /** Query {tchImId, hrImId} -> TeacherImInfoBean.result: the school teacher behind an IM name. */
    static Map<String, Object> getTeacherIMInfo(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject s = r.st.find("schools", "teacherImId", r.need("tchImId", "参数错误").replaceFirst("^yxz_formal_", ""));
        if (s == null) throw new Fault("SYS2242", "老师信息不存在");
        JsonObject v = new JsonObject();
        v.addProperty("teacherId", str(s, "teacherId"));
        v.addProperty("teacherName", str(s, "teacherName"));
        v.addProperty("teacherMobile", str(s, "phone"));
        v.addProperty("schoolId", str(s, "id"));
        v.addProperty("schoolName", str(s, "name"));
        v.addProperty("companyId", str(company, "id"));
        v.addProperty("companyName", str(company, "name"));
        v.addProperty("companyLogo", str(company, "logo"));
        return Envelope.ok(v);
    }

    // ---- online teach-ins ----

    /** Query {schoolId, date} -> TeachinTimesBean.result[] {id, startTime, endTime, cloudOrder (still free)}. */
    static Map<String, Object> getSchoolTeachinTimes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject slot : slots(r.st, r.need("schoolId", "参数错误"), "online")) {
            if (!str(slot, "date").equals(r.q("date"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", Long.parseLong(str(slot, "id")));
            v.addProperty("startTime", str(slot, "time").split("-")[0]);
            v.addProperty("endTime", str(slot, "time").split("-")[1]);
            v.addProperty("cloudOrder", taken(r.st, slot) < (int) JobPaths.num(slot, "capacity", 1));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {schoolId, date, timeId}: books an online slot. Free: booked at once (result null); else an unpaid order and WeChat parameters. */
    static Map<String, Object> orderTeachin(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject slot = r.st.find("teachinSlots", "id", r.need("timeId", "请选择宣讲时间"));
        if (slot == null || !"online".equals(str(slot, "type")) || !str(slot, "schoolId").equals(r.q("schoolId"))) throw new Fault("SYS2222", "该时段不可预约");
        checkCompany(r.st, company);
        JsonObject unpaid = unpaid(r.st, company, "online");
        if (unpaid != null) throw new Fault("SYS2320", "您有一笔待支付的宣讲会订单，请先完成支付", str(unpaid, "id"));
        if (taken(r.st, slot) >= (int) JobPaths.num(slot, "capacity", 1)) throw new Fault("SYS2222", "该时段已被预约，请选择其他时段");
        if (millis(str(slot, "date")) < millis(State.now().substring(0, 10))) throw new Fault("SYS2222", "该时段已过期");
        JsonObject t = booking(r.st, company, user, slot, "online");
        t.addProperty("title", str(company, "name") + "宣讲会");
        return pay(r, t);
    }

    // ---- offline teach-ins ----

    /** Query {schoolId} -> OfflineTeaDateBean.result[] {date "yyyy-MM", dayList[{day, date}]}: days with a free room. */
    static Map<String, Object> queryOfflineTeaDateList(Req r) {
        TreeMap<String, JsonArray> months = new TreeMap<>();
        for (JsonObject slot : freeSlots(r)) {
            String d = str(slot, "date");
            JsonArray days = months.computeIfAbsent(d.substring(0, 7), k -> new JsonArray());
            JsonObject day = new JsonObject();
            day.addProperty("day", d.substring(8));
            day.addProperty("date", d);
            if (!days.contains(day)) days.add(day);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("date", e.getKey());
            m.add("dayList", e.getValue());
            out.add(m);
        }
        return Envelope.ok(out);
    }

    /** Query {schoolId, date} -> TeaCapacityListBean.result[] {capacity}: room sizes free that day. */
    static Map<String, Object> queryOfflineTeaCapacityList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject slot : freeSlots(r)) {
            if (!str(slot, "date").equals(r.q("date"))) continue;
            JsonObject c = new JsonObject();
            c.addProperty("capacity", str(slot, "capacity"));
            if (!out.contains(c)) out.add(c);
        }
        return Envelope.ok(out);
    }

    /** Query {schoolId, date, capacity} -> TeaNameListBean.result[] {id, name}: the free rooms. */
    static Map<String, Object> queryOfflineTeaNameList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject slot : freeSlots(r)) {
            if (!str(slot, "date").equals(r.q("date")) || (!empty(r.q("capacity")) && !r.q("capacity").equals(str(slot, "capacity")))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(slot, "id"));
            v.addProperty("name", str(slot, "place"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {id} -> OfflineTeachinInfoBean.result: one room on one day. */
    static Map<String, Object> getByTeachinId(Req r) {
        JsonObject slot = r.st.find("teachinSlots", "id", r.need("id", "参数错误"));
        if (slot == null || !"offline".equals(str(slot, "type"))) throw new Fault("SYS2601", "宣讲会不存在");
        JsonObject s = r.st.find("schools", "id", str(slot, "schoolId"));
        JsonObject v = new JsonObject();
        v.addProperty("id", Long.parseLong(str(slot, "id")));
        v.addProperty("schoolId", Long.parseLong(str(slot, "schoolId")));
        v.addProperty("schoolName", str(s, "name"));
        v.addProperty("date", str(slot, "date"));
        v.addProperty("addressId", Long.parseLong(str(slot, "id")));
        v.addProperty("addressName", str(slot, "place"));
        v.addProperty("name", str(slot, "place"));
        v.addProperty("price", str(slot, "price"));
        v.addProperty("earnestMoney", "0");
        v.addProperty("remark", "容纳" + str(slot, "capacity") + "人");
        JsonArray times = new JsonArray();
        times.add(str(slot, "time"));
        v.add("timeList", times);
        return Envelope.ok(v);
    }

    /** LastOfflineTchEnrollBean.result {contact, mobile} of the last offline booking (the user's own when none). */
    static Map<String, Object> lastOfflineTchEnroll(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject res = new JsonObject();
        res.addProperty("contact", str(user, "realname"));
        res.addProperty("mobile", str(user, "mobile"));
        for (JsonObject t : r.st.where("teachins", "companyId", str(company, "id"))) {
            if ("offline".equals(str(t, "type"))) {
                res.addProperty("contact", str(t, "contact"));
                res.addProperty("mobile", str(t, "mobile"));
            }
        }
        return Envelope.ok(res);
    }

    /** JSON {contact, mobile, date, startTime, endTime, offlineTeachinId, professionIds, dockingCollege, schoolId, title}: books a room. */
    static Map<String, Object> enrollOfflineTeachin(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        JsonObject slot = r.st.find("teachinSlots", "id", str(b, "offlineTeachinId"));
        if (slot == null || !"offline".equals(str(slot, "type"))) throw new Fault("SYS2601", "宣讲会不存在");
        checkCompany(r.st, company);
        JsonObject unpaid = unpaid(r.st, company, "offline");
        if (unpaid != null) throw new Fault("SYS2320", "您有一笔待支付的宣讲会订单，请先完成支付", str(unpaid, "id"));
        if (taken(r.st, slot) > 0) throw new Fault("SYS2222", "该场地已被预约，请选择其他场地");
        if (empty(str(b, "title"))) throw new Fault("SYS2001", "请输入宣讲会名称");
        if (empty(str(b, "contact")) || !String.valueOf(str(b, "mobile")).matches("1\\d{10}")) throw new Fault("SYS2001", "请填写正确的联系人与手机号");
        JsonObject t = booking(r.st, company, user, slot, "offline");
        t.addProperty("title", str(b, "title"));
        t.addProperty("contact", str(b, "contact"));
        t.addProperty("mobile", str(b, "mobile"));
        if (!empty(str(b, "startTime"))) t.addProperty("startTime", str(b, "startTime"));
        if (!empty(str(b, "endTime"))) t.addProperty("endTime", str(b, "endTime"));
        t.addProperty("professionIds", b.has("professionIds") ? b.get("professionIds").toString().replaceAll("[\\[\\]\" ]", "") : "");
        // the app sends the chosen departments' ids as JSON text, e.g. ["11","12"]: kept as their names
        JsonArray colleges = new JsonArray();
        if (!empty(str(b, "dockingCollege"))) for (com.google.gson.JsonElement id : com.google.gson.JsonParser.parseString(str(b, "dockingCollege")).getAsJsonArray()) {
            colleges.add(str(r.st.find("departs", "id", id.getAsString()), "name"));
        }
        t.add("dockingCollege", colleges);
        return pay(r, t);
    }

    // ---- my teach-ins and the room ----

    /** Query {status 2 on now | 1 coming | 3 over, pageNum, pageSize} -> TeachinListBean.result: the company's booked online teach-ins. */
    static Map<String, Object> getTeachinList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : r.st.where("teachins", "companyId", str(company, "id"))) {
            if (!"online".equals(str(t, "type")) || !HomePaths.isPaid(t)) continue;
            JsonObject v = teachinView(r.st, t);
            if (empty(r.q("status")) || r.q("status").equals(str(v, "status"))) rows.add(v);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "date")));
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {pageNum, pageSize} -> SignUpCompanyOfflineTeachinListBean.result: the company's offline bookings. */
    static Map<String, Object> getOfflineTeachinList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : r.st.where("teachins", "companyId", str(company, "id"))) {
            if (!"offline".equals(str(t, "type")) || "2".equals(str(t, "payStatus"))) continue;
            JsonObject v = teachinView(r.st, t);
            v.addProperty("offlineTeachinId", str(t, "slotId"));
            v.addProperty("name", str(r.st.find("teachinSlots", "id", str(t, "slotId")), "place"));
            v.addProperty("address", str(r.st.find("teachinSlots", "id", str(t, "slotId")), "place"));
            v.addProperty("teachinStatus", Integer.parseInt(str(v, "status")));
            v.addProperty("status", HomePaths.isPaid(t) ? 1 : 0);
            JsonArray posts = new JsonArray();
            for (String pid : String.valueOf(str(t, "professionIds")).split(",")) {
                JsonObject p = r.st.find("professions", "id", pid.trim());
                if (p != null) posts.add(JobPaths.view(r.st, p));
            }
            v.add("prefessionList", posts);
            JsonArray colleges = new JsonArray();
            if (t.has("dockingCollege")) for (com.google.gson.JsonElement e : t.getAsJsonArray("dockingCollege")) {
                JsonObject c = new JsonObject();
                c.addProperty("name", e.isJsonPrimitive() ? e.getAsString() : str(e.getAsJsonObject(), "name"));
                colleges.add(c);
            }
            v.add("dockingCollegeList", colleges);
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {teachinId} -> NewTeachInfoBean.result. */
    static Map<String, Object> getTeachin(Req r) {
        return Envelope.ok(teachinView(r.st, teachin(r, r.need("teachinId", "参数错误"))));
    }

    /** Query {teachinId, pageNum, pageSize} -> ProfessionListBean.result: the posts of the teach-in (the company's listed ones when none chosen). */
    static Map<String, Object> getTeachinProfessions(Req r) {
        JsonObject t = teachin(r, r.need("teachinId", "参数错误"));
        List<JsonObject> rows = new ArrayList<>();
        List<String> ids = java.util.Arrays.asList(String.valueOf(str(t, "professionIds")).split(","));
        for (JsonObject p : JobPaths.byRefresh(r.st.where("professions", "companyId", str(t, "companyId")))) {
            if ("1".equals(str(p, "shelf")) && (ids.contains(str(p, "id")) || empty(str(t, "professionIds")))) rows.add(JobPaths.view(r.st, p));
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {teachinId}: one more view. */
    static Map<String, Object> updateTeachinNumber(Req r) {
        JsonObject t = teachin(r, r.need("teachinId", "参数错误"));
        t.addProperty("reviewNumber", (int) JobPaths.num(t, "reviewNumber", 0) + 1);
        return Envelope.ok(number(t));
    }

    /** Query {teachinId, pageNum, pageSize} -> TeachinChatsBean.result: the room's chat records, oldest first. */
    static Map<String, Object> getTeachinChats(Req r) {
        JsonObject t = teachin(r, r.need("teachinId", "参数错误"));
        return Envelope.ok(State.page(r.st.where("teachinChats", "teachinId", str(t, "id")), r));
    }

    // ---- helpers ----

    static JsonObject schoolView(State st, JsonObject s) {
        JsonObject v = s.deepCopy();
        JsonObject type = st.find("schoolTypes", "name", str(s, "typeName"));
        v.addProperty("type", type == null ? "0" : str(type, "id"));
        v.addProperty("city", str(s, "cityId"));
        v.addProperty("provinceLabel", str(st.find("areas", "id", str(s, "provinceId")), "name"));
        v.addProperty("f985", "1".equals(str(s, "is985")) ? 1 : 0);
        v.addProperty("f211", "1".equals(str(s, "is211")) ? 1 : 0);
        v.addProperty("fd11", "1".equals(str(s, "isDoubleFirstClass")) ? 1 : 0);
        v.addProperty("hot", 0);
        int teachins = 0;
        for (JsonObject t : st.where("teachins", "schoolId", str(s, "id"))) if (HomePaths.isPaid(t)) teachins++;
        v.addProperty("teachins", teachins);
        JsonObject modes = new JsonObject();
        modes.addProperty("isTeachinOnline", !slots(st, str(s, "id"), "online").isEmpty());
        modes.addProperty("isTeachinOffline", !slots(st, str(s, "id"), "offline").isEmpty());
        boolean on = false, off = false;
        for (JsonObject u : st.table("unders")) {
            if (!UndersPaths.schools(u).contains(str(s, "id"))) continue;
            on |= "1".equals(str(u, "type"));
            off |= "2".equals(str(u, "type"));
        }
        modes.addProperty("isUndersOnline", on);
        modes.addProperty("isUndersOffline", off);
        v.add("schoolRecruitmentMethodsVO", modes);
        return v;
    }

    /** A booked teach-in with its school, company and time status (2 on now, 1 coming, 3 over). */
    static JsonObject teachinView(State st, JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject c = st.find("companies", "id", str(t, "companyId"));
        v.addProperty("schoolName", str(st.find("schools", "id", str(t, "schoolId")), "name"));
        v.addProperty("companyName", str(c, "name"));
        v.addProperty("logoUrl", str(c, "logo"));
        long start = millis(str(t, "date") + " " + str(t, "startTime") + ":00");
        long end = millis(str(t, "date") + " " + str(t, "endTime") + ":00");
        long now = System.currentTimeMillis();
        String status = now < start ? "1" : now <= end ? "2" : "3";
        v.addProperty("status", status);
        v.addProperty("teachinStatus", status);
        v.addProperty("time", start);
        v.addProperty("shelf", 1);
        if (!v.has("imgs")) v.add("imgs", new JsonArray());
        for (String k : new String[]{"video", "videoBg", "content", "chatroomId"}) if (!v.has(k)) v.addProperty(k, "");
        return v;
    }

    private static JsonObject number(JsonObject t) {
        JsonObject n = new JsonObject();
        n.addProperty("id", str(t, "id"));
        n.addProperty("reviewNumber", String.valueOf((int) JobPaths.num(t, "reviewNumber", 0)));
        return n;
    }

    private static JsonObject teachin(Req r, String id) {
        JsonObject t = r.st.find("teachins", "id", id);
        if (t == null) throw new Fault("SYS2601", "宣讲会不存在");
        return t;
    }

    private static JsonObject school(Req r, String id) {
        JsonObject s = r.st.find("schools", "id", id);
        if (s == null) throw new Fault("SYS2243", "学校不存在");
        return s;
    }

    private static JsonObject settle(State st, JsonObject company, String schoolId) {
        if (company == null) return null;
        for (JsonObject o : st.where("settles", "schoolId", schoolId)) if (str(company, "id").equals(str(o, "companyId"))) return o;
        return null;
    }

    private static boolean collected(State st, JsonObject company, String schoolId) {
        for (JsonObject o : st.where("schoolCollects", "schoolId", schoolId)) if (str(company, "id").equals(str(o, "companyId"))) return true;
        return false;
    }

    private static List<JsonObject> slots(State st, String schoolId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.where("teachinSlots", "schoolId", schoolId)) if (type.equals(str(o, "type"))) out.add(o);
        return out;
    }

    private static List<JsonObject> freeSlots(Req r) {
        List<JsonObject> out = new ArrayList<>();
        String today = State.now().substring(0, 10);
        for (JsonObject slot : slots(r.st, r.need("schoolId", "参数错误"), "offline")) {
            if (taken(r.st, slot) == 0 && str(slot, "date").compareTo(today) > 0) out.add(slot);
        }
        return out;
    }

    /** Bookings of the slot that are not closed. */
    private static int taken(State st, JsonObject slot) {
        int n = 0;
        for (JsonObject t : st.where("teachins", "slotId", str(slot, "id"))) if (!"2".equals(str(t, "payStatus"))) n++;
        return n;
    }

    private static JsonObject unpaid(State st, JsonObject company, String type) {
        for (JsonObject t : st.where("teachins", "companyId", str(company, "id"))) {
            if (type.equals(str(t, "type")) && "1".equals(str(t, "payStatus"))) return t;
        }
        return null;
    }

    /** SYS2067 uncertified, SYS2068 no listed post. */
    private static void checkCompany(State st, JsonObject company) {
        if (!"1".equals(str(company, "status"))) throw new Fault("SYS2067", "您的企业尚未完成认证，请先进行企业认证");
        boolean listed = false;
        for (JsonObject p : st.where("professions", "companyId", str(company, "id"))) listed |= "1".equals(str(p, "shelf"));
        if (!listed) throw new Fault("SYS2068", "您还没有上架的职位，请先上架职位");
    }

    private static JsonObject booking(State st, JsonObject company, JsonObject user, JsonObject slot, String type) {
        // an online teach-in costs the school's price, which the app shows; an offline one the room's
        JsonObject priced = "online".equals(type) ? st.find("schools", "id", str(slot, "schoolId")) : slot;
        boolean free = JobPaths.num(priced, "price", 0) <= 0;
        JsonObject t = new JsonObject();
        t.addProperty("id", st.newId());
        t.addProperty("type", type);
        t.addProperty("slotId", str(slot, "id"));
        t.addProperty("companyId", str(company, "id"));
        t.addProperty("schoolId", str(slot, "schoolId"));
        t.addProperty("date", str(slot, "date"));
        t.addProperty("startTime", str(slot, "time").split("-")[0]);
        t.addProperty("endTime", str(slot, "time").split("-")[1]);
        t.addProperty("payStatus", free ? "4" : "1");
        t.addProperty("payType", free ? "0" : "1");
        t.addProperty("payment", free ? "0" : str(priced, "price"));
        t.addProperty("reviewStatus", 0);
        t.addProperty("reviewNumber", 0);
        t.addProperty("contact", str(user, "realname"));
        t.addProperty("mobile", str(user, "mobile"));
        t.addProperty("professionIds", "");
        t.addProperty("invoiceStatus", "0");
        t.addProperty("createDate", State.now());
        st.table("teachins").add(t);
        return t;
    }

    private static Map<String, Object> pay(Req r, JsonObject t) {
        if (HomePaths.isPaid(t)) return Envelope.ok(null, "预约成功");
        return Envelope.ok(MallPaths.wechatPay(r.st, str(t, "id")), "订单已提交");
    }
}
