/*
 * Tracks open activities in one synchronized list and treats the last one added as the current
 * activity. Every way out goes through clearAll, which finishes each activity and empties the
 * list. exitApp then kills the process, and backToLogin starts LoginActivity in a fresh task. The
 * other public methods are aliases of these.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrebex.cooperate.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created (the base activities add and remove
 * themselves), and the ways to leave them all.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicates are ignored, so an activity added twice is stored once and one
        // remove takes it out.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        // The last element is the one added most recently; null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * Finishes every open activity.
     */
    public synchronized void clearAll() {
        // Loops over a copy, so changes to the list while activities finish cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void exitApp() {
        clearAll();
        // finish() only asks each activity to close; killProcess then ends the whole process at
        // once.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitApp(Context context) {
        exitApp();
    }

    public void exit(Context context) {
        exitApp();
    }

    /**
     * Closes every screen and opens the login screen.
     */
    public void backToLogin(Context context) {
        clearAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK empties the task, so
        // back cannot return to the closed screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void exitToLogin(Context context) {
        backToLogin(context);
    }

    public void logout(Context context) {
        backToLogin(context);
    }

    /** True when the activity is the one in front. */
    public static boolean isTopActivity(Activity activity) {
        // Compares by identity with the last-added activity; false for null and when no activity
        // is tracked.
        return activity != null && activity == getInstance().getCurrentActivity();
    }

    public static boolean isActive(Activity activity) {
        return isTopActivity(activity);
    }

    public static boolean isAppForeground(Activity activity) {
        return isTopActivity(activity);
    }
}
