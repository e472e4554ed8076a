/*
 * Replacement back-end server (stand-in): material acceptance 材料验收 (/m3/matAcptApply/*).
 * status: 100 draft, 200 awaiting acceptance (party A), 300 accepted - report to submit, 400 report under review,
 * 500 finished, 600 returned for editing, 601 report returned, 700 voided, 800 exited, 901 not accepted,
 * 902 exit applied for. The app moves 100/600/901 -> 200 (submit), 300/601 -> 400 (report), 600 -> 700 (void),
 * 901 -> 902 (apply exit), any open one -> 800 (exit); the acceptance itself is party A's (seeded rows).
 * Categories: seed "matCategories" {id, matCatName, catName, projectNos}; attributes "matAttrs" {id,
 * matAcptSetsMatCatId, matAttrName, type 1 select/2 number/3 text/4 photos/5 date/6 jump, units, optValue}.
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the material-acceptance calls on one instance that shares the server's Store, and on
 * registration fills the seeded rows' missing arrays, status text, attribute JSON and attribute
 * token, opening a to-do for each row whose status is 100, 300, 600, 601 or 901. Every status
 * change goes through setStatus. It stamps the record, appends an approval entry whose result is 2
 * for 600, 601, 700, 800 and 901 and 1 otherwise, and closes the record's tasks. It then opens a
 * new to-do, either for the creator or for a user Flow.pick returns for role "12". submit creates
 * or edits a record. It rejects it when the token sent differs from encrypt's hash over the
 * category's attribute definitions. It numbers batches per category and project, and rebuilds the
 * attribute values from those definitions, keeping the values sent for matching ids. list,
 * taskList, info and the changing calls only accept records the user created, or whose companyId
 * equals the user's non-empty zsgdwid.
 */
final class DataCheck {
    static final String TABLE = "matAcptApplies", TASK = "13";
    private final Store st;

    private DataCheck(Store st) { this.st = st; }

    static void register(StubServer s) {
        DataCheck d = new DataCheck(s.store);
        String prefix = "/m3/matAcptApply/";
        s.on(prefix + "list.do", d::list);
        s.on(prefix + "taskList.do", d::taskList);
        s.on(prefix + "getInfo.do", d::info);
        s.on(prefix + "syncBasicInfo.do", d::basicInfo);
        s.on(prefix + "getMatCat.do", d::categories);
        s.on(prefix + "getMatAttrList.do", d::attrs);
        s.on(prefix + "submit.do", d::submit);
        s.on(prefix + "submitReport.do", d::report);
        s.on(prefix + "delete.do", d::delete);
        s.on(prefix + "exitApplicationt.do", r -> move(d, r, "902", "退场申请", "901"));
        s.on(prefix + "exit.do", r -> move(d, r, "800", "退场", "200", "300", "400", "600", "601", "901", "902"));
        s.on(prefix + "terminate.do", r -> move(d, r, "700", "作废", "600"));
        s.on(prefix + "getMansionInfoByHt.do", d::mansions);
        s.on(prefix + "updateContract.do", d::updateContract);
        for (JsonObject a : s.store.table(TABLE)) {
            for (String k : new String[]{"approveDetails", "sceneAttaList", "reportAttaList", "setsChks", "matAttrs"}) if (!a.has(k)) a.add(k, new JsonArray());
            a.addProperty("statusText", statusText(Store.s(a, "status")));
            if (!a.has("matAttrJson")) a.addProperty("matAttrJson", a.get("matAttrs").toString());
            // A stored record carries the attribute token it was saved with (the app sends it back on edit).
            if (!a.has("matAttrEncrypt")) a.addProperty("matAttrEncrypt", d.encrypt(Store.s(a, "matAcptSetsMatCatId")));
            if (Flow.in(Store.s(a, "status"), "100", "300", "600", "601", "901")) {
                s.store.addTask(Store.s(a, "createUser"), TASK, Store.s(a, "id"), "材料验收-" + Store.s(a, "matCatName"), Store.s(a, "status"));
            }
        }
    }

    static String statusText(String s) {
        switch (s) {
            case "100": return "草稿";
            case "200": return "待验收";
            case "300": return "待报验";
            case "400": return "报验审核中";
            case "500": return "已完成";
            case "600": return "退回修改";
            case "601": return "报验退回";
            case "700": return "已作废";
            case "800": return "已退场";
            case "901": return "验收不通过";
            case "902": return "退场申请中";
            default: return "";
        }
    }

