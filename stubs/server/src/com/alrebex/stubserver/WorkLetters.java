/*
 * Replacement back-end server (stand-in): work letters 收发函 (/m3/workLetter/*, /m3/common/workLetter/listCheckbox.do).
 * documentType: 0 project letter (party A), 1 supervision notice, 3 supervision notice reply, 4 project
 * letter (party B). documentStatus: 0 draft, 1 awaiting the party-B manager's check, 9 overruled, 10 revoked (both
 * back with the author), 7 awaiting dispatch by the documenter, 2 awaiting receipt, 4 awaiting reply (notice),
 * 8 finished, 11 terminated. The to-do holders are in approveHandleId (comma separated).
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WorkLetters {
    static final String TABLE = "workLetters";
    private final Store st;

    private WorkLetters(Store st) { this.st = st; }

    static void register(StubServer s) {
        WorkLetters w = new WorkLetters(s.store);
        s.on("/m3/workLetter/list.do", w::list);
        s.on("/m3/workLetter/look.do", w::look);
        s.on("/m3/workLetter/saveDraft.do", w::save);
        s.on("/m3/workLetter/saveMnosrWorkLetter.do", w::reply);
        s.on("/m3/workLetter/issue.do", w::issue);
        s.on("/m3/workLetter/saveCheck.do", w::check);
        s.on("/m3/workLetter/receive.do", w::receive);
        s.on("/m3/workLetter/doRevoke.do", w::revoke);
        s.on("/m3/workLetter/doTerminate.do", w::terminate);
        s.on("/m3/workLetter/deleteWorkLetter.do", w::delete);
        s.on("/m3/workLetter/turnOthersMobile.do", w::turn);
        s.on("/m3/workLetter/saveCommentMobile.do", w::talk);
        s.on("/m3/workLetter/delfile.do", w::delFile);
        s.on("/m3/workLetter/select/list.do", w::selectList);
        s.on("/m3/common/workLetter/listCheckbox.do", w::checkboxList);
        for (JsonObject l : s.store.table(TABLE)) w.seeded(l);
    }

    /** Completes a seeded letter (party A's letters come from the seed): lists, timeline, its holders' to-dos. */
    private void seeded(JsonObject l) {
        for (String k : new String[]{"attList", "approveRecodeList"}) if (!l.has(k)) l.add(k, new JsonArray());
        if (!l.has("updateDate")) l.addProperty("updateDate", Store.s(l, "createDate"));
        boolean partyA = Flow.in(Store.s(l, "documentType"), "0", "1");
        if (!l.has("approveList")) {
            l.add("approveList", partyA ? nodes("11", "24", "21") : nodes("21", "22", "11"));
            String s = status(l);
            String[] res = Flow.in(s, "8") ? new String[]{"1", "1", "1"} : Flow.in(s, "2", "4") ? new String[]{"1", "1", "4"} : new String[]{"1", "4", "0"};
            for (int i = 0; i < 3; i++) node(l, i, res[i]);
        }
        if (l.getAsJsonArray("approveRecodeList").size() == 0) {
            record(l, "3", partyA ? "发函" : "提交", partyA ? "11" : "21", Flow.user(st, Store.s(l, "createUser")), "");
        }
        part(l, Store.s(l, "createUser"));
        if (!Flow.in(status(l), "0", "8", "11")) handTo(l, handlers(l));
    }

    static String typeText(String type) {
        switch (type) {
            case "0": return "工程业务联系单（甲方）";
            case "1": return "监理通知单";
            case "3": return "监理通知回复单";
            default: return "工程业务联系单（乙方）";
        }
    }

    private static String status(JsonObject l) { return Store.s(l, "documentStatus"); }

    private static List<String> handlers(JsonObject l) { return Store.strs(l.get("approveHandleId")); }

    private List<String> parts(JsonObject l) { return Store.strs(l.get("_parts")); }

    private void part(JsonObject l, String uid) {
        if (!l.has("_parts")) l.add("_parts", new JsonArray());
        if (!parts(l).contains(uid)) l.getAsJsonArray("_parts").add(uid);
    }

    /** The letter's to-do holders; their backlog rows follow (businessStatus "documentStatus,documentType"). */
    private void handTo(JsonObject l, List<String> users) {
        for (String u : handlers(l)) if (!users.contains(u)) st.completeTask(u, "4", id(l));
        l.addProperty("approveHandleId", String.join(",", users));
        String bs = status(l) + "," + Store.s(l, "documentType");
        for (String u : users) {
            st.addTask(u, "4", id(l), typeText(Store.s(l, "documentType")) + "-" + Store.s(l, "matters"), bs);
            part(l, u);
        }
    }

    private void setStatus(JsonObject l, String s, List<String> users) {
        l.addProperty("documentStatus", s);
        l.addProperty("updateDate", Store.now());
        handTo(l, users);
    }

    private static String id(JsonObject l) { return Store.s(l, "id"); }

    private List<String> one(String u) {
        List<String> l = new ArrayList<>();
        if (u != null && !u.isEmpty()) l.add(u);
        return l;
    }

    /** A timeline node (approveList) and a history entry (approveRecodeList). */
    private void node(JsonObject l, int i, String result) {
        l.getAsJsonArray("approveList").get(i).getAsJsonObject().addProperty("approveResult", result);
    }

    private void record(JsonObject l, String result, String opt, String nodeType, JsonObject by, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("approveResult", result);
        r.addProperty("optDesc", opt);
        r.addProperty("nodeType", nodeType);
        r.addProperty("approveUserName", by == null ? "" : Flow.uname(by));
        r.addProperty("description", description);
        r.addProperty("approvePassDate", Store.now());
        r.addProperty("updateDate", Store.now());
        l.getAsJsonArray("approveRecodeList").add(r);
        l.addProperty("approveResult", result);
        l.addProperty("nodeType", nodeType);
        if (by != null) part(l, Flow.uid(by));
    }

    private static JsonArray nodes(String... types) {
        JsonArray a = new JsonArray();
        for (String t : types) {
            JsonObject n = new JsonObject();
            n.addProperty("nodeType", t);
            n.addProperty("approveResult", "0");
            a.add(n);
        }
        return a;
    }

    private JsonObject letter(JsonObject p) { return Flow.row(st, TABLE, Store.s(p, "id")); }

    // ---- calls ----

    Object list(Req r) {
        String me = Flow.uid(r.needUser());
        JsonObject p = r.p();
        String filter = Store.s(p, "workLetterStatus"), type = Store.s(p, "workLetterType"), serial = Store.s(p, "serializNumber"),
                unit = Store.s(p, "receiveUnit"), from = Store.s(p, "startDate"), to = Store.s(p, "endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : st.table(TABLE)) {
            String s = status(l);
            boolean mineTodo = handlers(l).contains(me) && !"0".equals(s) && !Flow.in(s, "8", "11");
            boolean mine = parts(l).contains(me) || me.equals(Store.s(l, "createUser"));
            boolean ok;
            switch (filter) {
                case "11": ok = mineTodo; break;
                case "12": ok = mine && !mineTodo && (!Flow.in(s, "0", "8", "11") || unread(l, me)); break;
                case "13": ok = mine && Flow.in(s, "8", "11"); break;
                case "14": ok = me.equals(Store.s(l, "createUser")) && !"0".equals(s); break;
                case "0": ok = me.equals(Store.s(l, "createUser")) && "0".equals(s); break;
                default: ok = mine && (!"0".equals(s) || me.equals(Store.s(l, "createUser")));
            }
            if (!ok || !type.isEmpty() && !type.equals(Store.s(l, "documentType"))) continue;
            if (!serial.isEmpty() && !Store.s(l, "serialNumber").contains(serial)) continue;
            if (!unit.isEmpty() && !Store.s(l, "receiveUnit").contains(unit)) continue;
            String d = Store.s(l, "updateDate");
            if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.substring(0, Math.min(10, d.length())).compareTo(to) > 0) continue;
            JsonObject i = new JsonObject();
            for (String k : new String[]{"documentType", "documentStatus", "id", "updateDate", "matters", "approveResult", "nodeType", "createUser", "approveHandleId", "serialNumber"}) {
                i.addProperty(k, Store.s(l, k));
            }
            rows.add(i);
        }
        return Store.page(Flow.newestFirst(rows, "updateDate"), Store.s(p, "pageIndex"), Store.s(p, "pageSize"));
    }

    /** Whether a comment on the letter waits for the user (until look.do shows it). */
    private static boolean unread(JsonObject l, String me) {
        for (JsonObject c : Store.objs(l.get("_comments"))) if (!Store.strs(c.get("readBy")).contains(me)) return true;
        return false;
    }

    /** The detail (WorkLetterDetail.data); comments the user has not seen come once in unreadCommentList. */
    Object look(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        JsonObject wl = new JsonObject();
        for (String k : new String[]{"signPeople", "signDate", "contractNo", "contractName", "projectName", "serialNumber", "documentType", "receiveUnit", "sendUnit",
                "respectsPeople", "sendDate", "matters", "contents", "projectId", "replyEndDate", "id", "documentStatus", "businessId", "createUser", "approveHandleId"}) {
            wl.addProperty(k, Store.s(l, k));
        }
        JsonObject o = new JsonObject();
        o.add("workLetter", wl);
        o.add("attList", l.get("attList").deepCopy());
        o.add("approveList", l.get("approveList").deepCopy());
        o.add("approveRecodeList", l.get("approveRecodeList").deepCopy());
        JsonObject ref = st.find(TABLE, "id", Store.s(l, "businessId"));
        o.addProperty("referenceWorkLetterSerialNumber", ref == null ? "" : Store.s(ref, "serialNumber"));
        JsonArray unread = new JsonArray();
        String me = Flow.uid(u);
        for (JsonObject c : Store.objs(l.get("_comments"))) {
            if (Store.strs(c.get("readBy")).contains(me)) continue;
            c.getAsJsonArray("readBy").add(me);
            JsonObject x = new JsonObject();
            JsonObject wc = new JsonObject();
            for (String k : new String[]{"name", "createDate", "content"}) wc.addProperty(k, Store.s(c, k));
            x.add("workLetterComment", wc);
            unread.add(x);
        }
        o.add("unreadCommentList", unread);
        return o;
    }

    /** A notice reply (its draft too) is a letter of type "3", whatever type the client names. */
    Object reply(Req r) {
        r.p().addProperty("documentType", "3");
        return save(r);
    }

    /** Save (saveType "0" draft) or submit ("1") a party-B letter or a notice reply; a submit goes to the party-B manager. */
    Object save(Req r) {
        JsonObject u = r.needUser();
        String me = Flow.uid(u);
        JsonObject p = r.p();
        boolean submit = !"0".equals(Store.s(p, "saveType"));
        Flow.need(p, "projectId", "请选择合同");
        if (submit) {
            Flow.need(p, "receiveUnit", "请填写接收单位");
            Flow.need(p, "matters", "请填写事项");
            Flow.need(p, "contents", "请填写内容");
        }
        String id = Store.s(p, "id");
        JsonObject l;
        if (id.isEmpty()) {
            l = new JsonObject();
            l.addProperty("id", st.newId());
            l.addProperty("createUser", me);
            l.addProperty("createDate", Store.now());
            l.addProperty("sendUnit", Store.s(u, "zsgdwdesc").isEmpty() ? Store.s(u, "zsgdwqc") : Store.s(u, "zsgdwdesc"));
            l.addProperty("respectsPeople", Flow.uname(u));
            l.addProperty("serialNumber", "GZLXD" + Flow.today().replace("-", "") + Store.s(l, "id"));
            l.addProperty("documentStatus", "0");
            l.add("attList", new JsonArray());
            l.add("approveRecodeList", new JsonArray());
        } else {
            l = letter(p);
            if (!Flow.in(status(l), "0", "9", "10")) throw Flow.fail("当前状态不可修改");
            if (!me.equals(Store.s(l, "createUser"))) throw Flow.fail("只有发起人可以修改");
        }
        String business = Store.s(p, "businessId");
        if (!business.isEmpty() && st.find(TABLE, "id", business) == null) throw Flow.fail("回复的监理通知单不存在");
        for (String k : new String[]{"businessId", "projectId", "contractNo", "contractName", "documentType", "projectName", "receiveUnit", "matters", "contents", "roleId"}) {
            if (p.has(k)) l.addProperty(k, Store.s(p, k));
        }
        if (Store.s(l, "documentType").isEmpty()) l.addProperty("documentType", business.isEmpty() ? "4" : "3");
        if (p.has("attachmentInfos") || p.has("fileIds")) {
            JsonArray add = Flow.files(r, p, "workLetter", Store.s(l, "id"), null);
            for (JsonElement e : add) l.getAsJsonArray("attList").add(e);
        }
        l.add("approveList", nodes("21", "22", "11"));
        l.addProperty("sendDate", Flow.today());
        l.addProperty("updateDate", Store.now());
        if (id.isEmpty()) st.table(TABLE).add(l);
        JsonObject notice = business.isEmpty() ? null : st.find(TABLE, "id", business);
        if (notice != null && "1".equals(Store.s(notice, "documentType"))) notice.addProperty("businessId", id(l));
        if (!submit) {
            l.addProperty("documentStatus", "0");
            l.addProperty("approveHandleId", me);
            l.addProperty("approveResult", "0");
            l.addProperty("nodeType", "21");
            part(l, me);
        } else {
            node(l, 0, "3");
            node(l, 1, "4");
            record(l, "3", "提交", "21", u, "");
            JsonObject pm = Flow.pick(st, "200", me);
            setStatus(l, "1", one(pm == null ? me : Flow.uid(pm)));
            st.completeTask(me, "4", id(l));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id(l));
        o.addProperty("documentStatus", status(l));
        return o;
    }

    /** The party-B manager's check: approveResult "1" passes (the letter goes out to party A), "2" returns it to the author. */
    Object check(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!"1".equals(status(l))) throw Flow.fail("当前状态不可审核");
        if (!handlers(l).contains(Flow.uid(u))) throw Flow.fail("您不是当前审核人");
        String result = Flow.need(r.p(), "approveResult", "请选择审核结果");
        String why = Store.s(r.p(), "description");
        st.completeTask(Flow.uid(u), "4", id(l));
        if ("2".equals(result)) {
            if (why.trim().isEmpty()) throw Flow.fail("请填写驳回意见");
            node(l, 1, "2");
            record(l, "2", "驳回", "22", u, why);
            setStatus(l, "9", one(Store.s(l, "createUser")));
        } else {
            node(l, 1, "1");
            node(l, 2, "1");
            record(l, "1", "通过", "22", u, why);
            record(l, "6", "发送甲方", "11", null, "");
            setStatus(l, "8", new ArrayList<>());
            JsonObject notice = st.find(TABLE, "id", Store.s(l, "businessId"));
            if (notice != null && "4".equals(status(notice))) {
                node(notice, 2, "1");
                record(notice, "1", "已回复", "21", Flow.user(st, Store.s(l, "createUser")), Store.s(l, "serialNumber"));
                setStatus(notice, "8", new ArrayList<>());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("documentStatus", status(l));
        return o;
    }

    /** Dispatch (分发) of a party-A letter or notice by the documenter to the receivers it names ([{id, name}]). */
    Object issue(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!"7".equals(status(l))) throw Flow.fail("当前状态不可分发");
        List<String> to = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject x : Store.objs(r.el("receivePeoples"))) {
            if (!Store.s(x, "id").isEmpty()) { to.add(Store.s(x, "id")); names.add(Store.s(x, "name")); }
        }
        if (to.isEmpty()) throw Flow.fail("请选择接收人");
        node(l, 1, "1");
        node(l, 2, "4");
        record(l, "5", "分发", "24", u, "分发给" + String.join("、", names));
        st.completeTask(Flow.uid(u), "4", id(l));
        setStatus(l, "1".equals(Store.s(l, "documentType")) ? "4" : "2", to);
        return new JsonObject();
    }

    /** Receipt (查收) by a receiver: the letter is signed and finished. */
    Object receive(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!"2".equals(status(l))) throw Flow.fail("当前状态不可签收");
        if (!handlers(l).contains(Flow.uid(u))) throw Flow.fail("您不是该函件的接收人");
        l.addProperty("signPeople", Flow.uname(u));
        l.addProperty("signDate", Flow.today());
        node(l, 2, "1");
        record(l, "1", "签收", "21", u, "");
        st.completeTask(Flow.uid(u), "4", id(l));
        setStatus(l, "8", new ArrayList<>());
        return new JsonObject();
    }

    Object revoke(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!Flow.uid(u).equals(Store.s(l, "createUser"))) throw Flow.fail("只有发起人可以撤回");
        if (!"1".equals(status(l))) throw Flow.fail("当前状态不可撤回");
        String why = Flow.need(r.p(), "description", "请输入撤回理由");
        node(l, 1, "0");
        record(l, "7", "撤回", "21", u, why);
        setStatus(l, "10", one(Flow.uid(u)));
        return new JsonObject();
    }

    Object terminate(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!handlers(l).contains(Flow.uid(u)) && !Flow.uid(u).equals(Store.s(l, "createUser"))) throw Flow.fail("您无权终止该函件");
        if (Flow.in(status(l), "0", "8", "11")) throw Flow.fail("当前状态不可终止");
        String why = Flow.need(r.p(), "description", "请输入终止理由");
        record(l, "8", "终止", "21", u, why);
        st.completeTasks("4", id(l));
        setStatus(l, "11", new ArrayList<>());
        return new JsonObject();
    }

    Object delete(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        if (!Flow.uid(u).equals(Store.s(l, "createUser"))) throw Flow.fail("只有发起人可以删除");
        if (!Flow.in(status(l), "0", "9", "10")) throw Flow.fail("当前状态不可删除");
        st.table(TABLE).remove(l);
        st.removeTasks("4", id(l));
        JsonObject notice = st.find(TABLE, "id", Store.s(l, "businessId"));
        if (notice != null && id(l).equals(Store.s(notice, "businessId"))) notice.addProperty("businessId", "");
        return new JsonObject();
    }

    /** Hand over (转办): the user's to-do of the letter moves to the named user. */
    Object turn(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        String me = Flow.uid(u);
        if (!handlers(l).contains(me)) throw Flow.fail("您没有该函件的待办");
        String to = Flow.need(r.p(), "turnUserId", "请选择转办人");
        String name = Store.s(r.p(), "turnUserName").isEmpty() ? Flow.nameOf(st, to) : Store.s(r.p(), "turnUserName");
        record(l, "9", "转办", Store.s(l, "nodeType").isEmpty() ? "21" : Store.s(l, "nodeType"), u,
                "转办给" + name + (Store.s(r.p(), "description").isEmpty() ? "" : "：" + Store.s(r.p(), "description")));
        List<String> now = new ArrayList<>(handlers(l));
        now.remove(me);
        if (!now.contains(to)) now.add(to);
        st.completeTask(me, "4", id(l));
        setStatus(l, status(l), now);
        return new JsonObject();
    }

    /** Communicate (沟通): a comment, filed under the commenter's node; every other user of the letter sees it once as unread. */
    Object talk(Req r) {
        JsonObject u = r.needUser();
        JsonObject l = letter(r.p());
        String text = Flow.need(r.p(), "description", "请输入沟通内容");
        JsonObject c = new JsonObject();
        c.addProperty("name", Flow.uname(u));
        c.addProperty("createDate", Store.now());
        c.addProperty("content", text);
        JsonArray read = new JsonArray();
        read.add(Flow.uid(u));
        c.add("readBy", read);
        if (!l.has("_comments")) l.add("_comments", new JsonArray());
        l.getAsJsonArray("_comments").add(c);
        String at = Store.s(l, "nodeType");
        List<String> nodes = Store.strs(u.get("roleTypes"));
        record(l, "1", "沟通", !nodes.isEmpty() ? nodes.get(0) : at.isEmpty() ? "21" : at, u, text);
        l.addProperty("nodeType", at);
        l.addProperty("updateDate", Store.now());
        return new JsonObject();
    }

    Object delFile(Req r) {
        r.needUser();
        List<String> ids = r.list("delAttachmentIds");
        if (ids.isEmpty()) throw Flow.fail("缺少要删除的附件");
        int n = 0;
        for (JsonObject l : st.table(TABLE)) n += Flow.dropFiles(l, ids);
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    private boolean ofContract(JsonObject l, String contract) {
        return contract.isEmpty() || contract.equals(Store.s(l, "projectId")) || contract.equals(Store.s(l, "contractNo"));
    }

    /** Finished letters of a contract to link a native note to (paged). */
    Object selectList(Req r) {
        r.needUser();
        String contract = Store.s(r.p(), "projectId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : Flow.newestFirst(st.table(TABLE), "updateDate")) {
            if (!"8".equals(status(l)) || !ofContract(l, contract)) continue;
            JsonObject i = new JsonObject();
            for (String k : new String[]{"serialNumber", "id", "matters", "documentType"}) i.addProperty(k, Store.s(l, k));
            rows.add(i);
        }
        return Store.page(rows, Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    /** Finished letters of a contract as a plain list (SelectedWorkLetter / PricingWorkLetter). */
    Object checkboxList(Req r) {
        r.needUser();
        String contract = Store.s(r.p(), "projectId");
        JsonArray a = new JsonArray();
        for (JsonObject l : Flow.newestFirst(st.table(TABLE), "updateDate")) {
            if (!"8".equals(status(l)) || !ofContract(l, contract)) continue;
            JsonObject i = new JsonObject();
            for (String k : new String[]{"serialNumber", "id", "documentType"}) i.addProperty(k, Store.s(l, k));
            a.add(i);
        }
        return a;
    }
}
