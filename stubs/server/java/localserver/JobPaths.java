// Local replacement of the app's backend (the real server cannot be had): job posts (release, edit,
// list/unlist, refresh, delete, the company's lists), rewards on job posts paid in E-beans, and the
// platform job lists. Posts live in the table professions, rewards in moneyRewards.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.str;

final class JobPaths {
    /** The exact text JobListActivity matches with code "505" to offer the licence screen. */
    static final String UNCERTIFIED_SHELF = "企业营业执照认证通过后职位将自动上架，学生可见。请HR确保职位信息完整。";

    private JobPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/index/publishProfession", r -> save(r, true));
        s.on("api/appcompany/index/saveProfessionsNotShelf", r -> save(r, false));
        s.on("api/appcompany/index/getProfession", JobPaths::getProfession);
        s.on("api/appcompany/index/getProfessionList", JobPaths::getProfessionList);
        s.on("api/appcompany/index/professionShelf", JobPaths::professionShelf);
        s.on("api/appcompany/index/refreshProfession", JobPaths::refreshProfession);
        s.on("api/appcompany/index/delProfession", JobPaths::delProfession);
        s.on("api/appcompany/index/getUpShelfProfessions", JobPaths::getUpShelfProfessions);
        s.on("api/appcompany/money-reward/getMoneyRewardPositionInfo", JobPaths::getMoneyRewardPositionInfo);
        s.on("api/appcompany/money-reward/saveMoneyRewardPosition", JobPaths::saveMoneyRewardPosition);
        s.on("api/appcompany/money-reward/cancelMoneyRewardPosition", JobPaths::cancelMoneyRewardPosition);
        s.on("api/appcompany/money-reward/getMoneyRewardPositionList", JobPaths::getMoneyRewardPositionList);
        s.on("api/appcompany/money-reward/getProfessions", JobPaths::getProfessions);
    }

    /**
     * JSON {name, type, city, area, nature, number, educationalBackground, salary, board, majors, tag, content,
     * requirement [, id]}. publish: listed at once (an uncertified company's post waits unlisted until the licence passes).
     */
    static Map<String, Object> save(Req r, boolean publish) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        String id = str(b, "id");
        JsonObject p;
        if (!empty(id)) {
            p = own(r, company, id);
        } else {
            p = new JsonObject();
            p.addProperty("id", r.st.newId());
            p.addProperty("companyId", str(company, "id"));
            p.addProperty("hrId", str(user, "id"));
            p.addProperty("hot", "0");
            p.addProperty("createDate", State.now());
        }
        if (empty(str(b, "name")) && empty(id)) throw new Fault("SYS2001", "请输入职位名称");
        if (r.st.find("posTypes", "id", str(b, "type")) == null && empty(id)) throw new Fault("SYS2001", "请选择职位类型");
        if (r.st.find("areas", "id", str(b, "city")) == null && empty(id)) throw new Fault("SYS2001", "请选择城市");
        int number = (int) num(b, "number", -1);
        if (number <= 0 || number >= 500) throw new Fault("SYS2202", "招聘人数需在1-499人之间");
        if (empty(str(b, "content"))) throw new Fault("SYS2001", "请输入职位描述");
        for (String k : new String[]{"name", "type", "city", "area", "majors", "tag", "content", "requirement"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) p.addProperty(k, str(b, k));
        }
        for (String k : new String[]{"nature", "educationalBackground", "salary", "board", "number"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) p.addProperty(k, (int) num(b, k, 0));
        }
        for (String k : new String[]{"majors", "tag"}) if (!p.has(k)) p.addProperty(k, "[]");
        if (!p.has("requirement")) p.addProperty("requirement", "");
        boolean certified = "1".equals(str(company, "status"));
        p.addProperty("shelf", publish && certified ? "1" : "0");
        p.addProperty("autoShelf", publish && !certified);
        p.addProperty("refreshDate", State.now());
        p.addProperty("updateDate", State.now());
        if (empty(id)) r.st.table("professions").add(p);
        return Envelope.ok(str(p, "id"), "操作成功");
    }

    /** Query {professionId} -> ProfessionBean.result (the post with typeName, cityName, companyName). */
    static Map<String, Object> getProfession(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        return Envelope.ok(view(r.st, own(r, company, r.need("professionId", "参数错误"))));
    }

    /** Query {pageNum, pageSize, shelf} -> the logged-in company's posts, last refreshed first. */
    static Map<String, Object> getProfessionList(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        String shelf = r.q("shelf");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : byRefresh(r.st.where("professions", "companyId", str(company, "id")))) {
            if (empty(shelf) || shelf.equals(str(p, "shelf"))) rows.add(view(r.st, p));
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {professionId, shelf}: lists ("1") or unlists ("0"); listing needs a certified company (fault "505"). */
    static Map<String, Object> professionShelf(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject p = own(r, company, r.need("professionId", "参数错误"));
        String shelf = r.need("shelf", "参数错误");
        if (!"0".equals(shelf) && !"1".equals(shelf)) throw new Fault("SYS2001", "参数错误");
        if ("1".equals(shelf) && !"1".equals(str(company, "status"))) {
            p.addProperty("autoShelf", true);
            throw new Fault("505", UNCERTIFIED_SHELF);
        }
        p.addProperty("shelf", shelf);
        p.addProperty("autoShelf", false);
        if ("1".equals(shelf)) p.addProperty("refreshDate", State.now());
        return Envelope.ok(null, "1".equals(shelf) ? "上架成功" : "下架成功");
    }

    /** Query {professionId [, undersId]}: moves a listed post to the top (at that fair), using one point of a valid REFRESH prop (else SYS2208). */
    static Map<String, Object> refreshProfession(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject p = own(r, company, r.need("professionId", "参数错误"));
        if (!"1".equals(str(p, "shelf"))) throw new Fault("SYS2203", "职位未上架，无法刷新");
        String undersId = r.q("undersId");
        if (!empty(undersId)) return UndersPaths.pin(r, undersId, str(p, "id"));
        int left = -1;
        for (JsonObject o : MallPaths.validProps(r.st, str(company, "id"))) {
            if ("REFRESH".equals(str(o, "type"))) left += o.get("surplusNumber").getAsInt();
        }
        if (left < 0) throw new Fault("SYS2208", "您的职位刷新次数已用完，开通会员即可获得更多刷新次数，让更多学生看到您的职位");
        MallPaths.usePoint(r.st, str(company, "id"), "REFRESH");
        p.addProperty("refreshDate", State.now());
        return Envelope.ok(null, "刷新成功，剩余刷新次数" + left + "次");
    }

    /** Query {professionId}: deletes the post; its open reward is closed and what is left goes back to E-beans. */
    static Map<String, Object> delProfession(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject p = own(r, company, r.need("professionId", "参数错误"));
        JsonObject reward = reward(r.st, str(p, "id"));
        if (reward != null) closeReward(r.st, company, reward);
        r.st.table("professions").remove(p);
        return Envelope.ok(null, "删除成功");
    }

    /** The company's listed posts [{id, name}] (prop and fair pickers). */
    static Map<String, Object> getUpShelfProfessions(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonArray out = new JsonArray();
        for (JsonObject p : byRefresh(r.st.where("professions", "companyId", str(company, "id")))) {
            if (!"1".equals(str(p, "shelf"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "id"));
            v.addProperty("name", str(p, "name"));
            v.addProperty("title", str(p, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    // ---- rewards ----

    /** Query {positionId} -> MoneyRewardPositionInfoBean.result, the open reward of the post (SYS2341 when none). */
    static Map<String, Object> getMoneyRewardPositionInfo(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject p = own(r, company, r.need("positionId", "参数错误"));
        JsonObject reward = reward(r.st, str(p, "id"));
        if (reward == null) throw new Fault("SYS2341", "该职位暂未设置打赏");
        return Envelope.ok(reward);
    }

    /**
     * JSON {moneyReward, number, positionId, studentAuth}: puts a reward on a listed post; moneyReward x number
     * E-beans are locked from the balance (SYS2346 when it is short).
     */
    static Map<String, Object> saveMoneyRewardPosition(Req r) {
        JsonObject user = r.requireUser();
        JsonObject company = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        JsonObject p = own(r, company, str(b, "positionId"));
        int money = (int) num(b, "moneyReward", 0);
        int number = (int) num(b, "number", 0);
        if (money < 10) throw new Fault("SYS2342", "最低设置10E豆");
        if (number < 10) throw new Fault("SYS2343", "最低设置10人");
        if (!"1".equals(str(p, "shelf"))) throw new Fault("SYS2344", "职位未上架，无法设置打赏");
        if (reward(r.st, str(p, "id")) != null) throw new Fault("SYS2345", "该职位已设置打赏");
        int total = money * number;
        if (MallPaths.eBeans(company) < total) {
            throw new Fault("SYS2346", "您的E豆余额不足，本次打赏需" + total + "E豆，当前余额" + MallPaths.eBeans(company) + "E豆");
        }
        MallPaths.spend(r.st, company, -total, "职位打赏：" + str(p, "name"));
        JsonObject m = new JsonObject();
        m.addProperty("id", r.st.newId());
        m.addProperty("positionId", str(p, "id"));
        m.addProperty("companyId", str(company, "id"));
        m.addProperty("userId", str(user, "id"));
        m.addProperty("moneyReward", String.valueOf(money));
        m.addProperty("number", String.valueOf(number));
        m.addProperty("surplusNumber", String.valueOf(number));
        m.addProperty("studentAuth", "1".equals(str(b, "studentAuth")) ? "1" : "0");
        m.addProperty("isDel", "0");
        m.addProperty("createDate", State.now());
        r.st.table("moneyRewards").add(m);
        return Envelope.ok(str(m, "id"), "设置成功");
    }

    /** Query {id} (the reward's id): closes it; the E-beans of the places left go back to the balance. */
    static Map<String, Object> cancelMoneyRewardPosition(Req r) {
        JsonObject company = HomePaths.company(r.st, r.requireUser());
        JsonObject m = r.st.find("moneyRewards", "id", r.need("id", "参数错误"));
        if (m == null || !str(company, "id").equals(str(m, "companyId")) || !"0".equals(str(m, "isDel"))) {
            throw new Fault("SYS2341", "该职位暂未设置打赏");
        }
        closeReward(r.st, company, m);
        return Envelope.ok(null, "关闭成功");
    }

    /** Query {pageNum, pageSize} -> MoneyRewardPositionListBean.result: open rewards on listed posts, newest first. */
    static Map<String, Object> getMoneyRewardPositionList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> rewards = new ArrayList<>(r.st.table("moneyRewards"));
        rewards.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        for (JsonObject m : rewards) {
            JsonObject p = r.st.find("professions", "id", str(m, "positionId"));
            if (!"0".equals(str(m, "isDel")) || p == null || !"1".equals(str(p, "shelf"))) continue;
            JsonObject c = r.st.find("companies", "id", str(p, "companyId"));
            JsonObject v = m.deepCopy();
            v.addProperty("companyName", str(c, "name"));
            v.addProperty("companyLogo", str(c, "logo"));
            for (String k : new String[]{"name", "city", "salary", "educationalBackground", "shelf"}) v.addProperty(k, str(p, k));
            v.addProperty("cityName", DictPaths.cityName(r.st, str(p, "city")));
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /**
     * Query {sort 1 hot | 2 newest, cityId, type, name, salary, educationalBackground, pageNum, pageSize} -> AllJobListBean:
     * the listed posts of all companies.
     */
    static Map<String, Object> getProfessions(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : byRefresh(r.st.table("professions"))) {
            if (!"1".equals(str(p, "shelf"))) continue;
            if (!empty(r.q("cityId")) && !DictPaths.within(r.st, str(p, "city"), r.q("cityId"))) continue;
            if (!empty(r.q("type")) && !r.q("type").equals(str(p, "type"))
                    && !r.q("type").equals(str(r.st.find("posTypes", "id", str(p, "type")), "parentId"))) continue;
            if (!empty(r.q("name")) && !str(p, "name").contains(r.q("name").trim())
                    && !str(r.st.find("companies", "id", str(p, "companyId")), "name").contains(r.q("name").trim())) continue;
            if (!empty(r.q("salary")) && !r.q("salary").equals(str(p, "salary"))) continue;
            if (!empty(r.q("educationalBackground")) && !r.q("educationalBackground").equals(str(p, "educationalBackground"))) continue;
            rows.add(view(r.st, p));
        }
        if ("1".equals(r.q("sort"))) rows.sort(Comparator.comparing((JsonObject o) -> !"1".equals(str(o, "hot"))));
        if ("2".equals(r.q("sort"))) rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    // ---- helpers ----

    /** A post as the lists and the edit screen read it. */
    static JsonObject view(State st, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject type = st.find("posTypes", "id", str(p, "type"));
        v.addProperty("typeName", type == null ? "" : str(st.find("posTypes", "id", str(type, "parentId")), "name") + "/" + str(type, "name"));
        v.addProperty("cityName", DictPaths.cityName(st, str(p, "city")));
        v.addProperty("companyName", str(st.find("companies", "id", str(p, "companyId")), "name"));
        JsonObject m = reward(st, str(p, "id"));
        v.addProperty("isReward", m != null);
        JsonObject reward = new JsonObject();
        reward.addProperty("moneyReward", m == null ? "0" : str(m, "moneyReward"));
        reward.addProperty("surplusNumber", m == null ? "0" : str(m, "surplusNumber"));
        v.add("reward", reward);
        v.addProperty("popularRange", MallPaths.topRange(st, str(p, "id")));
        if (!v.has("hot")) v.addProperty("hot", "0");
        return v;
    }

    /** The logged-in company's post, or SYS2201. */
    static JsonObject own(Req r, JsonObject company, String id) {
        JsonObject p = r.st.find("professions", "id", id);
        if (p == null || company == null || !str(company, "id").equals(str(p, "companyId"))) throw new Fault("SYS2201", "职位不存在或已删除");
        return p;
    }

    static JsonObject reward(State st, String positionId) {
        for (JsonObject m : st.where("moneyRewards", "positionId", positionId)) if ("0".equals(str(m, "isDel"))) return m;
        return null;
    }

    private static void closeReward(State st, JsonObject company, JsonObject m) {
        int back = Integer.parseInt(str(m, "moneyReward")) * Integer.parseInt(str(m, "surplusNumber"));
        m.addProperty("isDel", "1");
        if (back > 0) MallPaths.spend(st, company, back, "取消职位打赏退回");
    }

    static List<JsonObject> byRefresh(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "refreshDate"))).reversed());
        return out;
    }

    static double num(JsonObject o, String k, double dflt) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? dflt : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    static JsonArray arr(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (Exception e) {
            return new JsonArray();
        }
    }
}
