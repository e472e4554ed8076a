/*
 * Sends every message through one private show method that keeps a single static Toast. Each new
 * message cancels the one on screen before it appears. Calls made off the main thread are posted
 * to it through AppContextHolder. The many public names differ only in duration, or in taking a
 * string resource.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen. Safe to call from any
 * thread; the toast is shown on the main thread.
 */
public class ToastUtil {
    /**
     * The toast is built from the application context, so this static field never keeps an
     * activity alive.
     */
    private static Toast toast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // The resource is resolved on the calling thread before any switch to the main thread.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    public static void showError(Context context, String msg) {
        show(context, msg);
    }

    public static void showWarning(Context context, String msg) {
        show(context, msg);
    }

    public static void showSuccess(Context context, String msg) {
        show(context, msg);
    }

    public static void showSuccessToast(Context context, String msg) {
        show(context, msg);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) {
            // A null context is silently ignored, so callers running after an activity is gone do
            // not crash.
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted call runs the same method again; on the main thread the looper
                    // check passes and the toast is shown.
                    show(context, msg, duration);
                }
            });
            return;
        }
        // Cancelling first is what makes a new message replace the one on screen instead of
        // queueing after it.
        cancel();
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void clear() {
        cancel();
    }
}
