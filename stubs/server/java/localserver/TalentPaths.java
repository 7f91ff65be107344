// Local replacement of the app's backend (the real server cannot be had): the talent pool (schools,
// departments, greetings and reward invitations), interviews, offers and evaluations. Greetings live in
// the table connects, interviews in interviews (status 1 new, 6 considering, 2 invited, 4 interviewed,
// 5 not suitable), offers in offers (status 1 sent, 2 accepted, 3 refused), evaluations in evaluations.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class TalentPaths {
    /** Greetings a company without membership may send. */
    static final int FREE_GREETINGS = 3;

    private TalentPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/app/company/user/active/getActiveSchool", TalentPaths::getActiveSchool);
        s.on("api/appcompany/business/departSelect", TalentPaths::departSelect);
        s.on("api/appcompany/connect-info/getComProfession", TalentPaths::getComProfession);
        s.on("api/appcompany/connect-info/addConnect", TalentPaths::addConnect);
        s.on("api/appcompany/connect-info/moneyRewardInvitation", TalentPaths::moneyRewardInvitation);
        s.on("api/appcompany/connect-info/getConnectList", TalentPaths::getConnectList);
        s.on("api/appcompany/index/getInterviewList", TalentPaths::getInterviewList);
        s.on("api/appcompany/interview/setCommunicating", TalentPaths::setCommunicating);
        s.on("api/appcompany/interview/inviteInterview", TalentPaths::inviteInterview);
        s.on("api/appcompany/interview/getInterview", TalentPaths::getInterview);
        s.on("api/appcompany/interview/updateInterviewRead", TalentPaths::updateInterviewRead);
        s.on("api/appcompany/interview/updateInterviewStatus", TalentPaths::updateInterviewStatus);
        s.on("api/appcompany/interview/finishInterview", TalentPaths::finishInterview);
        s.on("api/appcompany/interview/lastOfferByProfession", TalentPaths::lastOfferByProfession);
        s.on("api/appcompany/interview/sendOffer", TalentPaths::sendOffer);
        s.on("api/appcompany/index/getOffer", TalentPaths::getOffer);
        s.on("api/appcompany/index/getOfferList", TalentPaths::getOfferList);
        s.on("api/appcompany/interview/addStuEvaluation", TalentPaths::addStuEvaluation);
    }

    // ---- talent pool ----

    /** Query {name}: schools that have students, filtered by name -> SchoolsEBean.result[] {id, name}. */
    static Map<String, Object> getActiveSchool(Req r) {
        String name = r.q("name");
        JsonArray out = new JsonArray();
        for (JsonObject s : r.st.table("schools")) {
            if (r.st.where("students", "schoolId", str(s, "id")).isEmpty()) continue;
            if (!empty(name) && !str(s, "name").contains(name.trim())) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(s, "id"));
            v.addProperty("name", str(s, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {schoolId, pageNum, pageSize} -> DepartListBean.result, the school's departments. */
    static Map<String, Object> departSelect(Req r) {
        return Envelope.ok(State.page(r.st.where("departs", "schoolId", r.need("schoolId", "请先选择学校")), r));
    }

    /** Query {companyId, title, pageNum, pageSize} -> TalentSeaJobsBean.result.records[] {id, title}: listed posts. */
    static Map<String, Object> getComProfession(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        String title = r.q("title");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : JobPaths.byRefresh(r.st.where("professions", "companyId", str(company, "id")))) {
            if (!"1".equals(str(p, "shelf")) || (!empty(title) && !str(p, "name").contains(title.trim()))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "id"));
            v.addProperty("title", str(p, "name"));
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** JSON {companyId, professionId, studentId}: greets a student for a listed post (SYS2206 uncertified, SYS2209 free greetings used up). */
    static Map<String, Object> addConnect(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        JsonObject[] ps = greetable(r, company, str(b, "professionId"), str(b, "studentId"));
        int sent = r.st.where("connects", "companyId", str(company, "id")).size();
        if (!MallPaths.isMember(company) && sent >= FREE_GREETINGS) {
            throw new Fault("SYS2209", "免费打招呼次数已用完，开通会员即可不限次数与学生打招呼");
        }
        connect(r.st, user, company, ps[0], ps[1], 0);
        return Envelope.ok(null, "消息发送成功");
    }

    /**
     * JSON {professionId, studentId, moneyReward}: greets with a reward of moneyReward E-beans, locked from the balance
     * (SYS2206, SYS2209 no membership, SYS2346 balance short, SYS2224 already invited, SYS2225 below 10).
     */
    static Map<String, Object> moneyRewardInvitation(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        JsonObject[] ps = greetable(r, company, str(b, "professionId"), str(b, "studentId"));
        if (!MallPaths.isMember(company)) throw new Fault("SYS2209", "打赏邀约为会员专享功能，开通会员后即可使用");
        int money = (int) JobPaths.num(b, "moneyReward", 0);
        if (money < 10) throw new Fault("SYS2225", "打赏金额最低10E豆");
        if (MallPaths.eBeans(company) < money) {
            throw new Fault("SYS2346", "您的E豆余额不足，本次打赏需" + money + "E豆，当前余额" + MallPaths.eBeans(company) + "E豆");
        }
        MallPaths.spend(r.st, company, -money, "打赏邀约：" + str(ps[1], "realname"));
        connect(r.st, user, company, ps[0], ps[1], money);
        return Envelope.ok(null, "消息发送成功");
    }

    /** Query {companyId, pageNum, pageSize} -> StudentListBean.result: the students the company greeted, newest first. */
    static Map<String, Object> getConnectList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> cs = new ArrayList<>(r.st.where("connects", "companyId", str(company, "id")));
        cs.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : cs) {
            JsonObject s = r.st.find("students", "studentId", str(c, "studentId"));
            if (s == null) continue;
            JsonObject v = studentView(r.st, s, company);
            for (String k : new String[]{"whetherRead", "whetherMoneyReward", "moneyReward", "whetherEffective", "professionId", "createDate"}) {
                v.add(k, c.get(k));
            }
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    // ---- interviews ----

    /** Query {status 1|6|-1 (invited)|4|5, keyword, pageNum, pageSize} -> NewInterviewListBean.result. */
    static Map<String, Object> getInterviewList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        String status = r.q("status");
        String kw = r.q("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : r.st.where("interviews", "companyId", str(company, "id"))) {
            String st = str(i, "interviewStatus");
            if (!empty(status) && !("-1".equals(status) ? "2".equals(st) || "3".equals(st) : status.equals(st))) continue;
            JsonObject v = interviewView(r.st, i);
            if (!empty(kw) && !(str(v, "studentName") + str(v, "professionName") + str(v, "schoolName") + str(v, "studentMajor")).contains(kw.trim())) continue;
            rows.add(v);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "updateDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {interviewId}: this interview's post becomes the one talked about with that student. */
    static Map<String, Object> setCommunicating(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject i = interview(r, company, r.need("interviewId", "参数错误"));
        for (JsonObject o : r.st.where("interviews", "studentId", str(i, "studentId"))) {
            if (str(company, "id").equals(str(o, "companyId"))) o.addProperty("communicating", o == i ? 1 : 0);
        }
        return Envelope.ok(null, "切换成功");
    }

    /** Query {interviewId, interviewType 1 phone | 2 video, interviewDateTime "yyyy-MM-dd HH:mm:ss"}: invites; status 2. */
    static Map<String, Object> inviteInterview(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject i = interview(r, company, r.need("interviewId", "参数错误"));
        String type = r.need("interviewType", "请选择面试方式");
        String time = r.need("interviewDateTime", "请先选择面试时间！");
        if (!"1".equals(type) && !"2".equals(type)) throw new Fault("SYS2231", "面试方式错误");
        if ("1".equals(type) && "MONEY_REWARD_POSITION".equals(str(i, "activityType"))) throw new Fault("SYS2232", "打赏职位仅支持视频面试");
        if (millis(time) <= System.currentTimeMillis()) throw new Fault("SYS2233", "面试时间需晚于当前时间");
        if ("5".equals(str(i, "interviewStatus"))) throw new Fault("SYS2234", "该学生已被标记为不合适");
        i.addProperty("interviewType", Integer.parseInt(type));
        i.addProperty("interviewTime", time);
        i.addProperty("interviewStatus", 2);
        i.addProperty("updateDate", State.now());
        return Envelope.ok(null, "邀请已发送");
    }

    /** Query {stuImId "yxz_formal_"+student strId, hrImId} -> InterviewBean.result, the talked-about interview with that student. */
    static Map<String, Object> getInterview(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        String peer = r.need("stuImId", "参数错误").replaceFirst("^yxz_formal_", "");
        JsonObject s = r.st.find("students", "strId", peer);
        JsonObject found = null;
        for (JsonObject i : r.st.where("interviews", "companyId", str(company, "id"))) {
            if (s != null && str(s, "studentId").equals(str(i, "studentId")) && (found == null || "1".equals(str(i, "communicating")))) found = i;
        }
        if (found == null) throw new Fault("SYS2230", "面试信息不存在");
        JsonObject v = interviewView(r.st, found);
        JsonObject p = r.st.find("professions", "id", str(found, "professionId"));
        JsonObject hello = new JsonObject();
        hello.addProperty("studentId", str(s, "studentId"));
        hello.addProperty("studentName", str(s, "realname"));
        hello.addProperty("studentAvatar", str(s, "url"));
        hello.addProperty("studentBirthDay", str(s, "birthday"));
        hello.addProperty("studentGender", str(s, "gender"));
        hello.addProperty("studentSchool", str(v, "schoolName"));
        hello.addProperty("eduBg", str(s, "educationBackground"));
        hello.addProperty("professionId", str(p, "id"));
        hello.addProperty("professionName", str(p, "name"));
        hello.addProperty("professionSalary", str(p, "salary"));
        hello.addProperty("professionCity", DictPaths.cityName(r.st, str(p, "city")));
        hello.addProperty("professionCompany", str(company, "name"));
        hello.addProperty("onlineResumeStatus", true);
        v.add("interviewHelloInfo", hello);
        v.addProperty("studentCard", "MONEY_REWARD_POSITION".equals(str(found, "activityType")) ? str(s, "url") : "");
        v.addProperty("interviewToday", str(found, "interviewTime") != null && str(found, "interviewTime").startsWith(State.now().substring(0, 10)) ? "1" : "0");
        return Envelope.ok(v);
    }

    /** Query {id}: the company has read the interview. */
    static Map<String, Object> updateInterviewRead(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        interview(r, company, r.need("id", "参数错误")).addProperty("isRead", 1);
        return Envelope.ok(null);
    }

    /** Query {interviewId, status 6 considering | 5 not suitable | 1 back to new} -> AlertBean.result (a notice text, or ""). */
    static Map<String, Object> updateInterviewStatus(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject i = interview(r, company, r.need("interviewId", "参数错误"));
        String status = r.need("status", "参数错误");
        if (!"1".equals(status) && !"5".equals(status) && !"6".equals(status)) throw new Fault("SYS2235", "状态错误");
        String old = str(i, "interviewStatus");
        i.addProperty("interviewStatus", Integer.parseInt(status));
        i.addProperty("updateDate", State.now());
        String alert = "";
        if ("5".equals(status) && ("2".equals(old) || "3".equals(old))) alert = "该学生已有待进行的面试邀请，标记不合适后面试邀请将失效";
        return Envelope.ok(alert);
    }

    /** Query {interviewId, usedTime, startDate, endDate}: a video interview ended; status 4. */
    static Map<String, Object> finishInterview(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject i = interview(r, company, r.need("interviewId", "参数错误"));
        i.addProperty("interviewStatus", 4);
        i.addProperty("usedTime", r.qInt("usedTime", 0));
        i.addProperty("updateDate", State.now());
        return Envelope.ok(null);
    }

    // ---- offers ----

    /** Query {professionId} -> SendOfferLastInfoBean.result: the company's last offer for that post, or null. */
    static Map<String, Object> lastOfferByProfession(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject last = null;
        for (JsonObject o : r.st.where("offers", "companyId", str(company, "id"))) {
            if (str(o, "professionId") != null && str(o, "professionId").equals(r.q("professionId"))) last = o;
        }
        return Envelope.ok(last);
    }

    /** JSON {interviewId, address, city, department, entryTime, position, salary, notice} -> SendOfferBean.result {offerId}. */
    static Map<String, Object> sendOffer(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject b = r.json();
        JsonObject i = interview(r, company, str(b, "interviewId"));
        String[][] need = {{"department", "请输入入职部门"}, {"position", "请输入岗位名称"}, {"salary", "请输入薪资待遇"},
                {"entryTime", "请选择入职时间"}, {"city", "请选择地区"}, {"address", "请输入详细地址"}};
        for (String[] n : need) if (empty(str(b, n[0]))) throw new Fault("SYS2001", n[1]);
        if ("5".equals(str(i, "interviewStatus"))) throw new Fault("SYS2234", "该学生已被标记为不合适");
        for (JsonObject o : r.st.where("offers", "interviewId", str(i, "id"))) {
            if (!"3".equals(str(o, "status"))) throw new Fault("SYS2236", "已向该学生发送过offer");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.st.newId());
        o.addProperty("interviewId", str(i, "id"));
        o.addProperty("companyId", str(company, "id"));
        o.addProperty("studentId", str(i, "studentId"));
        o.addProperty("professionId", str(i, "professionId"));
        for (String k : new String[]{"department", "position", "salary", "entryTime", "city", "address"}) o.addProperty(k, str(b, k).trim());
        o.addProperty("notice", empty(str(b, "notice")) ? "" : str(b, "notice"));
        o.addProperty("status", 1);
        o.addProperty("evaluateCom", "0");
        o.addProperty("evaluateStu", 0);
        o.addProperty("createDate", State.now());
        o.addProperty("updateDate", State.now());
        r.st.table("offers").add(o);
        JsonObject res = new JsonObject();
        res.addProperty("offerId", str(o, "id"));
        return Envelope.ok(res, "发送成功");
    }

    /** Query {offerId} -> NewOfferInfoBean.result. */
    static Map<String, Object> getOffer(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject o = r.st.find("offers", "id", r.need("offerId", "参数错误"));
        if (o == null || !str(company, "id").equals(str(o, "companyId"))) throw new Fault("SYS2237", "offer不存在");
        return Envelope.ok(offerView(r.st, o));
    }

    /** Query {status 1 sent | 2 accepted | 3 refused, pageNum, pageSize} -> OfferListBean.result, newest first. */
    static Map<String, Object> getOfferList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.st.where("offers", "companyId", str(company, "id"))) {
            if (empty(r.q("status")) || r.q("status").equals(str(o, "status"))) rows.add(offerView(r.st, o));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "updateDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /**
     * JSON {stuId, interviewId, companyId (the evaluating company), voteOne..voteFour (-2..2), type 1 interview | 2 entry
     * [, offerId]}: evaluates the student once; type 1 needs the interview done (4), type 2 an accepted offer.
     */
    static Map<String, Object> addStuEvaluation(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject b = r.json();
        JsonObject i = interview(r, company, str(b, "interviewId"));
        if (!empty(str(b, "companyId")) && !str(company, "id").equals(str(b, "companyId"))) throw new Fault("SYS2001", "企业信息不匹配");
        String type = str(b, "type");
        for (String k : new String[]{"voteOne", "voteTwo", "voteThree", "voteFour"}) {
            double v = JobPaths.num(b, k, 99);
            if (v < -2 || v > 2) throw new Fault("SYS2001", "星星要全部点亮哦");
        }
        JsonObject target;
        if ("2".equals(type)) {
            target = r.st.find("offers", "id", str(b, "offerId"));
            if (target == null || !str(i, "id").equals(str(target, "interviewId"))) throw new Fault("SYS2237", "offer不存在");
            if (!"2".equals(str(target, "status"))) throw new Fault("SYS2238", "学生确认入职后才能点评");
        } else if ("1".equals(type)) {
            target = i;
            if (!"4".equals(str(i, "interviewStatus"))) throw new Fault("SYS2238", "面试结束后才能点评");
        } else {
            throw new Fault("SYS2001", "参数错误");
        }
        if ("1".equals(str(target, "evaluateCom"))) throw new Fault("SYS2239", "您已点评过该学生");
        JsonObject e = b.deepCopy();
        e.addProperty("id", r.st.newId());
        e.addProperty("companyId", str(company, "id"));
        e.addProperty("stuId", str(i, "studentId"));
        e.addProperty("createDate", State.now());
        r.st.table("evaluations").add(e);
        target.addProperty("evaluateCom", "1");
        return Envelope.ok(null, "点评成功");
    }

    // ---- helpers ----

    /** A student as the talent lists read it; hell 1 = the company may still greet. */
    static JsonObject studentView(State st, JsonObject s, JsonObject company) {
        JsonObject v = s.deepCopy();
        v.addProperty("schoolName", str(st.find("schools", "id", str(s, "schoolId")), "name"));
        boolean greeted = false;
        for (JsonObject c : st.where("connects", "studentId", str(s, "studentId"))) {
            greeted |= company != null && str(company, "id").equals(str(c, "companyId"));
        }
        v.addProperty("hell", greeted ? 0 : 1);
        v.addProperty("whetherRead", "0");
        v.addProperty("allowLookOnlineResume", "1");
        v.addProperty("whetherMoneyReward", 0);
        v.addProperty("moneyReward", "0");
        v.addProperty("whetherEffective", 1);
        return v;
    }

    /** An interview with its student, school and post, as the lists and the chat read it. */
    static JsonObject interviewView(State st, JsonObject i) {
        JsonObject v = i.deepCopy();
        JsonObject s = st.find("students", "studentId", str(i, "studentId"));
        JsonObject p = st.find("professions", "id", str(i, "professionId"));
        JsonObject c = st.find("companies", "id", str(i, "companyId"));
        JsonObject hr = st.find("users", "id", str(i, "hrId"));
        v.addProperty("studentName", str(s, "realname"));
        v.addProperty("studentGender", str(s, "gender"));
        v.addProperty("studentLogo", str(s, "url"));
        v.addProperty("studentMajor", str(s, "majorName"));
        v.addProperty("studentMobile", str(s, "mobile"));
        v.addProperty("studentStrId", str(s, "strId"));
        v.addProperty("schoolId", str(s, "schoolId"));
        v.addProperty("schoolName", str(st.find("schools", "id", str(s, "schoolId")), "name"));
        v.addProperty("professionName", str(p, "name"));
        v.addProperty("professionSalary", p == null ? 0 : p.get("salary").getAsInt());
        v.addProperty("professionCity", DictPaths.cityName(st, str(p, "city")));
        v.addProperty("city", str(p, "city"));
        v.addProperty("companyName", str(c, "name"));
        v.addProperty("companyLogo", str(c, "logo"));
        v.addProperty("hrName", str(hr, "realname"));
        v.addProperty("hrMobile", str(hr, "mobile"));
        return v;
    }

    static JsonObject offerView(State st, JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject s = st.find("students", "studentId", str(o, "studentId"));
        JsonObject c = st.find("companies", "id", str(o, "companyId"));
        JsonObject i = st.find("interviews", "id", str(o, "interviewId"));
        JsonObject hr = i == null ? null : st.find("users", "id", str(i, "hrId"));
        v.addProperty("studentName", str(s, "realname"));
        v.addProperty("studentAvatar", str(s, "url"));
        v.addProperty("studentBirthday", str(s, "birthday"));
        v.addProperty("studentGender", str(s, "gender"));
        v.addProperty("studentMobile", str(s, "mobile"));
        v.addProperty("eduBg", str(s, "educationBackground"));
        v.addProperty("schoolName", str(st.find("schools", "id", str(s, "schoolId")), "name"));
        v.addProperty("companyName", str(c, "name"));
        v.addProperty("cityName", DictPaths.cityName(st, str(o, "city")));
        v.addProperty("hrName", str(hr, "realname"));
        v.addProperty("hrMobile", str(hr, "mobile"));
        return v;
    }

    private static JsonObject interview(Req r, JsonObject company, String id) {
        JsonObject i = r.st.find("interviews", "id", id);
        if (i == null || company == null || !str(company, "id").equals(str(i, "companyId"))) throw new Fault("SYS2230", "面试信息不存在");
        return i;
    }

    /** [post, student] when the company may greet: certified (SYS2206), post listed, student not yet greeted. */
    private static JsonObject[] greetable(Req r, JsonObject company, String professionId, String studentId) {
        if (!"1".equals(str(company, "status"))) throw new Fault("SYS2206", "您需要先进行企业认证");
        JsonObject p = JobPaths.own(r, company, professionId);
        if (!"1".equals(str(p, "shelf"))) throw new Fault("SYS2203", "职位未上架");
        JsonObject s = r.st.find("students", "studentId", studentId);
        if (s == null) throw new Fault("SYS2220", "学生不存在");
        for (JsonObject c : r.st.where("connects", "studentId", studentId)) {
            if (str(company, "id").equals(str(c, "companyId"))) throw new Fault("SYS2224", "不可重复打招呼");
        }
        return new JsonObject[]{p, s};
    }

    /** Records the greeting and opens the interview (status 1) the chat then talks about. */
    private static void connect(State st, JsonObject user, JsonObject company, JsonObject p, JsonObject s, int money) {
        JsonObject c = new JsonObject();
        c.addProperty("id", st.newId());
        c.addProperty("companyId", str(company, "id"));
        c.addProperty("hrId", str(user, "id"));
        c.addProperty("professionId", str(p, "id"));
        c.addProperty("studentId", str(s, "studentId"));
        c.addProperty("whetherRead", "0");
        c.addProperty("whetherMoneyReward", money > 0 ? 1 : 0);
        c.addProperty("moneyReward", String.valueOf(money));
        c.addProperty("whetherEffective", 1);
        c.addProperty("createDate", State.now());
        st.table("connects").add(c);
        JsonObject i = new JsonObject();
        i.addProperty("id", st.newId());
        i.addProperty("companyId", str(company, "id"));
        i.addProperty("hrId", str(user, "id"));
        i.addProperty("studentId", str(s, "studentId"));
        i.addProperty("professionId", str(p, "id"));
        i.addProperty("interviewStatus", 1);
        i.addProperty("interviewType", 0);
        i.add("interviewTime", null);
        i.addProperty("communicating", 1);
        i.addProperty("activityType", money > 0 ? "MONEY_REWARD_INVITATION" : "");
        i.addProperty("moneyReward", String.valueOf(money));
        i.addProperty("evaluateCom", "0");
        i.addProperty("isRead", 1);
        i.addProperty("createDate", State.now());
        i.addProperty("updateDate", State.now());
        for (JsonObject o : st.where("interviews", "studentId", str(s, "studentId"))) {
            if (str(company, "id").equals(str(o, "companyId"))) o.addProperty("communicating", 0);
        }
        st.table("interviews").add(i);
    }
}
