/* Replacement back-end server (stand-in): app configuration: OSS settings, feedback, versions and APK download,
 * server time, notices. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.alrebex.stubserver.Store.s;

final class AppInfo {
    private static final String PREFIX = "/m3/app/";

    private AppInfo() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on(PREFIX + "ossConfig.do", r -> {
            r.needUser();
            JsonObject c = st.table("oss").isEmpty() ? new JsonObject() : st.table("oss").get(0);
            JsonObject d = new JsonObject();
            // by name: with an IP address the OSS SDK wants a Host value of its own (ipWithHeader) and fails
            d.addProperty("endpoint", r.base().replace("//127.0.0.1:", "//localhost:"));
            d.addProperty("bunket", Files.bucket(st));
            d.addProperty("accessId", s(c, "accessId"));
            d.addProperty("accessKey", s(c, "accessKey"));
            return d;
        });
        s.on(PREFIX + "appFeedback.do", r -> feedback(st, r));
        s.on(PREFIX + "apkLog.do", r -> {
            String type = r.str("apktype") == null ? "Android" : r.str("apktype");
            JsonArray out = new JsonArray();
            for (JsonObject v : versions(st, type)) {
                JsonObject o = Store.pick(v, "id", "createDate", "apkDesc");
                o.addProperty("apkName", s(v, "apkname"));
                out.add(o);
            }
            return out;
        });
        s.on(PREFIX + "systemTime.do", r -> Store.now());
        s.on(PREFIX + "checkUpdate.do", r -> checkUpdate(st, r));
        s.onPrefix(PREFIX + "apk/", r -> {
            String name = StubServer.decode(r.path.substring((PREFIX + "apk/").length()));
            Store.Blob b = st.blobs.get("apk/" + name);
            if (b == null) return new StubServer.Raw(404, "text/plain", ("no such file: " + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new StubServer.Raw("application/vnd.android.package-archive", b.data)
                    .header("Content-Disposition", "attachment; filename=\"" + name + "\"");
        });
        s.on("/cooperates3/m3/notice/list.do", r -> notices(st, r, null));
        s.on("/cooperates3/m3/notice/view.do", r -> notices(st, r, r.need("id")));
        s.on(PREFIX + "noticeInfo.do", r -> {
            List<JsonObject> all = st.table("notices");
            return all.isEmpty() ? null : all.get(all.size() - 1);
        });
    }

    /** Versions of the app type, newest (highest apkcode) first. */
    private static List<JsonObject> versions(Store st, String type) {
        List<JsonObject> l = st.where("versions", v -> type.equalsIgnoreCase(s(v, "apktype")));
        l.sort((a, b) -> Integer.compare(b.get("apkcode").getAsInt(), a.get("apkcode").getAsInt()));
        return l;
    }

    /** The newest version above the app's apkcode (its updateType S/G/X), or updateType "N" when up to date. */
    private static Object checkUpdate(Store st, Req r) {
        int code;
        try { code = Integer.parseInt(r.need("apkcode").trim()); } catch (NumberFormatException e) { throw new StubServer.Fail("版本号格式错误"); }
        List<JsonObject> l = versions(st, r.str("apktype") == null ? "Android" : r.str("apktype"));
        JsonObject d = new JsonObject();
        if (l.isEmpty() || l.get(0).get("apkcode").getAsInt() <= code) {
            d.addProperty("updateType", "N");
            d.addProperty("apkVersion", r.str("apkname"));
            d.addProperty("apkDesc", "当前已是最新版本");
            return d;
        }
        JsonObject v = l.get(0);
        d.addProperty("updateType", s(v, "updateType"));
        d.addProperty("apkDownLoad", r.base() + PREFIX + "apk/" + s(v, "apkFileName"));
        d.addProperty("apkDesc", s(v, "apkDesc"));
        d.addProperty("apkVersion", s(v, "apkname"));
        d.addProperty("apkFileName", s(v, "apkFileName"));
        return d;
    }

    /** Feedback (C2): the text and the OSS pictures ("bucket,objectName;...") sent with it. */
    private static Object feedback(Store st, Req r) {
        JsonObject u = r.needUser();
        String content = r.need("content");
        JsonObject f = st.insert("feedback", new JsonObject());
        f.addProperty("userId", s(u, "zuserSgy"));
        f.addProperty("appType", r.str("appType"));
        f.addProperty("date", r.str("date") == null ? Store.now() : r.str("date"));
        f.addProperty("content", content);
        JsonArray images = new JsonArray();
        String info = r.str("ossInfo");
        if (info != null) {
            for (String pair : info.split(";")) {
                String[] bo = pair.split(",", 2);
                if (bo.length < 2) continue;
                if (!st.blobs.containsKey("oss/" + bo[0] + "/" + bo[1])) throw new StubServer.Fail("图片未上传: " + bo[1]);
                JsonObject i = new JsonObject();
                i.addProperty("bucket", bo[0]);
                i.addProperty("objectName", bo[1]);
                images.add(i);
            }
        }
        f.add("images", images);
        StubServer.log("feedback from " + s(u, "zname") + ": " + content);
        return null;
    }

    /** Notices of the asked buildings (a notice without buildings is for all), or the one asked by id. */
    private static Object notices(Store st, Req r, String id) {
        List<String> buildings = r.list("mastonNos");
        List<JsonObject> rows = st.where("notices", n -> (id == null || id.equals(s(n, "id")))
                && (Store.strs(n.get("mastonNos")).isEmpty() || Store.strs(n.get("mastonNos")).stream().anyMatch(buildings::contains)));
        if (id != null && rows.isEmpty()) throw new StubServer.Fail("公告不存在: " + id);
        rows.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
        return Store.page(rows, r.str("pageIndex"), r.str("pageSize") == null ? "50" : r.str("pageSize"));
    }
}
