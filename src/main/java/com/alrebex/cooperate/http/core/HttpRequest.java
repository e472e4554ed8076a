package com.alrebex.cooperate.http.core;

import java.util.HashMap;

/**
 * One request for HttpConnection: url, method ("GET"/"POST"), form params, headers, timeouts in
 * ms, and the tag telling whether the body is read as a string.
 */
public class HttpRequest {
    public int connectTimeout = 30 * 1000;
    public int readTimeout = 30 * 1000;
    private final String url;
    private final String method;
    private final HashMap<String, String> params;
    private final HashMap<String, String> headers;
    private final boolean tag;

    public HttpRequest(String url, String method, HashMap<String, String> params, HashMap<String, String> headers, boolean tag) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.headers = headers;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean getTag() {
        return tag;
    }
}
