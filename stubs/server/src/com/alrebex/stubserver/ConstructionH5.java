/* Replacement back-end server (stand-in): the stop and resume work orders (开停复工令), an H5 page that the app shows in its
 * WebView (WebUrls.constructionH5IndexUrl), with the orders' documents and photos. Seed "ktfgl": {id, type
 * (commencementWork, shutDownNotice, resumptionWork, enterConfirm, exitNotice), orderNo, title, projectNo, projectName,
 * content, date, photos (count), readBy:[user ids]}. The page asks the app's JS bridge for the login token (getToken ->
 * callbackUserToken) and then lists the orders of the user's projects; an order's document, opened through the bridge
 * (openDocumentFile), marks the order read for the user; the unread ones are the worktable badge (Home.tips). */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.alrebex.stubserver.Store.s;

final class ConstructionH5 {
    private static final String[][] TYPES = {{"commencementWork", "开工令"}, {"shutDownNotice", "停工通知"},
            {"resumptionWork", "复工令"}, {"enterConfirm", "进场确认"}, {"exitNotice", "退场通知"}};

    private ConstructionH5() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/m3/app/constructionH5Index.do", r -> page(st, r));
        s.on("/m3/app/constructionH5Doc.do", r -> doc(st, r));
        s.on("/m3/app/buildH5.do", r -> h5(st, r));
        s.on("/m3/app/constructionH5Photo.do", r -> {
            JsonObject o = st.byId("ktfgl", r.need("id"));
            return new StubServer.Raw("image/png", Images.picture(s(o, "orderNo") + " #" + r.need("n"), 640, 480, false));
        });
    }

    /** The user of a page: the token the page got from the bridge (query t), or the app's session. */
    private static JsonObject user(Store st, Req r) {
        JsonObject u = r.query.get("t") == null ? null : st.userByToken(r.query.get("t"));
        return u != null ? u : r.user();
    }

    /** The orders of the user's projects. */
    static List<JsonObject> orders(Store st, JsonObject u) {
        java.util.Set<String> projects = BaseData.projectNos(st, u);
        return st.where("ktfgl", o -> projects.contains(s(o, "projectNo")));
    }

    static boolean unread(JsonObject o, JsonObject u) {
        return !Store.strs(o.get("readBy")).contains(s(u, "zuserSgy"));
    }

    private static Object page(Store st, Req r) {
        JsonObject u = user(st, r);
        if (u == null) {
            return html("<p>正在获取登录信息…</p><script>function callbackUserToken(t){location.replace('constructionH5Index.do?t='+encodeURIComponent(t));}"
                    + "window.webViewWindow.getToken();</script>");
        }
        StringBuilder b = new StringBuilder("<h3>开停复工令</h3><table border=1 cellpadding=4><tr><th>类型</th><th>编号</th><th>事项</th><th>日期</th><th></th><th></th></tr>");
        for (JsonObject o : orders(st, u)) {
            String type = s(o, "type");
            for (String[] t : TYPES) if (t[0].equals(type)) type = t[1];
            StringBuilder photos = new StringBuilder();
            for (int i = 1; i <= M3Doc.parse(s(o, "photos"), 0); i++) {
                photos.append(i > 1 ? "," : "").append("location.origin+'/m3/app/constructionH5Photo.do?id=").append(esc(s(o, "id"))).append("&n=").append(i).append("'");
            }
            b.append("<tr><td>").append(type).append(unread(o, u) ? "（未读）" : "").append("</td><td>").append(esc(s(o, "orderNo"))).append("</td><td>")
                    .append(esc(s(o, "title"))).append("</td><td>").append(esc(s(o, "date")))
                    .append("</td><td><a href=\"javascript:openDocumentFile.openDocumentFile(location.origin+'/m3/app/constructionH5Doc.do?id=").append(esc(s(o, "id")))
                    .append("','pdf')\">查看</a></td><td>").append(photos.length() == 0 ? "" : "<a href=\"javascript:imgShow.displayImg([" + photos + "],'0')\">照片</a>")
                    .append("</td></tr>");
        }
        return html(b.append("</table><p><a href=\"javascript:webViewWindow.closeWebViewWindow()\">返回</a></p>").toString());
    }

    /** An order's document; the user who opens it has read the order. */
    private static Object doc(Store st, Req r) {
        JsonObject u = user(st, r);
        if (u == null) return new StubServer.Raw(400, "text/plain;charset=utf-8", "无访问权限".getBytes(StandardCharsets.UTF_8));
        JsonObject o = st.byId("ktfgl", r.need("id"));
        if (unread(o, u)) {
            JsonArray read = o.has("readBy") && o.get("readBy").isJsonArray() ? o.getAsJsonArray("readBy") : new JsonArray();
            read.add(s(u, "zuserSgy"));
            o.add("readBy", read);
        }
        List<String> l = new ArrayList<>();
        l.add("Order " + s(o, "orderNo") + " (" + s(o, "type") + ")");
        l.add("Project: " + s(o, "projectNo"));
        l.add("Date: " + s(o, "date"));
        return Materials.pdf(l);
    }

    /** The H5 page of a pushed or scanned item (ApiUrls.buildH5Url): a type holding "ht" (合同) names a contract by its
     *  number (code); any other type or code is not found. */
    private static Object h5(Store st, Req r) {
        String type = r.query.get("type");
        JsonObject c = type != null && type.contains("ht") ? st.find("contracts", "zxthtbh", r.query.get("code")) : null;
        if (c == null) return new StubServer.Raw(404, "text/html;charset=utf-8", html("未找到", "<p>未找到</p>").body);
        StringBuilder b = new StringBuilder("<h3>").append(esc(s(c, "zhtmc"))).append("</h3><table border=1 cellpadding=4>");
        String[][] rows = {{"合同编号", "zhtbh"}, {"项目", "zprojName"}, {"甲方", "zjfgsmc"}, {"施工单位", "zname11"}, {"类别", "catTxt"}, {"截止日期", "zjzrq"}};
        for (String[] row : rows) b.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(s(c, row[1]))).append("</td></tr>");
        return html(s(c, "zhtmc"), b.append("</table>").toString());
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;"); }

    private static StubServer.Raw html(String body) { return html("开停复工令", body); }

    private static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new StubServer.Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
