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
            for (JsonElement row : t.getValue().getAsJsonArray()) s.table(t.getKey()).add(row.getAsJsonObject());
        }
        return s;
    }

    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    public synchronized String newId() { return String.valueOf(++nextId); }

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
