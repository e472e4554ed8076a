/*
 * Replacement back-end server (stand-in): materials delivery / job site 全装交付 (/gdshd/*, /api/jobSite/*,
 * /secondSign/*, /ot/download, /dfs/download) and the delivery goods bills with their e-signature
 * pages (/m3/app/upcomingTasks.do, syncUserGetToken.do, essLoginByToken.do, electronic.do).
 * Seed "deliveries": {deliveryOrder, noteId, type (1 sign with SMS code, 2 may be discarded), userId, status
 * (0 pending, 1 signed, 2 discarded), materialType, brand, usingPlace, projectName, supplierName, oldPdf,
 * oldPdfName, quality:[...]}; "deliveryBills": {id, userId, businessStatus (4 to sign, 3 signed, as the app's task lists read it), createdate,
 * projectNo, projectName, siteReceiptNo, supplier}. The PDFs and pages are made from these rows.
 */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class Materials {
    private final Store st;
    private final Random random = new Random();

    private Materials(Store st) { this.st = st; }

    static void register(StubServer s) {
        Materials m = new Materials(s.store);
        s.on("/gdshd/syncUserGetToken.do", m::signToken);
        s.on("/m3/app/syncUserGetToken.do", m::signToken);
        s.on("/gdshd/confirmSignatureSendSms.do", m::sendCode);
        s.on("/gdshd/confirmSignature.do", m::confirm);
        s.on("/api/jobSite/secongSignBacklog/Count", m::count);
        s.on("/secondSign/backlog/count", m::count);
        s.on("/api/jobSite/secondSignBacklog", m::backlog);
        s.on("/api/jobSite/discardDeliveryOrder", m::discard);
        s.on("/api/jobSite/signingNewNote", m::sign);
        s.on("/api/jobSite/qualityReport", m::quality);
        s.on("/api/jobSite/singedList", m::signedList);
        s.on("/ot/download", m::originalPdf);
        s.on("/dfs/download", m::signedPdf);
        s.on("/m3/app/upcomingTasks.do", m::bills);
        s.on("/m3/app/essLoginByToken.do", m::billPage);
        s.on("/m3/app/electronic.do", m::deliveryPage);
        s.on("/ess/sign.do", m::webSign);
        s.onPrefix("/ess/bill/", m::billPdf);
    }

    // ---- users and tokens ----

    /** A token for the signing pages of the logged-in user. */
    Object signToken(Req r) {
        JsonObject u = r.needUser();
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("uid", Flow.uid(u));
        t.addProperty("createDate", Store.now());
        st.table("signTokens").add(t);
        return Store.s(t, "token");
    }

    /** The user of a signing page: its token header, its "t" query, or the login session. */
    private JsonObject pageUser(Req r) {
        String t = r.headers.get("token");
        if (t == null || t.isEmpty()) t = r.query.get("t");
        JsonObject row = t == null ? null : st.find("signTokens", "token", t);
        JsonObject u = row == null ? null : Flow.user(st, Store.s(row, "uid"));
        if (u == null) u = r.user();
        return u;
    }

    private String tokenOf(JsonObject u) {
        for (JsonObject t : st.table("signTokens")) if (Flow.uid(u).equals(Store.s(t, "uid"))) return Store.s(t, "token");
        return "";
    }

    // ---- deliveries (二次签收) ----

    private List<JsonObject> deliveriesOf(String uid, String status, String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Flow.newestFirst(st.table("deliveries"), "createDate")) {
            String owner = Store.s(d, "userId");
            if (!owner.isEmpty() && !owner.equals(uid)) continue;
            if (!status.equals(Store.s(d, "status").isEmpty() ? "0" : Store.s(d, "status"))) continue;
            if (order != null && !order.isEmpty() && !Store.s(d, "deliveryOrder").contains(order)) continue;
            out.add(d);
        }
        return out;
    }

    private JsonObject delivery(String order, String uid) {
        if (order == null || order.isEmpty()) throw Flow.fail("缺少交货单号");
        JsonObject d = st.find("deliveries", "deliveryOrder", order);
        if (d == null) throw Flow.fail("交货单不存在: " + order);
        if (!Store.s(d, "userId").isEmpty() && !Store.s(d, "userId").equals(uid)) throw Flow.fail("您不是该交货单的签收人");
        return d;
    }

    private static JsonObject rows(List<JsonObject> rows, JsonObject p) {
        int num = M3Doc.parse(Store.s(p, "pageNum"), 1), size = M3Doc.parse(Store.s(p, "pageSize"), 10);
        JsonArray a = new JsonArray();
        for (int i = (num - 1) * size; i < rows.size() && i < num * size; i++) if (i >= 0) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("rows", a);
        o.addProperty("total", rows.size());
        return o;
    }

    private JsonObject row(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"deliveryOrder", "oldPdfName", "newPdfName", "oldPdf", "newPdf", "materialType", "brand", "usingPlace", "noteId"}) o.addProperty(k, Store.s(d, k));
        o.addProperty("type", M3Doc.parse(Store.s(d, "type"), 1));
        return o;
    }

    Object count(Req r) {
        JsonObject u = r.needUser();
        return String.valueOf(deliveriesOf(Flow.uid(u), "0", Store.s(r.p(), "deliveryOrder")).size());
    }

    Object backlog(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : deliveriesOf(Flow.uid(u), "0", Store.s(r.p(), "deliveryOrder"))) out.add(row(d));
        return rows(out, r.p());
    }

    Object sendCode(Req r) {
        JsonObject u = r.needUser();
        String trace = Flow.need(r.p(), "traceId", "缺少traceId");
        if (Store.s(u, "zmobileno").isEmpty()) throw Flow.fail("当前登录用户手机为空");
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject c = new JsonObject();
        c.addProperty("traceId", trace);
        c.addProperty("code", code);
        c.addProperty("uid", Flow.uid(u));
        c.addProperty("createDate", Store.now());
        st.table("signCodes").add(c);
        StubServer.log("sign code for " + Flow.uid(u) + " (" + trace + "): " + code);
        String mobile = Store.s(u, "zmobileno");
        JsonObject sent = new JsonObject();
        sent.addProperty("zmobileno", mobile);
        sent.addProperty("code", code);
        st.table("sms").add(sent);
        JsonObject env = new JsonObject();
        env.addProperty("success", true);
        env.addProperty("errCode", 200);
        env.addProperty("message", "验证码已发送至尾号" + mobile.substring(Math.max(0, mobile.length() - 4)) + "的手机");
        env.addProperty("data", trace);
        return StubServer.json(env);
    }

    Object confirm(Req r) {
        JsonObject u = r.needUser();
        JsonObject d = delivery(Store.s(r.p(), "deliveryOrder"), Flow.uid(u));
        String code = Flow.need(r.p(), "code", "请输入验证码"), trace = Flow.need(r.p(), "traceId", "缺少traceId");
        JsonObject c = st.find("signCodes", "traceId", trace);
        if (c == null || !Flow.uid(u).equals(Store.s(c, "uid"))) throw Flow.fail("请先获取验证码");
        if (!code.equals(Store.s(c, "code"))) throw Flow.fail("验证码错误");
        st.table("signCodes").remove(c);
        signed(d, u, Store.now());
        return "签收成功";
    }

    private void signed(JsonObject d, JsonObject u, String when) {
        if (!"0".equals(Store.s(d, "status").isEmpty() ? "0" : Store.s(d, "status"))) throw Flow.fail("该交货单已处理");
        d.addProperty("status", "1");
        d.addProperty("signDate", when);
        d.addProperty("signUser", Flow.uname(u));
        d.addProperty("signUserId", Flow.uid(u));
        d.addProperty("newPdf", "signed-" + Store.s(d, "deliveryOrder"));
        d.addProperty("newPdfName", Store.s(d, "deliveryOrder") + "(已签收).pdf");
        d.addProperty("pdf", Store.s(d, "newPdf"));
        d.addProperty("pdfName", Store.s(d, "newPdfName"));
    }

    Object sign(Req r) {
        JsonObject u = r.needUser();
        JsonObject d = delivery(Store.s(r.p(), "deliveryOrder"), Flow.uid(u));
        signed(d, u, Store.s(r.p(), "signTime").isEmpty() ? Store.now() : Store.s(r.p(), "signTime"));
        return "签收成功";
    }

    Object discard(Req r) {
        JsonObject u = r.needUser();
        JsonObject d = delivery(Store.s(r.p(), "deliveryOrder"), Flow.uid(u));
        if (!"0".equals(Store.s(d, "status").isEmpty() ? "0" : Store.s(d, "status"))) throw Flow.fail("该交货单已处理");
        if (M3Doc.parse(Store.s(d, "type"), 1) != 2) throw Flow.fail("该交货单不可弃用");
        d.addProperty("status", "2");
        d.addProperty("discardDate", Store.now());
        return "弃用成功";
    }

    Object quality(Req r) {
        JsonObject u = r.needUser();
        JsonElement p = r.param();
        String order = p != null && p.isJsonPrimitive() ? p.getAsString() : Store.s(r.p(), "deliveryOrder");
        JsonObject d = delivery(order, Flow.uid(u));
        return d.has("quality") ? d.get("quality") : new JsonArray();
    }

    Object signedList(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        String from = Store.s(p, "signBeginDate"), to = Store.s(p, "signEndDate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : deliveriesOf(Flow.uid(u), "1", Store.s(p, "deliveryOrder"))) {
            String day = Store.s(d, "signDate").length() >= 10 ? Store.s(d, "signDate").substring(0, 10) : Store.s(d, "signDate");
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"deliveryOrder", "projectName", "supplierName", "signDate", "pdfName", "pdf"}) o.addProperty(k, Store.s(d, k));
            out.add(o);
        }
        return rows(out, p);
    }

    private static List<String> deliveryLines(JsonObject d) {
        List<String> l = new ArrayList<>();
        l.add("Delivery note " + Store.s(d, "deliveryOrder"));
        l.add("Project: " + Store.s(d, "projectName"));
        l.add("Supplier: " + Store.s(d, "supplierName"));
        l.add("Material: " + Store.s(d, "materialType") + " / " + Store.s(d, "brand"));
        l.add("Place: " + Store.s(d, "usingPlace"));
        for (JsonObject q : Store.objs(d.get("quality"))) {
            l.add(Store.s(q, "deliveryOrderRow") + "  " + Store.s(q, "materialCode") + "  " + Store.s(q, "materialDesc") + "  sent " + Store.s(q, "actualSendCount")
                    + "  ok " + Store.s(q, "qualifiedCount") + "  not ok " + Store.s(q, "unQualifiedCount"));
        }
        return l;
    }

    /** A download of the job site: the query's token must be a session (of the query's uid, when given). */
    private boolean allowed(Req r) {
        JsonObject u = st.userByToken(r.query.get("token"));
        String uid = r.query.get("uid");
        return u != null && (uid == null || uid.isEmpty() || uid.equals(Flow.uid(u)));
    }

    Object originalPdf(Req r) {
        if (!allowed(r)) return new StubServer.Raw(400, "text/plain;charset=utf-8", "无访问权限".getBytes(StandardCharsets.UTF_8));
        JsonObject d = st.find("deliveries", "oldPdf", r.query.get("id"));
        if (d == null) return new StubServer.Raw(404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        return pdf(deliveryLines(d));
    }

    Object signedPdf(Req r) {
        if (!allowed(r)) return new StubServer.Raw(400, "text/plain;charset=utf-8", "无访问权限".getBytes(StandardCharsets.UTF_8));
        JsonObject d = st.find("deliveries", "newPdf", r.query.get("objectName"));
        if (d == null) d = st.find("deliveries", "pdf", r.query.get("objectName"));
        if (d == null) return new StubServer.Raw(404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        List<String> l = deliveryLines(d);
        l.add("Signed by " + Store.s(d, "signUserId") + " at " + Store.s(d, "signDate"));
        return pdf(l);
    }

    // ---- delivery goods bills (电子签章待办) ----

    private List<JsonObject> billsOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Flow.newestFirst(st.table("deliveryBills"), "createdate")) {
            if (Store.s(b, "userId").isEmpty() || Store.s(b, "userId").equals(uid)) out.add(b);
        }
        return out;
    }

    Object bills(Req r) {
        JsonObject u = r.needUser();
        JsonObject p = r.p();
        String status = Store.s(p, "businessStatus"), from = Store.s(p, "startDate"), to = Store.s(p, "endDate");
        String lo = Store.s(p, "staSiteReceiptNo"), hi = Store.s(p, "endSiteReceiptNo"), card = Store.s(p, "signingIdCard");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : billsOf(Flow.uid(u))) {
            if (!status.isEmpty() && !status.equals(Store.s(b, "businessStatus"))) continue;
            String day = Store.s(b, "createdate").length() >= 10 ? Store.s(b, "createdate").substring(0, 10) : Store.s(b, "createdate");
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            String no = Store.s(b, "siteReceiptNo");
            if (!lo.isEmpty() && no.compareTo(lo) < 0 || !hi.isEmpty() && no.compareTo(hi) > 0) continue;
            if (!card.isEmpty() && !card.equals(Store.s(b, "signingIdCard"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"createdate", "businessStatus", "projectNo", "projectName", "siteReceiptNo", "signer", "supplier", "signingDate"}) o.addProperty(k, Store.s(b, k));
            o.addProperty("fileId", "/ess/bill/" + Store.s(b, "id") + ".pdf");
            out.add(o);
        }
        return Store.page(out, Store.s(p, "pageIndex"), Store.s(p, "pageSize"));
    }

    Object billPdf(Req r) {
        String id = r.path.substring("/ess/bill/".length()).replace(".pdf", "");
        JsonObject b = st.find("deliveryBills", "id", id);
        if (b == null) return new StubServer.Raw(404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        List<String> l = new ArrayList<>();
        l.add("Site receipt " + Store.s(b, "siteReceiptNo"));
        l.add("Project: " + Store.s(b, "projectNo") + " " + Store.s(b, "projectName"));
        l.add("Supplier: " + Store.s(b, "supplier"));
        l.add("Created: " + Store.s(b, "createdate"));
        l.add("3".equals(Store.s(b, "businessStatus")) ? "Signed by " + Store.s(b, "signerId") + " at " + Store.s(b, "signingDate") : "Not signed");
        return pdf(l);
    }

    /** The e-signature page of the bills: those to sign with a sign link, then those signed. */
    Object billPage(Req r) {
        JsonObject u = pageUser(r);
        if (u == null) return html("电子签章", "<p>登录已失效，请重新登录</p>");
        String t = tokenOf(u);
        StringBuilder b = new StringBuilder("<h3>待签署</h3><table border=1 cellpadding=4><tr><th>签收单号</th><th>项目</th><th>供应商</th><th>日期</th><th></th></tr>");
        StringBuilder done = new StringBuilder("<h3>已签署</h3><table border=1 cellpadding=4><tr><th>签收单号</th><th>项目</th><th>签署人</th><th>签署时间</th></tr>");
        for (JsonObject x : billsOf(Flow.uid(u))) {
            if ("3".equals(Store.s(x, "businessStatus"))) {
                done.append("<tr><td><a href=\"/ess/bill/").append(esc(Store.s(x, "id"))).append(".pdf\">").append(esc(Store.s(x, "siteReceiptNo"))).append("</a></td><td>")
                        .append(esc(Store.s(x, "projectName"))).append("</td><td>").append(esc(Store.s(x, "signer"))).append("</td><td>").append(esc(Store.s(x, "signingDate"))).append("</td></tr>");
            } else {
                b.append("<tr><td>").append(esc(Store.s(x, "siteReceiptNo"))).append("</td><td>").append(esc(Store.s(x, "projectName"))).append("</td><td>")
                        .append(esc(Store.s(x, "supplier"))).append("</td><td>").append(esc(Store.s(x, "createdate"))).append("</td><td><a href=\"/ess/sign.do?kind=bill&id=")
                        .append(esc(Store.s(x, "id"))).append("&t=").append(t).append("\">签署</a></td></tr>");
            }
        }
        return html("电子签章", b.append("</table>").append(done).append("</table>").toString());
    }

    /** The e-signature page of the deliveries (opened with the sign token header). */
    Object deliveryPage(Req r) {
        JsonObject u = pageUser(r);
        if (u == null) return html("电子签收", "<p>登录已失效，请重新登录</p>");
        String t = tokenOf(u);
        StringBuilder b = new StringBuilder("<h3>待签收交货单</h3><table border=1 cellpadding=4><tr><th>交货单号</th><th>材料</th><th>品牌</th><th>使用部位</th><th></th></tr>");
        for (JsonObject d : deliveriesOf(Flow.uid(u), "0", null)) {
            b.append("<tr><td>").append(esc(Store.s(d, "deliveryOrder"))).append("</td><td>").append(esc(Store.s(d, "materialType"))).append("</td><td>")
                    .append(esc(Store.s(d, "brand"))).append("</td><td>").append(esc(Store.s(d, "usingPlace"))).append("</td><td><a href=\"/ess/sign.do?kind=delivery&id=")
                    .append(esc(Store.s(d, "deliveryOrder"))).append("&t=").append(t).append("\">签收</a></td></tr>");
        }
        return html("电子签收", b.append("</table>").toString());
    }

    /** A sign link of the pages: signs the bill or delivery and shows the page again. */
    Object webSign(Req r) {
        JsonObject u = pageUser(r);
        if (u == null) return html("电子签章", "<p>登录已失效，请重新登录</p>");
        String id = r.query.get("id");
        boolean bill = "bill".equals(r.query.get("kind"));
        if (bill) {
            JsonObject x = st.find("deliveryBills", "id", id);
            if (x == null || !Store.s(x, "userId").isEmpty() && !Store.s(x, "userId").equals(Flow.uid(u))) return html("电子签章", "<p>签收单不存在</p>");
            if (!"3".equals(Store.s(x, "businessStatus"))) {
                x.addProperty("businessStatus", "3");
                x.addProperty("signer", Flow.uname(u));
                x.addProperty("signerId", Flow.uid(u));
                x.addProperty("signingDate", Store.now());
            }
        } else {
            JsonObject d = delivery(id, Flow.uid(u));
            if ("0".equals(Store.s(d, "status").isEmpty() ? "0" : Store.s(d, "status"))) signed(d, u, Store.now());
        }
        String back = (bill ? "/m3/app/essLoginByToken.do" : "/m3/app/electronic.do") + "?t=" + tokenOf(u);
        return new StubServer.Raw(302, "text/html;charset=utf-8", new byte[0]).header("Location", back);
    }

    // ---- output ----

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return new StubServer.Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF with the lines (ASCII; other characters as '?'). */
    static StubServer.Raw pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String l : lines) {
            StringBuilder a = new StringBuilder();
            for (char c : l.toCharArray()) a.append(c < 32 || c > 126 ? '?' : c == '(' || c == ')' || c == '\\' ? "\\" + c : String.valueOf(c));
            text.append('(').append(a).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new StubServer.Raw("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