    private boolean mine(JsonObject a, JsonObject u) {
        String unit = Store.s(u, "zsgdwid");
        return Flow.uid(u).equals(Store.s(a, "createUser")) || !unit.isEmpty() && unit.equals(Store.s(a, "companyId"));
    }

    private void setStatus(JsonObject a, String s, JsonObject by, String what, String description) {
        a.addProperty("status", s);
        a.addProperty("statusText", statusText(s));
        a.addProperty("operateDate", Store.now());
        JsonObject d = new JsonObject();
        d.addProperty("approveResult", Flow.in(s, "600", "601", "700", "800", "901") ? "2" : "1");
        d.addProperty("description", description);
        d.addProperty("approveSequenceText", what);
        d.addProperty("approveUserName", Flow.uname(by));
        d.addProperty("approveTime", Store.now());
        d.addProperty("updateDate", Store.now());
        d.addProperty("nodeTypeText", what);
        d.addProperty("businessType", TASK);
        a.getAsJsonArray("approveDetails").add(d);
        st.completeTasks(TASK, Store.s(a, "id"));
        if (Flow.in(s, "100", "300", "600", "601", "901")) {
            st.addTask(Store.s(a, "createUser"), TASK, Store.s(a, "id"), "材料验收-" + Store.s(a, "matCatName"), s);
        } else if (Flow.in(s, "200", "400", "902")) {
            JsonObject checker = Flow.pick(st, "12", Store.s(a, "createUser"));
            if (checker != null) st.addTask(Flow.uid(checker), TASK, Store.s(a, "id"), "材料验收-" + Store.s(a, "matCatName"), s);
        }
    }

