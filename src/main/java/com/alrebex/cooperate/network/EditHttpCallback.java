/*
 * Turns a string response into a listener call by reading a JSON success flag: true sends the raw
 * body to onSuccess, false sends the message field to onFailure. Responses that cannot be parsed
 * fall back on the HTTP status, and transport errors become a localized message chosen by
 * exception type. onResponse only casts the body and delegates to handleResponse, which can also
 * be called directly.
 */
package com.alrebex.cooperate.network;

import android.support.annotation.Nullable;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.log.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class EditHttpCallback extends com.lzy.okhttputils.callback.StringCallback {
    public interface EditHttpListener {
        void onSuccess(String result, int requestCode);

        void onFailure(String errMsg, int requestCode);
    }

    protected EditHttpListener listener;

    /**
     * Stays 0 when the single-argument constructor is used.
     */
    private int requestCode = 0;

    @Override
    public void onResponse(boolean b, Object s, Request request, @Nullable Response response) {
        String json = (String) s;
        handleResponse(b, json, request, response);
    }
    public EditHttpCallback(EditHttpListener listener) {
        super();
        this.listener = listener;
    }
    public EditHttpCallback(EditHttpListener listener, int requestCode) {
        super();
        this.listener = listener;
        this.requestCode = requestCode;
    }
    /**
     * notified is set only after the success flag is read, so an exception thrown inside a
     * listener call is logged but does not trigger a second notification.
     */
    public void handleResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
        boolean notified = false;
        try {
            JSONObject o = new JSONObject(s);
            boolean success = o.getBoolean("success");
            notified = true;
            if (success) {
                listener.onSuccess(s, requestCode);
            } else {
                // On server failure the second argument is the errCode field, defaulting to 0, not
                // this callback's requestCode.
                listener.onFailure(o.optString("message"), o.optInt("errCode"));
                Logger.debug("lq", this + " httpfalse result =" + s);
                Logger.debug("lq", this + " httpfalse request =" + request);
                Logger.debug("lq", this + " httpfalse response =" + response);
            }
        } catch (Exception e) {
            Logger.debug("lq", this + " e =" + e);
            Logger.debug("lq", this + " result =" + s);
            Logger.debug("lq", this + " request =" + request);
            Logger.debug("lq", this + " response =" + response);
            // A body that is not JSON, or lacks the flag, still counts as success when the status
            // is 200; for example plain text with 200 reaches onSuccess, while the same text with
            // 500 or no response gets the parse error message.
            if (!notified && response != null && response.code() == 200) {
                listener.onSuccess(s, requestCode);
            } else if (!notified) {
                listener.onFailure(AppContextHolder.getString(R.string.err_parse), requestCode);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(b, call, response, e);
        // Only a timeout changes the message; ConnectException and every other exception keep
        // err_web.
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
        // The listener is told after logging, with the mapped resource message rather than the
        // exception text.
        listener.onFailure(AppContextHolder.getString(errResId), requestCode);
    }

}
