/*
 * Holds device display values in static fields filled by init, and offers helpers for unit
 * conversion, storage location, SDK version, system bar heights and posting work to the main
 * thread. init should run before dpToPx or the size fields are used, since density stays 1 and the
 * sizes stay zero until then. Every post helper goes through one shared Handler bound to the main
 * looper, so runnables run on the UI thread whichever thread queues them.
 */
package com.alrebex.android.filemanage.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.io.File;

/**
 * 设备信息类
 */

public class DeviceUtils {
    public static float density = 1;
    public static Point screenSize = new Point();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int statusBarHeight = 0;

    private DeviceUtils() {
    }

    /**
     * 初始化设备信息
     */
    public static void init(final Context context) {
        //获取屏幕密度
        density = context.getResources().getDisplayMetrics().density;
        //获取屏幕的宽高
        refreshDisplayMetrics(context);
        //获取状态栏高度
        statusBarHeight = getStatusBarHeight();
    }

    public static File getStorageDir(Context context) {
        // Falls back to the app's private files directory whenever external storage is not in the
        // mounted state.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }

        return context.getApplicationContext().getFilesDir();
    }

    /**
     * 将dp转为px
     */
    public static int dpToPx(final float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so with density 2.75 a value of 10 dp gives ceil(27.5) = 28 px.
        return (int) Math.ceil(density * dp);
    }

    /**
     * 获取屏幕的宽高
     */
    public static void refreshDisplayMetrics(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swaps so height is never less than width, giving portrait-oriented values whatever the
        // current rotation; a 1920x1080 landscape reading becomes width 1080, height 1920.
        if (displayMetrics != null && displayMetrics.heightPixels < displayMetrics.widthPixels) {
            int temp = displayMetrics.heightPixels;
            displayMetrics.heightPixels = displayMetrics.widthPixels;
            displayMetrics.widthPixels = temp;
        }
        if (screenSize != null && screenSize.y < screenSize.x) {
            int tmp = screenSize.y;
            screenSize.y = screenSize.x;
            screenSize.x = tmp;
        }
    }

    public static String getSdkVersionName() {
        try {
            // Build.VERSION.SDK is the API level as a string; the fallback formats SDK_INT the
            // same way, or "0" if that read fails too.
            return Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(getSdkVersion());
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        if (delay == 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Null is ignored here rather than passed to the handler.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static int getStatusBarHeight() {
        // Reads the platform status bar dimension through system resources, so it needs no Context
        // and init can call it directly.
        return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static int getNavigationBarHeight(Context context) {
        // 没有实体菜单键和返回键时返回虚拟键的高度, 否则为0
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasPermanentMenuKey && !deviceHasKey) {
            Resources rs = context.getResources();
            return rs.getDimensionPixelSize(rs.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }
}
