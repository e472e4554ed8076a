/*
 * Extends the okhttputils AbsCallback so that parsing pushes the body text to onResult and yields
 * null, which is what onResponse then passes to handleFile.
 */
package com.alrebex.cooperate.network;

import android.support.annotation.Nullable;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the whole response body as text and hands it to onResult.
 */
public abstract class UploadCallback extends com.lzy.okhttputils.callback.AbsCallback {
    @Override
    public void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response) {
        handleFile(isFromCache, (File) o, request, response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseFile(response);
    }

    /**
     * The body can be read only once, and the null return means handleFile receives a null File.
     */
    public File parseFile(Response response) throws   Exception{
        onResult(response.body().string());


        return null;
    }
    public void handleFile(boolean isFromCache, File f, Request request, @Nullable Response response) {
    }

    public abstract void onResult(String result);
}
