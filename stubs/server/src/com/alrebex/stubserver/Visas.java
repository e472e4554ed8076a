/* Replacement back-end server (stand-in): visa applications 现场签证 (/m3/visak/*). */
package com.alrebex.stubserver;

import com.google.gson.JsonObject;

final class Visas extends M3Doc {
    Visas() {
        super("visas", "5", "0", new String[][]{{"乙方项目经理", "200"}, {"甲方项目经理", "12"}});
    }

    @Override
    void register(StubServer s) {
        st = s.store;
        s.on("/m3/visak/taskList.do", this::list);
        s.on("/m3/visak/getInfo.do", this::info);
        s.on("/m3/visak/saveNew.do", this::save);
        s.on("/m3/visak/approve.do", this::approve);
        s.on("/m3/visak/overrule.do", this::overrule);
        s.on("/m3/visak/withdraw.do", this::withdraw);
        s.on("/m3/visak/termination.do", this::terminate);
        s.on("/m3/visak/delete.do", this::delete);
        s.on("/m3/visak/turnOthers.do", this::turn);
    }

    @Override
    void fill(JsonObject row, JsonObject p, boolean submit) {
        Flow.need(p, "contractId", "请选择合同");
        Flow.need(p, "projectId", "请选择项目");
        if (submit) {
            Flow.need(p, "gcName", "请填写工程名称");
            Flow.need(p, "visacontant", "请填写签证内容");
        }
        copy(row, p);
        if (!p.has("confirm")) row.addProperty("confirm", false);
        row.addProperty("presenterUnit", Store.s(p, "company"));
        if (Store.s(row, "serialNumber").isEmpty()) row.addProperty("serialNumber", "QZ" + Flow.today().replace("-", "") + id(row));
        keepFiles(row, p, "visak");
    }

    @Override
    String title(JsonObject row) {
        String gc = Store.s(row, "gcName");
        return "现场签证-" + (gc.isEmpty() ? Store.s(row, "projectName") : gc);
    }

    @Override
    void decorate(JsonObject out, JsonObject row, String me) {
        out.addProperty("item", !Store.s(row, "evidencesobj").isEmpty());
        if (!out.has("turnBuckleList")) out.add("turnBuckleList", new com.google.gson.JsonArray());
    }

    /** The work items the visa names: 签证申请中 while it runs, 已签证 once approved, 待签证 again otherwise. */
    @Override
    void changed(JsonObject row) {
        String status = Store.s(row, "status");
        int item = DONE.equals(status) ? 4 : Flow.in(status, SUBMITTED, APPROVING) ? 3 : 2;
        for (JsonObject letter : Store.objs(row.get("evidencesobj"))) {
            for (JsonObject child : Store.objs(letter.get("childList"))) WorkItems.setStatus(st, Store.s(child, "id"), item, null);
        }
    }

    @Override
    void deleted(JsonObject row) {
        row.addProperty("status", OVERRULED);
        changed(row);
    }
}
