/*
 * Gives static access to the application Context through BaseApplication.getInstance(), and to one
 * Handler bound to the main looper. Most methods are aliases. Every delayed variant ends in
 * handler.postDelayed, and runOnUi and runOnMain go through runOnUiThread, which runs the task at
 * once when already on the main thread. Resource lookups use that application context, so they do
 * not carry an activity's theme.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.alrebex.cooperate.base.BaseApplication;

/**
 * The application context (BaseApplication's instance) and a main-thread handler for code that
 * has no context or runs off the main thread.
 */
public class AppContextHolder {
    /**
     * Created when the class loads and bound to the main looper, so posts from any thread run on
     * the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context get() {
        return getContext();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getScreenWidth(Activity activity) {
        return ScreenUtils.getScreenWidth(activity);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * This overload only adds a delay; post(runnable) without a delay posts at once, even when
     * already on the main thread.
     */
    public static void post(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Looper identity tells whether the caller is on the main thread. Running inline there
        // keeps the caller's order; from other threads the task waits its turn in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
