/* Replacement back-end server (stand-in): one request, with its JSON envelope, form fields and uploaded files. */
package com.alrebex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    /** An uploaded file part. */
    public static class Part {
        public final String name, fileName, type; public final byte[] data;
        Part(String name, String fileName, String type, byte[] data) { this.name = name; this.fileName = fileName; this.type = type; this.data = data; }
    }

    public final StubServer server;
    public final String method, path;
    public final byte[] body;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** Every multipart part in order (fields have fileName null), for repeated names. */
    public final java.util.List<Part> parts = new java.util.ArrayList<>();
    /** Headers added to the reply (e.g. Set-Cookie). */
    public final Map<String, String> outHeaders = new LinkedHashMap<>();
    /** The client's address. */
    public final String remote;
    /** The JSON body, or null. */
    public final JsonElement json;

    Req(StubServer server, HttpExchange ex, String path, byte[] body) {
        this.server = server;
        this.method = ex.getRequestMethod();
        this.path = path;
        this.body = body;
        this.remote = ex.getRemoteAddress() == null ? "" : ex.getRemoteAddress().getAddress().getHostAddress();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parsePairs(q, query);
        String type = headers.getOrDefault("content-type", "");
        JsonElement j = null;
        if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (body.length > 0) {
            j = StubServer.parse(new String(body, StandardCharsets.UTF_8));
        }
        json = j;
    }

    private static void parsePairs(String s, Map<String, String> to) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            to.put(StubServer.decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : StubServer.decode(kv.substring(i + 1)));
        }
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename"), ctype = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            }
            parts.add(new Part(name, fileName, ctype, data));
            if (fileName != null) files.put(name, new Part(name, fileName, ctype, data));
            else if (name != null) form.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i >= 0) i++;
        if (i < 0) return null;
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private JsonElement member(String key) {
        if (json == null || !json.isJsonObject()) return null;
        JsonElement e = json.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The envelope's "info" (device, token). */
    public JsonObject info() { JsonElement e = member("info"); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

    /** The envelope's "param" (object, array or string), or null. */
    public JsonElement param() { return member("param"); }

    /** The envelope's "postData", or null. */
    public JsonElement postData() { return member("postData"); }

    /** "param" as an object (empty if absent). */
    public JsonObject p() { JsonElement e = param(); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

    /** "postData" as an object (empty if absent). */
    public JsonObject pd() { JsonElement e = postData(); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

    /** A value by name from param, postData, the body's top level, the form or the query (first found), or null. */
    public String str(String key) {
        for (JsonObject o : new JsonObject[]{p(), pd(), json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject()}) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(key)) return form.get(key);
        return query.get(key);
    }

    /** Like str, but a missing or empty value is a failure with the server's message. */
    public String need(String key) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) throw new StubServer.Fail("缺少参数: " + key, 400);
        return v;
    }

    /** The session token: info.token, the form's token, the token header, or the session cookie. */
    public String token() {
        JsonElement t = info().get("token");
        if (t != null && !t.isJsonNull() && !t.getAsString().isEmpty()) return t.getAsString();
        if (form.get("token") != null) return form.get("token");
        if (headers.get("token") != null) return headers.get("token");
        String c = headers.get("cookie");
        if (c != null) {
            for (String kv : c.split(";")) {
                kv = kv.trim();
                if (kv.startsWith("SESSION=")) return kv.substring(8);
            }
        }
        return null;
    }

    /** A request cookie's value, or null. */
    public String cookie(String name) {
        String c = headers.get("cookie");
        if (c == null) return null;
        for (String kv : c.split(";")) {
            kv = kv.trim();
            if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        }
        return null;
    }

    /** This server's address as the client reached it (Host header), e.g. http://10.0.2.2:8090. */
    public String base() {
        String h = headers.get("host");
        return h == null || h.isEmpty() ? server.baseUrl() : "http://" + h;
    }

    /** A value by name (as str) as JSON: param, postData, the body's top level; null if absent. */
    public JsonElement el(String key) {
        for (JsonObject o : new JsonObject[]{p(), pd(), json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject()}) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull()) return e;
        }
        String s = form.containsKey(key) ? form.get(key) : query.get(key);
        return s == null ? null : new com.google.gson.JsonPrimitive(s);
    }

    /** A list of strings by name: a JSON array, or a string split at commas and semicolons. */
    public java.util.List<String> list(String key) { return Store.strs(el(key)); }

    /** The logged-in user of this request, or null. */
    public JsonObject user() { return server.store.userByToken(token()); }

    /** The logged-in user; a failure "please log in" without one. */
    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) throw new StubServer.Fail("登录已失效，请重新登录", 401);
        return u;
    }
}
