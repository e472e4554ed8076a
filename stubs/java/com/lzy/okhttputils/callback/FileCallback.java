/*
 * Stand-in for the okhttputils library (not served): callback that saves the body to
 * destFileDir/destFileName, reporting progress, and hands on the File.
 */
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallback extends AbsCallback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        long last = 0;
        long sum = 0;
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                long now = System.currentTimeMillis();
                if (now - last >= 200 || sum == total) {
                    last = now;
                    postProgress(sum, total, sum * 1000 / Math.max(1, now - start));
                }
            }
            fos.flush();
        } finally {
            fos.close();
            response.close();
        }
        return file;
    }

    private void postProgress(final long sum, final long total, final long speed) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                downloadProgress(sum, total, total > 0 ? sum * 1f / total : 0f, speed);
            }
        });
    }

    @Override
    public void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response) {
        onResponse(isFromCache, (File) o, request, response);
    }

    /**
     * Empty here, so a subclass may skip it; in the library this typed onResponse is abstract and
     * every subclass has to override it.
     */
    public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {
    }
}
