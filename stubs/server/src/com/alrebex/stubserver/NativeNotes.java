/* Replacement back-end server (stand-in): native notes / original evidences 原始凭证 (/m3/evidences/*). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NativeNotes extends M3Doc {
    static final String TABLE = "evidences";

    NativeNotes() {
        super(TABLE, "1", "1", new String[][]{{"乙方项目经理", "200"}, {"甲方工程师", "11"}});
    }

    @Override
    void register(StubServer s) {
        st = s.store;
        s.on("/m3/evidences/taskList.do", this::list);
        s.on("/m3/evidences/getInfo.do", this::info);
        s.on("/m3/evidences/edit.do", this::info);
        s.on("/m3/evidences/saveNew.do", this::save);
        s.on("/m3/evidences/approve.do", this::approve);
        s.on("/m3/evidences/overrule.do", this::overrule);
        s.on("/m3/evidences/turnOthers.do", this::turn);
        s.on("/m3/evidences/termination.do", this::terminate);
        s.on("/m3/evidences/retract.do", this::withdraw);
        s.on("/m3/evidences/delete.do", this::delete);
        s.on("/m3/evidences/list.do", this::history);
        s.on("/m3/common/evidence/listEvidences.do", this::ofLetter);
    }

    /** The form of a native note or completion apply: contract and work item, content, attachments. */
    static void fillWorkForm(M3Doc d, JsonObject row, JsonObject p, boolean submit, String bussiness, String prefix) {
        Flow.need(p, "contractId", "请选择合同");
        if (submit) {
            Flow.need(p, "workItemId", "请选择工作事项");
            Flow.need(p, "remarks", "请填写内容");
        }
        copy(row, p);
        if (Store.s(row, "projectId").isEmpty()) row.addProperty("projectId", Store.s(p, "projectNo"));
        if (!p.has("confirm")) row.addProperty("confirm", false);
        row.addProperty("isConfirm", row.get("confirm").getAsBoolean());
        if (Store.s(row, "serialNumber").isEmpty()) row.addProperty("serialNumber", prefix + Flow.today().replace("-", "") + id(row));
        if (row.has("appFiles")) row.getAsJsonArray("files").addAll(row.getAsJsonArray("appFiles"));
        d.keepFiles(row, p, bussiness);
        JsonArray photos = new JsonArray(), others = new JsonArray();
        for (JsonObject f : Store.objs(row.get("files"))) (f.get("isPicture").getAsBoolean() ? photos : others).add(f);
        row.add("appFiles", photos);
        row.add("files", others);
        if (!row.has("pcFiles")) row.add("pcFiles", new JsonArray());
    }

    /** The other documents of the same work item (EvidencesListBean), newest first. */
    static JsonArray ofWorkItem(Store st, String table, String workItemId, String exceptId) {
        JsonArray a = new JsonArray();
        if (workItemId.isEmpty()) return a;
        for (JsonObject o : Flow.newestFirst(st.where(table, "workItemId", workItemId), "createDate")) {
            if (!DRAFT.equals(Store.s(o, "status")) && !Store.s(o, "id").equals(exceptId)) a.add(WorkItems.brief(o));
        }
        return a;
    }

    @Override
    void fill(JsonObject row, JsonObject p, boolean submit) {
        fillWorkForm(this, row, p, submit, "evidences", "YSPZ");
    }

    @Override
    String title(JsonObject row) {
        String w = Store.s(row, "workItemName");
        return "原始凭证-" + (w.isEmpty() ? Store.s(row, "contractName") : w);
    }

    @Override
    void decorate(JsonObject out, JsonObject row, String me) {
        out.add("evidencesList", ofWorkItem(st, TABLE, Store.s(row, "workItemId"), id(row)));
        out.addProperty("voucherTitle", Store.s(row, "title"));
    }

    /** An approved native note gives its work item the evidences serial number. */
    @Override
    void changed(JsonObject row) {
        if (!DONE.equals(Store.s(row, "status"))) return;
        JsonObject w = st.find(WorkItems.TABLE, "id", Store.s(row, "workItemId"));
        if (w != null) w.addProperty("evidencesSerialNumber", Store.s(row, "serialNumber"));
    }

    Object history(Req r) {
        r.needUser();
        return ofWorkItem(st, TABLE, Store.s(r.p(), "workItemId"), "");
    }

    /** The approved native notes of a work letter (NativeNoteItem: id, serialNumber, wordnum). */
    Object ofLetter(Req r) {
        r.needUser();
        String letter = Store.s(r.p(), "workLetterId");
        JsonArray a = new JsonArray();
        for (JsonObject o : st.table(TABLE)) {
            if (!DONE.equals(Store.s(o, "status")) || !letter.isEmpty() && !letter.equals(Store.s(o, "workLetterId"))) continue;
            JsonObject i = new JsonObject();
            i.addProperty("id", Store.s(o, "id"));
            i.addProperty("serialNumber", Store.s(o, "serialNumber"));
            i.addProperty("wordnum", Store.s(o, "workload"));
            a.add(i);
        }
        return a;
    }
}
