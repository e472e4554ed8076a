/*
 * Replacement back-end server (stand-in): the approval flow shared by the M3 documents (visa, native note, pricing,
 * progress, completion). Statuses: -1 draft, 3 submitted (first approver), 1 in approval, 2 overruled (back to the
 * author), 7 withdrawn (back to the author), 4 approved, 8 terminated. approveResult of a history entry: 1 pass,
 * 2 overrule, 3 submit, 7 withdraw, 8 terminate, 9 hand over. approveSequence = the current step (1-based).
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

abstract class M3Doc {
    static final String DRAFT = "-1", SUBMITTED = "3", APPROVING = "1", OVERRULED = "2", WITHDRAWN = "7", DONE = "4", STOPPED = "8";

    final String table, taskType, listTodo;
    /** The approving steps after the author's: {title, role}. */
    final String[][] steps;
    Store st;
    /** The request being served (handlers run one at a time, under the store's lock). */
    Req req;

    /** listTodo: the taskType the list call sends for the to-do tab ("1"; the visa list counts from "0"). */
    M3Doc(String table, String taskType, String listTodo, String[][] steps) {
        this.table = table; this.taskType = taskType; this.listTodo = listTodo; this.steps = steps;
    }

    abstract void register(StubServer s);

    /** Copies and checks the form's fields onto the row (a failure for a missing field). */
    abstract void fill(JsonObject row, JsonObject p, boolean submit);

    abstract String title(JsonObject row);

    /** More members of a detail reply. */
    void decorate(JsonObject out, JsonObject row, String me) { }

    /** Called after every change of status. */
    void changed(JsonObject row) { }

    static String statusText(String status) {
        switch (status) {
            case DRAFT: return "草稿";
            case SUBMITTED: return "待审批";
            case APPROVING: return "审批中";
            case OVERRULED: return "已驳回";
            case WITHDRAWN: return "已撤回";
            case DONE: return "已完成";
            case STOPPED: return "已终止";
            default: return "";
        }
    }

    // ---- calls ----

    Object list(Req r) {
        String me = Flow.uid(r.needUser());
        int tab = parse(Store.s(r.p(), "taskType"), Integer.parseInt(listTodo)) - Integer.parseInt(listTodo);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.table(table)) if (tab(o, me) == tab) rows.add(listItem(o));
        return Store.page(Flow.newestFirst(rows, "operateDate"), Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    JsonObject listItem(JsonObject o) {
        JsonObject i = Flow.out(o);
        i.remove("approves");
        i.remove("approveDetails");
        return i;
    }

    /** 0 to-do, 1 in progress, 2 finished, -1 none of the user's tabs. */
    int tab(JsonObject o, String me) {
        String status = Store.s(o, "status");
        if (status.equals(DRAFT)) return -1;
        if (me.equals(Store.s(o, "_handler"))) return 0;
        if (!parts(o).contains(me)) return -1;
        return Flow.in(status, DONE, STOPPED) ? 2 : 1;
    }

    /** The detail; an empty id gives the user's draft (or an empty record when there is none). */
    Object info(Req r) {
        JsonObject u = r.needUser();
        String id = Store.s(r.p(), "id");
        if (id.isEmpty()) {
            for (JsonObject o : Flow.newestFirst(st.table(table), "operateDate")) {
                if (Store.s(o, "status").equals(DRAFT) && Store.s(o, "createUser").equals(Flow.uid(u))) return detail(o, Flow.uid(u));
            }
            return new JsonObject();
        }
        return detail(Flow.row(st, table, id), Flow.uid(u));
    }

    JsonObject detail(JsonObject row, String me) {
        JsonObject o = Flow.out(row);
        String status = Store.s(row, "status");
        boolean handler = me.equals(Store.s(row, "_handler"));
        boolean approving = Flow.in(status, SUBMITTED, APPROVING);
        boolean author = me.equals(Store.s(row, "createUser"));
        o.addProperty("isApproveing", handler && approving);
        o.addProperty("isTurnOthers", handler && approving);
        o.addProperty("isRetract", author && approving);
        o.addProperty("isTermination", author && Flow.in(status, OVERRULED, WITHDRAWN));
        int tab = tab(row, me);
        o.addProperty("taskType", tab < 0 ? "" : String.valueOf(tab + 1));
        JsonObject step = currentStep(row);
        o.addProperty("roleType", step == null ? "" : Store.s(step, "role"));
        decorate(o, row, me);
        return o;
    }

    /** Save (operateType "0" = draft) or submit ("1"); a new record gets an id. */
    Object save(Req r) {
        JsonObject u = r.needUser();
        req = r;
        String me = Flow.uid(u);
        JsonObject p = r.p();
        boolean submit = !"0".equals(Store.s(p, "operateType"));
        String id = Store.s(p, "id");
        JsonObject row;
        if (id.isEmpty()) {
            row = new JsonObject();
            row.addProperty("id", st.newId());
            row.addProperty("createUser", me);
            row.addProperty("userName", Flow.uname(u));
            row.addProperty("sbumitUserName", Flow.uname(u));
            row.addProperty("createDate", Store.now());
            row.addProperty("status", DRAFT);
        } else {
            row = Flow.row(st, table, id);
            if (!Flow.in(Store.s(row, "status"), DRAFT, OVERRULED, WITHDRAWN)) throw Flow.fail("单据当前状态不可修改");
            if (!me.equals(Store.s(row, "createUser")) && !me.equals(Store.s(row, "_handler"))) throw Flow.fail("只有发起人可以修改该单据");
        }
        fill(row, p, submit);
        row.addProperty("title", title(row));
        row.addProperty("operateDate", Store.now());
        row.addProperty("updateDate", Store.now());
        if (id.isEmpty()) st.table(table).add(row);
        if (submit) {
            submit(row, u);
        } else {
            plan(row, Flow.uid(u));
            row.addProperty("_handler", me);
            setStatus(row, DRAFT);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(row, "id"));
        o.addProperty("status", Store.s(row, "status"));
        return o;
    }

    /** Lays out the chain: the author, then a user of each step's role (steps nobody holds are left out). */
    void plan(JsonObject row, String author) {
        JsonArray chain = new JsonArray();
        chain.add(step("发起人", "", author));
        for (String[] s : steps) {
            JsonObject u = Flow.pick(st, s[1], author);
            if (u != null) chain.add(step(s[0], s[1], Flow.uid(u)));
        }
        row.add("_steps", chain);
        JsonArray approves = new JsonArray();
        for (JsonElement e : chain) {
            JsonObject a = new JsonObject();
            a.addProperty("approveSequenceText", Store.s(e.getAsJsonObject(), "title"));
            a.addProperty("approveUserName", Store.s(e.getAsJsonObject(), "name"));
            a.addProperty("approveResult", "0");
            a.addProperty("description", "");
            a.addProperty("updateDate", "");
            approves.add(a);
        }
        row.add("approves", approves);
        row.addProperty("approveSequence", "1");
        if (!row.has("approveDetails")) row.add("approveDetails", new JsonArray());
    }

    private JsonObject step(String title, String role, String uid) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("role", role);
        s.addProperty("uid", uid);
        s.addProperty("name", Flow.nameOf(st, uid));
        return s;
    }

    void submit(JsonObject row, JsonObject u) {
        String me = Flow.uid(u);
        plan(row, Store.s(row, "createUser"));
        mark(row, 1, "3", "提交申请", me);
        st.completeTask(me, taskType, id(row));
        st.addDone(me, taskType, id(row), Store.s(row, "title"), SUBMITTED);
        advance(row, 1, SUBMITTED);
    }

    /** Moves past step n (1-based): to the next step's user, or to approved after the last. */
    void advance(JsonObject row, int n, String status) {
        JsonArray chain = row.getAsJsonArray("_steps");
        if (n >= chain.size()) {
            row.addProperty("approveSequence", String.valueOf(chain.size()));
            row.addProperty("_handler", "");
            setStatus(row, DONE);
            return;
        }
        JsonObject next = chain.get(n).getAsJsonObject();
        row.addProperty("approveSequence", String.valueOf(n + 1));
        row.getAsJsonArray("approves").get(n).getAsJsonObject().addProperty("approveResult", "4");
        row.addProperty("_handler", Store.s(next, "uid"));
        setStatus(row, status);
        st.addTask(Store.s(next, "uid"), taskType, id(row), Store.s(row, "title"), status);
    }

    Object approve(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = mine(r, u);
        int n = seq(row);
        mark(row, n, "1", Store.s(r.p(), "description"), Flow.uid(u));
        st.completeTask(Flow.uid(u), taskType, id(row));
        advance(row, n, APPROVING);
        return ok(row);
    }

    Object overrule(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = mine(r, u);
        String why = Flow.need(r.p(), "description", "请填写驳回意见");
        mark(row, seq(row), "2", why, Flow.uid(u));
        st.completeTask(Flow.uid(u), taskType, id(row));
        back(row, OVERRULED);
        return ok(row);
    }

    /** Hand over (转办): the current to-do moves to the user the client names. */
    Object turn(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = mine(r, u);
        String to = Flow.need(r.p(), "turnUserId", "请选择转办人");
        String toName = Store.s(r.p(), "turnUserName").isEmpty() ? Flow.nameOf(st, to) : Store.s(r.p(), "turnUserName");
        int n = seq(row);
        JsonObject s = row.getAsJsonArray("_steps").get(n - 1).getAsJsonObject();
        s.addProperty("uid", to);
        s.addProperty("name", toName);
        detailEntry(row, n, "9", "转办给" + toName + (Store.s(r.p(), "description").isEmpty() ? "" : "：" + Store.s(r.p(), "description")), Flow.uid(u));
        row.getAsJsonArray("approves").get(n - 1).getAsJsonObject().addProperty("approveUserName", toName);
        row.addProperty("_handler", to);
        st.completeTask(Flow.uid(u), taskType, id(row));
        st.addTask(to, taskType, id(row), Store.s(row, "title"), Store.s(row, "status"));
        touch(row);
        return ok(row);
    }

    /** Withdraw (撤回) by the author while it is being approved: back to the author. */
    Object withdraw(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = Flow.row(st, table, Store.s(r.p(), "id"));
        if (!Flow.uid(u).equals(Store.s(row, "createUser"))) throw Flow.fail("只有发起人可以撤回");
        if (!Flow.in(Store.s(row, "status"), SUBMITTED, APPROVING)) throw Flow.fail("单据当前状态不可撤回");
        Flow.need(r.p(), "description", "请填写撤回理由");
        detailEntry(row, 1, "7", Store.s(r.p(), "description"), Flow.uid(u));
        st.completeTasks(taskType, id(row));
        back(row, WITHDRAWN);
        return ok(row);
    }

    /** Terminate (终止): the flow ends; nobody has a to-do. */
    Object terminate(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = Flow.row(st, table, Store.s(r.p(), "id"));
        String me = Flow.uid(u);
        if (!me.equals(Store.s(row, "createUser")) && !me.equals(Store.s(row, "_handler"))) throw Flow.fail("您无权终止该单据");
        if (Flow.in(Store.s(row, "status"), DONE, STOPPED, DRAFT)) throw Flow.fail("单据当前状态不可终止");
        Flow.need(r.p(), "description", "请填写终止理由");
        detailEntry(row, seq(row), "8", Store.s(r.p(), "description"), me);
        st.completeTasks(taskType, id(row));
        row.addProperty("_handler", "");
        setStatus(row, STOPPED);
        return ok(row);
    }

    /** Delete: drafts and documents back with the author only. */
    Object delete(Req r) {
        JsonObject u = r.needUser();
        JsonObject row = Flow.row(st, table, Store.s(r.p(), "id"));
        if (!Flow.uid(u).equals(Store.s(row, "createUser"))) throw Flow.fail("只有发起人可以删除");
        if (!Flow.in(Store.s(row, "status"), DRAFT, OVERRULED, WITHDRAWN)) throw Flow.fail("单据当前状态不可删除");
        st.table(table).remove(row);
        st.removeTasks(taskType, id(row));
        deleted(row);
        return new JsonObject();
    }

    void deleted(JsonObject row) { }

    // ---- helpers ----

    /** The record the user is the current approver of (a failure otherwise). */
    JsonObject mine(Req r, JsonObject u) {
        JsonObject row = Flow.row(st, table, Store.s(r.p(), "id"));
        if (!Flow.in(Store.s(row, "status"), SUBMITTED, APPROVING)) throw Flow.fail("单据当前状态不可审批");
        if (!Flow.uid(u).equals(Store.s(row, "_handler"))) throw Flow.fail("您不是当前审批人");
        return row;
    }

    void back(JsonObject row, String status) {
        String author = Store.s(row, "createUser");
        row.addProperty("approveSequence", "1");
        row.addProperty("_handler", author);
        setStatus(row, status);
        st.addTask(author, taskType, id(row), Store.s(row, "title"), status);
    }

    void mark(JsonObject row, int n, String result, String description, String by) {
        JsonObject a = row.getAsJsonArray("approves").get(n - 1).getAsJsonObject();
        a.addProperty("approveResult", result);
        a.addProperty("description", description);
        a.addProperty("updateDate", Store.now());
        a.addProperty("approveUserName", Flow.nameOf(st, by));
        detailEntry(row, n, result, description, by);
    }

    void detailEntry(JsonObject row, int n, String result, String description, String by) {
        JsonArray chain = row.getAsJsonArray("_steps");
        JsonObject d = new JsonObject();
        d.addProperty("approveResult", result);
        d.addProperty("description", description);
        d.addProperty("approveSequenceText", n >= 1 && n <= chain.size() ? Store.s(chain.get(n - 1).getAsJsonObject(), "title") : "");
        d.addProperty("approveUserName", Flow.nameOf(st, by));
        d.addProperty("approveUser", by);
        d.addProperty("approveTime", Store.now());
        d.addProperty("updateDate", Store.now());
        d.addProperty("nodeTypeText", d.get("approveSequenceText").getAsString());
        d.addProperty("businessType", taskType);
        row.getAsJsonArray("approveDetails").add(d);
        List<String> parts = parts(row);
        if (!parts.contains(by)) row.getAsJsonArray("_parts").add(by);
    }

    List<String> parts(JsonObject row) {
        if (!row.has("_parts")) {
            JsonArray a = new JsonArray();
            a.add(Store.s(row, "createUser"));
            row.add("_parts", a);
        }
        return Store.strs(row.get("_parts"));
    }

    void setStatus(JsonObject row, String status) {
        row.addProperty("status", status);
        row.addProperty("statusText", statusText(status));
        touch(row);
        changed(row);
    }

    static void touch(JsonObject row) {
        row.addProperty("operateDate", Store.now());
        row.addProperty("updateDate", Store.now());
    }

    JsonObject currentStep(JsonObject row) {
        JsonArray chain = row.getAsJsonArray("_steps");
        int n = seq(row);
        return chain == null || n < 1 || n > chain.size() ? null : chain.get(n - 1).getAsJsonObject();
    }

    static int seq(JsonObject row) { return parse(Store.s(row, "approveSequence"), 1); }

    static String id(JsonObject row) { return Store.s(row, "id"); }

    static int parse(String s, int dflt) {
        try { return s == null || s.trim().isEmpty() ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static JsonObject ok(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(row));
        o.addProperty("status", Store.s(row, "status"));
        return o;
    }

    /** Copies the form's members except the flow's own. */
    static void copy(JsonObject row, JsonObject p) {
        for (String k : p.keySet()) {
            if (Flow.in(k, "id", "status", "approveSequence", "operateType", "attachmentInfos", "fileIds", "createUser", "approves", "approveDetails")) continue;
            if (k.startsWith("_")) continue;
            row.add(k, p.get(k).deepCopy());
        }
    }

    /** Replaces the row's "files" when the form names attachments (kept otherwise). */
    void keepFiles(JsonObject row, JsonObject p, String bussiness) {
        if (p.has("attachmentInfos") || p.has("fileIds")) row.add("files", Flow.files(req, p, bussiness, id(row), row.get("files")));
        if (!row.has("files")) row.add("files", new JsonArray());
    }
}
