/*
 * Stand-in for the okhttputils library (not served): the callback base. parseNetworkResponse runs
 * on the network thread, onResponse/onError/downloadProgress on the main thread.
 */
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback {
    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
