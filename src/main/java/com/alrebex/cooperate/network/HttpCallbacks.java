/*
 * Logs each string response, then reads its JSON success flag with fastjson and calls httpSucc
 * with the raw body or httpfalse with the server message. Parse failures and transport errors also
 * end in httpfalse with a localized message. A null callback is allowed: logging still happens and
 * no result is delivered. The request code given at construction is passed back unchanged with
 * every result.
 */
package com.alrebex.cooperate.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.log.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCallbacks extends com.lzy.okhttputils.callback.StringCallback {

    public interface HttpCallback {
        /**
         * 返回成功
         *
         * @param result 响应结果
         */
        void httpSucc(String result, int requestCode);

        /**
         * 返回错误
         *
         * @param errMsg 错误消息
         */
        void httpfalse(String errMsg, int requestCode);


    }

    protected HttpCallback callBack;

    /**
     * Holds the request code; the request parameter of onResponse shadows it there, hence
     * this.request, while onError has no such parameter and reads the field directly.
     */
    private int request = 0;

    public HttpCallbacks(HttpCallback cb) {
        super();
        callBack = cb;
    }

    public HttpCallbacks(HttpCallback cb, int requestCode) {
        super();
        callBack = cb;
        this.request = requestCode;
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
        Logger.debug("onResponse()", "请求地址： " + request.url());
        // Bodies shorter than 100000 characters go to the debug logger; longer or null bodies are
        // logged through android.util.Log at error level.
        if (s != null && s.length() < 100000) {
            Logger.debug("onResponse()", "结果长度：" + s.length() + "，结果返回： " + s);
        } else {
            Log.e("onResponse()", "结果长度：" + (s != null ? String.valueOf(s.length()) : "null") + "，结果返回： " + s);

        }
        if (callBack == null) return;
        try {           //string转jsonboject
            JSONObject o = JSONObject.parseObject(s);
            // getBoolean returns a Boolean that is null when the key is missing, so unboxing
            // throws and the response is reported as a parse error.
            boolean success = o.getBoolean("success");
            if (success) {
                System.gc();
                callBack.httpSucc(s, this.request);
            } else {
                String errMsg = o.getString("message");
                System.gc();
                // A null or empty message is passed on as an empty string.
                errMsg = TextUtils.isEmpty(errMsg) ? "" : errMsg;
                callBack.httpfalse(errMsg, this.request);
            }
        } catch (Exception e) {
            Logger.debug("lq", " e =" + e);
            Logger.debug("lq", " result =" + s);
            callBack.httpfalse( AppContextHolder.getString(R.string.err_parse), this.request);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(isFromCache, call, response, e);
        // Only SocketTimeoutException changes this; every other exception, or none, gives err_web.
        int errResId = R.string.err_web;
        if (e instanceof ConnectException) {
            errResId = R.string.err_web;
        } else if (e instanceof SocketTimeoutException) {
            errResId = R.string.err_timeout;
        }
        try {
            String status = (response != null) ? (response.code() + "") : "null";
            String fallback = AppContextHolder.getString(errResId);
            String message = (e != null) ? e.getMessage() : fallback;
            Logger.error("HTTP Status " + status + "\n" + message);
        } catch (Exception ex) {
            e.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
        if (callBack == null) return;
        callBack.httpfalse( AppContextHolder.getString(errResId), request);
    }
}
