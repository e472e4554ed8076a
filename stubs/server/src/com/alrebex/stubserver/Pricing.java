/* Replacement back-end server (stand-in): pricing applies 补单价 (/m3/checkprice/*). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Pricing extends M3Doc {
    Pricing() {
        super("pricings", "checkprice", "1", new String[][]{{"乙方项目经理", "200"}, {"甲方项目经理", "12"}});
    }

    @Override
    void register(StubServer s) {
        st = s.store;
        s.on("/m3/checkprice/taskList.do", this::list);
        s.on("/m3/checkprice/getInfo.do", this::info);
        s.on("/m3/checkprice/saveOrUpdate.do", this::save);
        s.on("/m3/checkprice/approve.do", this::approve);
        s.on("/m3/checkprice/overrule.do", this::overrule);
    }

    @Override
    void fill(JsonObject row, JsonObject p, boolean submit) {
        Flow.need(p, "contractId", "请选择合同");
        if (submit) {
            Flow.need(p, "workLetterId", "请选择工作联系单");
            Flow.need(p, "pricingContent", "请填写补单价内容");
        }
        copy(row, p);
        keepFiles(row, p, "checkprice");
        row.add("appfiles", row.get("files").deepCopy());
        if (!row.has("pcfiles")) row.add("pcfiles", new JsonArray());
    }

    @Override
    String title(JsonObject row) {
        String gc = Store.s(row, "gcName");
        return "补单价-" + (gc.isEmpty() ? Store.s(row, "contractName") : gc);
    }
}
