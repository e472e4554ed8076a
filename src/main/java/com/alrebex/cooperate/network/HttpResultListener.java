/*
 * Delivers every successful response to the callback without checking its content, after storing
 * cookies from it through SpMgr. Transport errors are logged and mapped to a localized message,
 * timeout versus everything else. The request code is a final 0, so callers always receive 0. The
 * nested HttpCallback only renames the HttpCallbacks interface; the constructor accepts either.
 */
package com.alrebex.cooperate.network;

import android.support.annotation.Nullable;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.log.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HttpResultListener extends com.lzy.okhttputils.callback.StringCallback {

    public interface HttpCallback extends HttpCallbacks.HttpCallback {
    }

    private final HttpCallbacks.HttpCallback callback;
    private final int requestCode = 0;

    @Override
    public void onResponse(boolean b, Object s, Request request, @Nullable Response response) {
        handleResponse(b, (String) s, request, response);
    }

    public HttpResultListener(HttpCallbacks.HttpCallback callback) {
        super();
        this.callback = callback;
    }


    /**
     * With no callback, nothing runs, including the cookie save.
     */
    public void handleResponse(boolean b, String s, Request request, @Nullable Response response) {
        if (callback != null) {

                SpMgr.saveGdCookies(response);
                callback.httpSucc(s, requestCode) ;

        }
    }

    @Override
    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(b, call, response, e);
        // SocketTimeoutException gives err_timeout; any other exception keeps err_web.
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
        if (callback != null) {
            callback.httpfalse(AppContextHolder.getString(errResId), requestCode);
        }
    }
}
