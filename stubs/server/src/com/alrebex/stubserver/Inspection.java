/* Replacement back-end server (stand-in): construction inspection: inspection items (network_id), their check
 * tasks and problems, rectification, configuration. Item states (zjypzt): 100 new, 200 applied,
 * 300 problems to rectify, 400 passed. Problem states (zwtlxzt, as the app shows them): 100 recorded, 200 to
 * rectify, 300 rectified. An item with open problems is a to-do ("16") of its applicant. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.alrebex.stubserver.Store.s;

final class Inspection {
    private static final String PREFIX = "/m3/app/";
    private static final String[] STATE_TEXT = {"100", "新建", "200", "已报验", "300", "整改中", "400", "验收通过"};

    private Inspection() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PREFIX + "checkMaindataQuery.do", r -> query(st, r));
        s.on(PREFIX + "checkAddNew.do", r -> addNew(st, r));
        s.on(PREFIX + "checkApplyInspection.do", r -> apply(st, r));
        s.on(PREFIX + "checkQuestionListSubmit.do", r -> submitQuestions(st, r));
        s.on(PREFIX + "checkQuestionRect.do", r -> toRectify(st, r));
        s.on(PREFIX + "checkDetailByRequest.do", r -> details(st, r, r.list("networkIdArr"), r.list("zmajorArr")));
        s.on(PREFIX + "checkDetailQuery.do", r -> details(st, r, r.list("networkIdArr"), new ArrayList<>()));
        s.on(PREFIX + "checkQuestionDelete.do", r -> delete(st, r, r.list("network_id")));
        s.on(PREFIX + "inspectionDel.do", r -> delete(st, r, r.list("it_network_id")));
        s.on(PREFIX + "checkQuestionRecall.do", r -> {
            JsonObject item = item(st, r.need("networkId"));
            if (!"200".equals(s(item, "zjypzt"))) throw new StubServer.Fail("当前状态不能撤回");
            state(item, "100");
            return null;
        });
        s.on(PREFIX + "checkSplit.do", r -> split(st, r));
        s.on(PREFIX + "checkConfigure.do", r -> configure(st, r));
        s.on(PREFIX + "inspectionList.do", r -> {
            r.needUser();
            String project = r.param() == null ? "" : r.param().getAsString();
            return Store.array(st.where("ciConfigs", "zproj_no", project));
        });
        s.on(PREFIX + "floorData.do", r -> floors(st, r));
        s.on(PREFIX + "relatedContract.do", r -> {
            r.needUser();
            List<String> ids = r.list("networkIdArr");
            if (ids.isEmpty()) throw new StubServer.Fail("请选择报验项");
            String no = r.need("zxthtbh");
            JsonObject c = st.find("contracts", "zxthtbh", no);
            if (c == null) throw new StubServer.Fail("合同不存在: " + no);
            for (String id : ids) {
                JsonObject item = item(st, id);
                item.addProperty("zxthtbh", no);
                item.addProperty("zhtmc", s(c, "zhtmc"));
                touch(item);
            }
            return null;
        });
    }

    private static JsonObject item(Store st, String networkId) {
        JsonObject o = st.find("ciItems", "network_id", networkId);
        if (o == null) throw new StubServer.Fail("报验项不存在: " + networkId);
        return o;
    }

    private static void touch(JsonObject o) {
        o.addProperty("changed_ts", Store.now().replaceAll("[^0-9]", ""));
        o.addProperty("changed_on", Store.now().substring(0, 10));
    }

    private static void state(JsonObject item, String z) {
        item.addProperty("zjypzt", z);
        for (int i = 0; i < STATE_TEXT.length; i += 2) if (STATE_TEXT[i].equals(z)) item.addProperty("zjypzt_t", STATE_TEXT[i + 1]);
        touch(item);
    }

    private static final String[] FILTERS = {"network_id", "zfxid", "zinstal_no", "zjypbid", "zjypzt", "zmansion_no", "zproj_no", "zsgdwid", "zunit_no", "zzfbid", "zxthtbh", "zsfzdys"};

    private static Object query(Store st, Req r) {
        r.needUser();
        JsonObject f = Store.objs(r.el("checkMainDataParam")).isEmpty() ? new JsonObject() : Store.objs(r.el("checkMainDataParam")).get(0);
        String since = r.str("iv_changed_ts");
        List<JsonObject> rows = st.where("ciItems", o -> {
            for (String k : FILTERS) if (!s(f, k).isEmpty() && !s(f, k).equals(s(o, k))) return false;
            if (!s(f, "cat_id").isEmpty() && !"0".equals(s(f, "cat_id")) && !s(f, "cat_id").equals(s(o, "cat_id"))) return false;
            return since == null || since.isEmpty() || s(o, "changed_ts").compareTo(since) > 0;
        });
        JsonObject d = new JsonObject();
        d.add("basiclist", Store.array(rows));
        return d;
    }

    private static Object addNew(Store st, Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> items = Store.objs(r.el("checkAddNewParamList"));
        if (items.isEmpty()) throw new StubServer.Fail("请选择报验部位");
        JsonArray out = new JsonArray();
        for (JsonObject i : items) {
            if (s(i, "zproj_no").isEmpty() || s(i, "zjypbid").isEmpty()) throw new StubServer.Fail("缺少项目或报验类别");
            JsonObject o = i.deepCopy();
            // As the back end answers: a place level the item has not (part, floor, room, parent) is "", not absent.
            for (String k : new String[]{"zbwid", "zbwid_t", "zlc", "zlc_no", "zfj_no", "zfj_name", "network_id_p"}) if (!o.has(k)) o.addProperty(k, "");
            o.addProperty("network_id", "N" + st.newId());
            o.addProperty("zdb", r.str("iv_zdb") == null ? s(i, "zdb") : r.str("iv_zdb"));
            o.addProperty("zwm", r.str("iv_zwm") == null ? s(i, "zwm") : r.str("iv_zwm"));
            o.addProperty("zsgdwid", s(u, "zsgdwid"));
            o.addProperty("zsgdwdesc", s(u, "zsgdwdesc"));
            o.addProperty("zuser_sgy", s(u, "zuserSgy"));
            o.addProperty("created_by", s(u, "zuserSgy"));
            o.addProperty("created_on", Store.now().substring(0, 10));
            o.addProperty("created_ts", Store.now().replaceAll("[^0-9]", ""));
            o.addProperty("deleted", "");
            o.addProperty("zcfnum", 0);
            // iv_sqby "X": created and applied in one call, as checkApplyInspection applies it.
            if ("X".equals(r.str("iv_sqby"))) {
                o.addProperty("zrole_sgy", s(u, "zrole"));
                o.addProperty("ztjsj", Store.now());
                o.addProperty("zdate_ts_tjsj", Store.now().replaceAll("[^0-9]", ""));
                state(o, "200");
            } else state(o, "100");
            st.table("ciItems").add(o);
            out.add(o);
        }
        return out;
    }

    private static Object apply(Store st, Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> params = Store.objs(r.el("checkInspectParamList"));
        if (params.isEmpty()) throw new StubServer.Fail("请选择报验项");
        JsonArray out = new JsonArray();
        for (JsonObject p : params) {
            JsonObject item = item(st, s(p, "network_id"));
            if (!"100".equals(s(item, "zjypzt"))) throw new StubServer.Fail("报验项已报验: " + s(p, "network_id"));
            for (String k : new String[]{"zrole_sgy", "zsfzdys", "zxthtbh", "zhtmc"}) if (!s(p, k).isEmpty()) item.addProperty(k, s(p, k));
            item.addProperty("zuser_sgy", s(p, "zuser_sgy").isEmpty() ? s(u, "zuserSgy") : s(p, "zuser_sgy"));
            item.addProperty("ztjsj", Store.now());
            item.addProperty("zdate_ts_tjsj", Store.now().replaceAll("[^0-9]", ""));
            state(item, "200");
            out.add(item);
        }
        return out;
    }

    /** The check tasks of an item: stored ones, else one per check item (et_jcx) of its inspection type. */
    private static List<JsonObject> tasks(Store st, JsonObject item) {
        String id = s(item, "network_id");
        List<JsonObject> tasks = st.where("ciTasks", "network_id", id);
        if (!tasks.isEmpty()) return tasks;
        for (JsonObject j : st.where("et_jcx", "zjypbid", s(item, "zjypbid"))) {
            JsonObject t = new JsonObject();
            t.addProperty("network_id", id);
            t.addProperty("ztask_guid", id + "_" + s(j, "zjcxid"));
            t.addProperty("zjcxid", s(j, "zjcxid"));
            t.addProperty("zjcxid_t", s(j, "zjcxid_t"));
            t.addProperty("zgdjcsl", s(j, "zgdjcsl"));
            t.addProperty("zjcsl", "0");
            t.addProperty("zhgsl", "0");
            t.addProperty("zbhgsl", "0");
            t.addProperty("zhgl", "");
            st.table("ciTasks").add(t);
            tasks.add(t);
        }
        return tasks;
    }

    /** Problems found (or rectified) per check task (I4); the item's state follows its open problems. */
    private static Object submitQuestions(Store st, Req r) {
        JsonObject u = r.needUser();
        JsonObject item = item(st, r.need("networkId"));
        List<JsonObject> details = Store.objs(r.el("detailList"));
        if (details.isEmpty()) throw new StubServer.Fail("没有要提交的检查项");
        tasks(st, item);
        String id = s(item, "network_id");
        for (JsonObject d : details) {
            String guid = s(d, "ztask_guid").isEmpty() ? id + "_" + s(d, "zjcxid") : s(d, "ztask_guid");
            JsonObject task = null;
            for (JsonObject t : st.where("ciTasks", "network_id", id)) if (guid.equals(s(t, "ztask_guid"))) task = t;
            if (task == null) {
                task = new JsonObject();
                task.addProperty("network_id", id);
                task.addProperty("ztask_guid", guid);
                st.table("ciTasks").add(task);
            }
            task.addProperty("zjcxid", s(d, "zjcxid"));
            task.addProperty("zjcxid_t", s(d, "zjcxid_t"));
            task.addProperty("changed_by", s(u, "zuserSgy"));
            for (JsonObject q : Store.objs(d.get("wtlxList"))) {
                JsonObject row = s(q, "zwtlx_guid").isEmpty() ? null : st.find("ciQuestions", "zwtlx_guid", s(q, "zwtlx_guid"));
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("zwtlx_guid", "Q" + st.newId());
                    row.addProperty("created_by", s(u, "zuserSgy"));
                    row.addProperty("created_on", Store.now().substring(0, 10));
                    row.addProperty("created_ts", Store.now().replaceAll("[^0-9]", ""));
                    st.table("ciQuestions").add(row);
                }
                String rowGuid = s(row, "zwtlx_guid");
                Store.merge(row, q);
                row.addProperty("zwtlx_guid", rowGuid);
                row.addProperty("network_id", id);
                row.addProperty("ztask_guid", guid);
                // A problem sent to rectify (200) comes back rectified (300); a new one is to rectify.
                if ("200".equals(s(q, "zwtlxzt"))) {
                    row.addProperty("zwtlxzt", "300");
                    row.addProperty("zzgsj_ts", Store.now().replaceAll("[^0-9]", ""));
                    row.addProperty("zzgsj_r", s(u, "zuserSgy"));
                } else if (s(row, "zwtlxzt").isEmpty() || "100".equals(s(row, "zwtlxzt"))) {
                    row.addProperty("zwtlxzt", "200");
                }
                row.addProperty("zwtlxzt_t", "300".equals(s(row, "zwtlxzt")) ? "已整改" : "待整改");
                row.addProperty("changed_by", s(u, "zuserSgy"));
                touch(row);
            }
            int all = 0, open = 0;
            for (JsonObject q : st.where("ciQuestions", "ztask_guid", guid)) { all++; if (!"300".equals(s(q, "zwtlxzt"))) open++; }
            task.addProperty("zjcsl", String.valueOf(all));
            task.addProperty("zbhgsl", String.valueOf(open));
            task.addProperty("zhgsl", String.valueOf(all - open));
            task.addProperty("zhgl", all == 0 ? "100%" : ((all - open) * 100 / all) + "%");
        }
        if (!"100".equals(s(item, "zjypzt"))) {
            boolean open = !st.where("ciQuestions", q -> id.equals(s(q, "network_id")) && !"300".equals(s(q, "zwtlxzt"))).isEmpty();
            state(item, open ? "300" : "400");
            String owner = s(item, "zuser_sgy");
            String title = "施工报验整改：" + s(item, "zmansion_name") + s(item, "zunit_name") + s(item, "zjypbid_t");
            if (open && !owner.isEmpty()) st.addTask(owner, "16", id, title, "300");
            else st.completeTasks("16", id);
        }
        touch(item);
        return null;
    }

    private static Object toRectify(Store st, Req r) {
        JsonObject u = r.needUser();
        String project = r.str("iv_zproj_no"), unit = r.str("zsgdwId") == null || r.str("zsgdwId").isEmpty() ? s(u, "zsgdwid") : r.str("zsgdwId");
        String since = r.str("iv_changed_ts");
        JsonArray out = new JsonArray();
        for (JsonObject o : st.where("ciItems", o -> "300".equals(s(o, "zjypzt")) && unit.equals(s(o, "zsgdwid"))
                && (project == null || project.isEmpty() || project.equals(s(o, "zproj_no")))
                && (since == null || since.isEmpty() || s(o, "changed_ts").compareTo(since) > 0))) {
            // Each item with its check tasks (jcx), each task with its problems (questionTypeList).
            JsonObject item = o.deepCopy();
            JsonArray jcx = new JsonArray();
            for (JsonObject t : tasks(st, o)) {
                JsonObject task = t.deepCopy();
                task.add("questionTypeList", Store.array(st.where("ciQuestions", "ztask_guid", s(t, "ztask_guid"))));
                jcx.add(task);
            }
            item.add("jcx", jcx);
            out.add(item);
        }
        return out;
    }

    /** Check tasks of the items with their problems (wtlx, and questionTypeList as the app reads them). */
    private static Object details(Store st, Req r, List<String> ids, List<String> majors) {
        JsonObject u = r.needUser();
        List<JsonObject> items = new ArrayList<>();
        if (ids.isEmpty()) items.addAll(st.where("ciItems", o -> "300".equals(s(o, "zjypzt")) && s(u, "zsgdwid").equals(s(o, "zsgdwid"))));
        else for (String id : ids) items.add(item(st, id));
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            for (JsonObject t : tasks(st, item)) {
                JsonObject o = t.deepCopy();
                JsonArray found = new JsonArray();
                for (JsonObject q : st.where("ciQuestions", "ztask_guid", s(t, "ztask_guid"))) {
                    if (majors.isEmpty() || majors.contains(s(q, "zmajor"))) found.add(q);
                }
                o.add("wtlx", found);
                // The app keeps questionTypeList as the task's problems.
                o.add("questionTypeList", found);
                out.add(o);
            }
        }
        return out;
    }

    private static Object delete(Store st, Req r, List<String> ids) {
        r.needUser();
        if (ids.isEmpty()) throw new StubServer.Fail("请选择报验项");
        for (String id : ids) {
            JsonObject item = item(st, id);
            if (!"100".equals(s(item, "zjypzt"))) throw new StubServer.Fail("已报验的报验项不能删除");
        }
        for (String id : ids) {
            st.table("ciItems").removeIf(o -> id.equals(s(o, "network_id")));
            st.table("ciTasks").removeIf(o -> id.equals(s(o, "network_id")));
            st.table("ciQuestions").removeIf(o -> id.equals(s(o, "network_id")));
        }
        return null;
    }

    /** Splits an item (I10): data = the number of parts split off; the app then adds the new part itself (checkAddNew with network_id_p). */
    private static Object split(Store st, Req r) {
        r.needUser();
        JsonObject item = item(st, r.need("networkId"));
        int n = Problems.num(item, "zcfnum") + 1;
        item.addProperty("zcfnum", n);
        return n;
    }

    /** The configuration of a place and type (I11): a stored one, else the type's defaults (et_bylb). */
    private static Object configure(Store st, Req r) {
        r.needUser();
        String type = r.need("iv_zjypbid");
        String[][] keys = {{"iv_zfxid", "zfxid"}, {"iv_zinstal_no", "zinstal_no"}, {"iv_zmansion_no", "zmansion_no"}, {"iv_zunit_no", "zunit_no"}, {"iv_zzfbid", "zzfbid"}};
        for (JsonObject c : st.where("ciConfigs", "zjypbid", type)) {
            boolean ok = true;
            for (String[] k : keys) if (!s(c, k[1]).isEmpty() && r.str(k[0]) != null && !r.str(k[0]).isEmpty() && !s(c, k[1]).equals(r.str(k[0]))) ok = false;
            if (ok) return c;
        }
        JsonObject b = st.find("et_bylb", "zjypbid", type);
        if (b == null) throw new StubServer.Fail("报验类别不存在: " + type);
        JsonObject o = Store.pick(b, "zjypbid", "zjyppz", "zdb", "zwm", "zzfbid", "zfxid");
        o.addProperty("id", st.idOf("ciconf_" + type));
        o.addProperty("mandt", "");
        o.addProperty("zinstal_no", r.str("iv_zinstal_no") == null ? "" : r.str("iv_zinstal_no"));
        o.addProperty("zmansion_no", r.str("iv_zmansion_no") == null ? "" : r.str("iv_zmansion_no"));
        o.addProperty("zunit_no", r.str("iv_zunit_no") == null ? "" : r.str("iv_zunit_no"));
        JsonObject m = st.find("zmansion", "zmansionNo", s(o, "zmansion_no"));
        o.addProperty("zproj_no", m == null ? "" : s(m, "zprojNo"));
        return o;
    }

    /** Floors of the project's units (I14). */
    private static Object floors(Store st, Req r) {
        r.needUser();
        String project = r.param() == null ? "" : r.param().getAsString();
        JsonArray out = new JsonArray();
        for (JsonObject fu : st.table("lcZunitList")) {
            JsonObject unit = st.find("zunit", "zunitNo", s(fu, "zunitNo"));
            JsonObject floor = st.find("lcList", "zlcNo", s(fu, "zlcNo"));
            if (unit == null || floor == null || !project.equals(s(unit, "zprojNo"))) continue;
            JsonObject m = st.find("zmansion", "zmansionNo", s(unit, "zmansionNo"));
            JsonObject o = new JsonObject();
            o.addProperty("id", st.idOf("cifloor_" + s(fu, "zunitNo") + "_" + s(fu, "zlcNo")));
            o.addProperty("zproj_no", project);
            o.addProperty("zinstal_no", m == null ? "" : s(m, "zinstalNo"));
            o.addProperty("zmansion_no", s(unit, "zmansionNo"));
            o.addProperty("zunit_no", s(unit, "zunitNo"));
            // The floor number: the app labels a floor as zlc + "F".
            o.addProperty("zlc", s(floor, "zlcbm").replaceAll("[Ff]$", ""));
            out.add(o);
        }
        return out;
    }
}
