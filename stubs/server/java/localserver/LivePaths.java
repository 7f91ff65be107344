// Local replacement of the app's backend (the real server cannot be had): live recruiting (config and
// cost, room status, viewers and counts, comments, gifts, rooms list, notices, off-air announcements,
// replays) answered by HTTP polling; the stream itself is the streaming stand-in's. Broadcasts live in the
// table lives (status 1 not started, 2 on air, 3 away, 4 ended), comments in liveComments, notices in
// liveNotices, replays in replays. The live callers read a numeric code, so faults here carry 500.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import localserver.Envelope.Fault;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static localserver.State.empty;
import static localserver.State.millis;
import static localserver.State.str;

final class LivePaths {

    private LivePaths() {
    }

    static void register(LocalServer s) {
        on(s, "POST live/action/config/deduct_amount", r -> Envelope.ok(cost(r.json())));
        on(s, "POST live/action/config", LivePaths::config);
        on(s, "POST sys/sys-file/uploadManyFile", LivePaths::uploadCover);
        on(s, "POST api/school/sch-info/list/city", LivePaths::schoolsByProvince);
        on(s, "POST api/sys/sys-area/areas", r -> Envelope.ok(DictPaths.tree(r.st, "areas", "0", 1)));
        on(s, "GET live/anchor/live/live_status_change", LivePaths::statusChange);
        on(s, "POST qiniu/pili/living_list", LivePaths::livingList);
        on(s, "GET live/anchor/live/real_time_data", LivePaths::realTimeData);
        on(s, "GET live/anchor/live/watch", r -> watch(r, true));
        on(s, "GET live/anchor/live/leave", r -> watch(r, false));
        on(s, "GET live/anchor/live/watch_count", r -> Envelope.ok(live(r, r.q("liveAnchorLiveId")).get("watchCount").getAsInt()));
        on(s, "GET live/anchor/live/online_detail", r -> Envelope.ok(live(r, r.q("liveAnchorLiveId")).get("online")));
        on(s, "POST live/behavior/watch_duration", LivePaths::watchDuration);
        on(s, "POST live/comment/create", LivePaths::commentCreate);
        on(s, "POST live/comment/all_list", LivePaths::commentList);
        on(s, "GET live/comment/sort", LivePaths::commentSort);
        on(s, "POST live/balance/lottery", LivePaths::lottery);
        on(s, "GET live/notice", LivePaths::noticeList);
        on(s, "POST live/notice", r -> noticeSave(r, false));
        on(s, "PUT live/notice", r -> noticeSave(r, true));
        on(s, "DELETE live/notice", LivePaths::noticeDelete);
        on(s, "GET live/shutdown", LivePaths::shutdown);
        on(s, "POST live/replay/list", LivePaths::replayList);
        on(s, "GET live/replay/detail", r -> Envelope.ok(replayView(r.st, replay(r, r.q("id"), false))));
        on(s, "POST live/replay/stick", LivePaths::replayStick);
        on(s, "POST live/replay/delete", LivePaths::replayDelete);
        on(s, "POST live/anchor/update", LivePaths::updateName);
        on(s, "POST live/fans/follow", LivePaths::follow);
        on(s, "GET live/anchor/list", LivePaths::anchorList);
    }

    /** Registers "METHOD path"; paths that several methods share (live/notice) are told apart by the method. */
    private static void on(LocalServer s, String methodPath, LocalServer.Handler h) {
        String method = methodPath.substring(0, methodPath.indexOf(' '));
        String path = methodPath.substring(method.length() + 1);
        LocalServer.Handler numeric = r -> {
            try {
                return h.handle(r);
            } catch (Fault f) {
                return Envelope.fault(500, f.getMessage(), f.result);
            }
        };
        s.onMethod(method, path, numeric);
    }

    // ---- set up and broadcast ----

    /** E-beans a broadcast costs: resume rewards and watch-time rewards, count x amount each. */
    static int cost(JsonObject b) {
        return (int) (JobPaths.num(b, "resumeRewardCount", 0) * JobPaths.num(b, "resumeRewardAmount", 0)
                + JobPaths.num(b, "durationRewardCount", 0) * JobPaths.num(b, "durationRewardAmount", 0));
    }

