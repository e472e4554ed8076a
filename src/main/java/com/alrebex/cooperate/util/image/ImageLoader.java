/*
 * Static helpers that each build one Glide request from a context and a model (a path string, a
 * File or a resource id) and send the result into an ImageView or a caller's target. The variants
 * differ only in the options chained before into. Glide.with ties each request to the lifecycle of
 * the given context. Outside Glide's pipeline, loadBitmap with a Bitmap posts straight to the UI
 * thread through AppContextHolder, and saveImage downloads over HttpURLConnection.
 */
package com.alrebex.cooperate.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image loading with Glide. A path is a local file path or an http(s) url.
 */
public class ImageLoader {

    /**
     * Plain request with Glide's default caching and transformation for the view; no placeholder
     * or error image is set.
     */
    public static void load(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Another name for the three-argument load, so any change to load applies here too.
     */
    public static void display(Context context, String path, ImageView imageView) {
        load(context, path, imageView);
    }

    /**
     * placeholderResId is shown while the request runs and errorResId if it fails; both are
     * drawable resource ids.
     */
    public static void load(Context context, String path, int placeholderResId, int errorResId, ImageView imageView) {
        Glide.with(context).load(path).placeholder(placeholderResId).error(errorResId).into(imageView);
    }

    /**
     * asBitmap decodes to a static Bitmap, so an animated GIF shows only its first frame.
     */
    public static void loadAsBitmap(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).asBitmap().into(imageView);
    }

    /** Loads afresh, past both caches (for a file rewritten under the same path). */
    public static void loadNoCache(Context context, String path, ImageView imageView) {
        // DiskCacheStrategy.NONE keeps the result out of the disk cache and skipMemoryCache(true)
        // keeps it out of the memory cache, so every call decodes the source again.
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
    }

    /** Loads and logs a failure. */
    public static void loadWithLog(Context context, final String path, ImageView imageView) {
        Glide.with(context).load(path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // The exception is joined by string concatenation, so only its toString (class and
                // message) is logged, not its stack trace.
                Logger.error("ImageLoader", "load failed: " + path + " " + e);
                // Returning false leaves the failure to Glide's own handling of the target; true
                // would mark it as handled here.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // false lets Glide put the drawable into the view as usual.
                return false;
            }
        }).into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Loads cropped to a circle. */
    public static void loadCircle(final Context context, String path, final ImageView imageView) {
        // centerCrop crops the decoded bitmap to the view's bounds before setResource receives it.
        Glide.with(context).load(path).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap is wrapped instead of being set directly, so setCircular can round
                // it; the default BitmapImageViewTarget would call setImageBitmap.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    /** Shows a decoded bitmap; may be called from any thread. */
    public static void loadBitmap(Context context, final Bitmap bitmap, final ImageView imageView) {
        // Posted through AppContextHolder so that a caller on a worker thread never touches the
        // view itself; the bitmap is set when the UI thread runs the Runnable.
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /** Decodes the image and hands the bitmap to the target. */
    public static void loadBitmap(Context context, String path, SimpleTarget<Bitmap> target) {
        // The target receives the decoded Bitmap in onResourceReady, at the size the target asks
        // Glide for.
        Glide.with(context).load(path).asBitmap().into(target);
    }

    public static void loadIntoTarget(Context context, String path, SimpleTarget<Bitmap> target) {
        // Another name for the String and SimpleTarget form of loadBitmap.
        loadBitmap(context, path, target);
    }

    public static void clearMemoryCache() {
        // Uses the application context from AppContextHolder, so no caller context is needed;
        // Glide expects clearMemory to be called on the main thread.
        Glide.get(AppContextHolder.getContext()).clearMemory();
    }

    /**
     * Downloads the url into the file, blocking; call it off the main thread.
     */
    public static void saveImage(String localPath, String url) throws IOException {
        // openConnection does not connect yet; the first getResponseCode call sends the request.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Integer division keeps only the hundreds digit, so any status from 200 to 299
            // passes. For example, 204 / 100 = 2 passes, while 304 / 100 = 3 throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            // A null result from FileUtils.writeStreamToFile is treated as a failed write and
            // turned into an IOException.
            if (FileUtils.writeStreamToFile(localPath, connection.getInputStream()) == null) {
                throw new IOException("cannot write " + localPath);
            }
        } finally {
            // Runs on success and on failure alike, so the connection is released whatever was
            // thrown.
            connection.disconnect();
        }
    }
}
