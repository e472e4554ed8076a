/*
 * Stand-in for the okhttputils library (not served): the request base (GET, or POST with a JSON
 * body, form fields or a multipart upload) run on okhttp3. HTTP status 400-599 goes to onError.
 * R is the request's own class, so that each setter chains on with it.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String method;
    private final String url;
    private long connTimeOut;
    private long writeTimeOut;
    private long readTimeOut;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<Object[]> files = new ArrayList<Object[]>();
    protected MediaType mediaType;
    protected String json;

    protected BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R connTimeOut(long ms) {
        connTimeOut = ms;
        return (R) this;
    }

    public R writeTimeOut(long ms) {
        writeTimeOut = ms;
        return (R) this;
    }

    public R readTimeOut(long ms) {
        readTimeOut = ms;
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        for (Map.Entry<String, String> e : httpHeaders.headersMap.entrySet()) {
            headers.set(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    public R params(String key, File file, String fileName) {
        files.add(new Object[]{key, file, fileName});
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return (R) this;
    }

    private RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        MediaType fileType = mediaType != null ? mediaType : MediaType.parse("application/octet-stream");
        for (Object[] f : files) {
            multipart.addFormDataPart((String) f[0], (String) f[2], RequestBody.create(fileType, (File) f[1]));
        }
        return multipart.build();
    }

    public void execute(final AbsCallback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || writeTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        // A GET request gets no body, and any params set on it are dropped in this stub; the
        // library appends them to the URL as a query string.
        Request request = new Request.Builder().url(url).headers(headers.build()).tag(tag)
                .method(method, "GET".equals(method) ? null : buildBody()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (response.code() >= 400 && response.code() <= 599) {
                    response.close();
                    error(callback, call, response, null);
                    return;
                }
                try {
                    final Object result = callback.parseNetworkResponse(response);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The first argument, isFromCache, is always false because this stub
                            // has no cache; the library can also answer from its cache and then
                            // passes true.
                            callback.onResponse(false, result, call.request(), response);
                        }
                    });
                } catch (Exception e) {
                    error(callback, call, response, e);
                }
            }
        });
    }

    private static void error(final AbsCallback callback, final Call call, final Response response,
                              final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
            }
        });
    }
}
