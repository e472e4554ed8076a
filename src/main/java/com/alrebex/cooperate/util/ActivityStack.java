/*
 * Keeps its own weak references beside AppManager's list, so clear removes from AppManager only
 * the activities pushed here and leaves the rest registered.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers activities with AppManager; clear takes back the ones registered here.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<WeakReference<Activity>> pushed = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(WeakReference<Activity> reference) {
        pushed.add(reference);
        // get() may already return null for a collected activity; addActivity skips null.
        AppManager.getInstance().addActivity(reference.get());
    }

    public Activity currentActivity() {
        return AppManager.getInstance().getCurrentActivity();
    }

    public synchronized void clear() {
        for (WeakReference<Activity> reference : pushed) {
            // A collected reference gives null here, and removing null finds nothing, because
            // addActivity never stores null.
            AppManager.getInstance().removeActivity(reference.get());
        }
        pushed.clear();
    }
}
