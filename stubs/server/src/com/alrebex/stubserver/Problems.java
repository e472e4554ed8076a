/* Replacement back-end server (stand-in): household problems (registration, rectification, review, version sync),
 * household acceptance and work transfer. Problems rectified in the app are the
 * "problems" table (Problem); problems registered in the app are "problemApps" (ProblemAppNew), each with a
 * linked problem of source SGPT that the construction unit rectifies and reviews. Versions bump on each change. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

import static com.alrebex.stubserver.Store.s;

final class Problems {
    private static final String PREFIX = "/m3/app/";

    private Problems() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PREFIX + "appIndex.do", r -> appIndex(st, r.needUser()));
        s.on(PREFIX + "synData.do", r -> byIds(st, "problems", r));
        s.on(PREFIX + "syncNew.do", r -> byIds(st, "problemApps", r));
        s.on(PREFIX + "synVersion.do", r -> versionsByBuilding(st, "problems", r));
        s.on(PREFIX + "synFcVersion.do", r -> versionsByBuilding(st, "problems", r));
        s.on(PREFIX + "newVersion.do", r -> versionsByBuilding(st, "problemApps", r));
        s.on(PREFIX + "synProblemNewVersion.do", r -> versions(st, "problemApps", r));
        s.on(PREFIX + "synProblemVersion.do", r -> versions(st, "problems", r));
        s.on(PREFIX + "uploadData.do", r -> rectify(st, r));
        s.on(PREFIX + "problemFc.do", r -> review(st, r));
        s.on(PREFIX + "newProblem.do", r -> newProblems(st, r));
        s.on(PREFIX + "syncFhysRoom.do", r -> { r.needUser(); return Store.array(st.where("roomStatus", o -> roomsOf(st, r.need("unitId")).contains(s(o, "zfjNo")))); });
        s.on(PREFIX + "fjzgsj.do", r -> rectifyRates(st, r));
        s.on(PREFIX + "zglConfig.do", r -> { r.needUser(); return Store.array(st.table("rectifyConfig")); });
        s.on(PREFIX + "fhysRoomSubmit.do", r -> submitRooms(st, r));
        s.on(PREFIX + "synFhysProblemByUnitNo.do", r -> unitProblems(st, r, "FHYS"));
        s.on(PREFIX + "synGzyjProblemByUnitNo.do", r -> unitProblems(st, r, "GZYJ"));
        s.on(PREFIX + "syncGzyjFloor.do", r -> { r.needUser(); return Store.array(st.where("floorStatus", "zunitNo", r.need("unitId"))); });
        s.on(PREFIX + "gzyjFloorSubmit.do", r -> submitFloors(st, r, false));
        s.on(PREFIX + "gzyjFloorCheck.do", r -> submitFloors(st, r, true));
        s.on(PREFIX + "listZeroProblemRoom.do", r -> zeroProblemRooms(st, r));
    }

    private static int version(JsonObject o) {
        try { return Integer.parseInt(s(o, "version")); } catch (NumberFormatException e) { return 0; }
    }

    static int num(JsonObject o, String key) {
        try { return (int) Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    private static void bump(JsonObject o) { o.addProperty("version", String.valueOf(version(o) + 1)); }

    /** Whether the problem is in the user's reach: the user's unit and, for a crew member, the user's buildings. */
    private static boolean mine(Store st, JsonObject u, JsonObject p, String unitKey) {
        if (!s(u, "zsgdwid").equals(s(p, unitKey))) return false;
        if (s(u, "zrole").contains("200")) return BaseData.projectNos(st, u).contains(s(p, "zprojNo"));
        return BaseData.buildingNos(st, u).contains(s(p, "zmansionNo"));
    }

    private static Object appIndex(Store st, JsonObject u) {
        JsonObject d = new JsonObject();
        d.add("dzgList", Store.array(st.where("problems", p -> "2".equals(s(p, "status")) && mine(st, u, p, "zsgdwid"))));
        d.add("dfcList", Store.array(st.where("problems", p -> "3".equals(s(p, "status")) && "0".equals(s(p, "fcstatus"))
                && "SGPT".equals(s(p, "sourceCode")) && mine(st, u, p, "zsgdwid"))));
        d.add("dxgList", Store.array(st.where("problemApps", p -> "2".equals(s(p, "status")) && mine(st, u, p, "registerSgdwid"))));
        return d;
    }

    private static Object byIds(Store st, String table, Req r) {
        r.needUser();
        List<String> ids = r.list("problemIds");
        return Store.array(st.where(table, p -> ids.contains(s(p, "id"))));
    }

    private static JsonObject versionRow(JsonObject p, String table) {
        JsonObject o = Store.pick(p, "id", "version", "checkitemid", "majorId");
        o.addProperty(table.equals("problems") ? "zsgdwid" : "registerSgdwid", s(p, table.equals("problems") ? "zsgdwid" : "registerSgdwid"));
        o.addProperty("deleted", "true".equals(s(p, "deleted")));
        return o;
    }

    private static Object versionsByBuilding(Store st, String table, Req r) {
        r.needUser();
        JsonArray out = new JsonArray();
        for (String b : r.list("mastonNos")) {
            JsonArray list = new JsonArray();
            for (JsonObject p : st.where(table, "zmansionNo", b)) list.add(versionRow(p, table));
            JsonObject o = new JsonObject();
            o.addProperty("zmansionNo", b);
            o.add("problemList", list);
            out.add(o);
        }
        return out;
    }

    private static Object versions(Store st, String table, Req r) {
        r.needUser();
        List<String> projects = r.list("projectNos"), buildings = r.list("mastonNos");
        JsonArray out = new JsonArray();
        for (JsonObject p : st.where(table, o -> projects.contains(s(o, "zprojNo")) || buildings.contains(s(o, "zmansionNo")))) {
            JsonObject o = versionRow(p, table);
            o.addProperty("mansionNo", s(p, "zmansionNo"));
            o.addProperty("projNo", s(p, "zprojNo"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject result(JsonArray msgs, JsonArray detail) {
        JsonObject d = new JsonObject();
        d.addProperty("success", msgs.size() == 0);
        d.add("returnMsg", msgs);
        d.add("detail", detail);
        return d;
    }

    private static void msg(JsonArray msgs, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("msg", text);
        msgs.add(m);
    }

    /** A stored problem whose version matches the sent one, or null with a message for the reply. */
    private static JsonObject current(Store st, String table, JsonObject item, JsonArray msgs) {
        JsonObject p = st.find(table, "id", s(item, "id"));
        if (p == null) { msg(msgs, "问题不存在: " + s(item, "id")); return null; }
        if (!s(item, "version").isEmpty() && version(item) != version(p)) {
            msg(msgs, "问题[" + s(p, "problemDesc") + "]已被他人修改，请同步后再提交");
            return null;
        }
        return p;
    }

    /** Rectification (Q6): the problems wait for review. */
    private static Object rectify(Store st, Req r) {
        JsonObject u = r.needUser();
        JsonArray msgs = new JsonArray(), detail = new JsonArray();
        for (JsonObject item : Store.objs(r.postData())) {
            JsonObject p = current(st, "problems", item, msgs);
            if (p == null) continue;
            if (!"2".equals(s(p, "status"))) { msg(msgs, "问题[" + s(p, "problemDesc") + "]不在待整改状态"); continue; }
            p.addProperty("imageafter", s(item, "imageafter"));
            p.addProperty("rectifyUserid", s(item, "rectifyUserid").isEmpty() ? s(u, "zuserSgy") : s(item, "rectifyUserid"));
            p.addProperty("rectifyUserName", s(item, "rectifyUsername").isEmpty() ? s(u, "zname") : s(item, "rectifyUsername"));
            p.addProperty("rectifyTime", s(item, "rectifyTime").isEmpty() ? Store.now() : s(item, "rectifyTime"));
            p.addProperty("status", "3");
            p.addProperty("fcstatus", "0");
            bump(p);
            detail.add(p);
        }
        return result(msgs, detail);
    }

    /** Review (Q7): status "3" passes the problem, "2" sends it back to rectification. */
    private static Object review(Store st, Req r) {
        JsonObject u = r.needUser();
        JsonArray msgs = new JsonArray(), detail = new JsonArray();
        for (JsonObject item : Store.objs(r.postData())) {
            JsonObject p = current(st, "problems", item, msgs);
            if (p == null) continue;
            if (!"3".equals(s(p, "status")) || !"0".equals(s(p, "fcstatus"))) { msg(msgs, "问题[" + s(p, "problemDesc") + "]不在待复查状态"); continue; }
            boolean pass = "3".equals(s(item, "status"));
            p.addProperty("imagefc", s(item, "imagefc"));
            p.addProperty("checkUserid", s(u, "zuserSgy"));
            p.addProperty("checkUsername", s(u, "zname"));
            p.addProperty("checkTime", s(item, "checkTime").isEmpty() ? Store.now() : s(item, "checkTime"));
            p.addProperty("status", pass ? "3" : "2");
            p.addProperty("fcstatus", pass ? "1" : "0");
            bump(p);
            JsonObject app = st.find("problemApps", "id", s(p, "sourceId"));
            if (app != null && pass) { app.addProperty("status", "1"); bump(app); }
            detail.add(p);
        }
        return result(msgs, detail);
    }

    private static final String[] APP_FIELDS = {"zprojNo", "zinstalNo", "zmansionNo", "zunitNo", "zlcNo", "zfjNo", "zbslc", "checkitem", "checkitemid",
            "problemDesc", "position", "wtfl", "majorId", "x", "y", "imagebefor", "registerTime"};

    /** Registration or edit of problems (Q8): data.addReturn maps each appId to the server id; data.afterVersion has the
     *  new version of each edited (sent back) registration. */
    private static Object newProblems(Store st, Req r) {
        JsonObject u = r.needUser();
        JsonArray msgs = new JsonArray(), detail = new JsonArray();
        JsonObject ids = new JsonObject();
        JsonArray edited = new JsonArray();
        for (JsonObject item : Store.objs(r.postData())) {
            if (st.find("zmansion", "zmansionNo", s(item, "zmansionNo")) == null) { msg(msgs, "楼栋不存在: " + s(item, "zmansionNo")); continue; }
            JsonObject app = s(item, "id").isEmpty() ? null : current(st, "problemApps", item, msgs);
            if (app == null && !s(item, "id").isEmpty()) continue;
            if (app == null) {
                app = st.insert("problemApps", new JsonObject());
                app.addProperty("appId", s(item, "appId"));
                app.addProperty("version", "0");
                app.addProperty("registerSgdwid", s(u, "zsgdwid"));
                app.addProperty("registerUserid", s(u, "zuserSgy"));
                app.addProperty("registerUsername", s(u, "zname"));
            }
            for (String k : APP_FIELDS) app.add(k, item.has(k) && !item.get(k).isJsonNull() ? item.get(k) : new com.google.gson.JsonPrimitive(k.equals("x") || k.equals("y") ? "0" : ""));
            if (s(app, "registerTime").isEmpty()) app.addProperty("registerTime", Store.now());
            app.addProperty("status", "0");
            bump(app);
            JsonObject p = st.find("problems", "sourceId", s(app, "id"));
            if (p == null) {
                p = st.insert("problems", new JsonObject());
                p.addProperty("sourceCode", "SGPT");
                p.addProperty("sourceId", s(app, "id"));
                p.addProperty("version", "0");
                p.addProperty("sourceUserName", s(u, "zname"));
            }
            for (String k : APP_FIELDS) if (!k.equals("zinstalNo") && !k.equals("zlcNo")) p.add(k, app.get(k));
            JsonObject room = st.find("fjList", "zfjNo", s(app, "zfjNo"));
            p.addProperty("zfjName", room == null ? s(app, "zfjNo") : s(room, "zfjName"));
            p.addProperty("zsgdwid", s(app, "registerSgdwid"));
            p.addProperty("checkDate", s(app, "registerTime"));
            p.addProperty("status", "2");
            p.addProperty("fcstatus", "0");
            p.addProperty("deleted", false);
            bump(p);
            ids.addProperty(s(item, "appId"), s(app, "id"));
            if (!s(item, "id").isEmpty()) edited.add(Store.pick(app, "id", "version"));
            detail.add(app);
        }
        JsonObject d = result(msgs, detail);
        d.add("addReturn", ids);
        d.add("afterVersion", edited);
        return d;
    }

    private static List<String> roomsOf(Store st, String unit) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonObject room : st.where("fjList", "zunitNo", unit)) out.add(s(room, "zfjNo"));
        return out;
    }

    private static String rate(int done, int all) { return all == 0 ? "100" : String.valueOf(done * 100 / all); }

    /** Rectification rates per room of the unit for one source (F2), counted from the stored problems. */
    private static Object rectifyRates(Store st, Req r) {
        r.needUser();
        String source = r.need("sourceCode");
        JsonArray out = new JsonArray();
        for (String room : roomsOf(st, r.need("unitId"))) {
            int major = 0, minor = 0, majorDone = 0, minorDone = 0;
            for (JsonObject p : st.where("problems", o -> room.equals(s(o, "zfjNo")) && source.equals(s(o, "sourceCode")) && !"true".equals(s(o, "deleted")))) {
                boolean done = "3".equals(s(p, "status"));
                if ("01".equals(s(p, "wtfl"))) { major++; if (done) majorDone++; } else { minor++; if (done) minorDone++; }
            }
            if (major + minor == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", source + "_" + room);
            o.addProperty("fjNo", room);
            o.addProperty("sourceCode", source);
            o.addProperty("zdwts", String.valueOf(major));
            o.addProperty("ybwts", String.valueOf(minor));
            o.addProperty("ytgZdwts", String.valueOf(majorDone));
            o.addProperty("ytgYbwts", String.valueOf(minorDone));
            o.addProperty("zdwtRate", rate(majorDone, major));
            o.addProperty("ybwtRate", rate(minorDone, minor));
            out.add(o);
        }
        return out;
    }

    /** Household acceptance submit (F4): the rooms wait for confirmation (100), as a floor's submit does. */
    private static Object submitRooms(Store st, Req r) {
        r.needUser();
        List<JsonObject> items = Store.objs(r.param());
        if (items.isEmpty()) throw new StubServer.Fail("没有要提交的房间");
        for (JsonObject i : items) {
            JsonObject room = st.find("fjList", "zfjNo", s(i, "fjno"));
            JsonObject unit = room == null ? null : st.find("zunit", "zunitNo", s(room, "zunitNo"));
            if (unit == null) throw new StubServer.Fail("房间不存在: " + s(i, "fjno"));
            JsonObject o = st.find("roomStatus", "zfjNo", s(i, "fjno"));
            if (o == null) { o = new JsonObject(); o.addProperty("zfjNo", s(i, "fjno")); st.table("roomStatus").add(o); }
            o.addProperty("zmansionNo", s(unit, "zmansionNo"));
            o.addProperty("zstatus", "100");
            o.addProperty("zsgdwid", s(i, "sgdwid"));
            o.addProperty("zzdwtzgl", s(i, "zdzgl"));
            o.addProperty("zybwtzgl", s(i, "ybzgl"));
            o.addProperty("ztjr", s(i, "submiter"));
            o.addProperty("ztjsj", s(i, "submittime"));
            o.addProperty("zifFlow", s(i, "onzyprocess"));
            o.addProperty("zly", "");
            o.addProperty("zybwtyzgs", num(i, "ybyzgwts"));
            o.addProperty("zzdwts", num(i, "zdwts"));
            o.addProperty("zybwts", num(i, "ybwts"));
        }
        return null;
    }

    /** The unit's problems of one source (F5/F6), and those waiting for confirmation after rectification. */
    private static Object unitProblems(Store st, Req r, String source) {
        r.needUser();
        String unit = r.need("unitNo");
        List<JsonObject> list = st.where("problems", p -> unit.equals(s(p, "zunitNo")) && source.equals(s(p, "sourceCode")));
        JsonArray dqr = new JsonArray();
        for (JsonObject p : list) {
            if (!"3".equals(s(p, "status")) || !"0".equals(s(p, "fcstatus"))) continue;
            JsonObject o = "FHYS".equals(source) ? Store.pick(p, "id", "zfjNo")
                    : Store.pick(p, "position", "checkitem", "id", "checkDate", "imagebefor", "wtfl", "problemDesc", "registerTime", "zfjNo", "status", "zsgdwid");
            if ("FHYS".equals(source)) o.addProperty("sgdwid", s(p, "zsgdwid"));
            else o.addProperty("registerUsername", s(p, "sourceUserName"));
            dqr.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", Store.array(list));
        d.add("dataDqr", dqr);
        return d;
    }

    /** Work transfer: a floor's submit (F8; it waits for the engineering department: 100) or its receipt (F9: 500 received, 400 sent back). */
    private static Object submitFloors(Store st, Req r, boolean check) {
        JsonObject u = r.needUser();
        List<JsonObject> items = Store.objs(r.param());
        if (items.isEmpty()) throw new StubServer.Fail("没有要提交的楼层");
        for (JsonObject i : items) {
            String unit = s(i, "unitno"), floor = s(i, "lcno");
            if (st.find("zunit", "zunitNo", unit) == null) throw new StubServer.Fail("单元不存在: " + unit);
            JsonObject o = null;
            for (JsonObject f : st.where("floorStatus", "zunitNo", unit)) if (floor.equals(s(f, "flrNr"))) o = f;
            if (o == null) {
                if (check) throw new StubServer.Fail("楼层未提交移交: " + floor);
                o = new JsonObject();
                o.addProperty("id", unit + "_" + floor);
                o.addProperty("flrNr", floor);
                o.addProperty("zunitNo", unit);
                st.table("floorStatus").add(o);
            }
            o.addProperty("zstatus", check ? s(i, "lcstatus") : "100");
            if (check) {
                o.addProperty("changedBy", s(i, "changeby").isEmpty() ? s(u, "zname") : s(i, "changeby"));
                o.addProperty("changedTs", s(i, "changets"));
                o.addProperty("changedOn", Store.now().substring(0, 10));
            } else {
                o.addProperty("zsgdwid", s(i, "sgdwid"));
                o.addProperty("zzdwtzgl", s(i, "zdzgl"));
                o.addProperty("zybwtzgl", s(i, "ybzgl"));
                o.addProperty("ztjr", s(i, "submiter"));
                o.addProperty("ztjsj", s(i, "submittime"));
            }
        }
        return null;
    }

    private static Object zeroProblemRooms(Store st, Req r) {
        r.needUser();
        String source = r.need("sourceCode");
        Set<String> withProblems = new java.util.HashSet<>();
        for (JsonObject p : st.where("problems", "sourceCode", source)) if (!"true".equals(s(p, "deleted"))) withProblems.add(s(p, "zfjNo"));
        JsonArray out = new JsonArray();
        for (String room : roomsOf(st, r.need("unitId"))) {
            if (withProblems.contains(room)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", source + "_" + room);
            o.addProperty("zfjNo", room);
            o.addProperty("sourceCode", source);
            out.add(o);
        }
        return out;
    }
}
