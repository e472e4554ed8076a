/*
 * Sends HTTP requests described by HttpRequest; network failures are stored in the returned
 * HttpResponse2 rather than thrown. execute sets up the default SSL handling, then picks one of
 * four HttpURLConnection routines by URL scheme and by whether the method is GET. The private
 * Apache HttpClient routines add system-proxy handling and up to three attempts. All routines
 * share one process-wide cookie store in RequestParamCache: Set-Cookie values are saved under
 * host-and-name keys after each reply and joined into a Cookie header before the next request to
 * the same host.
 */
package com.alrebex.cooperate.http.core;

import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alrebex.cooperate.util.log.Logger;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Instances only store the Context used by the Apache routines; the HttpURLConnection routines and
 * cookie helpers are static.
 */
public class HttpConnection {

    /**
     * Static, so constructing any instance replaces the Context for all of them; it is read only
     * for proxy settings and the Wi-Fi service.
     */
    private static Context appContext;
    public HttpConnection(Context context) {
        this.appContext = context;
    }

    /**
     * 任何与http协议通讯的操作前，都需要初始化DelegatingTrustManager
     */
    public static void init() {
        DelegatingTrustManager.installDefaultSsl();
    }

    /**
     * 网络请求实现接口
     *
     * @param request
     */
    public HttpResponse2 execute(HttpRequest request) {

        // A null request yields null rather than a response object, so callers must check for
        // both.
        if (request == null) {
            return null;
        }
        String url = request.getUrl();
        // The method is trimmed and compared case-insensitively, so " get " counts as GET; any
        // other value, PUT or DELETE included, is sent as POST.
        String method = request.getMethod().trim();
        // A null or empty URL is treated as a programming error and thrown, unlike network
        // failures, which end up in the response.
        if (url == null || "".equals(url)) {
            throw new RuntimeException("request url empty");
        }
        // Reinstalls the SSL defaults on every call, so callers reach them even without calling
        // init first.
        init();
        // A trimmed URL starting with "https" (case-sensitive) selects the HttpsURLConnection
        // routines.
        if (url.trim().startsWith(HttpConstants.schemeHttps)) {
            //https协议
            if ("GET".equalsIgnoreCase(method)) {
                return doHttpsGet(request);
            } else {
                return doHttpsPost(request);
            }
        } else {
            //http协议
            if ("GET".equalsIgnoreCase(method)) {
                return doGet(request);
            } else {
                return doPost(request);
            }
        }
    }

    /**
     * 向远程服务器发起请求，使用GET方式
     *
     * @param request
     * @return
     */
    private static HttpResponse2 doGet(HttpRequest request) {

        // The response is created first so that any failure below can still be recorded on it,
        // together with the request's tag.
        HttpResponse2 response = new HttpResponse2(request.getTag());
        String urlPath = request.getUrl();
        try {
            HashMap<String, String> requestParams = request.getParams();
            String queryString = "";
            // Parameters are appended as a query string, so {q:"a b"} becomes "?q=a+b"; with no
            // parameters the URL is used unchanged.
            if (requestParams != null && requestParams.size() != 0) {
                queryString = buildQueryString(requestParams);
                queryString = HttpConstants.queryStart + queryString;
            }
            urlPath += queryString;
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            // Set before the custom headers, so a Content-Type supplied in request.getHeaders()
            // replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);

            // 自定义的params
            HashMap<String, String> customParams = request.getHeaders();
            if (customParams != null && customParams.size() >= 0) {

                Set<String> set = customParams.keySet();
                for (String item : set) {
                    conn.setRequestProperty(item, customParams.get(item));
                }
            }
            // 读取容器中的cookie
            String cookie = HttpConnection.getCookies(url.getHost());
            // Stored cookies are set after the custom headers, so they replace any Cookie header
            // the caller supplied; an empty string means nothing is stored for this host.
            if (!HttpConnection.isEmpty(cookie)) {
                conn.setRequestProperty(HttpConstants.headerCookie, cookie);
            }

            // Headers and cookie must be set before this call, since request properties cannot be
            // changed once the connection is open.
            conn.connect();

            // Reading the header fields waits for the reply, so cookies from this response are
            // stored before the response code is read.
            HttpConnection.saveCookies(conn);

            response.setResponseCode(conn.getResponseCode());
            // getInputStream throws for status codes of 400 and above; in that case only the
            // response code is kept, and the stream, encoding, headers and length stay unset.
            try {
                response.setInputStream(conn.getInputStream());
                response.setContentEncoding(conn.getContentEncoding());
                response.setHeaders(conn.getHeaderFields());
                response.setContentLength(conn.getContentLength());
            } catch (Exception e) {
                Logger.logInfo("code exist but InputStream null:" + e.toString());
            }
        } catch (Exception e) {
            Logger.logInfo(e.toString());
            // Failures such as a malformed URL or a timeout are stored on the response instead of
            // thrown; callers must check the exception alongside the response code.
            response.setException(e);
        }
        return response;
    }

