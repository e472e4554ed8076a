/* Replacement back-end server (stand-in): uploaded files and photos, the object storage that the app's
 * OSS SDK talks to and the server's own pictures (/files/..., banners, floor plans). File rows live in
 * the "files" table, their bytes in Store.blobs ("file/<id>"); OSS objects are blobs "oss/<bucket>/<key>". */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.alrebex.stubserver.Store.s;

/**
 * Each upload handler stores every multipart file part through save, as a "files" row plus its
 * bytes in Store.blobs under "file/<id>". viewdms, downloaddms and mergeDownload read the bytes
 * back through blobKey, which sends rows flagged isOss to "oss/<bucket>/<ossKey>". Banner and
 * floor-plan pictures are drawn on their first request and kept as blobs, so later requests serve
 * the stored copy. Requests handed to onOther go to oss, which imitates the OSS object API. It
 * takes the bucket from the first path segment when the host is an IP address, and the configured
 * bucket otherwise. It serves PUT, GET, HEAD and DELETE on blobs with OSS-style headers and XML
 * errors.
 */
final class Files {
    private Files() { }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/m3/file/uploadNew.do", r -> {
            JsonArray ids = new JsonArray();
            for (Req.Part p : fileParts(r)) ids.add(s(save(st, r, p, r.str("bussiness"), r.str("bussinessId")), "id"));
            return ids;
        });
        s.on("/m3/file/uploads.do", r -> {
            JsonArray ids = new JsonArray();
            for (Req.Part p : fileParts(r)) ids.add(s(save(st, r, p, r.str("bussiness"), r.str("bussinessId")), "id"));
            return ids;
        });
        s.on("/m3/file/uploadoss.do", r -> s(save(st, r, fileParts(r).get(0), r.str("bussiness"), r.str("bussinessId")), "id"));
        s.on("/m3/app/dmsUpload.do", r -> {
            JsonObject f = save(st, r, fileParts(r).get(0), r.str("bussiness"), r.str("bussinessId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(f, "id"));
            o.addProperty("plAttachid", s(f, "id"));
            o.addProperty("extObjKey", s(f, "saveName"));
            return o;
        });
        s.on("/m3/app/fileUpload.do", r -> {
            JsonObject f = save(st, r, fileParts(r).get(0), "problem", r.str("problemCodes"));
            JsonArray out = new JsonArray();
            out.add(Store.pick(f, "id", "url"));
            return out;
        });
        s.on("/m3/file/upload.do", r -> qualityUpload(st, r));
        s.on("/m3/file/delfile.do", r -> {
            List<String> ids = r.list("fileIds");
            if (ids.isEmpty()) throw new StubServer.Fail("缺少参数: fileIds");
            for (String id : ids) {
                st.byId("files", id);
                st.remove("files", id);
                st.blobs.remove("file/" + id);
            }
            return null;
        });
        s.on("/m3/common/addOssFile.do", r -> addOssFiles(st, r));
        s.on("/m3/file/viewdms.do", r -> fileBytes(st, r.need("fileId"), false));
        s.on("/m3/file/downloaddms.do", r -> fileBytes(st, r.need("fileId"), true));
        s.on("/m3/file/mergeDownload.do", r -> merge(st, r));
        s.on("/m3/file/viewBanner.do", r -> {
            String path = r.need("path");
            JsonObject b = st.find("banners", "fileurl", path);
            if (b != null && !st.blobs.containsKey(path)) {
                st.blobs.put(path, new Store.Blob(path, "image/png", Images.picture(s(b, "title"), 750, 300, false)));
            }
            return blob(st, path, false);
        });
        s.onPrefix("/files/", r -> {
            String name = StubServer.decode(r.path.substring(7));
            if (name.startsWith("plan/") && !st.blobs.containsKey(name)) {
                String caption = BaseData.planCaption(st, name.substring(5).replace(".png", ""));
                if (caption != null) st.blobs.put(name, new Store.Blob(name, "image/png", Images.picture(caption, 800, 600, true)));
            }
            return blob(st, name, false);
        });
        s.onOther(r -> oss(st, r));
    }

    private static List<Req.Part> fileParts(Req r) {
        List<Req.Part> out = new ArrayList<>();
        for (Req.Part p : r.parts) if (p.fileName != null) out.add(p);
        if (out.isEmpty()) throw new StubServer.Fail("请选择要上传的文件");
        return out;
    }

    /** Keeps an uploaded part as a file row (CommonFilesBean / AttachmentInfo fields) and its bytes. */
    static JsonObject save(Store st, Req r, Req.Part p, String bussiness, String bussinessId) {
        JsonObject u = r.user();
        if (u == null && r.form.get("token") != null && !r.form.get("token").isEmpty()) throw new StubServer.Fail("登录已失效，请重新登录", 401);
        JsonObject f = st.insert("files", new JsonObject());
        String id = s(f, "id");
        String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.') + 1).toLowerCase() : "";
        f.addProperty("fileName", p.fileName);
        f.addProperty("fileType", ext);
        f.addProperty("fileSize", p.data.length);
        f.addProperty("bussiness", bussiness == null ? "" : bussiness);
        f.addProperty("bussinessId", bussinessId == null ? "" : bussinessId);
        f.addProperty("saveName", id + (ext.isEmpty() ? "" : "." + ext));
        f.addProperty("savePath", "/m3/file/viewdms.do?fileId=" + id);
        f.addProperty("url", r.base() + "/m3/file/viewdms.do?fileId=" + id);
        f.addProperty("isOss", false);
        f.addProperty("isPicture", p.type.startsWith("image/") || ext.matches("jpg|jpeg|png|gif|bmp|webp"));
        f.addProperty("createUser", u == null ? "" : s(u, "zuserSgy"));
        f.addProperty("createDate", Store.now());
        st.blobs.put("file/" + id, new Store.Blob(p.fileName, p.type, p.data));
        return f;
    }

    /** Quality photos (R7): parts "file" each followed by its "problemCodes". */
    private static Object qualityUpload(Store st, Req r) {
        JsonArray out = new JsonArray();
        List<Req.Part> files = fileParts(r);
        List<String> codes = new ArrayList<>();
        for (Req.Part p : r.parts) if (p.fileName == null && "problemCodes".equals(p.name)) codes.add(new String(p.data, StandardCharsets.UTF_8));
        for (int i = 0; i < files.size(); i++) {
            String code = i < codes.size() ? codes.get(i) : "";
            JsonObject f = save(st, r, files.get(i), "quality", code);
            JsonObject o = new JsonObject();
            o.addProperty("problemCode", code);
            o.addProperty("localPath", files.get(i).fileName);
            o.addProperty("url", s(f, "url"));
            o.addProperty("id", s(f, "id"));
            out.add(o);
        }
        return out;
    }

    /** Binds OSS objects to a business (X6): one file row each; data = their ids. */
    private static Object addOssFiles(Store st, Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> infos = Store.objs(r.el("attachmentInfos"));
        if (infos.isEmpty()) throw new StubServer.Fail("缺少参数: attachmentInfos");
        JsonArray ids = new JsonArray();
        for (JsonObject i : infos) {
            if (s(i, "ossKey").isEmpty()) throw new StubServer.Fail("缺少参数: ossKey");
            JsonObject f = st.insert("files", i.deepCopy());
            String bucket = s(i, "bucketName").isEmpty() ? Files.bucket(st) : s(i, "bucketName");
            f.addProperty("bucketName", bucket);
            f.addProperty("isOss", true);
            f.addProperty("ossUrl", r.base() + "/files/oss/" + bucket + "/" + s(i, "ossKey"));
            f.addProperty("url", s(f, "ossUrl"));
            f.addProperty("createUser", s(u, "zuserSgy"));
            f.addProperty("createDate", Store.now());
            ids.add(s(f, "id"));
        }
        return ids;
    }

    static String bucket(Store st) {
        JsonObject c = st.table("oss").isEmpty() ? null : st.table("oss").get(0);
        return c == null ? "cooperate-oss" : s(c, "bucket");
    }

    private static String blobKey(Store st, JsonObject f) {
        return "true".equals(s(f, "isOss")) ? "oss/" + s(f, "bucketName") + "/" + s(f, "ossKey") : "file/" + s(f, "id");
    }

    private static StubServer.Raw notFound(String what) {
        return new StubServer.Raw(404, "text/plain;charset=utf-8", ("文件不存在: " + what).getBytes(StandardCharsets.UTF_8));
    }

    private static Object blob(Store st, String key, boolean attachment) {
        Store.Blob b = st.blobs.get(key);
        if (b == null) return notFound(key);
        StubServer.Raw raw = new StubServer.Raw(b.type == null || b.type.isEmpty() ? "application/octet-stream" : b.type, b.data);
        if (attachment) raw.header("Content-Disposition", "attachment; filename=\"" + encode(b.name) + "\"");
        return raw;
    }

    private static String encode(String s) {
        try { return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20"); } catch (Exception e) { return s; }
    }

    private static Object fileBytes(Store st, String id, boolean attachment) {
        JsonObject f = st.find("files", "id", id);
        return f == null ? notFound(id) : blob(st, blobKey(st, f), attachment);
    }

    /** One file, or several (by ids or by business) packed in a zip (X5). */
    private static Object merge(Store st, Req r) throws Exception {
        List<JsonObject> files = new ArrayList<>();
        for (String id : r.list("fileId")) {
            JsonObject f = st.find("files", "id", id);
            if (f != null) files.add(f);
        }
        String business = r.str("businessId");
        if (files.isEmpty() && business != null && !business.isEmpty()) files.addAll(st.where("files", "bussinessId", business));
        if (files.isEmpty()) return notFound(r.str("fileId") == null ? String.valueOf(business) : r.str("fileId"));
        if (files.size() == 1) return blob(st, blobKey(st, files.get(0)), true);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bo)) {
            for (JsonObject f : files) {
                Store.Blob b = st.blobs.get(blobKey(st, f));
                if (b == null) continue;
                zip.putNextEntry(new ZipEntry(s(f, "id") + "_" + s(f, "fileName")));
                zip.write(b.data);
                zip.closeEntry();
            }
        }
        return new StubServer.Raw("application/zip", bo.toByteArray()).header("Content-Disposition", "attachment; filename=\"files.zip\"");
    }

    /*
     * Object storage. The SDK builds http://<endpoint host>/<bucket>/<key> when the endpoint host is an IP address
     * (path style) and http://<endpoint host>/<key> otherwise (own-domain style, the bucket being the configured one).
     */
    private static Object oss(Store st, Req r) throws Exception {
        String host = r.headers.getOrDefault("host", "");
        if (host.startsWith("[")) host = host.substring(1, host.indexOf(']'));
        else if (host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        String path = r.path.length() > 1 ? r.path.substring(1) : "";
        String bucket, key;
        if (host.matches("[0-9.]+") || host.contains(":")) {
            int i = path.indexOf('/');
            bucket = i < 0 ? path : path.substring(0, i);
            key = i < 0 ? "" : path.substring(i + 1);
        } else {
            bucket = bucket(st);
            key = path;
        }
        String auth = r.headers.get("authorization");
        if (auth == null && ("POST".equals(r.method) || r.path.endsWith(".do"))) {
            StubServer.log(r.method + " " + r.path + " -> no such call");
            return new StubServer.Raw(404, "text/plain", ("no such call: " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject conf = st.table("oss").isEmpty() ? null : st.table("oss").get(0);
        // This stub only compares the access key id at the start of the Authorization header and
        // never checks the signature, unlike OSS, which rejects a bad signature with
        // SignatureDoesNotMatch.
        if (auth != null && conf != null && !auth.startsWith("OSS " + s(conf, "accessId") + ":")) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", key);
        }
        if (key.isEmpty()) return ossError(400, "InvalidArgument", "Object key is required.", key);
        String name = "oss/" + bucket + "/" + key;
        switch (r.method) {
            case "PUT": {
                String type = r.headers.getOrDefault("content-type", "application/octet-stream");
                st.blobs.put(name, new Store.Blob(key.substring(key.lastIndexOf('/') + 1), type, r.body));
                return ossHeaders(new StubServer.Raw(200, "application/xml", new byte[0]), r.body);
            }
            case "GET":
            case "HEAD": {
                Store.Blob b = st.blobs.get(name);
                if (b == null) return ossError(404, "NoSuchKey", "The specified key does not exist.", key);
                // Last-Modified is the time of this request in this stub, unlike OSS, which
                // returns the time the object was last written.
                return ossHeaders(new StubServer.Raw(200, b.type == null || b.type.isEmpty() ? "application/octet-stream" : b.type, b.data), b.data)
                        .header("Last-Modified", httpDate());
            }
            case "DELETE":
                st.blobs.remove(name);
                return ossHeaders(new StubServer.Raw(204, "application/xml", new byte[0]), null);
            default:
                return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", key);
        }
    }

    private static StubServer.Raw ossHeaders(StubServer.Raw raw, byte[] data) throws Exception {
        raw.header("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        raw.header("Date", httpDate());
        raw.header("Server", "AliyunOSS");
        if (data != null) {
            StringBuilder md5 = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02X", x));
            raw.header("ETag", "\"" + md5 + "\"");
        }
        return raw;
    }

    private static String httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    private static StubServer.Raw ossError(int status, String code, String message, String key) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>localhost</HostId>\n  <Key>" + key.replace("&", "&amp;").replace("<", "&lt;") + "</Key>\n</Error>\n";
        return ossHeaders(new StubServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8)), null);
    }
}
