/* Stand-in for the okhttputils library (not served): callback that reads the body as a String. */
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

public abstract class StringCallback extends AbsCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response) {
        onResponse(isFromCache, (String) o, request, response);
    }

    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
    }
}
