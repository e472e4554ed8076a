/* Replacement back-end server (stand-in): base data the app syncs into its local database. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.alrebex.stubserver.Store.s;

final class BaseData {
    private static final String PREFIX = "/m3/app/";

    private BaseData() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PREFIX + "project.do", r -> projects(st, r));
        s.on(PREFIX + "buildingInfo.do", r -> buildingInfo(st, r));
        s.on(PREFIX + "bslcInfo.do", r -> { r.needUser(); return Store.array(st.table("bslc")); });
        s.on(PREFIX + "common.do", r -> {
            r.needUser();
            JsonObject d = new JsonObject();
            d.add("sgdw", Store.array(st.table("sgdw")));
            d.add("checkItem", tables(st, "dlList", "zlList", "xlList", "pznrList"));
            d.add("inputConfig", tables(st, "configList", "optionList"));
            return d;
        });
        s.on(PREFIX + "listMajor.do", r -> Store.array(st.table("majors")));
        s.on(PREFIX + "majorCheckItem.do", r -> {
            r.needUser();
            String major = r.str("zmajor"), item = r.str("checkitemid");
            return Store.array(st.where("majorCheckItems", o -> (major == null || major.isEmpty() || major.equals(s(o, "zmajor")))
                    && (item == null || item.isEmpty() || item.equals(s(o, "zxlid")))));
        });
        s.on(PREFIX + "sgdwlb.do", r -> { r.needUser(); return Store.array(st.table("sgdwlb")); });
        s.on(PREFIX + "basicQuery.do", r -> {
            r.needUser();
            return tables(st, "et_bylb", "et_fxgc", "et_zfbgc", "et_bw", "et_jcx", "et_wtlx");
        });
        s.on(PREFIX + "roomFloor.do", r -> buildingInfo(st, r));
    }

    static JsonObject tables(Store st, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, Store.array(st.table(n)));
        return o;
    }

    /** The project numbers the user works in (buildings or contracts held). */
    static Set<String> projectNos(Store st, JsonObject u) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : st.where("permits", "zuserSgy", s(u, "zuserSgy"))) out.add(s(p, "zprojNo"));
        for (JsonObject c : st.where("userContracts", "zuserSgy", s(u, "zuserSgy"))) out.add(s(c, "zprojNo"));
        return out;
    }

    static List<JsonObject> projectsOf(Store st, JsonObject u) {
        Set<String> nos = projectNos(st, u);
        return st.where("zproj", p -> nos.contains(s(p, "zprojNo")));
    }

    /** The building numbers the user holds. */
    static Set<String> buildingNos(Store st, JsonObject u) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : st.where("permits", "zuserSgy", s(u, "zuserSgy"))) out.add(s(p, "zmansionNo"));
        return out;
    }

    /** A building with its phase and project names: {zmansionNo, zmansionName, zinstalNo, zinstalName, zprojNo, zprojName}. */
    static JsonObject building(Store st, String no) {
        JsonObject m = st.find("zmansion", "zmansionNo", no);
        JsonObject o = new JsonObject();
        o.addProperty("zmansionNo", no);
        o.addProperty("zmansionName", m == null ? no : s(m, "zmansionName"));
        JsonObject ph = m == null ? null : st.find("zinstal", "zinstalNo", s(m, "zinstalNo"));
        o.addProperty("zinstalNo", m == null ? "" : s(m, "zinstalNo"));
        o.addProperty("zinstalName", ph == null ? "" : s(ph, "zinstalName"));
        JsonObject pr = m == null ? null : st.find("zproj", "zprojNo", s(m, "zprojNo"));
        o.addProperty("zprojNo", m == null ? "" : s(m, "zprojNo"));
        o.addProperty("zprojName", pr == null ? "" : s(pr, "zprojName"));
        return o;
    }

    /** The asked project numbers, or the user's own when none are asked. */
    private static Set<String> askedProjects(Store st, Req r) {
        JsonObject u = r.needUser();
        Set<String> nos = new LinkedHashSet<>(r.list("projectIds"));
        if (nos.isEmpty()) nos.addAll(projectNos(st, u));
        return nos;
    }

    private static Object projects(Store st, Req r) {
        Set<String> nos = askedProjects(st, r);
        JsonObject d = new JsonObject();
        d.add("zproj", Store.array(st.where("zproj", o -> nos.contains(s(o, "zprojNo")))));
        d.add("zinstal", Store.array(st.where("zinstal", o -> nos.contains(s(o, "zprojNo")))));
        d.add("zmansion", Store.array(st.where("zmansion", o -> nos.contains(s(o, "zprojNo")))));
        d.add("zunit", Store.array(st.where("zunit", o -> nos.contains(s(o, "zprojNo")))));
        return d;
    }

    /** Floors, floor-unit links, house types, rooms and their plan pictures of the projects (S2). */
    private static Object buildingInfo(Store st, Req r) {
        Set<String> nos = askedProjects(st, r);
        Set<String> units = new LinkedHashSet<>();
        for (JsonObject u : st.where("zunit", o -> nos.contains(s(o, "zprojNo")))) units.add(s(u, "zunitNo"));
        List<JsonObject> floors = st.where("lcList", o -> nos.contains(s(o, "zprojNo")));
        List<JsonObject> types = st.where("hxList", o -> nos.contains(s(o, "zprojNo")));
        JsonArray lcImg = new JsonArray(), hxImg = new JsonArray();
        for (JsonObject f : floors) {
            JsonObject o = new JsonObject();
            o.addProperty("zbslc", s(f, "zbslc"));
            o.addProperty("zlcNo", s(f, "zlcNo"));
            o.addProperty("lcOv", r.base() + "/files/plan/lc_" + s(f, "zlcNo") + ".png");
            lcImg.add(o);
        }
        for (JsonObject t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("zhxNo", s(t, "zhxNo"));
            o.addProperty("hxOv", r.base() + "/files/plan/hx_" + s(t, "zhxNo") + ".png");
            hxImg.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("lcList", Store.array(floors));
        d.add("lcZunitList", Store.array(st.where("lcZunitList", o -> units.contains(s(o, "zunitNo")))));
        d.add("lcimgList", lcImg);
        d.add("hxList", Store.array(types));
        d.add("hximgList", hxImg);
        d.add("fjList", Store.array(st.where("fjList", o -> units.contains(s(o, "zunitNo")))));
        return d;
    }

    /** The caption of a plan picture name ("lc_<floor>" / "hx_<type>"), or null for no such floor or type. */
    static String planCaption(Store st, String name) {
        if (name.startsWith("lc_")) {
            JsonObject f = st.find("lcList", "zlcNo", name.substring(3));
            return f == null ? null : s(f, "zlcNo") + "  " + s(f, "zlcbm");
        }
        if (name.startsWith("hx_")) {
            JsonObject t = st.find("hxList", "zhxNo", name.substring(3));
            return t == null ? null : s(t, "zhxNo") + "  " + s(t, "zwss") + "-" + s(t, "zts");
        }
        return null;
    }

    static List<String> unitsOfBuildings(Store st, Set<String> buildings) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : st.table("zunit")) if (buildings.contains(s(u, "zmansionNo"))) out.add(s(u, "zunitNo"));
        return out;
    }
}
