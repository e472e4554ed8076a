/* Replacement back-end server (stand-in): completion applies 竣工验收/完工 (/m3/complete/*). */
package com.alrebex.stubserver;

import com.google.gson.JsonObject;

final class Completed extends M3Doc {
    static final String TABLE = "completes";

    Completed() {
        super(TABLE, "2", "1", new String[][]{{"乙方项目经理", "200"}, {"甲方工程师", "11"}, {"甲方项目经理", "12"}});
    }

    @Override
    void register(StubServer s) {
        st = s.store;
        s.on("/m3/complete/taskList.do", this::list);
        s.on("/m3/complete/getInfo.do", this::info);
        s.on("/m3/complete/edit.do", this::info);
        s.on("/m3/complete/saveNew.do", this::save);
        s.on("/m3/complete/approve.do", this::approve);
        s.on("/m3/complete/overrule.do", this::overrule);
        s.on("/m3/complete/delete.do", this::delete);
        s.on("/m3/complete/termination.do", this::terminate);
        s.on("/m3/complete/retract.do", this::withdraw);
        s.on("/m3/complete/turnOthers.do", this::turn);
    }

    @Override
    void fill(JsonObject row, JsonObject p, boolean submit) {
        NativeNotes.fillWorkForm(this, row, p, submit, "completion", "WG");
    }

    @Override
    String title(JsonObject row) {
        String w = Store.s(row, "workItemName");
        return "完工申请-" + (w.isEmpty() ? Store.s(row, "contractName") : w);
    }

    @Override
    void decorate(JsonObject out, JsonObject row, String me) {
        out.add("evidencesList", NativeNotes.ofWorkItem(st, NativeNotes.TABLE, Store.s(row, "workItemId"), ""));
    }

    /** The work item: 完工申请中 while this runs, 待签证 once approved, 待完工 again when it stops or goes back. */
    @Override
    void changed(JsonObject row) {
        String status = Store.s(row, "status"), item = Store.s(row, "workItemId");
        if (DONE.equals(status)) WorkItems.setStatus(st, item, 2, 1);
        else if (Flow.in(status, SUBMITTED, APPROVING)) WorkItems.setStatus(st, item, 1, 0);
        else WorkItems.setStatus(st, item, 0, 1);
    }

    @Override
    void deleted(JsonObject row) { WorkItems.setStatus(st, Store.s(row, "workItemId"), 0, 1); }
}
