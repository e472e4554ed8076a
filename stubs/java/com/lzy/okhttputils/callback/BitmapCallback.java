/* Stand-in for the okhttputils library (not served): callback that decodes the body as a Bitmap. */
package com.lzy.okhttputils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        try {
            return BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.close();
        }
    }

    @Override
    public void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response) {
        onResponse(isFromCache, (Bitmap) o, request, response);
    }

    /**
     * Empty here, so overriding is optional; in the library this typed onResponse is abstract and
     * must be implemented.
     */
    public void onResponse(boolean isFromCache, Bitmap bitmap, Request request, @Nullable Response response) {
    }
}
