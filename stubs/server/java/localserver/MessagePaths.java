// Local replacement of the app's backend (the real server cannot be had): system messages, common
// phrases and complaints. Messages live in the table messages (isRead 0/1; bizType 707 is a school's
// invitation to settle in), phrases in commonWorks, complaints in complaints.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.str;

final class MessagePaths {
    static final int MAX_PHRASES = 10;

    private MessagePaths() {
    }

    static void register(LocalServer s) {
        s.on("api/appcompany/user/getMessages", MessagePaths::getMessages);
        s.on("api/appcompany/user/confirmRead", MessagePaths::confirmRead);
        s.on("api/appcompany/user/getCommonWorksList", MessagePaths::getCommonWorksList);
        s.on("api/appcompany/user/addCommonWorks", r -> savePhrase(r, false));
        s.on("api/appcompany/user/updateCommonWorks", r -> savePhrase(r, true));
        s.on("api/appcompany/user/deleteCommonWorks", MessagePaths::deletePhrase);
        s.on("api/appcompany/common/getComplaintLabels", r -> Envelope.ok(r.st.seed.getAsJsonObject("settings").getAsJsonArray("complaintLabels")));
        s.on("sys/sys-file/batchUpload", MessagePaths::batchUpload);
        s.on("api/appcompany/common/complaint", MessagePaths::complaint);
    }

    /** Query {pageNum, pageSize} -> SysMessageBean.result: the user's messages, newest first. */
    static Map<String, Object> getMessages(Req r) {
        JsonObject user = r.requireUser();
        List<JsonObject> rows = new ArrayList<>(r.st.where("messages", "userId", str(user, "id")));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {messageId}: marks an own message read. */
    static Map<String, Object> confirmRead(Req r) {
        JsonObject user = r.requireUser();
        JsonObject m = r.st.find("messages", "id", r.need("messageId", "参数错误"));
        if (m == null || !str(user, "id").equals(str(m, "userId"))) throw new Fault("SYS2260", "消息不存在");
        m.addProperty("isRead", 1);
        m.addProperty("updateDate", State.now());
        return Envelope.ok(null, "已读");
    }

    /** Marks the settle-in invitations of the school handled (after accept or refuse). */
    static void handleInvites(State st, JsonObject company, String schoolId) {
        for (JsonObject m : st.where("messages", "bizId", schoolId)) {
            JsonObject u = st.find("users", "id", str(m, "userId"));
            if ("707".equals(str(m, "bizType")) && u != null && str(company, "id").equals(str(u, "companyId"))) {
                m.addProperty("whetherHandle", "1");
                m.addProperty("isRead", 1);
            }
        }
    }

    // ---- common phrases ----

    /** CommonWorksBean.result[]: the company's phrases, oldest first. */
    static Map<String, Object> getCommonWorksList(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        return Envelope.ok(r.st.where("commonWorks", "companyId", str(c, "id")));
    }

    /** JSON {content [, id]}: adds (ten at most) or edits an own phrase. */
    static Map<String, Object> savePhrase(Req r, boolean edit) {
        JsonObject user = r.requireUser();
        JsonObject c = HomePaths.company(r.st, user);
        JsonObject b = r.json();
        String content = str(b, "content");
        if (empty(content)) throw new Fault("SYS2001", "内容不能为空");
        if (content.trim().length() > 200) throw new Fault("SYS2261", "常用语不能超过200字");
        JsonObject w;
        if (edit) {
            w = own(r, c, str(b, "id"));
        } else {
            if (r.st.where("commonWorks", "companyId", str(c, "id")).size() >= MAX_PHRASES) throw new Fault("SYS2262", "最多添加" + MAX_PHRASES + "条常用语");
            w = new JsonObject();
            w.addProperty("id", r.st.newId());
            w.addProperty("companyId", str(c, "id"));
            w.addProperty("createBy", str(user, "id"));
            w.addProperty("createDate", State.now());
            w.addProperty("isDel", "0");
            r.st.table("commonWorks").add(w);
        }
        w.addProperty("content", content.trim());
        w.addProperty("updateDate", State.now());
        return Envelope.ok(null, edit ? "编辑成功" : "添加成功");
    }

    /** Query {id}: deletes an own phrase; the last one stays. */
    static Map<String, Object> deletePhrase(Req r) {
        JsonObject c = HomePaths.company(r.st, r.requireUser());
        JsonObject w = own(r, c, r.need("id", "参数错误"));
        if (r.st.where("commonWorks", "companyId", str(c, "id")).size() <= 1) throw new Fault("SYS2263", "至少保留一条常用语");
        r.st.table("commonWorks").remove(w);
        return Envelope.ok(null, "删除成功");
    }

    // ---- complaints ----

    /** Multipart parts "files" (nine at most) and "bizType" -> ComplaintImageBean.result[]: the URLs of the kept pictures. */
    static Map<String, Object> batchUpload(Req r) {
        r.requireUser();
        List<byte[]> files = r.parts("files");
        if (files.isEmpty()) throw new Fault("SYS2001", "请上传图片证据");
        if (files.size() > 9) throw new Fault("SYS2264", "最多上传9张图片");
        byte[] bt = r.part("bizType");
        String biz = bt == null ? "c" : new String(bt, java.nio.charset.StandardCharsets.UTF_8).replace("\"", "").trim();
        JsonArray urls = new JsonArray();
        for (byte[] f : files) {
            String name = biz + "-" + r.st.newId() + ".png";
            r.st.files.put(name, f);
            urls.add(r.st.baseUrl + "files/" + name);
        }
        return Envelope.ok(urls, "上传成功");
    }

    /** JSON ComplaintBody {content, urls "[..]", labels "[..]", positionId (an interview id, or "0")}: a complaint with picture evidence. */
    static Map<String, Object> complaint(Req r) {
        JsonObject user = r.requireUser();
        JsonObject b = r.json();
        JsonArray urls = JobPaths.arr(str(b, "urls"));
        if (urls.size() == 0) throw new Fault("SYS2001", "请上传图片证据");
        String pos = str(b, "positionId");
        if (!empty(pos) && !"0".equals(pos) && r.st.find("interviews", "id", pos) == null) throw new Fault("SYS2230", "面试信息不存在");
        JsonObject c = new JsonObject();
        c.addProperty("id", r.st.newId());
        c.addProperty("userId", str(user, "id"));
        c.addProperty("content", empty(str(b, "content")) ? "" : str(b, "content"));
        c.add("urls", urls);
        c.add("labels", JobPaths.arr(str(b, "labels")));
        c.addProperty("positionId", pos);
        c.addProperty("createDate", State.now());
        r.st.table("complaints").add(c);
        return Envelope.ok(null, "投诉成功");
    }

    private static JsonObject own(Req r, JsonObject c, String id) {
        JsonObject w = r.st.find("commonWorks", "id", id);
        if (w == null || !str(c, "id").equals(str(w, "companyId"))) throw new Fault("SYS2265", "常用语不存在");
        return w;
    }
}
