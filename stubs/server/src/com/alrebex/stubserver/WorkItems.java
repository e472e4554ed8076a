/*
 * Replacement back-end server (stand-in): work items 工作事项 (/m3/workItem/app/*). status: 0 待完工,
 * 1 完工申请中, 2 待签证, 3 签证申请中, 4 已签证 (moved on by the completion and visa flows); type 1 = confirm-type
 * (no work letter), 0 = from a work letter.
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorkItems {
    static final String TABLE = "workItems";
    private final Store st;

    private WorkItems(Store st) { this.st = st; }

    static void register(StubServer s) {
        WorkItems w = new WorkItems(s.store);
        s.on("/m3/workItem/app/list.do", w::list);
        s.on("/m3/workItem/app/showDetail.do", w::detail);
        s.on("/m3/workItem/app/add.do", w::add);
        s.on("/m3/workItem/app/selectWorkItem.do", w::select);
    }

    /** Moves a work item to a status (when "from" is given, only from that one). */
    static void setStatus(Store st, String id, int status, Integer from) {
        JsonObject w = st.find(TABLE, "id", id);
        if (w == null || from != null && w.get("status").getAsInt() != from) return;
        w.addProperty("status", status);
        w.addProperty("updateDate", Store.now());
    }

    private List<JsonObject> matching(JsonObject p) {
        String contract = Store.s(p, "contractNo"), status = Store.s(p, "status"), type = Store.s(p, "type"), letter = Store.s(p, "workletterId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : st.table(TABLE)) {
            if (!contract.isEmpty() && !contract.equals(Store.s(w, "contractNo"))) continue;
            if (!status.isEmpty() && !status.equals(Store.s(w, "status"))) continue;
            if (!type.isEmpty() && !type.equals(Store.s(w, "type"))) continue;
            if ("0".equals(type) && !letter.isEmpty() && !letter.equals(Store.s(w, "workletterId"))) continue;
            out.add(w);
        }
        return Flow.newestFirst(out, "createDate");
    }

    /** The items grouped by work letter (one group for the confirm-type items), a page of groups. */
    Object list(Req r) {
        r.needUser();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject w : matching(r.p())) {
            String key = Store.s(w, "type") + "/" + Store.s(w, "workletterId");
            JsonObject g = groups.get(key);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("type", w.get("type").getAsInt());
                g.addProperty("workletterId", Store.s(w, "workletterId"));
                g.addProperty("workletterSerialNumber", Store.s(w, "workletterSerialNumber"));
                g.add("subWorkItemList", new JsonArray());
                groups.put(key, g);
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("id", Store.s(w, "id"));
            sub.addProperty("name", Store.s(w, "name"));
            sub.addProperty("status", w.get("status").getAsInt());
            sub.addProperty("checked", false);
            sub.add("workLetter", letterOf(w));
            g.getAsJsonArray("subWorkItemList").add(sub);
        }
        return Store.page(new ArrayList<>(groups.values()), Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    private JsonObject letterOf(JsonObject w) {
        JsonObject l = new JsonObject();
        JsonObject letter = st.find(WorkLetters.TABLE, "id", Store.s(w, "workletterId"));
        l.addProperty("documentType", letter == null ? "4" : Store.s(letter, "documentType"));
        l.addProperty("matters", letter == null ? "" : Store.s(letter, "matters"));
        return l;
    }

    Object detail(Req r) {
        r.needUser();
        JsonObject w = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        JsonObject item = Flow.out(w);
        item.add("workLetter", letterOf(w));
        JsonArray evidences = new JsonArray(), completes = new JsonArray();
        for (JsonObject e : Flow.newestFirst(st.where(NativeNotes.TABLE, "workItemId", Store.s(w, "id")), "createDate")) {
            if (!M3Doc.DRAFT.equals(Store.s(e, "status"))) evidences.add(brief(e));
        }
        boolean running = false;
        for (JsonObject c : Flow.newestFirst(st.where(Completed.TABLE, "workItemId", Store.s(w, "id")), "createDate")) {
            if (M3Doc.DRAFT.equals(Store.s(c, "status"))) continue;
            completes.add(brief(c));
            if (!Flow.in(Store.s(c, "status"), M3Doc.STOPPED)) running = true;
        }
        JsonObject o = new JsonObject();
        o.add("workItem", item);
        o.add("evidencesList", evidences);
        o.add("visaList", completes);
        // a completion application rests on the item's native notes: none yet, none to apply with
        o.addProperty("completeFlag", w.get("status").getAsInt() == 0 && !running && evidences.size() > 0);
        return o;
    }

    /** A document as the work item's history lists show it (EvidencesListBean). */
    static JsonObject brief(JsonObject d) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.s(d, "id"));
        b.addProperty("status", Store.s(d, "status"));
        b.addProperty("statusText", Store.s(d, "statusText"));
        b.addProperty("createDate", Store.s(d, "createDate"));
        b.addProperty("sbumitUserName", Store.s(d, "sbumitUserName"));
        return b;
    }

    Object add(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        String name = Flow.need(p, "name", "请填写工作事项名称").trim();
        String contract = Flow.need(p, "contractNo", "请选择合同");
        String type = Store.s(p, "type").isEmpty() ? "1" : Store.s(p, "type");
        if ("0".equals(type)) Flow.need(p, "workletterId", "请选择工作联系单");
        for (JsonObject w : st.table(TABLE)) {
            if (contract.equals(Store.s(w, "contractNo")) && name.equals(Store.s(w, "name")) && type.equals(Store.s(w, "type"))
                    && Store.s(p, "workletterId").equals(Store.s(w, "workletterId"))) throw Flow.fail("该工作事项已存在");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", st.newId());
        for (String k : new String[]{"contractNo", "contractName", "projectId", "projectName", "companyName", "zsgdwId", "zsgdwName", "workletterId", "workletterSerialNumber"}) {
            w.addProperty(k, Store.s(p, k));
        }
        w.addProperty("name", name);
        w.addProperty("type", Integer.parseInt(type));
        w.addProperty("status", 0);
        w.addProperty("evidencesSerialNumber", "");
        w.addProperty("createUser", Flow.uid(u));
        w.addProperty("createDate", Store.now());
        st.table(TABLE).add(w);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(w, "id"));
        o.addProperty("name", name);
        return o;
    }

    Object select(Req r) {
        r.needUser();
        Flow.need(r.p(), "contractNo", "请选择合同");
        List<JsonObject> rows = matching(r.p());
        JsonObject page = Store.page(rows, Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : page.getAsJsonArray("items")) {
            JsonObject i = new JsonObject();
            i.addProperty("id", Store.s(e.getAsJsonObject(), "id"));
            i.addProperty("name", Store.s(e.getAsJsonObject(), "name"));
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.add("workItemList", list);
        o.addProperty("workItemCount", rows.size());
        o.addProperty("total", rows.size());
        o.addProperty("pageSize", page.get("pageSize").getAsInt());
        o.addProperty("currentPageNumber", page.get("currentPageNumber").getAsInt());
        return o;
    }
}
