/* Replacement back-end server (stand-in): shared helpers of the document features (users, approvers, files, output). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Flow {
    private Flow() { }

    /** The app's id of a user (zuserSgy, else the row id). */
    static String uid(JsonObject u) {
        String z = Store.s(u, "zuserSgy");
        return z.isEmpty() ? Store.s(u, "id") : z;
    }

    static String uname(JsonObject u) {
        for (String k : new String[]{"zname", "name", "userName", "nameText"}) if (!Store.s(u, k).isEmpty()) return Store.s(u, k);
        return uid(u);
    }

    /** The user with this app id (zuserSgy or row id), or null. */
    static JsonObject user(Store st, String id) {
        if (id == null || id.isEmpty()) return null;
        JsonObject u = st.find("users", "zuserSgy", id);
        return u != null ? u : st.find("users", "id", id);
    }

    static String nameOf(Store st, String id) {
        JsonObject u = user(st, id);
        return u == null ? id : uname(u);
    }

    /** Whether the user holds the role: a party-B code of zrole ("100", "200" ...) or a node/role type ("12" ...). */
    static boolean hasRole(JsonObject u, String role) {
        for (String k : new String[]{"zrole", "roleTypes", "roleType", "nodeType", "roles"}) {
            if (Store.strs(u.get(k)).contains(role)) return true;
        }
        return false;
    }

    /** A seeded user of the role in notId's project, another than notId where there is one (else notId, else one of another project); null when nobody holds it. */
    static JsonObject pick(Store st, String role, String notId) {
        JsonObject same = null, far = null;
        JsonObject me = user(st, notId);
        for (JsonObject u : st.table("users")) {
            if (!hasRole(u, role)) continue;
            boolean near = me == null || Store.s(u, "zprojNo").equals(Store.s(me, "zprojNo"));
            if (near && !uid(u).equals(notId)) return u;
            if (near) same = u;
            else if (far == null) far = u;
        }
        return same != null ? same : far;
    }

    static String today() { return Store.now().substring(0, 10); }

    /** A copy of the row for a reply: without the server's own members (those starting with "_"). */
    static JsonObject out(JsonObject row) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    static JsonArray outs(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(out(r));
        return a;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparing((JsonObject o) -> Store.s(o, key)).reversed());
        return l;
    }

    static StubServer.Fail fail(String msg) { return new StubServer.Fail(msg, 500); }

    /** The value of a member, or a failure with the given Chinese message when it is missing or empty. */
    static String need(JsonObject p, String key, String msg) {
        String v = Store.s(p, key);
        if (v.trim().isEmpty()) throw fail(msg);
        return v;
    }

    static JsonObject row(Store st, String table, String id) {
        if (id == null || id.isEmpty()) throw fail("缺少单据id");
        JsonObject r = st.find(table, "id", id);
        if (r == null) throw fail("单据不存在或已删除");
        return r;
    }

    static boolean in(String v, String... any) {
        for (String a : any) if (a.equals(v)) return true;
        return false;
    }

    /**
     * The attachments a form names, as the app reads them (CommonFilesBean): the OSS objects of
     * "attachmentInfos" (kept as sent, with an id each) and the files of "fileIds"/"attaIds" (the record's own
     * attachments "kept", else the stored files).
     */
    static JsonArray files(Req r, JsonObject p, String bussiness, String businessId, JsonElement kept) {
        Store st = r.server.store;
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.objs(p.get("attachmentInfos"))) {
            JsonObject f = a.deepCopy();
            if (Store.s(f, "id").isEmpty()) f.addProperty("id", st.newId());
            if (Store.s(f, "ossUrl").isEmpty() && !Store.s(f, "ossKey").isEmpty()) f.addProperty("ossUrl", ossUrl(r, Store.s(f, "bucketName"), Store.s(f, "ossKey")));
            fileDefaults(f, bussiness, businessId, true);
            out.add(f);
        }
        for (String key : new String[]{"fileIds", "attaIds"}) {
            for (String id : Store.strs(p.get(key))) {
                JsonObject own = null;
                for (JsonObject k : Store.objs(kept)) if (id.equals(Store.s(k, "id"))) own = k.deepCopy();
                out.add(own != null ? own : file(st, id, bussiness, businessId));
            }
        }
        return out;
    }

    /** The address the files feature serves an OSS object at. */
    static String ossUrl(Req r, String bucket, String key) { return r.base() + "/files/oss/" + bucket + "/" + key; }

    /** A stored file by id (from the file/OSS tables), or a bare record naming it. */
    static JsonObject file(Store st, String id, String bussiness, String businessId) {
        JsonObject f = null;
        for (String t : new String[]{"files", "ossFiles", "dmsFiles", "attachments"}) {
            JsonObject r = st.find(t, "id", id);
            if (r != null) { f = out(r); break; }
        }
        if (f == null) { f = new JsonObject(); f.addProperty("id", id); }
        fileDefaults(f, bussiness, businessId, !Store.s(f, "ossKey").isEmpty());
        return f;
    }

    private static void fileDefaults(JsonObject f, String bussiness, String businessId, boolean oss) {
        if (Store.s(f, "bussiness").isEmpty()) f.addProperty("bussiness", bussiness);
        f.addProperty("bussinessId", businessId);
        if (!f.has("isOss")) f.addProperty("isOss", oss);
        String type = Store.s(f, "fileType").toLowerCase().replace(".", "");
        if (type.isEmpty() && Store.s(f, "fileName").contains(".")) {
            String n = Store.s(f, "fileName");
            type = n.substring(n.lastIndexOf('.') + 1).toLowerCase();
        }
        if (!f.has("isPicture")) f.addProperty("isPicture", in(type, "jpg", "jpeg", "png", "gif", "bmp", "webp", "image/jpeg", "image/png"));
        if (!f.has("createDate")) f.addProperty("createDate", Store.now());
        if (!f.has("deleteFlag")) f.addProperty("deleteFlag", false);
    }

    /** Drops the attachments with these ids from every array member of the row that holds files. */
    static int dropFiles(JsonObject row, List<String> ids) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            JsonArray a = e.getValue().getAsJsonArray();
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonElement x = a.get(i);
                if (x.isJsonObject() && x.getAsJsonObject().has("ossKey") || x.isJsonObject() && x.getAsJsonObject().has("bussinessId")) {
                    if (ids.contains(Store.s(x.getAsJsonObject(), "id"))) { a.remove(i); n++; }
                }
            }
        }
        return n;
    }
}
