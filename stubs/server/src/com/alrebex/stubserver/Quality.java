/* Replacement back-end server (stand-in): quality checks (questions of the bus types, their photos, correction
 * notices) and quality rectification (check points, important problems). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.alrebex.stubserver.Store.s;

final class Quality {
    private static final String PREFIX = "/m3/quality/app/";

    private Quality() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/m3/app/synQuestInfo.do", r -> syncQuests(st, r));
        s.on("/m3/app/updateQuestInfo.do", r -> updateQuests(st, r));
        s.on("/m3/app/correctionNoticeInfo.do", r -> correctionNotice(st, r));
        s.on(PREFIX + "queryUnitInfo.do", r -> units(st, r));
        s.on(PREFIX + "syncQualityModelData.do", r -> {
            r.needUser();
            JsonObject d = new JsonObject();
            d.add("mSubjectclassifyInfoList", Store.array(st.table("qcSubjects")));
            return d;
        });
        s.on(PREFIX + "qualityCheckList.do", r -> checkList(st, r));
        s.on(PREFIX + "importantList.do", r -> importantList(st, r));
        s.on(PREFIX + "updateDatas.do", r -> updatePoints(st, r));
        s.on(PREFIX + "updateImportant.do", r -> updateImportant(st, r));
    }

    /** Questions of the unit changed after updateDate (K1), with their photos. */
    private static Object syncQuests(Store st, Req r) {
        JsonObject u = r.needUser();
        String unit = r.str("sgdwid") == null || r.str("sgdwid").isEmpty() ? s(u, "zsgdwid") : r.str("sgdwid");
        String since = r.str("updateDate"), bus = r.str("busType"), project = r.str("project");
        List<JsonObject> quests = st.where("quests", q -> unit.equals(s(q, "sgdwid"))
                && (since == null || since.isEmpty() || s(q, "updateDate").compareTo(since) > 0)
                && (bus == null || bus.isEmpty() || bus.equals(s(q, "busType")))
                && (project == null || project.isEmpty() || s(q, "questjson").contains(project)));
        Set<String> ids = new HashSet<>();
        for (JsonObject q : quests) ids.add(s(q, "id"));
        JsonObject d = new JsonObject();
        d.add("quests", Store.array(quests));
        d.add("files", Store.array(st.where("questFiles", f -> ids.contains(s(f, "bussinessId")))));
        return d;
    }

    /** Status and content changes of questions and their photos (K2). */
    private static Object updateQuests(Store st, Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> items = Store.objs(r.el("list"));
        List<JsonObject> files = Store.objs(r.el("files"));
        if (items.isEmpty() && files.isEmpty()) throw new StubServer.Fail("没有要提交的数据");
        for (JsonObject i : items) {
            JsonObject q = st.byId("quests", s(i, "id"));
            if (!s(i, "status").isEmpty()) q.addProperty("status", s(i, "status"));
            JsonElement sent = StubServer.parse(s(i, "questjson"));
            JsonElement stored = StubServer.parse(s(q, "questjson"));
            if (sent != null && stored != null) {
                JsonObject from = sent.isJsonArray() && sent.getAsJsonArray().size() > 0 ? sent.getAsJsonArray().get(0).getAsJsonObject() : sent.isJsonObject() ? sent.getAsJsonObject() : null;
                JsonObject to = stored.isJsonArray() && stored.getAsJsonArray().size() > 0 ? stored.getAsJsonArray().get(0).getAsJsonObject() : stored.isJsonObject() ? stored.getAsJsonObject() : null;
                if (from != null && to != null) Store.merge(to, from);
                q.addProperty("questjson", stored.toString());
            }
            q.addProperty("username", s(u, "zname"));
            q.addProperty("updateDate", Store.now());
        }
        for (JsonObject f : files) {
            if ("true".equals(s(f, "delete")) || "true".equals(s(f, "deleteFlag"))) {
                st.remove("questFiles", s(f, "id"));
                continue;
            }
            JsonObject old = s(f, "id").isEmpty() ? null : st.find("questFiles", "id", s(f, "id"));
            if (old != null) Store.merge(old, f);
            else st.insert("questFiles", f.deepCopy());
        }
        return null;
    }

    /** A correction notice (K3): the report built from the question, the question, and for household and work-transfer questions the problem. */
    private static Object correctionNotice(Store st, Req r) {
        r.needUser();
        JsonObject q = st.byId("quests", r.need("id"));
        JsonElement e = StubServer.parse(s(q, "questjson"));
        JsonObject body = e == null ? new JsonObject() : e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsJsonObject() : e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        JsonObject report = new JsonObject();
        for (Map.Entry<String, JsonElement> m : body.entrySet()) if (m.getValue().isJsonPrimitive()) report.add(m.getKey(), m.getValue());
        report.addProperty("id", s(q, "id"));
        report.addProperty("project", s(body, "projectCode"));
        report.addProperty("project_name", s(body, "projectName"));
        report.addProperty("createdate", s(q, "createDate"));
        report.addProperty("updatedate", s(q, "updateDate"));
        report.addProperty("status", s(q, "status"));
        report.addProperty("sgdwid", s(q, "sgdwid"));
        report.addProperty("username", s(q, "username"));
        report.addProperty("serialnumber", s(q, "id"));
        report.addProperty("model", s(q, "busType"));
        report.addProperty("isprint", false);
        JsonArray front = new JsonArray(), after = new JsonArray();
        for (JsonObject f : st.where("questFiles", "bussinessId", s(q, "id"))) (s(f, "bussiness").endsWith("0") ? front : after).add(f);
        report.add("frontFiles", front);
        report.add("afterFiles", after);
        JsonObject d = new JsonObject();
        JsonArray reports = new JsonArray(), quests = new JsonArray(), apps = new JsonArray();
        reports.add(report);
        quests.add(q);
        if ("fhys".equals(s(q, "busType")) || "gzmyj".equals(s(q, "busType"))) {
            JsonObject p = st.find("problems", "id", s(body, "id").isEmpty() ? s(q, "id") : s(body, "id"));
            if (p != null) apps.add(p);
        }
        d.add("reportQuestInfos", reports);
        d.add("quests", quests);
        d.add("problemApps", apps);
        d.add("files", Store.array(st.where("questFiles", "bussinessId", s(q, "id"))));
        return d;
    }

    /** Phases, buildings and units of the projects as the quality screens list them (R1). */
    private static Object units(Store st, Req r) {
        JsonObject u = r.needUser();
        List<String> projects = r.list("projecCodeList");
        Set<String> mine = BaseData.buildingNos(st, u);
        boolean all = s(u, "zrole").contains("200");
        JsonArray out = new JsonArray();
        for (JsonObject ph : st.where("zinstal", o -> projects.isEmpty() || projects.contains(s(o, "zprojNo")))) {
            JsonArray bans = new JsonArray();
            for (JsonObject b : st.where("zmansion", "zinstalNo", s(ph, "zinstalNo"))) {
                if (!all && !mine.contains(s(b, "zmansionNo"))) continue;
                JsonArray us = new JsonArray();
                for (JsonObject un : st.where("zunit", "zmansionNo", s(b, "zmansionNo"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(un, "zunitNo"));
                    o.addProperty("unitCode", s(un, "zunitNo"));
                    o.addProperty("unitDesc", s(un, "zunitName"));
                    o.addProperty("banCode", s(b, "zmansionNo"));
                    o.addProperty("banDesc", s(b, "zmansionName"));
                    o.addProperty("phasesDesc", s(ph, "zinstalName"));
                    o.addProperty("status", "1");
                    o.addProperty("dataType", "unit");
                    o.addProperty("userId", s(u, "zuserSgy"));
                    o.addProperty("level", 3);
                    us.add(o);
                }
                JsonObject ban = new JsonObject();
                ban.addProperty("banDesc", s(b, "zmansionName"));
                ban.add("mUnitInfoList", us);
                bans.add(ban);
            }
            if (bans.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("phasesDesc", s(ph, "zinstalName"));
            o.add("mBanInfoList", bans);
            out.add(o);
        }
        return out;
    }

    private static JsonObject wrapped(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errCode", 200);
        o.addProperty("message", "操作成功");
        o.add("data", data);
        return o;
    }

    /** Check points of the project in the asked states, with their checks and photos (R3). */
    private static Object checkList(Store st, Req r) {
        r.needUser();
        String project = r.need("projectCode");
        List<String> states = r.list("checkStatus");
        List<JsonObject> points = st.where("qcPoints", p -> project.equals(s(p, "projectcode")) && (states.isEmpty() || states.contains(s(p, "checkStatus"))));
        Set<String> checks = new HashSet<>(), codes = new HashSet<>();
        for (JsonObject p : points) { checks.add(s(p, "checkprojectcode")); codes.add(s(p, "problemcode")); }
        JsonObject d = new JsonObject();
        JsonObject info = st.find("qcProjectInfo", "projectCode", project);
        d.addProperty("typeString", "");
        d.addProperty("messageString", points.isEmpty() ? "暂无数据" : "");
        d.addProperty("editFlag", "X");
        d.addProperty("ev_good_side", info == null ? "" : s(info, "goodSite"));
        d.addProperty("ev_bad_side", info == null ? "" : s(info, "badSite"));
        d.add("projectCheckInfo", info);
        d.add("selectUnitList", new JsonArray());
        d.add("unitCheckPointsList", Store.array(points));
        d.add("unitCheckList", Store.array(st.where("qcUnitChecks", c -> checks.contains(s(c, "checkprojectcode")))));
        d.add("OneProjectCheckPointAccessoryList", Store.array(st.where("qcAccessories", a -> codes.contains(s(a, "problemcode")))));
        return wrapped(d);
    }

    /** Important problems in the asked states, with their photos (R4). */
    private static Object importantList(Store st, Req r) {
        r.needUser();
        List<String> states = r.list("problemStatus");
        List<JsonObject> rows = st.where("qcImportant", p -> states.isEmpty() || states.contains(s(p, "problemStatus")));
        Set<String> codes = new HashSet<>();
        for (JsonObject p : rows) codes.add(s(p, "problemcode"));
        JsonObject d = new JsonObject();
        d.add("recheckInfos", Store.array(rows));
        d.add("recheckPicInfos", Store.array(st.where("qcImportantPics", p -> codes.contains(s(p, "code")))));
        return wrapped(d);
    }

    /** Rectified check points and their photos; {delcode:"X"} rows remove a photo (R5). */
    private static Object updatePoints(Store st, Req r) {
        JsonObject u = r.needUser();
        for (JsonObject p : Store.objs(r.el("unitCheckPointsList"))) {
            JsonObject row = st.find("qcPoints", "problemcode", s(p, "problemcode"));
            if (row == null) throw new StubServer.Fail("整改记录不存在: " + s(p, "problemcode"));
            Store.merge(row, p);
            row.addProperty("updatedate", Store.now().substring(0, 10));
            row.addProperty("updatetime", Store.now().substring(11));
            row.addProperty("reinspectorCode", s(u, "zuserSgy"));
        }
        for (JsonObject a : Store.objs(r.el("mPointsAccessoryList"))) {
            if ("X".equals(s(a, "delcode"))) {
                st.table("qcAccessories").removeIf(x -> s(x, "problemcode").equals(s(a, "problemcode")) && s(x, "ext_obj_key").equals(s(a, "ext_obj_key")));
                continue;
            }
            JsonObject row = a.deepCopy();
            row.addProperty("url", s(a, "ext_obj_key").contains("://") ? s(a, "ext_obj_key") : r.base() + "/files/oss/" + Files.bucket(st) + "/" + s(a, "ext_obj_key"));
            st.table("qcAccessories").add(row);
        }
        return null;
    }

    /** Important problems' states and photos (R6). */
    private static Object updateImportant(Store st, Req r) {
        r.needUser();
        for (JsonObject p : Store.objs(r.el("importantProblemsList"))) {
            JsonObject row = st.find("qcImportant", "problemcode", s(p, "problemcode"));
            if (row == null) throw new StubServer.Fail("重要问题不存在: " + s(p, "problemcode"));
            Store.merge(row, p);
        }
        for (JsonObject a : Store.objs(r.el("mImportantAccessoryList"))) {
            JsonObject pic = new JsonObject();
            String key = s(a, "ext_obj_key");
            pic.addProperty("url", key.contains("://") ? key : r.base() + "/files/oss/" + Files.bucket(st) + "/" + key);
            pic.addProperty("code", s(a, "problemcode").isEmpty() ? s(a, "accessoryName") : s(a, "problemcode"));
            pic.addProperty("type", s(a, "type"));
            st.table("qcImportantPics").add(pic);
        }
        return null;
    }
}
