// Local replacement of the app's backend (the real server cannot be had): the dictionaries built from
// the flat seed tables areas (province > city > district), posTypes (category > type) and majors
// (category > class > major), the operation guides and the share links.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.Map;

import static localserver.State.empty;
import static localserver.State.str;

final class DictPaths {

    private DictPaths() {
    }

    static void register(LocalServer s) {
        s.on("api/sys/sys-area/getAreaList", r -> Envelope.ok(tree(r.st, "areas", "0", 3)));
        s.on("api/appcompany/common/getSchoolAreas", r -> Envelope.ok(tree(r.st, "areas", "0", 2)));
        s.on("api/sys/sys-area/getProvinceList", r -> Envelope.ok(tree(r.st, "areas", "0", 1)));
        s.on("api/sys/sys-area/getTopPositionProvinceList", r -> Envelope.ok(tree(r.st, "areas", "0", 1)));
        s.on("sys/sys-dict/getPosInfoList", r -> Envelope.ok(tree(r.st, "posTypes", "0", 2)));
        s.on("sys/sys-dict/getByPosName", DictPaths::getByPosName);
        s.on("sys/sys-dict/getPosMajorList", DictPaths::getPosMajorList);
        s.on("sys/sys-dict/queryOpeGuideByType", DictPaths::queryOpeGuideByType);
        s.on("api/sys/share/shareUrl", DictPaths::shareUrl);
    }

    /** Query {name}: PosNameBean.result[] {id, name, parentId, posAllName "category/type"}, the types whose name holds it. */
    static Map<String, Object> getByPosName(Req r) {
        String name = r.need("name", "请输入搜索内容");
        JsonArray out = new JsonArray();
        for (JsonObject t : r.st.table("posTypes")) {
            if ("0".equals(str(t, "parentId")) || !str(t, "name").contains(name)) continue;
            JsonObject v = t.deepCopy();
            v.addProperty("posAllName", str(r.st.find("posTypes", "id", str(t, "parentId")), "name") + "/" + str(t, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /**
     * Neither secondId nor name: categories with their classes (PosMajorListBean); otherwise the majors (third level)
     * of class secondId when given, whose name holds name when given (the search of the major picker sends only name).
     */
    static Map<String, Object> getPosMajorList(Req r) {
        String second = r.q("secondId");
        String name = r.q("name");
        if (empty(second) && empty(name)) return Envelope.ok(tree(r.st, "majors", "0", 2));
        JsonArray out = new JsonArray();
        for (JsonObject m : r.st.table("majors")) {
            JsonObject parent = r.st.find("majors", "id", str(m, "parentId"));
            if (parent == null || "0".equals(str(parent, "parentId"))) continue;
            if (!empty(second) && !second.equals(str(m, "parentId"))) continue;
            if (empty(name) || str(m, "name").contains(name.trim())) out.add(m);
        }
        return Envelope.ok(out);
    }

    /** Query {type} -> QueryOpeGuideByTypeBean.result {video, subTitle, ...}, or SYS2020 when none. */
    static Map<String, Object> queryOpeGuideByType(Req r) {
        JsonObject g = r.st.find("opeGuides", "titleType", r.need("type", "参数错误"));
        if (g == null) throw new Fault("SYS2020", "暂无配置");
        return Envelope.ok(g);
    }

    /** Query {type, param} -> ShareBean.result {html, title, content} for the thing shared. */
    static Map<String, Object> shareUrl(Req r) {
        String type = r.need("type", "参数错误");
        String param = r.q("param");
        String title;
        String content;
        if ("profession".equals(type)) {
            JsonObject p = r.st.find("professions", "id", param);
            if (p == null) throw new Fault("SYS2201", "职位不存在");
            title = str(p, "name");
            content = str(r.st.find("companies", "id", str(p, "companyId")), "name") + "正在招聘" + str(p, "name");
        } else if ("unders".equals(type)) {
            JsonObject u = r.st.find("unders", "id", param);
            if (u == null) throw new Fault("SYS2301", "双选会不存在");
            title = str(u, "title");
            content = str(u, "subTitle");
        } else if ("teachin".equals(type)) {
            JsonObject t = r.st.find("teachins", "id", param);
            if (t == null) throw new Fault("SYS2601", "宣讲会不存在");
            title = str(t, "title");
            content = str(r.st.find("companies", "id", str(t, "companyId")), "name") + "宣讲会";
        } else if ("banner".equals(type)) {
            JsonObject b = r.st.find("banners", "id", param);
            if (b == null) throw new Fault("SYS2020", "该内容不存在或已下架");
            title = str(b, "title");
            content = str(b, "subTitle");
        } else if ("companyInvite".equals(type)) {
            JsonObject u = r.st.find("users", "id", param);
            title = "邀请您加入校园招聘";
            content = (u == null ? "" : str(u, "realname")) + "邀请您注册企业账号";
        } else {
            throw new Fault("SYS2001", "不支持的分享类型");
        }
        JsonObject res = new JsonObject();
        res.addProperty("html", r.st.baseUrl + "share/" + type + "/" + param);
        res.addProperty("title", title);
        res.addProperty("content", content);
        return Envelope.ok(res);
    }

    /** The rows of a flat {id, parentId, name} table as a tree of the given depth (children under "child"). */
    static JsonArray tree(State st, String table, String parentId, int depth) {
        JsonArray out = new JsonArray();
        for (JsonObject o : st.where(table, "parentId", parentId)) {
            JsonObject v = o.deepCopy();
            if (depth > 1) v.add("child", tree(st, table, str(o, "id"), depth - 1));
            out.add(v);
        }
        return out;
    }

    /** True when id is the area itself or lies under it (city in province, district in city). */
    static boolean within(State st, String areaId, String ancestorId) {
        for (int i = 0; i < 3 && areaId != null; i++) {
            if (areaId.equals(ancestorId)) return true;
            JsonObject a = st.find("areas", "id", areaId);
            areaId = a == null ? null : str(a, "parentId");
        }
        return false;
    }

    /** The city-level name of an area id (a district gives its city). */
    static String cityName(State st, String areaId) {
        JsonObject a = st.find("areas", "id", areaId);
        if (a == null) return "";
        JsonObject parent = st.find("areas", "id", str(a, "parentId"));
        if (parent != null && !"0".equals(str(parent, "parentId"))) return str(parent, "name");
        return str(a, "name");
    }
}