    /** JSON {userId, client, watchDuration, reward counts and amounts, province[], schoolIds[], coverUrl}: a new broadcast of the approved anchor, paid in E-beans. */
    static Map<String, Object> config(Req r) {
        JsonObject user = r.requireUser();
        JsonObject b = r.json();
        JsonObject a = r.st.find("anchors", "userId", str(user, "id"));
        if (a == null || a.get("status").getAsInt() != 2) throw new Fault("SYS2506", "您还不是主播，请先申请成为主播");
        JsonObject company = HomePaths.company(r.st, user);
        int cost = cost(b);
        if (MallPaths.eBeans(company) < cost) throw new Fault("SYS2346", "您的E豆余额不足，本场直播需" + cost + "E豆");
        for (JsonObject l : r.st.where("lives", "liveAnchorId", str(a, "id"))) {
            if (!"4".equals(str(l, "status"))) l.addProperty("status", 4);
        }
        if (cost > 0) MallPaths.spend(r.st, company, -cost, "直播奖励：" + str(a, "liveRoomName"));
        JsonObject l = b.deepCopy();
        l.addProperty("id", r.st.newId());
        l.addProperty("liveAnchorId", str(a, "id"));
        l.addProperty("userId", str(user, "id"));
        l.addProperty("status", 1);
        l.addProperty("watchCount", 0);
        l.add("online", new JsonArray());
        l.add("watchers", new JsonArray());
        l.addProperty("cost", cost);
        l.addProperty("createDate", State.now());
        r.st.table("lives").add(l);
        JsonObject res = new JsonObject();
        res.addProperty("liveAnchorId", Integer.parseInt(str(a, "id")));
        res.addProperty("liveId", Integer.parseInt(str(l, "id")));
        res.addProperty("livePublishUrl", "rtmp://127.0.0.1/live/" + str(l, "id"));
        res.addProperty("rtmphUrl", "rtmp://127.0.0.1/live/" + str(l, "id"));
        res.addProperty("rtmpToken", r.st.newToken());
        return Envelope.ok(res, "设置成功");
    }

    /** Query {bizType}, multipart "file" -> result {id, url}: the cover picture kept on this server. */
    static Map<String, Object> uploadCover(Req r) {
        r.requireUser();
        byte[] file = r.part("file");
        if (file == null || file.length == 0) throw new Fault("SYS2001", "请选择图片");
        String id = r.st.newId();
        String name = (empty(r.q("bizType")) ? "file" : r.q("bizType")) + "-" + id + ".png";
        r.st.files.put(name, file);
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("url", r.st.baseUrl + "files/" + name);
        return Envelope.ok(res, "上传成功");
    }

