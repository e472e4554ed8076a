/* Replacement back-end server (stand-in): what clients send, kept in memory as JSON tables; seeded from a file. */
package com.alrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    /** A stored file or object: uploaded files, OSS objects. */
    public static class Blob {
        public final String name, type; public final byte[] data;
        public Blob(String name, String type, byte[] data) { this.name = name; this.type = type; this.data = data; }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    public final Map<String, Blob> blobs = new LinkedHashMap<>();
    private long nextId = 1000;

    /** The store seeded from the given file, or from stubs/server/seed.json (or the class path's seed.json). */
    public static Store seeded(String file) throws IOException {
        Store s = new Store();
        Path p = Paths.get(file != null ? file : "stubs/server/seed.json");
        String text = Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : null;
        if (text == null) {
            try (java.io.InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IOException("no seed file: " + p.toAbsolutePath());
                text = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            }
        }
        JsonObject seed = StubServer.parse(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            if (!t.getValue().isJsonArray()) continue;
            if (t.getKey().equals("blobs")) {
                for (JsonElement b : t.getValue().getAsJsonArray()) {
                    JsonObject o = b.getAsJsonObject();
                    s.blobs.put(s(o, "name"), new Blob(s(o, "name"), s(o, "type"), java.util.Base64.getDecoder().decode(s(o, "base64"))));
                }
                continue;
            }
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                s.table(t.getKey()).add(row.getAsJsonObject());
                String id = s(row.getAsJsonObject(), "id");
                if (id.matches("[0-9]{1,15}")) s.nextId = Math.max(s.nextId, Long.parseLong(id));
            }
        }
        return s;
    }

    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    public synchronized String newId() { return String.valueOf(++nextId); }

    private final Map<String, Long> numIds = new HashMap<>();

    /** A stable number for a key (rows the app keeps under a numeric id that the server derives from other fields). */
    public synchronized long idOf(String key) { return numIds.computeIfAbsent(key, k -> Long.parseLong(newId())); }

    /** Adds a row; gives it an "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull() || row.get("id").getAsString().isEmpty()) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    public List<JsonObject> where(String table, String key, String value) { return where(table, o -> value != null && value.equals(s(o, key))); }

    /** The first row whose key equals value, or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The row with this id; a failure "no such record" when there is none. */
    public JsonObject byId(String table, String id) {
        JsonObject o = find(table, "id", id);
        if (o == null) throw new StubServer.Fail("记录不存在: " + id, 404);
        return o;
    }

    public boolean remove(String table, String id) { return table(table).removeIf(o -> id != null && id.equals(s(o, "id"))); }

    /** Copies every member of from onto row (a save of an edited record). */
    public static JsonObject merge(JsonObject row, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) row.add(e.getKey(), e.getValue());
        return row;
    }

    /** A member as a string ("" for none). */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** One page of rows as the app reads it: {items, total, pageSize, currentPageNumber}; pageIndex is 1-based. */
    public static JsonObject page(List<JsonObject> rows, String pageIndex, String pageSize) {
        int index = parse(pageIndex, 1), size = parse(pageSize, 10);
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) if (i >= 0) items.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total", rows.size());
        o.addProperty("pageSize", size);
        o.addProperty("currentPageNumber", index);
        return o;
    }

    private static int parse(String s, int dflt) {
        try { return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    /** Now as the app shows dates: yyyy-MM-dd HH:mm:ss. */
    public static String now() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }

    /** The objects of a JSON array (or of a JSON string holding one); empty for anything else. */
    public static List<JsonObject> objs(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonPrimitive()) e = StubServer.parse(e.getAsString());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        if (e != null && e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** The strings of a JSON array, or of a string split at commas and semicolons; empty values dropped. */
    public static List<String> strs(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isEmpty()) out.add(x.getAsString());
        } else if (e.isJsonPrimitive()) {
            for (String x : e.getAsString().split("[,;]")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** A copy of the row with only the given members (absent ones as ""), or of every member when none are given. */
    public static JsonObject pick(JsonObject row, String... keys) {
        if (keys.length == 0) return row.deepCopy();
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, row.has(k) ? row.get(k) : new com.google.gson.JsonPrimitive(""));
        return o;
    }

    /*
     * Shared to-do helper (the backlog list /m3/backlog/list.do and the badges of /m3/common/getCount.do and
     * /m3/countData/count.do are read from these rows; the document features keep them in step with their documents).
     * addTask(userId, businessType, businessId, title, status): a to-do (taskType 1) of the user (zuserSgy) for the
     *   document; an open to-do of the same user and document is updated instead. businessType as the app routes it:
     *   "1" native note, "2" completion, "4" work letter (status "level1,level2"), "5" visa; the worktable counts
     *   "8" finish apply, "13" data check, "16" inspection; pricing and progress use "checkprice" and "projectProgress".
     * completeTask(userId, businessType, businessId): that user's to-do of the document becomes done (taskType 2).
     * completeTasks(businessType, businessId): every open to-do of the document becomes done (e.g. on withdraw/stop).
     * addDone(userId, businessType, businessId, title, status): a done row for a user who acted without a to-do.
     * removeTasks(businessType, businessId): the document's rows go (deleted document).
     */
    public JsonObject addTask(String userId, String businessType, String businessId, String title, String status) {
        return putTask(userId, businessType, businessId, title, status, 1);
    }

    public JsonObject addDone(String userId, String businessType, String businessId, String title, String status) {
        return putTask(userId, businessType, businessId, title, status, 2);
    }

    public void completeTask(String userId, String businessType, String businessId) {
        for (JsonObject t : tasksOf(businessType, businessId)) {
            if (t.get("taskType").getAsInt() == 1 && userId.equals(s(t, "userId"))) done(t);
        }
    }

    public void completeTasks(String businessType, String businessId) {
        for (JsonObject t : tasksOf(businessType, businessId)) if (t.get("taskType").getAsInt() == 1) done(t);
    }

    public void removeTasks(String businessType, String businessId) {
        table("tasks").removeAll(tasksOf(businessType, businessId));
    }

    private List<JsonObject> tasksOf(String businessType, String businessId) {
        return where("tasks", t -> s(t, "businessType").equals(businessType) && s(t, "businessId").equals(businessId));
    }

    private static void done(JsonObject t) {
        t.addProperty("taskType", 2);
        t.addProperty("updateDate", now());
    }

    private JsonObject putTask(String userId, String businessType, String businessId, String title, String status, int taskType) {
        JsonObject t = null;
        for (JsonObject o : tasksOf(businessType, businessId)) {
            if (o.get("taskType").getAsInt() == taskType && userId.equals(s(o, "userId"))) t = o;
        }
        if (t == null) {
            t = new JsonObject();
            t.addProperty("id", newId());
            t.addProperty("userId", userId);
            t.addProperty("businessType", businessType);
            t.addProperty("businessId", businessId);
            t.addProperty("taskType", taskType);
            t.addProperty("readFlag", 0);
            t.addProperty("deleteFlag", 0);
            t.addProperty("url", "");
            t.addProperty("isM3", true);
            t.addProperty("createDate", now());
            table("tasks").add(t);
        }
        t.addProperty("content", title);
        t.addProperty("businessStatus", status);
        t.addProperty("updateDate", now());
        return t;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** Starts a session for the user; returns its token. */
    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(user, "id"));
        return token;
    }

    public void logout(String token) { if (token != null) sessions.remove(token); }

    public JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", "id", id);
    }
}
