/*
 * The public compress calls onStart on the caller's thread, runs the private compress on
 * TaskExecutor and posts onSuccess or onError through the main-looper handler. The private
 * compress decodes with sampling, scales the result exactly, rotates it and writes a JPEG into the
 * cache.
 */
package com.alrebex.sdk.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alrebex.sdk.camera.executor.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;

import top.zibin.luban.OnCompressListener;

/**
 * Compresses a picture into the app cache: at most 1920 pixels on its longer side, JPEG quality
 * 80, EXIF rotation applied. Listener calls arrive on the main thread.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1920;
    /**
     * Created lazily; the synchronized getter gives concurrent first callers one instance.
     */
    private static ImageCompressor instance;
    /**
     * Bound to the main looper whatever thread creates the instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageCompressor getInstance() {
        if (instance == null) {
            instance = new ImageCompressor();
        }
        return instance;
    }

    public void compress(final Context context, final String path, final OnCompressListener listener) {
        // Runs on the calling thread before the work is queued.
        listener.onStart();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress(context, path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private File compress(Context context, String path) throws Exception {
        Bitmap bitmap = BitmapUtils.decodeSampled(path, MAX_SIDE);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Exact scaling after sampling: 2000×1500 gets scale 0.96, giving 1920×1440.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // EXIF is read from the source file because the decoded bitmap carries none; the written
        // JPEG gets the rotation baked into its pixels.
        bitmap = BitmapUtils.rotate(BitmapUtils.readDegree(path), bitmap);
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond prefix keeps repeated compressions of the same source from overwriting
        // each other.
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } finally {
            // The stream is closed even if writing throws.
            fos.close();
        }
        return out;
    }
}
