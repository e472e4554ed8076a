/*
 * Replacement back-end server (stand-in): the app's real back end can't be had. It serves every call the app
 * makes on this machine, keeping what clients send (Store) and answering from it. Plain JDK HTTP server + Gson.
 * Start: see README ("Replacement server"). Feature handlers register their paths in register().
 */
package com.alrebex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A call handler: returns the reply's "data" (or a Raw reply); throws Fail for success:false. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** success:false with the server's message (and an error code). */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(String message) { this(message, 500); }
        public Fail(String message, int code) { super(message); this.code = code; }
    }

    /** A reply that is not the JSON envelope: an image, a file, a page, or a JSON body of its own. */
    public static class Raw {
        final int status; final String type; final byte[] body; final Map<String, String> headers = new LinkedHashMap<>();
        public Raw(String type, byte[] body) { this(200, type, body); }
        public Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        public Raw header(String k, String v) { headers.put(k, v); return this; }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private Handler other;
    private HttpServer http;
    private String baseUrl;

    public StubServer(Store store) { this.store = store; }

    public void on(String path, Handler h) { routes.put(path, h); }

    /** The handler of a path, or null (a test may wrap it). */
    public Handler route(String path) { return routes.get(path); }

    /** Serves every path that starts with the prefix (object storage, downloads). */
    public void onPrefix(String prefix, Handler h) { prefixRoutes.put(prefix, h); }

    /** Serves what no path or prefix matches (object storage in host style: the path is the object key). */
    public void onOther(Handler h) { other = h; }

    /** This server's address, e.g. http://127.0.0.1:8090 (no trailing slash). */
    public String baseUrl() { return baseUrl; }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Api.registerAll(this);
        return this;
    }

    public void stop() { if (http != null) http.stop(0); }

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    /** True while a call is being served (the app's host waits for the network with it). */
    public boolean busy() { return inFlight.get() > 0; }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            if (path.startsWith(e.getKey())) return e.getValue();
        }
        return other;
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            serveCall(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void serveCall(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req req;
        Object out;
        try {
            req = new Req(this, ex, path, readAll(ex.getRequestBody()));
            Handler h = find(path);
            if (h == null) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                reply(ex, new Raw(404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            synchronized (store) {
                out = h.handle(req);
            }
            for (Map.Entry<String, String> e : req.outHeaders.entrySet()) ex.getResponseHeaders().add(e.getKey(), e.getValue());
            if (out instanceof Raw) {
                reply(ex, (Raw) out);
            } else {
                JsonObject env = new JsonObject();
                env.addProperty("success", true);
                env.addProperty("errCode", 200);
                env.addProperty("message", "操作成功");
                env.add("data", out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out));
                reply(ex, json(env));
            }
            log(ex.getRequestMethod() + " " + path + " -> ok");
        } catch (Fail f) {
            JsonObject env = new JsonObject();
            env.addProperty("success", false);
            env.addProperty("errCode", f.code);
            env.addProperty("message", f.getMessage());
            env.add("data", null);
            log(ex.getRequestMethod() + " " + path + " -> fail: " + f.getMessage());
            reply(ex, json(env));
        } catch (Exception e) {
            log(ex.getRequestMethod() + " " + path + " -> error: " + e);
            JsonObject env = new JsonObject();
            env.addProperty("success", false);
            env.addProperty("errCode", 500);
            env.addProperty("message", "请求参数错误: " + e.getMessage());
            reply(ex, json(env));
        }
    }

    static Raw json(JsonElement e) {
        return new Raw("application/json;charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, Raw r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
            ex.sendResponseHeaders(r.status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static void log(String s) { System.out.println("[server] " + s); }

    static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static JsonElement parse(String s) {
        try { return new JsonParser().parse(s); } catch (Exception e) { return null; }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : null;
        StubServer s = new StubServer(Store.seeded(seed)).start(port);
        System.out.println("replacement server at " + s.baseUrl());
    }
}