    private JsonObject item(JsonObject a) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"id", "batch", "appearanceDate", "matCatName", "statusText", "status", "operateDate"}) i.addProperty(k, Store.s(a, k));
        i.addProperty("title", Store.s(a, "matCatName") + " 第" + Store.s(a, "batch") + "批");
        return i;
    }

    Object list(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        String project = Store.s(p, "projectId"), cat = Store.s(p, "matAcptSetsMatCatId"), status = Store.s(p, "status"), catName = Store.s(p, "matCatName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Flow.newestFirst(st.table(TABLE), "operateDate")) {
            if (!mine(a, u)) continue;
            if (!project.isEmpty() && !project.equals(Store.s(a, "projectId")) || !cat.isEmpty() && !cat.equals(Store.s(a, "matAcptSetsMatCatId"))) continue;
            if (!status.isEmpty() && !status.equals(Store.s(a, "status")) || !catName.isEmpty() && !Store.s(a, "matCatName").contains(catName)) continue;
            if (!between(Store.s(a, "appearanceDate"), Store.s(p, "startAppearanceDate"), Store.s(p, "endAppearanceDate"))) continue;
            if (!between(Store.s(a, "applyDate"), Store.s(p, "startApplyDate"), Store.s(p, "endApplyDate"))) continue;
            rows.add(item(a));
        }
        return Store.page(rows, Store.s(p, "pageIndex"), Store.s(p, "pageSize"));
    }

    private static boolean between(String d, String from, String to) {
        if (from.isEmpty() && to.isEmpty()) return true;
        if (d.isEmpty()) return false;
        String day = d.substring(0, Math.min(10, d.length()));
        return (from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0) && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    /** 1: the user's to-dos (back with the company), 2: under party A's review, 3: closed. */
    Object taskList(Req r) {
        JsonObject u = r.needUser();
        String type = Store.s(r.p(), "taskType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Flow.newestFirst(st.table(TABLE), "operateDate")) {
            String s = Store.s(a, "status");
            int tab = Flow.in(s, "100", "300", "600", "601", "901") ? 1 : Flow.in(s, "200", "400", "902") ? 2 : 3;
            if (mine(a, u) && String.valueOf(tab).equals(type.isEmpty() ? "1" : type)) rows.add(item(a));
        }
        return Store.page(rows, Store.s(r.p(), "pageIndex"), Store.s(r.p(), "pageSize"));
    }

    Object info(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        if (!mine(a, u)) throw Flow.fail("无权查看该材料验收单");
        JsonObject o = Flow.out(a);
        String s = Store.s(a, "status");
        o.addProperty("taskType", Flow.in(s, "100", "300", "600", "601", "901") ? "1" : Flow.in(s, "200", "400", "902") ? "2" : "3");
        o.addProperty("isSubmitReport", Flow.in(s, "400", "500"));
        o.addProperty("isReport", Flow.in(s, "300", "400", "500", "601"));
        o.addProperty("isAcceptanceMat", !Flow.in(s, "100", "200", "600", "901", "700"));
        return o;
    }

    Object basicInfo(Req r) {
        JsonObject u = r.needUser();
        List<String> nos = new ArrayList<>(Store.strs(u.get("zprojNos")));
        if (!Store.s(u, "zprojNo").isEmpty()) nos.add(Store.s(u, "zprojNo"));
        for (JsonObject c : st.where("contracts", "zsgdwid", Store.s(u, "zsgdwid"))) nos.add(Store.s(c, "zprojNo"));
        JsonArray projects = new JsonArray();
        for (JsonObject p : st.table("zproj")) {
            if (!nos.isEmpty() && !nos.contains(Store.s(p, "zprojNo"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("zprojNo", Store.s(p, "zprojNo"));
            o.addProperty("zprojName", Store.s(p, "zprojName"));
            projects.add(o);
        }
        JsonArray cats = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject c : st.table("matCategories")) {
            // The list sends the chosen name back as matCatName, which names a record's material category.
            String n = Store.s(c, "matCatName");
            if (seen.contains(n)) continue;
            seen.add(n);
            JsonObject o = new JsonObject();
            o.addProperty("catName", n);
            cats.add(o);
        }
        JsonArray codes = new JsonArray();
        for (JsonObject c : st.where("codeItems", "typeCode", "select_mat_acpt_apply_status")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", Store.s(c, "name"));
            o.addProperty("value", Store.s(c, "value"));
            codes.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("projList", projects);
        o.add("categoryList", cats);
        o.add("codeItemList", codes);
        return o;
    }

    Object categories(Req r) {
        r.needUser();
        String project = Store.s(r.p(), "projectId");
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("matCategories")) {
            List<String> nos = Store.strs(c.get("projectNos"));
            if (!project.isEmpty() && !nos.isEmpty() && !nos.contains(project)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(c, "id"));
            o.addProperty("matCatName", Store.s(c, "matCatName"));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> attrDefs(String cat) { return st.where("matAttrs", "matAcptSetsMatCatId", cat); }

    /** A version tag of a category's attribute set: changes when the set does. */
    private String encrypt(String cat) {
        StringBuilder b = new StringBuilder(cat);
        for (JsonObject a : attrDefs(cat)) b.append('|').append(Store.s(a, "id")).append(Store.s(a, "type")).append(Store.s(a, "optValue"));
        return Integer.toHexString(b.toString().hashCode());
    }

    private JsonObject attrBean(JsonObject def) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "matAttrName", "type", "units", "optValue"}) o.addProperty(k, Store.s(def, k));
        o.addProperty("appValue", "");
        o.add("attaIds", new JsonArray());
        o.add("attaList", new JsonArray());
        o.add("params", new JsonObject());
        return o;
    }

    Object attrs(Req r) {
        r.needUser();
        String cat = Flow.need(r.p(), "matAcptSetsMatCatId", "请选择材料类别");
        if (st.find("matCategories", "id", cat) == null) throw Flow.fail("材料类别不存在");
        JsonArray list = new JsonArray();
        for (JsonObject d : attrDefs(cat)) list.add(attrBean(d));
        JsonObject o = new JsonObject();
        o.addProperty("matAttrEncrypt", encrypt(cat));
        o.add("list", list);
        return o;
    }

    /** Save ("type" "0") or submit ("1") a registration with its attribute values. */
    Object submit(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        boolean send = !"0".equals(Store.s(p, "type"));
        String project = Flow.need(p, "projectId", "请选择项目");
        String cat = Flow.need(p, "matAcptSetsMatCatId", "请选择材料类别");
        JsonObject category = st.find("matCategories", "id", cat);
        if (category == null) throw Flow.fail("材料类别不存在");
        if (!encrypt(cat).equals(Store.s(p, "matAttrEncrypt"))) throw Flow.fail("材料属性已变更，请重新填写");
        if (send) Flow.need(p, "appearanceDate", "请选择进场日期");
        String id = Store.s(p, "id");
        JsonObject a;
        if (id.isEmpty()) {
            a = new JsonObject();
            a.addProperty("id", st.newId());
            a.addProperty("createUser", Flow.uid(u));
            a.addProperty("createDate", Store.now());
            a.addProperty("companyId", Store.s(u, "zsgdwid"));
            a.addProperty("companyName", Store.s(u, "zsgdwdesc"));
            int batch = 1;
            for (JsonObject o : st.where(TABLE, "matAcptSetsMatCatId", cat)) if (project.equals(Store.s(o, "projectId"))) batch++;
            a.addProperty("batch", batch);
            a.addProperty("status", "100");
            a.add("approveDetails", new JsonArray());
            a.add("sceneAttaList", new JsonArray());
            a.add("reportAttaList", new JsonArray());
            a.add("setsChks", new JsonArray());
            a.addProperty("approveSequence", 1);
            a.addProperty("showChkCat", 0);
            a.addProperty("inspectResult", 0);
        } else {
            a = Flow.row(st, TABLE, id);
            if (!Flow.in(Store.s(a, "status"), "100", "600", "901")) throw Flow.fail("当前状态不可修改");
            if (!mine(a, u)) throw Flow.fail("无权修改该材料验收单");
        }
        a.addProperty("projectId", project);
        a.addProperty("projectName", Store.s(p, "projectName"));
        a.addProperty("appearanceDate", Store.s(p, "appearanceDate"));
        a.addProperty("matAcptSetsMatCatId", cat);
        a.addProperty("matCatName", Store.s(category, "matCatName"));
        a.addProperty("matAttrEncrypt", encrypt(cat));
        JsonArray values = new JsonArray();
        List<JsonObject> sent = Store.objs(p.get("matAttrList"));
        for (JsonObject d : attrDefs(cat)) {
            JsonObject v = attrBean(d);
            for (JsonObject x : sent) {
                if (!Store.s(d, "id").equals(Store.s(x, "id"))) continue;
                v.addProperty("appValue", Store.s(x, "appValue"));
                JsonArray ids = new JsonArray(), files = new JsonArray();
                for (String f : Store.strs(x.get("attaIds"))) {
                    ids.add(f);
                    // Only photo attributes (type 4) name files; a jump attribute (6) names a contract or buildings.
                    if ("4".equals(Store.s(d, "type"))) files.add(Flow.file(st, f, "applyAttr", Store.s(a, "id")));
                }
                v.add("attaIds", ids);
                v.add("attaList", files);
            }
            if (send && Store.s(v, "appValue").trim().isEmpty() && v.getAsJsonArray("attaIds").size() == 0 && !"6".equals(Store.s(d, "type"))) {
                throw Flow.fail("请填写" + Store.s(d, "matAttrName"));
            }
            values.add(v);
        }
        a.add("matAttrs", values);
        a.addProperty("matAttrJson", values.toString());
        if (id.isEmpty()) st.table(TABLE).add(a);
        if (send) {
            a.addProperty("applyDate", Store.now());
            setStatus(a, "200", u, "提交验收申请", "");
        } else {
            a.addProperty("statusText", statusText(Store.s(a, "status")));
            a.addProperty("operateDate", Store.now());
            st.addTask(Store.s(a, "createUser"), TASK, Store.s(a, "id"), "材料验收-" + Store.s(a, "matCatName"), Store.s(a, "status"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(a, "id"));
        return o;
    }

    /** The inspection report (报验): operateType 0 keeps it, 1 submits it for review. */
    Object report(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        JsonObject a = Flow.row(st, TABLE, Store.s(p, "id"));
        if (!Flow.in(Store.s(a, "status"), "300", "601")) throw Flow.fail("当前状态不可报验");
        if (!mine(a, u)) throw Flow.fail("无权操作该材料验收单");
        boolean send = "1".equals(Store.s(p, "operateType"));
        if (send) {
            Flow.need(p, "censorshipDate", "请选择送检日期");
            Flow.need(p, "inspectResult", "请选择检测结果");
            if (Store.strs(p.get("attaIds")).isEmpty()) throw Flow.fail("请上传检测报告");
        }
        for (String k : new String[]{"censorshipDate", "signDate"}) if (p.has(k)) a.addProperty(k, Store.s(p, k));
        if (p.has("inspectResult")) {
            int res = M3Doc.parse(Store.s(p, "inspectResult"), 0);
            a.addProperty("inspectResult", res);
            a.addProperty("inspectResultText", res == 1 ? "合格" : res == 2 ? "不合格" : "");
        }
        if (p.has("attaIds")) {
            JsonArray files = new JsonArray();
            for (String f : Store.strs(p.get("attaIds"))) files.add(Flow.file(st, f, "applySubmitReport", Store.s(a, "id")));
            a.add("reportAttaList", files);
        }
        if (send) setStatus(a, "400", u, "提交报验", "");
        else a.addProperty("operateDate", Store.now());
        return new JsonObject();
    }

    Object delete(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        if (!Flow.in(Store.s(a, "status"), "100", "600")) throw Flow.fail("当前状态不可删除");
        if (!mine(a, u)) throw Flow.fail("无权删除该材料验收单");
        st.table(TABLE).remove(a);
        st.removeTasks(TASK, Store.s(a, "id"));
        return new JsonObject();
    }

    private static Object move(DataCheck d, Req r, String to, String what, String... from) {
        JsonObject u = r.needUser();
        JsonObject a = Flow.row(d.st, TABLE, Store.s(r.p(), "id"));
        if (!Flow.in(Store.s(a, "status"), from)) throw Flow.fail("当前状态不可" + what);
        if (!d.mine(a, u)) throw Flow.fail("无权操作该材料验收单");
        d.setStatus(a, to, u, what, Store.s(r.p(), "description"));
        return new JsonObject();
    }

    /** Links a contract to a registration's "合同" attribute (value = contract name, attaIds = [contract id]). */
    Object updateContract(Req r) {
        JsonObject u = r.needUser();
        JsonObject a = Flow.row(st, TABLE, Store.s(r.p(), "id"));
        if (!mine(a, u)) throw Flow.fail("无权操作该材料验收单");
        String contract = Flow.need(r.p(), "contractId", "请选择合同");
        JsonObject c = st.find("contracts", "zxthtbh", contract);
        for (JsonElement e : a.getAsJsonArray("matAttrs")) {
            JsonObject v = e.getAsJsonObject();
            if (!"合同".equals(Store.s(v, "matAttrName"))) continue;
            v.addProperty("appValue", c == null ? contract : Store.s(c, "zhtmc"));
            JsonArray ids = new JsonArray();
            ids.add(contract);
            v.add("attaIds", ids);
        }
        a.addProperty("matAttrJson", a.get("matAttrs").toString());
        return new JsonObject();
    }

    /** The phases and buildings of a project (or of a contract's project), for the "使用部位" picker. */
    Object mansions(Req r) {
        r.needUser();
        String project = Store.s(r.p(), "projectNo"), contract = Store.s(r.p(), "contractNo");
        JsonObject c = contract.isEmpty() ? null : st.find("contracts", "zxthtbh", contract);
        if (c != null && project.isEmpty()) project = Store.s(c, "zprojNo");
        if (project.isEmpty()) throw Flow.fail("缺少项目编号");
        JsonArray phases = new JsonArray(), buildings = new JsonArray();
        for (JsonObject ph : st.where("zinstal", "zprojNo", project)) {
            JsonObject o = new JsonObject();
            o.addProperty("zinstalNo", Store.s(ph, "zinstalNo"));
            o.addProperty("zinstalName", Store.s(ph, "zinstalName"));
            o.addProperty("check", false);
            phases.add(o);
        }
        for (JsonObject b : st.where("zmansion", "zprojNo", project)) {
            JsonObject o = new JsonObject();
            o.addProperty("zmansionNo", Store.s(b, "zmansionNo"));
            o.addProperty("zinstalNo", Store.s(b, "zinstalNo"));
            o.addProperty("zmansionName", Store.s(b, "zmansionName"));
            o.addProperty("check", false);
            buildings.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("zinstal", phases);
        data.add("zmansion", buildings);
        if (phases.size() == 0 && buildings.size() == 0) throw Flow.fail("该合同下没有楼盘信息");
        return data;
    }
}
