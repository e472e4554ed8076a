/* Replacement back-end server (stand-in): home page and worktable: to-do lists, badges, banners, contract and people
 * pickers. Lists and counts are read from the stored tasks (Store.addTask) and documents. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.alrebex.stubserver.Store.s;

final class Home {
    /** The getCount.do badges and the task business types they count. */
    private static final String[][] TIP = {{"workLetter", "4"}, {"evidences", "1"}, {"complete", "2"}, {"visak", "5"},
            {"checkprice", "checkprice"}, {"projectProgress", "projectProgress"}};
    private static final String[][] KTFGL = {{"commencementWorkCount", "commencementWork"}, {"shutDownNoticeCount", "shutDownNotice"},
            {"resumptionWorkCount", "resumptionWork"}, {"enterConfirmCount", "enterConfirm"}, {"exitNoticeCount", "exitNotice"}};
    /** Both count calls answer the whole Tip.data: the worktable applies every count of either reply. */
    private static final String[][] ALL = java.util.stream.Stream.concat(java.util.Arrays.stream(TIP), java.util.Arrays.stream(KTFGL)).toArray(String[][]::new);

    private Home() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/m3/backlog/list.do", r -> backlog(st, r));
        s.on("/m3/common/getCount.do", r -> tips(st, r.needUser(), ALL));
        s.on("/m3/app/toBeReadCount.do", r -> tips(st, r.needUser(), ALL));
        s.on("/m3/countData/count.do", r -> counts(st, r.needUser()));
        s.on("/m3/countData/countQuality.do", r -> {
            r.needUser();
            List<String> b = r.list("zmansionNo");
            return st.where("problems", p -> b.contains(s(p, "zmansionNo")) && "2".equals(s(p, "status"))).size();
        });
        s.on("/m3/common/getflielist.do", r -> {
            r.needUser();
            String code = r.str("code");
            JsonArray out = new JsonArray();
            for (JsonObject b : st.where("banners", o -> code == null || code.isEmpty() || code.equals(s(o, "code")))) {
                out.add(Store.pick(b, "fileurl", "filetype", "htmlurl"));
            }
            return out;
        });
        s.on("/m3/common/getCompact.do", r -> contracts(st, r));
        s.on("/m3/common/roleUserList.do", r -> people(st, r));
        s.on("/m3/common/getM3TurnUsers.do", r -> people(st, r));
    }

    private static List<JsonObject> openTasks(Store st, JsonObject u) {
        return st.where("tasks", t -> s(u, "zuserSgy").equals(s(t, "userId")) && t.get("taskType").getAsInt() == 1);
    }

    /** To-do (taskType 1) or done (2) rows of the user, newer than startDate when given, newest first. */
    private static Object backlog(Store st, Req r) {
        JsonObject u = r.needUser();
        int type = Integer.parseInt(r.str("taskType") == null ? "1" : r.str("taskType"));
        String since = r.str("startDate");
        List<JsonObject> rows = st.where("tasks", t -> s(u, "zuserSgy").equals(s(t, "userId")) && t.get("taskType").getAsInt() == type
                && (since == null || since.isEmpty() || s(t, "updateDate").compareTo(since) > 0));
        rows.sort((a, b) -> s(b, "updateDate").compareTo(s(a, "updateDate")));
        return Store.array(rows);
    }

    private static Object tips(Store st, JsonObject u, String[][] names) {
        JsonObject d = new JsonObject();
        for (String[] n : names) d.addProperty(n[0], 0);
        for (JsonObject t : openTasks(st, u)) {
            for (String[] n : names) if (n[1].equals(s(t, "businessType"))) d.addProperty(n[0], d.get(n[0]).getAsInt() + 1);
        }
        for (JsonObject o : ConstructionH5.orders(st, u)) {
            for (String[] n : names) if (n[1].equals(s(o, "type")) && ConstructionH5.unread(o, u)) d.addProperty(n[0], d.get(n[0]).getAsInt() + 1);
        }
        return d;
    }

    /** Open to-dos per business type ("8" finish apply, "13" data check, "16" inspection...). */
    private static Object counts(Store st, JsonObject u) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (String t : new String[]{"8", "13", "16"}) n.put(t, 0);
        for (JsonObject t : openTasks(st, u)) n.merge(s(t, "businessType"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : n.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("business_type", e.getKey());
            o.addProperty("num", e.getValue());
            out.add(o);
        }
        return out;
    }

    private static boolean like(String value, String filter) { return filter == null || filter.isEmpty() || value.contains(filter); }

    /** Contracts of the asked (or the user's) projects, filtered and paged (H7). */
    private static Object contracts(Store st, Req r) {
        JsonObject u = r.needUser();
        List<String> asked = r.list("proIds");
        Set<String> projects = asked.isEmpty() ? BaseData.projectNos(st, u) : new java.util.HashSet<>(asked);
        boolean partyA = "true".equals(s(u, "partyA"));
        String type = r.str("zhtzl");
        List<JsonObject> rows = st.where("contracts", c -> (projects.contains(s(c, "zprojNo")) || projects.contains(s(c, "zxthtbh")))
                && (partyA || s(c, "zsgdwid").equals(s(u, "zsgdwid")))
                && (type == null || type.isEmpty() || type.equals(s(c, "zhtzl")))
                && like(s(c, "zxthtbh"), r.str("zxthtbh")) && like(s(c, "zhtmc"), r.str("zhtmc")) && like(s(c, "zname11"), r.str("zname11")));
        return Store.page(rows, r.str("pageIndex"), r.str("pageSize"));
    }

    /** People to pick (H8/H9): role code (zrole or a flow role) in the unit executionId, working in the project when it is known. */
    private static Object people(Store st, Req r) {
        r.needUser();
        String role = r.str("roleType"), unit = r.str("executionId"), project = r.str("projectId");
        JsonObject contract = project == null ? null : st.find("contracts", "zxthtbh", project);
        String projNo = contract != null ? s(contract, "zprojNo") : project;
        boolean known = projNo != null && st.find("zproj", "zprojNo", projNo) != null;
        JsonArray out = new JsonArray();
        for (JsonObject u : st.table("users")) {
            if (!"200".equals(s(u, "zspzt")) || "X".equals(s(u, "zflgFreeze"))) continue;
            boolean byFlow = role != null && Store.strs(u.get("roleTypes")).contains(role);
            boolean roleOk = role == null || role.isEmpty() || byFlow || Store.strs(u.get("zrole")).contains(role);
            boolean unitOk = unit == null || unit.isEmpty() || unit.equals(s(u, "zsgdwid")) || (byFlow && "true".equals(s(u, "partyA")));
            if (!roleOk || !unitOk || (known && !BaseData.projectNos(st, u).contains(projNo))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("zuser", s(u, "zuserSgy"));
            o.addProperty("nameText", s(u, "zname"));
            out.add(o);
        }
        return out;
    }
}
