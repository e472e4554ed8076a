/* Replacement back-end server (stand-in): account approvals (registration A, phone change B, permission change C),
 * the project manager's crew management and role settings. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.alrebex.stubserver.Store.s;

final class Approvals {
    private static final String PREFIX = "/m3/app/";

    private Approvals() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PREFIX + "waitCheckList.do", r -> waitCheckList(st, r.needUser()));
        s.on(PREFIX + "sgspListYb.do", r -> doneList(st, r.needUser()));
        s.on(PREFIX + "listYb.do", r -> doneList(st, r.needUser()));
        s.on(PREFIX + "listSgmrDsh.do", r -> waitCheckList(st, r.needUser()));
        s.on(PREFIX + "sgspShZcOfSgy.do", r -> decideRegistration(st, r));
        s.on(PREFIX + "shZcOfSgy.do", r -> decideRegistration(st, r));
        s.on(PREFIX + "checkMobileChange.do", r -> {
            boolean pass = "1".equals(r.need("result"));
            decide(st, pending(st, r.needUser(), r.need("zmobileno"), "B"), pass, null);
            return null;
        });
        s.on(PREFIX + "checkQxbg.do", r -> {
            decide(st, pending(st, r.needUser(), r.need("zmobileno"), "C"), "200".equals(r.need("zspjg")), null);
            return null;
        });
        s.on(PREFIX + "spData.do", r -> spData(st, r));
        s.on(PREFIX + "sgmgrUseManagerNew.do", r -> crew(st, r.needUser()));
        s.on(PREFIX + "sgmgrUseManager.do", r -> crew(st, r.needUser()));
        s.on(PREFIX + "batchStopZuser.do", r -> stop(st, r));
        s.on(PREFIX + "qxChangeNew.do", r -> permitChange(st, r, r.list("zmansionNos")));
        s.on(PREFIX + "qxChange.do", r -> permitChange(st, r, buildingsOfPhases(st, r.list("zinstalNos"))));
        s.on(PREFIX + "qxChangeBatch.do", r -> {
            JsonObject me = r.needUser();
            java.util.Map<String, List<String>> phases = new java.util.LinkedHashMap<>();
            for (JsonObject o : Store.objs(r.param())) phases.computeIfAbsent(s(o, "zuserSgy"), k -> new ArrayList<>()).add(s(o, "zinstalNo"));
            if (phases.isEmpty()) throw new StubServer.Fail("请选择人员和分期");
            for (java.util.Map.Entry<String, List<String>> e : phases.entrySet()) setPermits(st, user(st, e.getKey()), buildingsOfPhases(st, e.getValue()), me);
            return null;
        });
        s.on(PREFIX + "sgspMgrQxChange.do", r -> managerChange(st, r));
        s.on(PREFIX + "mgrQxChange.do", r -> managerChange(st, r));
        s.on(PREFIX + "htldList.do", r -> contractsOf(st, r));
        s.on(PREFIX + "updateRoles.do", r -> updateRoles(st, r));
        s.on(PREFIX + "zdefmPsConSynNew.do", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : BaseData.projectsOf(st, r.needUser())) {
                JsonObject o = new JsonObject();
                o.addProperty("zproj_no", s(p, "zprojNo"));
                o.addProperty("zou_regional", s(p, "zouRegional"));
                o.addProperty("zproj_name", s(p, "zprojName"));
                o.addProperty("mc_stext", s(p, "zouRegionalNm"));
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("dqgsxmList", out);
            return data;
        });
        s.on(PREFIX + "queryProjectData.do", r -> projectRoles(st, r));
    }

    static JsonObject user(Store st, String id) {
        JsonObject u = st.find("users", "zuserSgy", id);
        if (u == null) throw new StubServer.Fail("用户不存在: " + id);
        return u;
    }

    /** The manager who approves for this user (named by mobile: a project manager's engineering manager, else the
     *  project manager), or null. */
    static JsonObject managerOf(Store st, JsonObject u) {
        JsonObject m = st.find("users", "zmobileno", s(u, "200".equals(s(u, "zrole")) ? "zmobilenoGcbjl" : "zmobilenoXmjl"));
        return m == null || m == u || !"200".equals(s(m, "zspzt")) ? null : m;
    }

    private static String today() { return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()); }

    /** Opens (or renews) the applicant's pending approval of the type ("ryzc"/A, "sjbg"/B, "qxbg"/C). */
    static JsonObject open(Store st, String type, JsonObject applicant, JsonObject approver, JsonObject extra) {
        String zsqlx = "ryzc".equals(type) ? "A" : "sjbg".equals(type) ? "B" : "C";
        JsonObject row = null;
        for (JsonObject a : st.where("approvals", "zuserSgy", s(applicant, "zuserSgy"))) {
            if (zsqlx.equals(s(a, "zsqlx")) && "100".equals(s(a, "zspzt"))) row = a;
        }
        if (row == null) row = st.insert("approvals", new JsonObject());
        row.addProperty("zitem", s(row, "id"));
        row.addProperty("zitemFlow", "1");
        row.addProperty("zsqlx", zsqlx);
        row.addProperty("zuserSgy", s(applicant, "zuserSgy"));
        for (String k : new String[]{"zmobileno", "zrole", "zsgdwid", "zsgdwdesc", "zsfzhm", "zemail", "znameXmjl", "zmobilenoXmjl"}) row.addProperty(k, s(applicant, k));
        row.addProperty("znameSgry", s(applicant, "zname"));
        row.addProperty("zname_xmjl", s(applicant, "znameXmjl"));
        row.addProperty("zsprno", s(approver, "zuserSgy"));
        row.addProperty("zspry", s(approver, "zname"));
        row.addProperty("zgcbjl", s(approver, "zname"));
        row.addProperty("zgcbxmjl", s(approver, "zname"));
        row.addProperty("zspzt", "100");
        row.addProperty("zspjg", "100");
        row.addProperty("zdateDb", today());
        row.addProperty("zsqrq", today());
        row.addProperty("zspsj", "");
        row.add("before", mansions(st.where("permits", "zuserSgy", s(applicant, "zuserSgy"))));
        Store.merge(row, extra);
        StubServer.log("approval " + zsqlx + " of " + s(applicant, "zmobileno") + " waits for " + s(approver, "zname"));
        return row;
    }

    /** The mobile an approval is known by in the app: the new number for a phone change, else the applicant's. */
    static String mobileOf(JsonObject a) {
        return "B".equals(s(a, "zsqlx")) && !s(a, "zmobilenoNew").isEmpty() ? s(a, "zmobilenoNew") : s(a, "zmobileno");
    }

    private static JsonArray mansions(List<JsonObject> permits) {
        JsonArray a = new JsonArray();
        for (JsonObject p : permits) a.add(s(p, "zmansionNo"));
        return a;
    }

    private static JsonObject pending(Store st, JsonObject me, String mobile, String zsqlx) {
        for (JsonObject a : st.where("approvals", "zmobileno", mobile)) {
            if (zsqlx.indexOf(s(a, "zsqlx")) >= 0 && "100".equals(s(a, "zspzt")) && s(me, "zuserSgy").equals(s(a, "zsprno"))) return a;
        }
        for (JsonObject a : st.where("approvals", "zmobilenoNew", mobile)) {
            if (zsqlx.indexOf(s(a, "zsqlx")) >= 0 && "100".equals(s(a, "zspzt")) && s(me, "zuserSgy").equals(s(a, "zsprno"))) return a;
        }
        throw new StubServer.Fail("没有待审批的申请");
    }

    /** Ends an approval: the applicant's account, phone or permissions change when it passes. */
    static void decide(Store st, JsonObject a, boolean pass, List<String> buildings) {
        JsonObject u = user(st, s(a, "zuserSgy"));
        JsonObject approver = st.find("users", "zuserSgy", s(a, "zsprno"));
        a.addProperty("zspzt", "200");
        a.addProperty("zspjg", pass ? "200" : "300");
        a.addProperty("zspsj", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        if ("A".equals(s(a, "zsqlx"))) {
            u.addProperty("zspzt", pass ? "200" : "300");
            if (pass && buildings != null) setPermits(st, u, buildings, approver);
        } else if ("B".equals(s(a, "zsqlx")) && pass) {
            u.addProperty("zmobileno", s(a, "zmobilenoNew"));
            if (s(u, "loginName").equals(s(a, "zmobilenoOld"))) u.addProperty("loginName", s(a, "zmobilenoNew"));
        } else if ("C".equals(s(a, "zsqlx")) && pass) {
            setPermits(st, u, buildings != null && !buildings.isEmpty() ? buildings : Store.strs(a.get("zmansionNos")), approver);
        } else if ("DE".contains(s(a, "zsqlx")) && pass) {
            u.addProperty("zrole", s(a, "zrole"));
            if (buildings != null) setPermits(st, u, buildings, approver);
        }
        if (buildings != null) a.add("zmansionNos", new com.google.gson.Gson().toJsonTree(buildings));
    }

    private static Object decideRegistration(Store st, Req r) {
        JsonObject a = pending(st, r.needUser(), r.need("zmobileno"), "ACDE");
        decide(st, a, "200".equals(r.need("zspjg")), r.list("zmansionNo"));
        return null;
    }

    /** Replaces the user's buildings by these (each copied from the granting manager's permit or the building itself). */
    static void setPermits(Store st, JsonObject u, List<String> buildings, JsonObject grantor) {
        String id = s(u, "zuserSgy");
        st.table("permits").removeIf(p -> id.equals(s(p, "zuserSgy")));
        for (String b : buildings) {
            JsonObject m = st.find("zmansion", "zmansionNo", b);
            if (m == null) throw new StubServer.Fail("楼栋不存在: " + b);
            JsonObject from = null;
            if (grantor != null) {
                for (JsonObject p : st.where("permits", "zuserSgy", s(grantor, "zuserSgy"))) if (b.equals(s(p, "zmansionNo"))) from = p;
            }
            JsonObject p = from == null ? new JsonObject() : from.deepCopy();
            p.addProperty("id", st.idOf("permit_" + id + "_" + b));
            p.addProperty("zuserSgy", id);
            p.addProperty("zprojNo", s(m, "zprojNo"));
            p.addProperty("zinstalNo", s(m, "zinstalNo"));
            p.addProperty("zmansionNo", b);
            if (!p.has("catId")) {
                p.addProperty("catId", "00000002");
                p.addProperty("catTxt", "装修");
                p.addProperty("zhxm", "");
                p.addProperty("zjzrq", "");
            }
            st.table("permits").add(p);
        }
    }

    private static List<String> buildingsOfPhases(Store st, List<String> phases) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : st.table("zmansion")) if (phases.contains(s(m, "zinstalNo"))) out.add(s(m, "zmansionNo"));
        return out;
    }

    /** A building permission change: for oneself it waits for the manager; a manager changes the crew's at once. */
    private static Object permitChange(Store st, Req r, List<String> buildings) {
        JsonObject me = r.needUser();
        JsonObject u = user(st, r.need("zuserSgy"));
        JsonObject manager = managerOf(st, u);
        if (u == me && manager != null) {
            JsonObject extra = new JsonObject();
            extra.add("zmansionNos", new com.google.gson.Gson().toJsonTree(buildings));
            open(st, "qxbg", u, manager, extra);
        } else {
            if (u != me && !s(u, "zsgdwid").equals(s(me, "zsgdwid"))) throw new StubServer.Fail("无权修改该人员的权限");
            setPermits(st, u, buildings, me);
        }
        return null;
    }

    /** The manager's own contracts and buildings (hts, lds) replace the stored ones: a permit row per contract-building pair. */
    private static Object managerChange(Store st, Req r) {
        JsonObject me = r.needUser();
        String id = s(me, "zuserSgy");
        JsonObject pd = r.pd();
        List<JsonObject> hts = Store.objs(pd.get("hts")), lds = Store.objs(pd.get("lds"));
        if (hts.isEmpty() && lds.isEmpty()) throw new StubServer.Fail("没有要变更的权限");
        st.table("userContracts").removeIf(c -> id.equals(s(c, "zuserSgy")));
        for (JsonObject h : hts) {
            JsonObject c = h.deepCopy();
            JsonObject full = st.find("contracts", "zxthtbh", s(h, "zxthtbh"));
            if (full != null) for (String k : new String[]{"zhxm", "zhtmc", "catId", "catTxt", "zjzrq", "zprojNo"}) if (s(c, k).isEmpty()) c.addProperty(k, s(full, k));
            c.addProperty("id", st.idOf("ht_" + id + "_" + s(c, "zxthtbh")));
            c.addProperty("zuserSgy", id);
            st.table("userContracts").add(c);
        }
        if (!lds.isEmpty()) {
            List<String> b = new ArrayList<>();
            for (JsonObject l : lds) b.add(s(l, "zmansionNo"));
            setPermits(st, me, b, null);
            List<JsonObject> permits = st.where("permits", "zuserSgy", id);
            for (int i = 0; i < lds.size(); i++) {
                JsonObject p = permits.get(i);
                p.addProperty("zhxm", s(lds.get(i), "zhxm"));
                for (JsonObject c : st.where("userContracts", "zuserSgy", id)) {
                    if (s(c, "zhxm").equals(s(p, "zhxm"))) { p.addProperty("catId", s(c, "catId")); p.addProperty("catTxt", s(c, "catTxt")); }
                }
            }
        }
        return null;
    }

    /** Contracts of the given projects (etHtList) and their buildings (etHtLdList). */
    private static Object contractsOf(Store st, Req r) {
        List<String> projects = new ArrayList<>();
        for (JsonObject o : Store.objs(r.postData())) projects.add(s(o, "zprojNo"));
        List<String> htnos = r.param() != null && r.param().isJsonPrimitive() ? Store.strs(r.param()) : new ArrayList<>();
        JsonArray ht = new JsonArray(), ld = new JsonArray();
        for (JsonObject c : st.table("contracts")) {
            if (!projects.isEmpty() && !projects.contains(s(c, "zprojNo"))) continue;
            if (projects.isEmpty() && !htnos.isEmpty() && !htnos.contains(s(c, "zxthtbh"))) continue;
            JsonObject h = Store.pick(c, "zhxm", "zprojNo", "zxthtbh", "zhtmc", "catId", "catTxt", "zjzrq");
            h.addProperty("id", st.idOf("ht_" + s(c, "zxthtbh")));
            h.addProperty("zqxsqlx", "");
            ht.add(h);
            for (String b : Store.strs(c.get("zmansionNos"))) {
                JsonObject m = BaseData.building(st, b);
                m.addProperty("id", st.idOf("htld_" + s(c, "zxthtbh") + "_" + b));
                m.addProperty("zhxm", s(c, "zhxm"));
                m.addProperty("zxthtbh", s(c, "zxthtbh"));
                ld.add(m);
            }
        }
        JsonObject data = new JsonObject();
        data.add("etHtList", ht);
        data.add("etHtLdList", ld);
        return data;
    }

    private static Object stop(Store st, Req r) {
        JsonObject me = r.needUser();
        List<String> ids = r.list("sgryzh");
        if (ids.isEmpty()) throw new StubServer.Fail("请选择人员");
        for (String id : ids) {
            JsonObject u = user(st, id);
            if (!s(u, "zsgdwid").equals(s(me, "zsgdwid")) || u == me) throw new StubServer.Fail("无权停用该账号: " + s(u, "zname"));
            u.addProperty("zflgFreeze", "X");
        }
        return null;
    }

    private static List<JsonObject> crewOf(Store st, JsonObject pm) {
        return st.where("users", u -> u != pm && s(u, "zsgdwid").equals(s(pm, "zsgdwid")) && !"X".equals(s(u, "zflgDel")));
    }

    /** Rows of one user's buildings as EtSgryqx (names filled in). */
    private static void permitRows(Store st, JsonObject u, boolean applying, JsonArray to, List<String> buildings) {
        for (String b : buildings) {
            JsonObject o = BaseData.building(st, b);
            o.addProperty("zuserSgy", s(u, "zuserSgy"));
            o.addProperty("zrole", s(u, "zrole"));
            o.addProperty("applying", applying);
            to.add(o);
        }
    }

    /** The project manager's account management data (P1). */
    private static Object crew(Store st, JsonObject me) {
        JsonObject d = new JsonObject();
        JsonArray projects = new JsonArray(), phases = new JsonArray(), qx = new JsonArray(), qxsq = new JsonArray(), xmqx = new JsonArray(), xmqxsq = new JsonArray();
        JsonArray sp = new JsonArray(), spbz = new JsonArray(), zh = new JsonArray(), zhsq = new JsonArray();
        for (JsonObject p : BaseData.projectsOf(st, me)) {
            JsonObject o = Store.pick(p, "zprojNo", "zouRegional", "zprojName");
            o.addProperty("mcStext", s(p, "zouRegionalNm"));
            projects.add(o);
        }
        for (String b : BaseData.buildingNos(st, me)) {
            JsonObject o = BaseData.building(st, b);
            o.addProperty("id", st.idOf("ldfq_" + b));
            phases.add(o);
        }
        permitRows(st, me, false, xmqx, new ArrayList<>(BaseData.buildingNos(st, me)));
        JsonObject self = Store.pick(me, "zuserSgy", "zname", "zmobileno", "zrole", "zflgFreeze", "zflgDel");
        self.addProperty("id", st.idOf("zh_" + s(me, "zuserSgy")));
        zh.add(self);
        for (JsonObject u : crewOf(st, me)) {
            String state = s(u, "zspzt");
            if ("200".equals(state)) {
                JsonObject o = Store.pick(u, "zuserSgy", "zname", "zmobileno", "zrole", "zflgFreeze", "zflgDel");
                o.addProperty("id", st.idOf("zh_" + s(u, "zuserSgy")));
                zh.add(o);
                permitRows(st, u, false, qx, Store.strs(mansions(st.where("permits", "zuserSgy", s(u, "zuserSgy")))));
            }
            for (JsonObject a : st.where("approvals", "zuserSgy", s(u, "zuserSgy"))) {
                JsonObject step = Store.pick(a, "id", "zsqlx", "zspzt", "zspjg");
                step.addProperty("zmobileno", mobileOf(a));
                step.addProperty("zsprq", s(a, "zdateDb"));
                step.addProperty("zindex", "1");
                step.addProperty("zspry", "100".equals(s(a, "zspzt")) ? s(a, "znameSgry") : s(a, "zspry"));
                sp.add(step);
                JsonObject bz = Store.pick(a, "id", "zsqlx", "zspzt");
                bz.addProperty("zmobileno", mobileOf(a));
                spbz.add(bz);
                if (!"100".equals(s(a, "zspzt"))) continue;
                JsonObject o = Store.pick(a, "id", "zsqlx", "zspzt", "znameSgry", "zrole");
                o.addProperty("zmobileno", mobileOf(a));
                o.addProperty("zmansionNo", ""); o.addProperty("zmansionName", ""); o.addProperty("zinstalNo", ""); o.addProperty("zinstalName", "");
                o.addProperty("zprojNo", ""); o.addProperty("zprojName", ""); o.addProperty("zxmfq", "");
                if ("C".equals(s(a, "zsqlx"))) {
                    permitRows(st, u, true, qxsq, Store.strs(a.get("zmansionNos")));
                    for (String b : Store.strs(a.get("zmansionNos"))) {
                        JsonObject r = o.deepCopy();
                        Store.merge(r, BaseData.building(st, b));
                        r.addProperty("id", st.idOf("zhsq_" + s(a, "id") + "_" + b));
                        zhsq.add(r);
                    }
                } else {
                    zhsq.add(o);
                }
            }
        }
        d.add("dqgsxmList", projects);
        d.add("dqgsxmfqList", phases);
        d.add("sgryqxList", qx);
        d.add("sgryqxsqList", qxsq);
        d.add("xmjlqxList", xmqx);
        d.add("xmjlqxsqList", xmqxsq);
        d.add("sgryspList", sp);
        d.add("sgryspbzList", spbz);
        d.add("sgryzhList", zh);
        d.add("sgryzhsqList", zhsq);
        return d;
    }

    private static JsonObject ldRow(Store st, JsonObject a, String building, String qh) {
        JsonObject o = BaseData.building(st, building);
        JsonObject p = null;
        for (JsonObject x : st.where("permits", "zmansionNo", building)) if (p == null) p = x;
        o.addProperty("id", st.idOf("ld_" + s(a, "id") + "_" + qh + "_" + building));
        o.addProperty("type", "1");
        o.addProperty("zmobileno", s(a, "zmobileno"));
        o.addProperty("zsqlx", s(a, "zsqlx"));
        o.addProperty("zitem", s(a, "zitem"));
        o.addProperty("zitemFlow", s(a, "zitemFlow"));
        o.addProperty("zqxbgqh", qh);
        o.addProperty("zhxm", p == null ? "" : s(p, "zhxm"));
        return o;
    }

    /** Pending approvals of this approver (S11). */
    private static Object waitCheckList(Store st, JsonObject me) {
        JsonObject d = new JsonObject();
        JsonArray ryzc = new JsonArray(), sjbg = new JsonArray(), qxbg = new JsonArray(), before = new JsonArray(), after = new JsonArray();
        for (JsonObject a : st.where("approvals", x -> "100".equals(s(x, "zspzt")) && s(me, "zuserSgy").equals(s(x, "zsprno")))) {
            JsonObject o = a.deepCopy();
            o.remove("before");
            if ("ADE".contains(s(a, "zsqlx"))) ryzc.add(o);
            else if ("B".equals(s(a, "zsqlx"))) { o.addProperty("zmobilenoOld", s(a, "zmobilenoOld")); o.addProperty("zmobileno", mobileOf(a)); sjbg.add(o); }
            else {
                qxbg.add(o);
                for (String b : Store.strs(a.get("before"))) { JsonObject r = BaseData.building(st, b); r.addProperty("id", st.idOf("bg_" + s(a, "id") + "_Q_" + b)); r.addProperty("zuserSgy", s(a, "zuserSgy")); r.addProperty("modify", ""); r.addProperty("zproj_no", s(r, "zprojNo")); before.add(r); }
                for (String b : Store.strs(a.get("zmansionNos"))) { JsonObject r = BaseData.building(st, b); r.addProperty("id", st.idOf("bg_" + s(a, "id") + "_H_" + b)); r.addProperty("zuserSgy", s(a, "zuserSgy")); r.addProperty("modify", "X"); r.addProperty("zproj_no", s(r, "zprojNo")); after.add(r); }
            }
        }
        d.add("ryzcList", ryzc);
        d.add("sjbgList", sjbg);
        d.add("sgryqxbgzhList", qxbg);
        d.add("sgrybgqqxList", before);
        d.add("sgrybghqxList", after);
        for (String k : new String[]{"xmjlxqhtqxList", "xmjlxqldqxList", "xmjlxzhtqxList", "xmjlxzldqxList"}) d.add(k, new JsonArray());
        return d;
    }

    /** Approvals this approver has ended (S10), with the buildings before (Q) and after (H). */
    private static Object doneList(Store st, JsonObject me) {
        JsonObject d = new JsonObject();
        JsonArray qxbg = new JsonArray(), ryzc = new JsonArray(), sjbg = new JsonArray(), qxLd = new JsonArray(), ryLd = new JsonArray();
        for (JsonObject a : st.where("approvals", x -> !"100".equals(s(x, "zspzt")) && s(me, "zuserSgy").equals(s(x, "zsprno")))) {
            JsonObject o = a.deepCopy();
            o.remove("before");
            o.remove("zmansionNos");
            o.addProperty("zsfgcbjl", "");
            o.addProperty("zxmXmfq", "");
            if ("ADE".contains(s(a, "zsqlx"))) {
                ryzc.add(o);
                for (String b : Store.strs(a.get("zmansionNos"))) ryLd.add(ldRow(st, a, b, "H"));
            } else if ("B".equals(s(a, "zsqlx"))) {
                o.addProperty("zmobileno", mobileOf(a));
                sjbg.add(o);
            } else {
                o.addProperty("zbgqqx", String.join(",", Store.strs(a.get("before"))));
                o.addProperty("zbghqx", String.join(",", Store.strs(a.get("zmansionNos"))));
                qxbg.add(o);
                for (String b : Store.strs(a.get("before"))) qxLd.add(ldRow(st, a, b, "Q"));
                for (String b : Store.strs(a.get("zmansionNos"))) qxLd.add(ldRow(st, a, b, "H"));
            }
        }
        d.add("qxbgList", qxbg);
        d.add("ryzcList", ryzc);
        d.add("sjbgList", sjbg);
        d.add("qxbgSgryLdList", qxLd);
        d.add("qxbgXmjlLdList", new JsonArray());
        d.add("ryzcSgryLdList", ryLd);
        d.add("ryzcXmjlLdList", new JsonArray());
        d.add("qxbgXmjlHtList", new JsonArray());
        d.add("ryzcXmjlHtList", new JsonArray());
        return d;
    }

    /** The steps of the asked approvals (P9): the application and, once decided, the decision. */
    private static Object spData(Store st, Req r) {
        JsonArray steps = new JsonArray(), bz = new JsonArray();
        for (JsonObject q : Store.objs(r.param())) {
            for (JsonObject a : st.where("approvals", x -> mobileOf(x).equals(s(q, "zmobileno")) && s(x, "zsqlx").equals(s(q, "zsqlx"))
                    && (s(q, "zitem").isEmpty() || s(x, "zitem").equals(s(q, "zitem"))))) {
                JsonObject first = Store.pick(a, "zsqlx", "zitem");
                first.addProperty("zmobileno", mobileOf(a));
                first.addProperty("id", st.idOf("sp_" + s(a, "id") + "_1"));
                first.addProperty("zindex", "1");
                first.addProperty("zspzt", "100");
                first.addProperty("zsprq", s(a, "zdateDb"));
                first.addProperty("zspjg", "100");
                first.addProperty("zspry", s(a, "znameSgry"));
                steps.add(first);
                if (!"100".equals(s(a, "zspzt"))) {
                    JsonObject second = Store.pick(a, "zsqlx", "zitem", "zspjg", "zspry");
                    second.addProperty("zmobileno", mobileOf(a));
                    second.addProperty("id", st.idOf("sp_" + s(a, "id") + "_2"));
                    second.addProperty("zindex", "2");
                    second.addProperty("zspzt", "200");
                    second.addProperty("zsprq", s(a, "zspsj"));
                    steps.add(second);
                }
                bz.add(Store.pick(a, "id", "zmobileno", "zsqlx", "zspzt"));
            }
        }
        JsonObject d = new JsonObject();
        d.add("spmxList", steps);
        d.add("sgryspbzList", bz);
        return d;
    }

    /** Sets a user's role in a project (P11). */
    private static Object updateRoles(Store st, Req r) {
        r.needUser();
        String project = r.need("iv_proj_no"), userId = r.need("zuser");
        user(st, userId);
        if (st.find("zproj", "zprojNo", project) == null) throw new StubServer.Fail("项目不存在: " + project);
        JsonObject row = null;
        for (JsonObject o : st.where("projectRoles", "zproj_no", project)) if (userId.equals(s(o, "zuser"))) row = o;
        if (row == null) row = st.insert("projectRoles", new JsonObject());
        row.addProperty("zproj_no", project);
        row.addProperty("zuser", userId);
        for (String k : new String[]{"zmajor", "iv_zsprno", "zprodiv", "zrole"}) row.addProperty(k, r.str(k) == null ? "" : r.str(k));
        return null;
    }

    /** People with a role in the project (P13): set roles and the project managers holding it. */
    private static Object projectRoles(Store st, Req r) {
        r.needUser();
        JsonArray out = new JsonArray();
        for (String project : Store.strs(r.param())) {
            JsonObject proj = st.find("zproj", "zprojNo", project);
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject o : st.where("projectRoles", "zproj_no", project)) seen.add(s(o, "zuser"));
            for (JsonObject p : st.where("permits", "zprojNo", project)) {
                JsonObject u = st.find("users", "zuserSgy", s(p, "zuserSgy"));
                if (u != null && s(u, "zrole").contains("200")) seen.add(s(u, "zuserSgy"));
            }
            for (String id : seen) {
                JsonObject u = st.find("users", "zuserSgy", id);
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("zproj_no", project);
                o.addProperty("zproj_name", proj == null ? "" : s(proj, "zprojName"));
                o.addProperty("zuser", id);
                o.addProperty("name_text", s(u, "zname"));
                out.add(o);
            }
        }
        return out;
    }
}