    /**
     * 向远程服务器发起请求，使用POST方式
     *
     * @param request
     * @return
     */
    private static HttpResponse2 doPost(HttpRequest request) {

        String urlPath = request.getUrl();
        HttpResponse2 response = new HttpResponse2(request.getTag());

        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            // Output must be enabled before connecting so that the parameter body can be written.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 自定义的params
            HashMap<String, String> customParams = request.getHeaders();
            if (customParams != null && customParams.size() >= 0) {

                Set<String> set = customParams.keySet();
                for (String item : set) {
                    conn.setRequestProperty(item, customParams.get(item));
                }
            }
            // 读取容器中的cookie
            String cookie = HttpConnection.getCookies(url.getHost());
            if (!HttpConnection.isEmpty(cookie)) {
                conn.setRequestProperty(HttpConstants.headerCookie, cookie);
            }

            conn.connect();

            // A null parameter map writes no body at all; an empty map reaches buildQueryString
            // and writes zero bytes.
            HashMap<String, String> requestParams = request.getParams();
            // 写参数
            if (requestParams != null) {
                // The body uses the same form encoding as a GET query, without the leading "?".
                // Values are percent-encoded, so writeBytes, which keeps only the low byte of each
                // char, sends them intact; keys are written as given.
                String queryString = buildQueryString(requestParams);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(queryString);
                out.flush();
                // Closing the stream finishes the body before the response headers are read below.
                out.close();
            }

            // 保存cookie

            HttpConnection.saveCookies(conn);

            response.setResponseCode(conn.getResponseCode());
            try {
                response.setInputStream(conn.getInputStream());
                response.setContentEncoding(conn.getContentEncoding());
                response.setHeaders(conn.getHeaderFields());
                response.setContentLength(conn.getContentLength());

            } catch (Exception e) {
                Logger.logDebug("code exist but InputStream null:" + e.toString());
            }

        } catch (Exception e) {
            Logger.logInfo(e.toString());
            response.setException(e);
        }
        return response;
    }

    /**
     * Same steps as doGet, but over an HttpsURLConnection, with cookies saved by saveHttpsCookies.
     */
    private static HttpResponse2 doHttpsGet(HttpRequest request) {

        HttpResponse2 response = new HttpResponse2(request.getTag());
        String urlPath = request.getUrl();
        try {
            HashMap<String, String> requestParams = request.getParams();
            String queryString = "";
            if (requestParams != null && requestParams.size() != 0) {
                queryString = buildQueryString(requestParams);
                queryString = HttpConstants.queryStart + queryString;
            }
            urlPath += queryString;
            URL url = new URL(urlPath);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            // 自定义的params
            HashMap<String, String> customParams = request.getHeaders();
            if (customParams != null && customParams.size() >= 0) {
                Set<String> set = customParams.keySet();
                for (String item : set) {
                    conn.setRequestProperty(item, customParams.get(item));
                }
            }
            // 读取容器中的cookie
            String cookie = HttpConnection.getCookies(url.getHost());
            if (!HttpConnection.isEmpty(cookie)) {
                conn.setRequestProperty(HttpConstants.headerCookie, cookie);
            }

            conn.connect();

            // The HTTPS version of cookie saving; it parses Set-Cookie the same way as
            // saveCookies.
            HttpConnection.saveHttpsCookies(conn);

            response.setResponseCode(conn.getResponseCode());
            try {
                response.setInputStream(conn.getInputStream());
                response.setContentEncoding(conn.getContentEncoding());
                response.setHeaders(conn.getHeaderFields());
                response.setContentLength(conn.getContentLength());
            } catch (Exception e) {
                Logger.logInfo("code exist but InputStream null:" + e.toString());// 可能发生异常
            }
        } catch (Exception e) {
            Logger.logInfo(e.toString());
            response.setException(e);
        }
        return response;
    }

    /**
     * Same steps as doPost over an HttpsURLConnection, with cookies saved through
     * saveHttpsCookies.
     */
    private static HttpResponse2 doHttpsPost(HttpRequest request) {

        String urlPath = request.getUrl();
        HttpResponse2 response = new HttpResponse2(request.getTag());
        try {
            URL url = new URL(urlPath);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(request.connectTimeout);
            conn.setReadTimeout(request.readTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            HashMap<String, String> customParams = request.getHeaders();
            if (customParams != null && customParams.size() >= 0) {

                Set<String> set = customParams.keySet();
                for (String item : set) {
                    conn.setRequestProperty(item, customParams.get(item));
                }
            }
            // 读取容器中的cookie
            String cookie = HttpConnection.getCookies(url.getHost());
            if (!HttpConnection.isEmpty(cookie)) {
                conn.setRequestProperty(HttpConstants.headerCookie, cookie);
            }
            // As in the other routines, all request properties are in place before connect.
            conn.connect();
            // 设置参数
            HashMap<String, String> requestParams = request.getParams();
            if (requestParams != null) {
                String queryString = buildQueryString(requestParams);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.writeBytes(queryString);
                out.flush();
                out.close();
            }
            // 保存cookie
            HttpConnection.saveHttpsCookies(conn);

            response.setResponseCode(conn.getResponseCode());
            // 传入返回的inputStream
            try {
                response.setInputStream(conn.getInputStream());
                response.setContentEncoding(conn.getContentEncoding());
                response.setHeaders(conn.getHeaderFields());
                response.setContentLength(conn.getContentLength());

            } catch (Exception e) {
                Logger.logDebug("code exist but InputStream null:" + e.toString());
            }

        } catch (Exception e) {
            Logger.logInfo(e.toString());
            response.setException(e);
        }
        return response;
    }

    /**
     * 参数拼组串
     *
     * @param params
     * @return
     */
    public static String buildQueryString(HashMap<String, String> params) {
        // Null or empty maps yield "", which doPost then writes as a zero-length body.
        if (params == null || params.size() == 0) {
            return "";
        }
        // Entries come in HashMap iteration order, not insertion order, so {a:"1", b:null} gives
        // either "a=1&b=" or "b=&a=1".
        StringBuilder queryString = new StringBuilder(512);
        Set<Map.Entry<String, String>> entrySets = params.entrySet();
        for (Map.Entry<String, String> entry : entrySets) {
            String key = entry.getKey();
            // Entries with a null key are dropped, and a null value is sent as an empty value.
            if (key != null) {
                try {
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    Logger.logDebug("key:" + key + "=value:" + value);
                    // UTF-8 percent-encoding, so "é" becomes "%C3%A9" and a space becomes "+";
                    // keys are not encoded.
                    value = URLEncoder.encode(value, HttpConstants.charsetUtf8);
                    queryString.append(key).append(HttpConstants.keyValueSeparator).append(value)
                            .append(HttpConstants.paramSeparator);
                } catch (Exception e) {
                    // An entry that fails to encode is logged and left out, while the remaining
                    // entries are still added.
                    Logger.logInfo(e.toString());
                }
            }

        }
        // 去除最一个参数后的连接符
        if (queryString.length() > 0) {
            // Drops the trailing "&" left by the last entry; skipped when every entry was dropped
            // and nothing was appended.
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    /**
     * Treats null and "" alike; whitespace-only strings count as non-empty.
     */
    public static boolean isEmpty(String cookie) {
        return cookie == null || "".equals(cookie);
    }

    /**
     * 保存返回的cookie信息(按host),供同一host的新连接使用
     *
     * @param conn
     */
    static void saveCookies(HttpURLConnection conn) {
        RequestParamCache rc = RequestParamCache.getInstance();
        String key;
        String value;
        if (conn == null) {
            return;
        }
        // Reading the header fields completes the request if it has not finished yet; a null or
        // empty map stores nothing.
        Map<String, List<String>> map = conn.getHeaderFields();
        if (map == null || map.size() == 0) {
            return;
        }
        Set<Map.Entry<String, List<String>>> set = map.entrySet();
        for (Map.Entry<String, List<String>> entry : set) {
            String headerName = entry.getKey();
            // Matched case-insensitively, so "set-cookie" also counts; the status-line entry,
            // whose name is null, never matches.
            if (HttpConstants.headerSetCookie.equalsIgnoreCase(headerName)) {
                // 本次绑定是set-cookie
                List<String> vals = entry.getValue();
                int size = vals.size();

                String headerValue;
                int keyValuePos;
                if (vals != null && size > 0) {
                    for (int i = 0; i < size; i++) {
                        key = "";
                        headerValue = vals.get(i);

                        // For each value, the name is the text before the first "=" and the stored
                        // value is the text before the first ";", which drops attributes:
                        // "SID=abc; Path=/" from example.com is stored under "example.com|SID" as
                        // "SID=abc".
                        keyValuePos = headerValue.indexOf(HttpConstants.keyValueSeparator);
                        value = headerValue.indexOf(";") != -1 ? headerValue.substring(0, headerValue.indexOf(";")) : headerValue;
                        if (keyValuePos != -1) {
                            // Without "=", the name stays empty and the key ends in "|", which
                            // getCookies never sends.
                            key = headerValue.substring(0, keyValuePos);
                        }
                        // The key joins host and cookie name, so a later cookie with the same name
                        // from the same host uses the same key, and cookies are kept apart per
                        // host regardless of path.
                        rc.putParam(conn.getURL().getHost() + "|" + key, value);
                    }
                }
            }
        }
    }

    /**
     * 保存返回的cookie信息(按host),供同一host的新连接使用
     *
     * @param conn
     */
    static void saveHttpsCookies(HttpsURLConnection conn) {
        RequestParamCache rc = RequestParamCache.getInstance();
        String key;
        String value;
        if (conn == null) {
            return;
        }
        Map<String, List<String>> map = conn.getHeaderFields();
        if (map == null || map.size() == 0) {
            return;
        }
        Set<Map.Entry<String, List<String>>> set = map.entrySet();
        for (Map.Entry<String, List<String>> entry : set) {
            String headerName = entry.getKey();
            // Same parsing as saveCookies; only the connection type differs.
            if (HttpConstants.headerSetCookie.equalsIgnoreCase(headerName)) {
                // 本次绑定是set-cookie
                List<String> vals = entry.getValue();
                int size = vals.size();

                String headerValue;
                int keyValuePos;
                if (vals != null && size > 0) {
                    for (int i = 0; i < size; i++) {
                        key = "";
                        headerValue = vals.get(i);
                        keyValuePos = headerValue.indexOf(HttpConstants.keyValueSeparator);
                        value = headerValue.indexOf(";") != -1 ? headerValue.substring(0, headerValue.indexOf(";")) : headerValue;
                        if (keyValuePos != -1) {
                            key = headerValue.substring(0, keyValuePos);
                        }
                        rc.putParam(conn.getURL().getHost() + "|" + key, value);
                    }
                }
            }
        }
    }

    /**
     * 从RequestParamCache中取出该host的cookie信息
     *
     * @return
     */
    static String getCookies(String host) {
        RequestParamCache rc = RequestParamCache.getInstance();
        // With no stored cookies the result stays "", which the request routines treat as no
        // Cookie header.
        String result = "";
        Map<String, String> settedCookies = rc.getParams();
        if (settedCookies != null && settedCookies.size() > 0) {
            StringBuilder sb = new StringBuilder(200);

            String key;
            // 遍历settedCookies
            Set<String> keys = settedCookies.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                // Matches the exact host followed by "|", so cookies stored for a.example.com are
                // not sent to example.com; keys with an empty cookie name are skipped.
                if (key.startsWith(host + "|") && !HttpConnection.isEmpty(key.substring(host.length() + 1))) {
                    // Stored values are already name=value pairs, joined with ";" and no space, as
                    // in "SID=abc;lang=en".
                    sb.append(settedCookies.get(key));
                    sb.append(";");
                }
            }
            result = sb.toString();
            if (result.endsWith(";")) {
                // Removes the separator left after the last pair.
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Apache Get
     * @param request
     * @return
     */
    private HttpResponse2 doApacheGet(HttpRequest request) {

        // Builds one HttpGet with the query and headers, then sends it up to
        // HttpConstants.retryCount times until the status is 200, 701 or 702.
        HttpResponse2 response = new HttpResponse2(request.getTag());
        RequestParamCache.getInstance();
        HttpResponse httpResponse;

        try {
            HttpClient httpClient = createHttpClient(request.connectTimeout, request.getUrl());
            StringBuffer stringBuffer = new StringBuffer(request.getUrl());

            // 参数
            stringBuffer.append(HttpConstants.queryStart);
            appendQuery(stringBuffer, request.getParams());
            HttpGet httpRequest = new HttpGet(stringBuffer.toString());

            // 自定义的参数
            HashMap<String, String> header = request.getHeaders();
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();
                for (String key : keys) {
                    // setHeader replaces rather than adds, so each custom header name appears
                    // once.
                    httpRequest.setHeader(key, header.get(key));
                }
            }

            // 判断代理情况，并将重试次数设为3
            String proxy = Proxy.getHost(appContext);
            // Proxy host and port are read once from the system settings for the stored Context; a
            // null host means no proxy is configured.
            int port = Proxy.getPort(appContext);
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            // the counter advances once per pass in the loop header
            for (int i = 0; i < HttpConstants.retryCount; i++) {
                // 赋值cookie
                String cookie = HttpConnection.getCookies(httpRequest.getURI().getHost());
                // Cookies are read again on each attempt, so any saved from a previous attempt's
                // reply go out with the next one.
                if (cookie != null && !"".equals(cookie)) {
                    httpRequest.setHeader(HttpConstants.headerCookie, cookie);
                }
                // The proxy is used only when one is configured and the Wi-Fi radio is disabled;
                // with Wi-Fi enabled the request goes direct even if a proxy is set.
                if (proxy != null && !wifiManager.isWifiEnabled()) {
                    HttpHost proxyHost = new HttpHost(proxy, port);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
                    httpResponse = httpClient.execute(proxyHost, httpRequest);
                } else {
                    httpResponse = httpClient.execute(httpRequest);
                }

                // 上一步是执行请求httpRequest，response是请求返回串结果
                HttpConnection.saveResponseCookies(httpResponse, httpRequest.getURI().getHost());
                int resCode = httpResponse.getStatusLine().getStatusCode();
                response.setResponseCode(resCode);
                // Only 200, 701 and 702 count as results: the stream and headers are stored, and
                // the counter jumps to retryCount to end the loop. Any other code is recorded and
                // the request is sent again. So 500, 500, 200 ends on the third attempt with the
                // 200 body, while three failures leave the last code and no stream.
                if (resCode == 200 || resCode == 701 || resCode == 702) {
                    // 有返回结果
                    response.setInputStream(httpResponse.getEntity().getContent());
                    Map<String, List<String>> responseHeader = headersToMap(httpResponse
                            .getAllHeaders());

                    response.setHeaders(responseHeader);
                    i = HttpConstants.retryCount;
                }
            }
        } catch (Exception e) {
            Logger.logDebug(e.toString());
            // An exception on any attempt stops the retries at once, since the catch lies outside
            // the loop.
            response.setException(e);
        }
        return response;
    }

    /**
     * apache post提交方式
     *
     * @param request
     * @return
     */
    private HttpResponse2 doApachePost(HttpRequest request) {

        // Same attempt loop as doApacheGet, but the parameters travel as a UTF-8 form-encoded
        // body.
        HttpResponse2 response = new HttpResponse2(request.getTag());
        HttpResponse httpResponse;
        try {
            // 请求附加参数
            HttpClient httpClient = createHttpClient(request.connectTimeout, request.getUrl());
            HttpPost httpRequest = new HttpPost(request.getUrl());
            // 自定义的参数
            HashMap<String, String> header = request.getHeaders();
            if (header != null && header.size() > 0) {
                Set<String> keys = header.keySet();
                for (String key : keys) {
                    httpRequest.setHeader(key, header.get(key));
                }
            }
            // 将参数赋值到httpRequest里
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // addParams fills the list in place; a null map leaves it empty, so no entity is set
            // and the POST has no body.
            addParams(params, request.getParams());
            if (params != null && params.size() > 0) {
                // UrlEncodedFormEntity is repeatable, so the same body can be sent again on each
                // retry.
                httpRequest.setEntity(new UrlEncodedFormEntity(params, HttpConstants.charsetUtf8));
            }
            String proxy = Proxy.getHost(appContext);
            int port = Proxy.getPort(appContext);
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);


            // the counter advances once per pass in the loop header
            for (int i = 0; i < HttpConstants.retryCount; i++) {
                // 赋值cookie
                String cookie = HttpConnection.getCookies(httpRequest.getURI().getHost());
                if (cookie != null && !"".equals(cookie)) {
                    httpRequest.setHeader(HttpConstants.headerCookie, cookie);
                }
                if (proxy != null && !wifiManager.isWifiEnabled()) {
                    HttpHost proxyHost = new HttpHost(proxy, port);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
                    httpResponse = httpClient.execute(proxyHost, httpRequest);
                } else {
                    httpResponse = httpClient.execute(httpRequest);
                }

                //以上步骤是执行请求httpRequest，response是请求返回串结果
                HttpConnection.saveResponseCookies(httpResponse, httpRequest.getURI().getHost());
                int resCode = httpResponse.getStatusLine().getStatusCode();
                response.setResponseCode(resCode);
                // 判断是否有返回结果
                if (resCode == 200 || resCode == 701 || resCode == 702) {
                    // 处理返回的结果信息
                    response.setInputStream(httpResponse.getEntity().getContent());
                    Map<String, List<String>> responseHeader = headersToMap(httpResponse
                            .getAllHeaders());
                    response.setHeaders(responseHeader);
                    i = HttpConstants.retryCount;
                }
            }
        } catch (Exception e) {
            Logger.logInfo(e.toString());
            response.setException(e);
        }
        return response;
    }

    /**
     * 执行参数添加至params里
     *
     * @param params
     * @param requestParams
     * @return
     */
    private List<NameValuePair> addParams(List<NameValuePair> params,
                                          Map<String, String> requestParams) {
        // A null map returns null and leaves the list untouched; doApachePost ignores the return
        // value and reads the list it passed in.
        if (requestParams == null) {
            return null;
        }
        Set<Map.Entry<String, String>> entrySets = requestParams.entrySet();
        for (Map.Entry<String, String> entry : entrySets) {
            String key = entry.getKey();
            // Null keys are skipped and null values become "", as in buildQueryString; values are
            // not percent-encoded here because the entity does that.
            if (key != null) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                params.add(new BasicNameValuePair(key, value));
                Logger.logDebug(key + "==" + value);
            }
        }
        return params;
    }

    /**
     * 参数添加到stringBuffer
     *
     * @param stringBuffer
     * @param requestParams
     * @return
     */
    private String appendQuery(StringBuffer stringBuffer, Map<String, String> requestParams) {
        // 参数附加
        if (requestParams != null) {
            // The try wraps the whole loop, so an encoding failure stops adding any further
            // entries, unlike buildQueryString, which skips only the failing one.
            try {
                Set<Map.Entry<String, String>> entrySets = requestParams.entrySet();
                for (Map.Entry<String, String> entry : entrySets) {
                    String key = entry.getKey();
                    if (key != null) {
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        value = URLEncoder.encode(value, HttpConstants.charsetUtf8);
                        stringBuffer.append(key).append(HttpConstants.keyValueSeparator).append(value)
                                .append(HttpConstants.paramSeparator);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                Logger.logInfo(e.toString());
            }

        }
        // 去除最一个参数后的连接符
        if (stringBuffer.length() > 0) {
            // Removes the buffer's last character unconditionally: the trailing "&", or the "?"
            // added by the caller when no entry was appended.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * 存储response请求返回结果中的cookie信息(按host)
     *
     * @param response
     */
    static void saveResponseCookies(HttpResponse response, String host) {
        RequestParamCache rc = RequestParamCache.getInstance();
        if (response == null) {
            return;
        }
        // 遍历header

        Header[] responseHeaders = response.getAllHeaders();
        // Each Set-Cookie header arrives as its own Header here and is parsed like saveCookies:
        // the name comes before the first "=", the stored value before the first ";", and the key
        // uses the host passed in.
        for (Header header : responseHeaders) {
            String key = header.getName();
            String value = header.getValue();
            if (HttpConstants.headerSetCookie.equalsIgnoreCase(key)) {
                // 是set-cookie
                int keyValuePos = value.indexOf(HttpConstants.keyValueSeparator);
                String name = "";
                if (keyValuePos != -1) {
                    name = value.substring(0, keyValuePos);
                }
                if (value.indexOf(";") != -1) {
                    value = value.substring(0, value.indexOf(";"));
                }
                rc.putParam(host + "|" + name, value);
            }
        }

    }

    /**
     * 将Httpheader转换为map
     *
     * @param headers
     * @return
     */
    private Map<String, List<String>> headersToMap(Header[] headers) {
        // A null or empty header array yields null rather than an empty map.
        if (headers != null && headers.length > 0) {
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            for (Header header : headers) {
                if (header != null) {
                    String name = header.getName();
                    List<String> values = new ArrayList<String>();
                    values.add(header.getValue());
                    // Each name maps to a one-element list, and put replaces earlier entries, so
                    // of several headers with one name only the last survives; cookies are saved
                    // separately beforehand.
                    map.put(name, values);
                }
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * apache的实现httpclient的初始化
     *
     * @param timeOut
     * @param url
     */
    private HttpClient createHttpClient(int timeOut, String url) {

        HttpClient httpClient;
        try {

            HttpParams httpParams = new BasicHttpParams();

            // 设置http packet format
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            // default mime-type
            HttpProtocolParams.setContentCharset(httpParams, HttpConstants.charsetUtf8);
            // Adds the Expect: 100-continue handshake to requests with bodies.
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            HttpProtocolParams.setHttpElementCharset(httpParams, HttpConstants.charsetUtf8);
            HttpClientParams.setRedirecting(httpParams, true);
            HttpClientParams.setAuthenticating(httpParams, false);
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
            // The caller passes request.connectTimeout, which then serves as both the connect and
            // the socket-read limit, in milliseconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
            HttpConnectionParams.setSoTimeout(httpParams, timeOut);
            // Buffer of 512 KiB, that is 524288 bytes.
            HttpConnectionParams.setSocketBufferSize(httpParams, HttpConstants.socketBufferSize);

            // Registers plain sockets on port 80 and the default SSL socket factory on port 443,
            // behind a thread-safe connection manager built fresh on each call.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme(HttpConstants.schemeHttp, PlainSocketFactory
                    .getSocketFactory(), HttpConstants.defaultHttpPort));
            schemeRegistry.register(new Scheme(HttpConstants.schemeHttps, SSLSocketFactory
                    .getSocketFactory(), HttpConstants.defaultHttpsPort));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams,
                    schemeRegistry);
            httpClient = new DefaultHttpClient(manager, httpParams);
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws, a default client is used instead; the timeouts below are applied in
            // either case.
            httpClient = new DefaultHttpClient();
        }
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeOut);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeOut);

        return httpClient;
    }

    /**
     * 判断字符串是否为https
     *
     * @param url
     * @return
     */
    public static boolean isHttps(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("https://")) {
            return true;
        }
        return false;
    }
}