    /** JSON {ids: [province ids]} -> LiveDictionaryBean.result[] {id, name}: the schools in those provinces. */
    static Map<String, Object> schoolsByProvince(Req r) {
        JsonObject b = r.json();
        List<String> ids = new ArrayList<>();
        if (b.has("ids") && b.get("ids").isJsonArray()) for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsString());
        JsonArray out = new JsonArray();
        for (JsonObject s : r.st.table("schools")) {
            if (!ids.isEmpty() && !ids.contains(str(s, "provinceId"))) continue;
            JsonObject v = new JsonObject();
            v.addProperty("id", str(s, "id"));
            v.addProperty("name", str(s, "name"));
            out.add(v);
        }
        return Envelope.ok(out);
    }

    /** Query {liveAnchorLiveId, liveStatus 2 on air | 3 away | 4 ended}: the anchor's own broadcast changes state; ending makes a replay. */
    static Map<String, Object> statusChange(Req r) {
        JsonObject user = r.requireUser();
        JsonObject l = live(r, r.q("liveAnchorLiveId"));
        if (!str(user, "id").equals(str(l, "userId"))) throw new Fault("SYS2507", "无权操作该直播间");
        String st = r.need("liveStatus", "参数错误");
        if (!"2".equals(st) && !"3".equals(st) && !"4".equals(st)) throw new Fault("SYS2001", "状态错误");
        if ("4".equals(str(l, "status"))) throw new Fault("SYS2508", "直播已结束");
        JsonObject a = r.st.find("anchors", "id", str(l, "liveAnchorId"));
        l.addProperty("status", Integer.parseInt(st));
        if ("2".equals(st) && !l.has("startTime")) l.addProperty("startTime", State.now());
        a.addProperty("living", !"4".equals(st));
        if ("2".equals(st)) a.addProperty("startTime", str(l, "startTime"));
        if ("4".equals(st)) {
            l.addProperty("endTime", State.now());
            l.add("online", new JsonArray());
            JsonObject rp = new JsonObject();
            rp.addProperty("id", r.st.newId());
            rp.addProperty("liveAnchorLiveId", str(l, "id"));
            rp.addProperty("liveAnchorId", str(a, "id"));
            rp.addProperty("userId", str(user, "id"));
            rp.addProperty("liveRoomName", str(a, "liveRoomName"));
            rp.addProperty("snapshotUrl", empty(str(l, "coverUrl")) ? r.st.baseUrl + "files/live-" + str(l, "id") + ".png" : str(l, "coverUrl"));
            rp.addProperty("replayUrl", r.st.baseUrl + "files/replay-" + str(l, "id") + ".mp4");
            rp.addProperty("startTime", l.has("startTime") ? str(l, "startTime") : str(l, "createDate"));
            rp.addProperty("endTime", str(l, "endTime"));
            rp.add("sort", null);
            rp.addProperty("createDate", State.now());
            r.st.table("replays").add(rp);
        }
        return Envelope.ok(null, "操作成功");
    }

    /** JSON {userId, marker, limit} -> LiveDoingBean.result.anchorLiveDetailVOList: the broadcasts on air now. */
    static Map<String, Object> livingList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject l : r.st.table("lives")) {
            if (!"2".equals(str(l, "status")) && !"3".equals(str(l, "status"))) continue;
            JsonObject a = r.st.find("anchors", "id", str(l, "liveAnchorId"));
            JsonObject av = HomePaths.anchorView(r.st, a);
            JsonObject hr = av.getAsJsonObject("companyhrGetVO");
            JsonObject c = r.st.find("companies", "id", str(hr, "companyId"));
            hr.addProperty("companyId", Long.parseLong(str(c, "id")));
            hr.addProperty("logo", str(c, "logo"));
            JsonObject v = new JsonObject();
            v.addProperty("userId", str(l, "userId"));
            v.addProperty("liveAnchorId", str(a, "id"));
            v.addProperty("liveAnchorLiveId", str(l, "id"));
            v.addProperty("startTime", String.valueOf(millis(str(l, "startTime")) / 1000));
            v.addProperty("onlineCount", String.valueOf(l.getAsJsonArray("online").size()));
            v.addProperty("snapshotUrl", empty(str(l, "coverUrl")) ? r.st.baseUrl + "files/live-" + str(l, "id") + ".png" : str(l, "coverUrl"));
            v.add("companyhrGetVO", hr);
            list.add(v);
        }
        JsonObject res = new JsonObject();
        res.add("anchorLiveDetailVOList", list);
        return Envelope.ok(res);
    }

    /** Query {liveAnchorLiveId} -> {watchCount, liveStatus} for the viewer's polling. */
    static Map<String, Object> realTimeData(Req r) {
        JsonObject l = live(r, r.q("liveAnchorLiveId"));
        JsonObject res = new JsonObject();
        res.addProperty("watchCount", str(l, "watchCount"));
        res.addProperty("liveStatus", str(l, "status"));
        return Envelope.ok(res);
    }

    /** Query {liveAnchorLiveId}: the user enters (counted once) or leaves the room. */
    static Map<String, Object> watch(Req r, boolean enter) {
        JsonObject user = r.requireUser();
        JsonObject l = live(r, r.q("liveAnchorLiveId"));
        JsonArray online = l.getAsJsonArray("online");
        JsonArray watchers = l.getAsJsonArray("watchers");
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(str(user, "id"));
        if (enter) {
            if (!online.contains(id)) online.add(id);
            if (!watchers.contains(id)) {
                watchers.add(id);
                l.addProperty("watchCount", watchers.size());
            }
        } else {
            online.remove(id);
        }
        return Envelope.ok(null);
    }

    /** Query {liveId, userId}: a viewer's watch time is recorded. */
    static Map<String, Object> watchDuration(Req r) {
        JsonObject l = live(r, r.q("liveId"));
        JsonObject d = new JsonObject();
        d.addProperty("liveId", str(l, "id"));
        d.addProperty("userId", r.q("userId"));
        d.addProperty("createDate", State.now());
        r.st.table("liveWatchDurations").add(d);
        return Envelope.ok(null);
    }

    // ---- comments and gifts ----

    /** JSON {commentType, content, identity 0 gift | 1 anchor | 2 viewer, sourceId, userId, userRoleType}. */
    static Map<String, Object> commentCreate(Req r) {
        JsonObject user = r.requireUser();
        JsonObject b = r.json();
        String source = str(b, "sourceId");
        if (r.st.find("lives", "id", source) == null) throw new Fault("SYS2504", "直播间不存在");
        if (empty(str(b, "content"))) throw new Fault("SYS2001", "请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", r.st.newId());
        c.addProperty("sourceId", source);
        c.addProperty("userId", str(user, "id"));
        c.addProperty("userName", str(user, "realname"));
        c.addProperty("content", str(b, "content"));
        c.addProperty("identity", (int) JobPaths.num(b, "identity", 2));
        c.addProperty("sort", "0");
        c.addProperty("createDate", State.now());
        r.st.table("liveComments").add(c);
        return Envelope.ok(null, "评论成功");
    }

    /** JSON {commentType, pageSize, sourceId} -> result[] {commentId, userId, userName, content, identity, sort "1" pinned}, oldest first. */
    static Map<String, Object> commentList(Req r) {
        JsonObject b = r.json();
        List<JsonObject> rows = r.st.where("liveComments", "sourceId", str(b, "sourceId"));
        int size = (int) Math.min(JobPaths.num(b, "pageSize", 50), rows.size());
        JsonArray out = new JsonArray();
        for (int i = rows.size() - size; i < rows.size(); i++) out.add(rows.get(i));
        return Envelope.ok(out);
    }

    /** Query {commentId, sort "1" pin | "0" unpin}: the anchor pins one comment of the room (the one pinned before is unpinned). */
    static Map<String, Object> commentSort(Req r) {
        JsonObject user = r.requireUser();
        JsonObject c = r.st.find("liveComments", "commentId", r.need("commentId", "参数错误"));
        if (c == null) throw new Fault("SYS2509", "评论不存在");
        JsonObject l = r.st.find("lives", "id", str(c, "sourceId"));
        if (l == null || !str(user, "id").equals(str(l, "userId"))) throw new Fault("SYS2507", "无权操作该直播间");
        boolean pin = "1".equals(r.q("sort"));
        if (pin) for (JsonObject o : r.st.where("liveComments", "sourceId", str(c, "sourceId"))) o.addProperty("sort", "0");
        c.addProperty("sort", pin ? "1" : "0");
        return Envelope.ok(null, pin ? "置顶成功" : "已取消置顶");
    }

    /** JSON {amount, audienceUserId, liveAnchorId, liveId}: the anchor's company gives E-beans to a viewer of its broadcast. */
    static Map<String, Object> lottery(Req r) {
        JsonObject user = r.requireUser();
        JsonObject b = r.json();
        JsonObject l = live(r, str(b, "liveId"));
        if (!str(user, "id").equals(str(l, "userId"))) throw new Fault("SYS2507", "无权操作该直播间");
        int amount = (int) JobPaths.num(b, "amount", 0);
        if (amount <= 0) throw new Fault("SYS2001", "请输入打赏E豆数量");
        if (empty(str(b, "audienceUserId"))) throw new Fault("SYS2001", "请选择打赏对象");
        JsonObject company = HomePaths.company(r.st, user);
        if (MallPaths.eBeans(company) < amount) throw new Fault("SYS2346", "您的E豆余额不足");
        MallPaths.spend(r.st, company, -amount, "直播打赏观众");
        JsonObject g = b.deepCopy();
        g.addProperty("id", r.st.newId());
        g.addProperty("createDate", State.now());
        r.st.table("liveGifts").add(g);
        return Envelope.ok(null, "打赏成功");
    }

    // ---- notices, announcements, replays ----

    /** Query {pageNum, pageSize} -> LiveNoticeBean.result: coming broadcasts of all anchors, soonest first. */
    static Map<String, Object> noticeList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : r.st.table("liveNotices")) {
            JsonObject v = n.deepCopy();
            v.add("companyhrGetVO", hrVO(r.st, str(n, "userId")));
            rows.add(v);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "startTime")));
        return Envelope.ok(State.page(rows, r));
    }

    /** JSON {startTime, oliveNoticeContent [, id]}: the anchor adds or edits an own notice. */
    static Map<String, Object> noticeSave(Req r, boolean edit) {
        JsonObject user = r.requireUser();
        JsonObject b = r.json();
        JsonObject a = r.st.find("anchors", "userId", str(user, "id"));
        if (a == null || a.get("status").getAsInt() != 2) throw new Fault("SYS2506", "您还不是主播，请先申请成为主播");
        if (empty(str(b, "startTime"))) throw new Fault("SYS2001", "请选择开播时间");
        if (empty(str(b, "oliveNoticeContent"))) throw new Fault("SYS2001", "请输入预告内容");
        JsonObject n = edit ? ownNotice(r, user, str(b, "id")) : new JsonObject();
        if (!edit) {
            n.addProperty("id", Integer.parseInt(r.st.newId()));
            n.addProperty("userId", str(user, "id"));
            n.addProperty("hrId", str(user, "id"));
            n.addProperty("liveAnchorId", Integer.parseInt(str(a, "id")));
            n.addProperty("sort", 0);
            n.addProperty("isDeleted", false);
            n.addProperty("createTime", State.now());
            r.st.table("liveNotices").add(n);
        }
        n.addProperty("startTime", str(b, "startTime"));
        n.addProperty("oliveNoticeContent", str(b, "oliveNoticeContent"));
        n.addProperty("updateTime", State.now());
        return Envelope.ok(null, edit ? "修改成功" : "发布成功");
    }

    /** Query {id}: the anchor deletes an own notice. */
    static Map<String, Object> noticeDelete(Req r) {
        JsonObject user = r.requireUser();
        r.st.table("liveNotices").remove(ownNotice(r, user, r.q("id")));
        return Envelope.ok(null, "删除成功");
    }

    /** Query {userId, pageNum, pageSize} -> AnnouncementBean.result: the off-air announcements of that user's room. */
    static Map<String, Object> shutdown(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : r.st.table("liveAnnouncements")) {
            if (!empty(r.q("userId")) && !r.q("userId").equals(str(n, "userId"))) continue;
            JsonObject v = n.deepCopy();
            v.add("companyhrGetVO", hrVO(r.st, str(n, "userId")));
            rows.add(v);
        }
        return Envelope.ok(State.page(rows, r));
    }

    /** JSON {pageNum, pageSize} -> ReplayBean.result: replays, pinned first, then newest. */
    static Map<String, Object> replayList(Req r) {
        JsonObject b = r.json();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.st.table("replays")) rows.add(replayView(r.st, p));
        rows.sort(Comparator.comparing((JsonObject o) -> (empty(str(o, "sort")) ? "0" : "1" + str(o, "sort")) + str(o, "startTime")).reversed());
        r.query.put("pageNum", String.valueOf((int) JobPaths.num(b, "pageNum", 1)));
        r.query.put("pageSize", String.valueOf((int) JobPaths.num(b, "pageSize", 10)));
        return Envelope.ok(State.page(rows, r));
    }

    /** Query {id}: pins (or unpins) an own replay. */
    static Map<String, Object> replayStick(Req r) {
        JsonObject p = replay(r, r.q("id"), true);
        boolean pin = empty(str(p, "sort"));
        p.addProperty("sort", pin ? State.now() : "");
        return Envelope.ok(null, pin ? "置顶成功" : "已取消置顶");
    }

    static Map<String, Object> replayDelete(Req r) {
        r.st.table("replays").remove(replay(r, r.q("id"), true));
        return Envelope.ok(null, "删除成功");
    }

    /** JSON {liveRoomName}: renames the own room. */
    static Map<String, Object> updateName(Req r) {
        JsonObject user = r.requireUser();
        JsonObject a = r.st.find("anchors", "userId", str(user, "id"));
        if (a == null) throw new Fault("SYS2506", "您还不是主播，请先申请成为主播");
        String name = str(r.json(), "liveRoomName");
        if (empty(name)) throw new Fault("SYS2001", "请输入直播间名称");
        a.addProperty("liveRoomName", name.trim());
        return Envelope.ok(null, "修改成功");
    }

    /** JSON {liveAnchorId, userId}: follows or unfollows an anchor (fansCount follows). */
    static Map<String, Object> follow(Req r) {
        JsonObject user = r.requireUser();
        JsonObject a = r.st.find("anchors", "id", str(r.json(), "liveAnchorId"));
        if (a == null) throw new Fault("SYS2504", "直播间不存在");
        boolean had = r.st.table("liveFans").removeIf(f -> str(a, "id").equals(str(f, "liveAnchorId")) && str(user, "id").equals(str(f, "userId")));
        if (!had) {
            JsonObject f = new JsonObject();
            f.addProperty("liveAnchorId", str(a, "id"));
            f.addProperty("userId", str(user, "id"));
            r.st.table("liveFans").add(f);
        }
        a.addProperty("fansCount", String.valueOf((int) JobPaths.num(a, "fansCount", 0) + (had ? -1 : 1)));
        return Envelope.ok(!had, had ? "已取消关注" : "关注成功");
    }

    /** Query {pageNum, pageSize} -> the approved anchors. */
    static Map<String, Object> anchorList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : r.st.table("anchors")) if (a.get("status").getAsInt() == 2) rows.add(HomePaths.anchorView(r.st, a));
        return Envelope.ok(State.page(rows, r));
    }

    // ---- helpers ----

    static JsonObject live(Req r, String id) {
        JsonObject l = r.st.find("lives", "id", id);
        if (l == null) throw new Fault("SYS2504", "直播间不存在");
        return l;
    }

    private static JsonObject ownNotice(Req r, JsonObject user, String id) {
        JsonObject n = r.st.find("liveNotices", "id", id);
        if (n == null || !str(user, "id").equals(str(n, "userId"))) throw new Fault("SYS2510", "预告不存在");
        return n;
    }

    private static JsonObject replay(Req r, String id, boolean own) {
        JsonObject p = r.st.find("replays", "id", id);
        if (p == null || (own && !str(r.requireUser(), "id").equals(str(p, "userId")))) throw new Fault("SYS2511", "回放不存在");
        return p;
    }

    static JsonObject replayView(State st, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject l = st.find("lives", "id", str(p, "liveAnchorLiveId"));
        v.addProperty("watchCount", l == null ? 0 : l.get("watchCount").getAsInt());
        v.addProperty("hrId", str(p, "userId"));
        v.add("companyhrGetVO", hrVO(st, str(p, "userId")));
        if (empty(str(p, "sort"))) v.add("sort", null);
        return v;
    }

    /** The HR and company of a user as the live beans read companyhrGetVO. */
    static JsonObject hrVO(State st, String userId) {
        JsonObject u = st.find("users", "id", userId);
        JsonObject c = HomePaths.company(st, u);
        JsonObject v = new JsonObject();
        v.addProperty("id", userId);
        v.addProperty("userId", userId);
        v.addProperty("realname", str(u, "realname"));
        v.addProperty("avatarUrl", str(u, "avatarUrl"));
        v.addProperty("mobile", str(u, "mobile"));
        v.addProperty("companyId", str(c, "id"));
        v.addProperty("companyName", str(c, "name"));
        v.addProperty("logo", str(c, "logo"));
        v.addProperty("companyStatus", c == null ? 0 : Integer.parseInt(str(c, "status")));
        v.addProperty("createDate", str(u, "createDate"));
        return v;
    }
}
