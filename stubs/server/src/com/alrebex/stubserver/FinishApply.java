/*
 * Replacement back-end server (stand-in): finish applies 竣工预验收 (/m3/completionAcceptance/*), their problems
 * (/m3/completionProblem/*) and the pickers (/m3/common/app/*, /m3/oss/getVideo.do).
 * status: 0 draft, 11 awaiting the manager's review (handleAcceptance), 15 minutes to confirm (author),
 * 20 acceptance to confirm (manager), 30 accepted, 2 returned to the author. Problem status (as the app names them): 1 to rectify
 * (rectifier "user"), 2 to review (reviewers "projectReviewUsers"), 3 rectified, 4 to be fined (a reviewed one with isFeeDeduction).
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FinishApply {
    static final String TABLE = "finishApplies", PROBLEMS = "completionProblems", TASK = "8";
    private final Store st;

    private FinishApply(Store st) { this.st = st; }

    static void register(StubServer s) {
        FinishApply f = new FinishApply(s.store);
        String prefix = "/m3/completionAcceptance/";
        s.on(prefix + "taskList.do", f::taskList);
        s.on(prefix + "list.do", f::search);
        s.on(prefix + "getInfo.do", f::info);
        s.on(prefix + "get.do", f::info);
        s.on(prefix + "saveOrUpdate.do", f::save);
        s.on(prefix + "delete.do", f::delete);
        s.on(prefix + "approve.do", f::approve);
        s.on(prefix + "overrule.do", f::overrule);
        s.on(prefix + "handleAcceptance.do", f::handle);
        s.on("/m3/completionProblem/synTaskList.do", f::problems);
        s.on("/m3/completionProblem/taskList.do", f::problems);
        s.on("/m3/completionProblem/rectifyList.do", f::rectifyList);
        s.on("/m3/completionProblem/problemRectifyReview.do", f::rectify);
        s.on("/m3/common/app/selectBuildingList.do", f::buildings);
        s.on("/m3/common/app/checkType.do", f::checkTypes);
        s.on("/m3/common/app/codeItem.do", f::codeItems);
        s.on("/m3/oss/getVideo.do", r -> {
            r.needUser();
            return Flow.ossUrl(r, Flow.need(r.p(), "bucketName", "缺少bucketName"), Flow.need(r.p(), "key", "缺少视频key"));
        });
        for (JsonObject a : s.store.table(TABLE)) {
            for (String k : new String[]{"approveDetails", "files", "formalFiles", "videoFiles", "videoPicFiles", "summaryFiles", "preliminaryFiles", "preliminaryVideoFiles", "preliminaryPicVideoFiles"}) {
                if (!a.has(k)) a.add(k, new JsonArray());
            }
            if (!a.has("approveSequence")) a.addProperty("approveSequence", 1);
            if (!a.has("approves")) steps(a);
            a.addProperty("statusText", statusText(status(a)));
            f.part(a, Store.s(a, "createUser"));
            if (!Store.s(a, "_manager").isEmpty()) f.part(a, Store.s(a, "_manager"));
            String h = Store.s(a, "_handler"), updated = Store.s(a, "updateDate");
            a.addProperty("_handler", "");
            f.setStatus(a, status(a), h);
            if (!updated.isEmpty()) a.addProperty("updateDate", updated);
        }
        for (JsonObject p : s.store.table(PROBLEMS)) {
            if (!p.has("version")) p.addProperty("version", 1);
            for (String k : new String[]{"files", "rectifyList", "newPhotos"}) if (!p.has(k)) p.add(k, new JsonArray());
            if (pstatus(p) == 1) s.store.addTask(Store.s(p, "user"), TASK, Store.s(p, "completionAcceptanceId"), "竣工问题整改-" + Store.s(p, "position"), "8");
        }
    }

    static String statusText(int s) {
        switch (s) {
            case 0: return "草稿";
            case 2: return "已退回";
            case 11: return "待审核";
            case 15: return "待确认会议纪要";
            case 20: return "待确认验收合格";
            case 30: return "已验收";
            default: return "";
        }
    }

    private static int status(JsonObject a) { return a.get("status").getAsInt(); }

    private void setStatus(JsonObject a, int s, String handler) {
        a.addProperty("status", s);
        a.addProperty("statusText", statusText(s));
        a.addProperty("updateDate", Store.now());
        a.addProperty("operateDate", Store.now());
        String old = Store.s(a, "_handler");
        if (!old.isEmpty() && !old.equals(handler)) st.completeTask(old, TASK, Store.s(a, "id"));
        a.addProperty("_handler", handler);
        if (!handler.isEmpty()) {
            st.addTask(handler, TASK, Store.s(a, "id"), "竣工预验收-" + Store.s(a, "contractName"), String.valueOf(s));
            part(a, handler);
        }
    }

    private void part(JsonObject a, String uid) {
        if (!a.has("_parts")) a.add("_parts", new JsonArray());
        if (!Store.strs(a.get("_parts")).contains(uid)) a.getAsJsonArray("_parts").add(uid);
    }

    /** 1 to-do, 2 in progress, 3 finished; 0 when the user has no part in it. */
    private int tab(JsonObject a, String me) {
        if (status(a) == 0) return me.equals(Store.s(a, "createUser")) ? 1 : 0;
        if (me.equals(Store.s(a, "_handler"))) return 1;
        if (!Store.strs(a.get("_parts")).contains(me)) return 0;
        return status(a) == 30 ? 3 : 2;
    }

    private void history(JsonObject a, String result, String title, JsonObject by, String description) {
        JsonObject d = new JsonObject();
        d.addProperty("approveResult", result);
        d.addProperty("description", description);
        d.addProperty("approveSequenceText", title);
        d.addProperty("approveUserName", Flow.uname(by));
        d.addProperty("approveTime", Store.now());
        d.addProperty("updateDate", Store.now());
        d.addProperty("nodeTypeText", title);
        d.addProperty("businessType", TASK);
        a.getAsJsonArray("approveDetails").add(d);
        steps(a);
        part(a, Flow.uid(by));
    }

    /** The four steps (approves) as far as approveSequence has come. */
    private static void steps(JsonObject a) {
        String[] steps = {"提交报验", "审核安排", "确认会议纪要", "确认验收合格"};
        JsonArray approves = new JsonArray();
        int at = a.get("approveSequence").getAsInt() + (status(a) == 30 ? 1 : 0);
        for (int i = 0; i < steps.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("approveSequenceText", steps[i]);
            s.addProperty("approveResult", i + 1 < at ? "1" : i + 1 == at ? "4" : "0");
            s.addProperty("updateDate", i + 1 < at ? Store.now() : "");
            approves.add(s);
        }
        if (a.has("approves")) {
            JsonArray old = a.getAsJsonArray("approves");
            for (int i = 0; i < old.size() && i < approves.size(); i++) {
                if (i + 1 < at && !Store.s(old.get(i).getAsJsonObject(), "updateDate").isEmpty()) {
                    approves.get(i).getAsJsonObject().addProperty("updateDate", Store.s(old.get(i).getAsJsonObject(), "updateDate"));
                }
            }
        }
        a.add("approves", approves);
    }

    private JsonObject listItem(JsonObject a) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"id", "submitDate", "checkName", "statusText", "preliminaryDate", "planDate", "contractName", "zmbyjflt", "post1", "updateDate"}) {
            i.addProperty(k, Store.s(a, k));
        }
        i.addProperty("status", status(a));
        // Style 1 shows the problem counts (and their lists) of an apply that has problems.
        i.addProperty("style", st.where(PROBLEMS, "completionAcceptanceId", Store.s(a, "id")).isEmpty() ? 0 : 1);
        i.addProperty("entrustContract", false);
        counts(a, i, true);
        return i;
    }

    private void counts(JsonObject a, JsonObject o, boolean asText) {
        int todo = 0, done = 0, overdue = 0, fine = 0;
        for (JsonObject p : st.where(PROBLEMS, "completionAcceptanceId", Store.s(a, "id"))) {
            if (p.get("status").getAsInt() == 1) todo++;
            if (p.get("status").getAsInt() == 4) fine++;
            if (p.get("status").getAsInt() == 3) done++;
            else if (p.get("status").getAsInt() < 3 && !Store.s(p, "rectifyDate").isEmpty() && Store.s(p, "rectifyDate").compareTo(Flow.today()) < 0) overdue++;
        }
        // The app shows these under 待整改, 已整改, 需扣罚 and 已逾期 (the lists of taskType 8, 9, 4 and 5).
        int[] v = {todo, done, fine, overdue};
        String[] k = {"rectifyCount", "rectifiedCount", "needunishedCount", "overdueCount"};
        for (int i = 0; i < k.length; i++) {
            if (asText) o.addProperty(k[i], String.valueOf(v[i]));
            else o.addProperty(k[i], v[i]);
        }
    }

    Object taskList(Req r) {
        String me = Flow.uid(r.needUser());
        int want = M3Doc.parse(Store.s(r.p(), "taskType"), 1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Flow.newestFirst(st.table(TABLE), "updateDate")) if (tab(a, me) == want) rows.add(listItem(a));
        return Store.page(rows, Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    Object search(Req r) {
        String me = Flow.uid(r.needUser());
        JsonObject p = r.p();
        String status = Store.s(p, "status"), type = Store.s(p, "checkType"), from = Store.s(p, "startSbumitDate"), to = Store.s(p, "endSbumitDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Flow.newestFirst(st.table(TABLE), "updateDate")) {
            if (tab(a, me) == 0) continue;
            if (!status.isEmpty() && !status.equals(String.valueOf(status(a))) || !type.isEmpty() && !type.equals(Store.s(a, "checkType"))) continue;
            String d = Store.s(a, "submitDate");
            if (!from.isEmpty() && (d.isEmpty() || d.compareTo(from) < 0) || !to.isEmpty() && (d.isEmpty() || d.substring(0, 10).compareTo(to) > 0)) continue;
            rows.add(listItem(a));
        }
        return Store.page(rows, Store.s(p, "pageIndex"), Store.s(p, "pageSize"));
    }

    Object info(Req r) {
        String me = Flow.uid(r.needUser());
        String id = Store.s(r.p(), "id");
        JsonObject a = id.isEmpty() ? null : st.find(TABLE, "id", id);
        if (a == null) throw new StubServer.Fail("该报验单不存在或已删除", 301);
        JsonObject o = Flow.out(a);
        int tab = tab(a, me);
        o.addProperty("taskType", tab == 0 ? "" : String.valueOf(tab));
        o.addProperty("isApproveing", me.equals(Store.s(a, "_handler")) && (status(a) == 15 || status(a) == 20));
        counts(a, o, false);
        JsonArray problems = new JsonArray();
        for (JsonObject p : st.where(PROBLEMS, "completionAcceptanceId", id)) problems.add(Flow.out(p));
        o.add("problemList", problems);
        return o;
    }

    Object save(Req r) {
        JsonObject u = r.needUser();
        String me = Flow.uid(u);
        JsonObject p = r.p();
        boolean submit = !"0".equals(Store.s(p, "operateType"));
        Flow.need(p, "contractId", "请选择合同");
        if (submit) {
            Flow.need(p, "checkType", "请选择验收类型");
            Flow.need(p, "completeDate", "请选择完成日期");
            if (Store.strs(p.get("posid")).isEmpty() && Store.objs(p.get("buildingJson")).isEmpty()) throw Flow.fail("请选择验收楼栋");
        }
        String id = Store.s(p, "id");
        JsonObject a;
        if (id.isEmpty()) {
            a = new JsonObject();
            a.addProperty("id", st.newId());
            a.addProperty("createUser", me);
            a.addProperty("user", Flow.uname(u));
            a.addProperty("createDate", Store.now());
            a.addProperty("status", 0);
            a.addProperty("approveSequence", 1);
            a.add("approveDetails", new JsonArray());
            a.addProperty("companyId", Store.s(u, "zsgdwid"));
            a.addProperty("companyName", Store.s(u, "zsgdwdesc"));
        } else {
            a = Flow.row(st, TABLE, id);
            if (status(a) != 0 && status(a) != 2) throw Flow.fail("当前状态不可修改");
            if (!me.equals(Store.s(a, "createUser"))) throw Flow.fail("只有申请人可以修改");
        }
        form(r, a, p);
        if (id.isEmpty()) st.table(TABLE).add(a);
        if (!submit) {
            a.addProperty("statusText", statusText(status(a)));
            a.addProperty("updateDate", Store.now());
            if (status(a) == 0) a.addProperty("_handler", me);
            part(a, me);
        } else {
            a.addProperty("submitDate", Store.now());
            a.addProperty("approveSequence", 2);
            history(a, "3", "提交报验", u, "");
            JsonObject m = Flow.pick(st, "12", me);
            if (m == null) m = Flow.pick(st, "200", me);
            String manager = m == null ? me : Flow.uid(m);
            a.addProperty("_manager", manager);
            a.addProperty("handleUser", Flow.nameOf(st, manager));
            st.completeTask(me, TASK, Store.s(a, "id"));
            setStatus(a, 11, manager);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(a, "id"));
        return o;
    }

    /** The form's members (A5 keys) and its attachments. */
    private void form(Req r, JsonObject a, JsonObject p) {
        for (String k : new String[]{"contractId", "contractNo", "contractName", "companyNo", "zdhtzl", "hdCompanyName", "projectId", "projectName", "zmbyjfl", "zmbyjflt",
                "completeDate", "checkType", "checkName", "remarks", "planDate"}) {
            if (p.has(k)) a.addProperty(k, Store.s(p, k));
        }
        for (String k : new String[]{"post1", "posid"}) if (p.has(k)) a.addProperty(k, String.join(",", Store.strs(p.get(k))));
        if (p.has("buildingJson")) a.addProperty("buildingJson", p.get("buildingJson").isJsonPrimitive() ? p.get("buildingJson").getAsString() : p.get("buildingJson").toString());
        if (p.has("isPartCheck")) a.addProperty("isPartCheck", "true".equals(Store.s(p, "isPartCheck")));
        if (p.has("fileIds")) {
            JsonArray files = Flow.files(r, p, "completionAcceptance", Store.s(a, "id"), a.get("files"));
            JsonArray pics = new JsonArray(), videos = new JsonArray(), docs = new JsonArray();
            for (JsonObject f : Store.objs(files)) {
                String t = Store.s(f, "fileType").toLowerCase();
                if (t.contains("mp4") || t.contains("video") || "true".equals(Store.s(f, "isVideo"))) videos.add(f);
                else if (f.get("isPicture").getAsBoolean()) pics.add(f);
                else docs.add(f);
            }
            a.add("files", files);
            a.add("formalFiles", docs);
            a.add("videoFiles", videos);
            a.add("videoPicFiles", pics);
        }
        for (String k : new String[]{"files", "formalFiles", "videoFiles", "videoPicFiles", "summaryFiles", "preliminaryFiles", "preliminaryVideoFiles", "preliminaryPicVideoFiles"}) {
            if (!a.has(k)) a.add(k, new JsonArray());
        }
    }

    Object delete(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        if (!Flow.uid(u).equals(Store.s(a, "createUser"))) throw Flow.fail("只有申请人可以删除");
        if (status(a) != 0 && status(a) != 2) throw Flow.fail("当前状态不可删除");
        st.table(TABLE).remove(a);
        st.removeTasks(TASK, Store.s(a, "id"));
        return new JsonObject();
    }

    private JsonObject mine(Req r, JsonObject u, int... states) {
        JsonObject a = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        boolean ok = false;
        for (int s : states) ok |= status(a) == s;
        if (!ok) throw Flow.fail("当前状态不可操作");
        if (!Flow.uid(u).equals(Store.s(a, "_handler"))) throw Flow.fail("您不是当前处理人");
        return a;
    }

    /** The manager's review: "1" arranges the acceptance (minutes go to the author), "2" returns it. */
    Object handle(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = mine(r, u, 11);
        String result = Flow.need(r.p(), "approveResult", "请选择审核结果");
        String why = Store.s(r.p(), "description");
        form(r, a, r.p());
        a.addProperty("opinion", why);
        if ("2".equals(result)) {
            if (why.trim().isEmpty()) throw Flow.fail("请填写退回意见");
            a.addProperty("approveSequence", 1);
            history(a, "2", "审核安排", u, why);
            setStatus(a, 2, Store.s(a, "createUser"));
        } else {
            a.addProperty("approveSequence", 3);
            a.addProperty("planDate", Store.s(a, "planDate").isEmpty() ? Flow.today() : Store.s(a, "planDate"));
            history(a, "1", "审核安排", u, why);
            setStatus(a, 15, Store.s(a, "createUser"));
        }
        return new JsonObject();
    }

    Object approve(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = mine(r, u, 15, 20);
        String why = Store.s(r.p(), "description");
        a.addProperty("opinion", why);
        if (status(a) == 15) {
            a.addProperty("approveSequence", 4);
            history(a, "1", "确认会议纪要", u, why);
            setStatus(a, 20, Store.s(a, "_manager"));
        } else {
            history(a, "1", "确认验收合格", u, why);
            a.addProperty("completeAcceptanceDate", Flow.today());
            a.addProperty("result", 1);
            setStatus(a, 30, "");
            steps(a);
        }
        return new JsonObject();
    }

    /** Disagreement: the minutes go back to the manager (11), the acceptance back to the author (2). */
    Object overrule(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = mine(r, u, 15, 20);
        String why = Flow.need(r.p(), "description", "请填写意见");
        a.addProperty("opinion", why);
        if (status(a) == 15) {
            a.addProperty("approveSequence", 2);
            history(a, "2", "确认会议纪要", u, why);
            setStatus(a, 11, Store.s(a, "_manager"));
        } else {
            a.addProperty("approveSequence", 1);
            history(a, "2", "确认验收合格", u, why);
            setStatus(a, 2, Store.s(a, "createUser"));
        }
        return new JsonObject();
    }

    // ---- problems ----

    private static int pstatus(JsonObject p) { return p.get("status").getAsInt(); }

    private boolean problemIn(JsonObject p, String me, String taskType) {
        boolean rectifier = me.equals(Store.s(p, "user")), reviewer = Store.strs(p.get("projectReviewUsers")).contains(me);
        boolean reviewed = Store.strs(p.get("_reviewedBy")).contains(me);
        int s = pstatus(p);
        switch (taskType) {
            case "1": return s == 1 && rectifier || s == 2 && reviewer;
            case "2": return s == 2 && rectifier;
            case "3": return s >= 3 && (rectifier || reviewer);
            case "4": return s == 4 && (rectifier || reviewer);
            case "5": return s < 3 && (rectifier || reviewer) && !Store.s(p, "rectifyDate").isEmpty() && Store.s(p, "rectifyDate").compareTo(Flow.today()) < 0;
            case "6": return s == 2 && reviewer;
            case "7": return reviewed;
            case "8": return s == 1 && rectifier;
            case "9": return s == 3 && rectifier;
            default: return rectifier || reviewer;
        }
    }

    /** The user's problems of a tab (taskType), changed since synTimestamp, one page. */
    Object problems(Req r) {
        String me = Flow.uid(r.needUser());
        JsonObject q = r.p();
        String type = Store.s(q, "taskType"), since = Store.s(q, "synTimestamp"), apply = Store.s(q, "completionAcceptanceId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Flow.newestFirst(st.table(PROBLEMS), "updateDate")) {
            if (!apply.isEmpty() && !apply.equals(Store.s(p, "completionAcceptanceId"))) continue;
            if (!since.isEmpty() && Store.s(p, "updateDate").compareTo(since) <= 0) continue;
            if (!problemIn(p, me, type)) continue;
            JsonObject o = Flow.out(p);
            o.addProperty("taskType", type);
            o.addProperty("isOperate", "1".equals(type) || "6".equals(type) || "8".equals(type));
            rows.add(o);
        }
        return Store.page(rows, Store.s(q, "pageIndex"), Store.s(q, "pageSize").isEmpty() ? "50" : Store.s(q, "pageSize"));
    }

    Object rectifyList(Req r) {
        r.needUser();
        JsonObject p = Flow.row(st, PROBLEMS, Store.s(r.p(), "completionProblemId").isEmpty() ? Store.s(r.p(), "id") : Store.s(r.p(), "completionProblemId"));
        return p.has("rectifyList") ? p.get("rectifyList") : new JsonArray();
    }

    /** Rectification (by the rectifier, photos as fileIds) or review (by a reviewer) of the listed problems; clearList names
     *  only those the app must drop as stale (gone, changed meanwhile or not the user's to handle). */
    Object rectify(Req r) {
        JsonObject u = r.needUser();
        String me = Flow.uid(u);
        List<JsonObject> list = Store.objs(r.el("problemRectifyList"));
        if (list.isEmpty()) throw Flow.fail("请选择要提交的问题");
        JsonArray clear = new JsonArray();
        List<String> skipped = new ArrayList<>();
        for (JsonObject e : list) {
            JsonObject p = st.find(PROBLEMS, "id", Store.s(e, "completionProblemId"));
            if (p == null) { clear.add(Store.s(e, "completionProblemId")); continue; }
            if (!Store.s(e, "version").isEmpty() && !Store.s(e, "version").equals(Store.s(p, "version"))) { skipped.add(Store.s(p, "position")); clear.add(Store.s(p, "id")); continue; }
            if (pstatus(p) == 1 && me.equals(Store.s(p, "user"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", st.newId());
                item.addProperty("completionProblemId", Store.s(p, "id"));
                item.addProperty("createDate", Store.now());
                item.addProperty("updateDate", Store.now());
                item.addProperty("createUser", me);
                item.addProperty("type", "1");
                item.addProperty("isRectifyFinish", true);
                item.add("isQualified", null);
                item.addProperty("deleteFlag", false);
                item.add("rectifyPhotos", Flow.files(r, e, "problemRectify", Store.s(item, "id"), null));
                if (!p.has("rectifyList")) p.add("rectifyList", new JsonArray());
                p.getAsJsonArray("rectifyList").add(item);
                // The app shows as after-photos the problem's files whose bussinessId is its problemRectifyId.
                p.addProperty("problemRectifyId", Store.s(item, "id"));
                if (!p.has("files")) p.add("files", new JsonArray());
                p.getAsJsonArray("files").addAll(item.getAsJsonArray("rectifyPhotos"));
                p.addProperty("status", 2);
                for (String rv : Store.strs(p.get("projectReviewUsers"))) st.addTask(rv, TASK, Store.s(p, "completionAcceptanceId"), "竣工问题复查-" + Store.s(p, "position"), "6");
            } else if (pstatus(p) == 2 && Store.strs(p.get("projectReviewUsers")).contains(me)) {
                JsonArray items = p.getAsJsonArray("rectifyList");
                if (items != null && items.size() > 0) items.get(items.size() - 1).getAsJsonObject().addProperty("isQualified", true);
                // The reviewer's photos go with the rectification reviewed, so the app shows them among its after-photos.
                p.getAsJsonArray("files").addAll(Flow.files(r, e, "problemRectify", Store.s(p, "problemRectifyId"), null));
                p.addProperty("status", "true".equals(Store.s(p, "isFeeDeduction")) ? 4 : 3);
                if (!p.has("_reviewedBy")) p.add("_reviewedBy", new JsonArray());
                p.getAsJsonArray("_reviewedBy").add(me);
            } else {
                skipped.add(Store.s(p, "position"));
                clear.add(Store.s(p, "id"));
                continue;
            }
            p.addProperty("version", p.get("version").getAsInt() + 1);
            p.addProperty("updateDate", Store.now());
        }
        JsonObject o = new JsonObject();
        o.add("clearList", clear);
        o.addProperty("msg", skipped.isEmpty() ? "提交成功" : "以下问题已被他人处理或状态已变更：" + String.join("、", skipped));
        return o;
    }

    // ---- pickers ----

    /** The buildings of a contract (CheckBuilding); those the apply names are checked. */
    Object buildings(Req r) {
        r.needUser();
        String contract = Flow.need(r.p(), "contractId", "请选择合同");
        JsonObject a = Store.s(r.p(), "id").isEmpty() ? null : st.find(TABLE, "id", Store.s(r.p(), "id"));
        List<String> chosen = a == null ? new ArrayList<>() : Store.strs(a.get("posid"));
        JsonArray out = new JsonArray();
        List<JsonObject> rows = st.where("checkBuildings", "zxthtbh", contract);
        JsonObject c = st.find("contracts", "zxthtbh", contract);
        if (rows.isEmpty() && c != null) {
            List<String> own = Store.strs(c.get("zmansionNos"));
            for (JsonObject m : st.where("zmansion", "zprojNo", Store.s(c, "zprojNo"))) {
                if (!own.isEmpty() && !own.contains(Store.s(m, "zmansionNo"))) continue;
                JsonObject b = new JsonObject();
                b.addProperty("zxthtbh", contract);
                b.addProperty("zhtxmh", Store.s(m, "zprojNo"));
                b.addProperty("posid", Store.s(m, "zmansionNo"));
                b.addProperty("post1", Store.s(m, "zmansionName"));
                b.addProperty("rowKey", Store.s(m, "zmansionNo"));
                b.addProperty("parentKey", "");
                b.addProperty("mandt", "800");
                for (String k : new String[]{"zhtkgl", "zfqsx", "zbzinfo", "mark", "zxgdj", "ldmark"}) b.addProperty(k, "");
                b.addProperty("display", "1");
                // A building is a top row of the list ("X"); one in another live apply of this contract is in use.
                b.addProperty("expanded", "X");
                b.addProperty("isLeaf", "true");
                boolean used = false;
                for (JsonObject o : st.where(TABLE, "contractId", contract)) {
                    used |= o != a && status(o) != 2 && Store.strs(o.get("posid")).contains(Store.s(m, "zmansionNo"));
                }
                b.addProperty("isUse", used);
                rows.add(b);
            }
        }
        if (rows.isEmpty()) throw Flow.fail("该合同下没有可验收的楼栋");
        for (JsonObject b : rows) {
            JsonObject o = b.deepCopy();
            boolean on = chosen.contains(Store.s(b, "posid"));
            o.addProperty("checked", on);
            o.addProperty("isSelect", on);
            out.add(o);
        }
        return out;
    }

    Object checkTypes(Req r) {
        r.needUser();
        return Store.array(st.table("checkTypes"));
    }

    /** Code lists by typeCode ({name, value}). */
    Object codeItems(Req r) {
        r.needUser();
        String type = Flow.need(r.p(), "typeCode", "缺少typeCode");
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("codeItems", "typeCode", type)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.s(c, "name"));
            o.addProperty("value", Store.s(c, "value"));
            out.add(o);
        }
        return out;
    }
}
