/* Replacement back-end server (stand-in): project progress 工程进度 (/m3/projectProgress/*, /select/mobile/selectVisa.do). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Progress extends M3Doc {
    Progress() {
        super("progresses", "projectProgress", "1", new String[][]{{"乙方项目经理", "200"}, {"甲方工程师", "11"}, {"甲方项目经理", "12"}});
    }

    @Override
    void register(StubServer s) {
        st = s.store;
        s.on("/m3/projectProgress/taskList.do", this::list);
        s.on("/m3/projectProgress/list.do", this::ofContract);
        s.on("/m3/projectProgress/getInfo.do", this::info);
        s.on("/m3/projectProgress/edit.do", this::info);
        s.on("/m3/projectProgress/saveOrUpdate.do", this::save);
        s.on("/m3/projectProgress/approve.do", this::approve);
        s.on("/m3/projectProgress/overrule.do", this::overrule);
        s.on("/select/mobile/selectVisa.do", this::visas);
    }

    @Override
    void fill(JsonObject row, JsonObject p, boolean submit) {
        Flow.need(p, "contractId", "请选择合同");
        if (submit) {
            Flow.need(p, "name", "请填写进度名称");
            Flow.need(p, "content", "请填写进度内容");
        }
        copy(row, p);
        if (Store.s(row, "projectId").isEmpty()) row.addProperty("projectId", Store.s(p, "projectNo"));
        keepFiles(row, p, "progress");
        row.add("appFiles", row.get("files").deepCopy());
        if (!row.has("pcFiles")) row.add("pcFiles", new JsonArray());
    }

    @Override
    String title(JsonObject row) {
        String n = Store.s(row, "name");
        return "工程进度-" + (n.isEmpty() ? Store.s(row, "contractName") : n);
    }

    /** The finished tab (taskType "3") has one row per contract: the app shows the contract and expands it with list.do. */
    @Override
    Object list(Req r) {
        if (!"3".equals(Store.s(r.p(), "taskType"))) return super.list(r);
        String me = Flow.uid(r.needUser());
        java.util.Map<String, JsonObject> byContract = new java.util.LinkedHashMap<>();
        for (JsonObject o : Flow.newestFirst(st.table(table), "operateDate")) {
            if (tab(o, me) == 2) byContract.putIfAbsent(Store.s(o, "contractId"), listItem(o));
        }
        return Store.page(new java.util.ArrayList<>(byContract.values()), Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    /** The finished progress confirmations of a contract that the user took part in. */
    Object ofContract(Req r) {
        String me = Flow.uid(r.needUser());
        String contract = Store.s(r.p(), "contractId");
        JsonArray a = new JsonArray();
        for (JsonObject o : Flow.newestFirst(st.table(table), "operateDate")) {
            if (!contract.isEmpty() && !contract.equals(Store.s(o, "contractId")) || tab(o, me) != 2) continue;
            JsonObject i = new JsonObject();
            for (String k : new String[]{"id", "title", "operateDate", "contractId"}) i.addProperty(k, Store.s(o, k));
            a.add(i);
        }
        return a;
    }

    /** The approved visas of a contract (ProgressApplyAttachVisa: id, serialNumber, erpNo). */
    Object visas(Req r) {
        r.needUser();
        String contract = Flow.need(r.p(), "contractId", "请选择合同");
        JsonArray a = new JsonArray();
        for (JsonObject v : st.where("visas", "contractId", contract)) {
            if (!DONE.equals(Store.s(v, "status"))) continue;
            JsonObject i = new JsonObject();
            i.addProperty("id", Store.s(v, "id"));
            i.addProperty("serialNumber", Store.s(v, "serialNumber"));
            i.addProperty("erpNo", "ERP" + Store.s(v, "id"));
            a.add(i);
        }
        return a;
    }
}
