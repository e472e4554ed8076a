/*
 * Reads app and device facts from PackageManager, TelephonyManager, Settings and ActivityManager.
 * Methods without a Context parameter use AppContextHolder's application context. The only shared
 * state is the time of the last accepted click, used by isFastClick.
 */
package com.alrebex.cooperate.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Facts about the installed app and the device.
 */
public class AppUtils {
    /**
     * Window in milliseconds inside which a second click counts as fast.
     */
    private static final long FAST_CLICK_MILLIS = 1000;
    /**
     * 0 means no click has been taken yet; read and written only inside the synchronized
     * isFastClick.
     */
    private static long lastClickTime;

    /**
     * Looks up the app's own package. The checked exception is rethrown unchecked, so callers need
     * no try block.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersion(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * The device id; ANDROID_ID when the phone state may not be read.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and an empty id both fall through to ANDROID_ID, just like a
            // denied permission.
            String imei = manager == null ? null : manager.getDeviceId();
            if (imei != null && imei.length() > 0) {
                return imei;
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isDebugMode() {
        // Reads the debuggable flag of the installed package, so the answer follows the build that
        // was installed.
        return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The crash-report app id, from the manifest meta-data BUGLY_APPID (null when absent).
     */
    public static String getAppId() {
        Context context = AppContextHolder.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. toString also covers a value that
            // the manifest parser stored as a number instead of a string.
            Object appId = info.metaData == null ? null : info.metaData.get("BUGLY_APPID");
            return appId == null ? null : appId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when a task of that package has an activity.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 tasks and matches on the package of each task's base activity.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True for a click within a second of the last one taken; such a click should be ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 5000 ms and 5600 ms make the second one fast, and lastClickTime stays
        // 5000. A click at 6000 ms is exactly 1000 ms later, not less, so it is taken and becomes
        // the new mark. Fast clicks never extend the window.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
