/*
 * Measures the current display of an activity in pixels; dp conversion comes from DensityUtils.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels; dp conversion as in DensityUtils.
 */
public class ScreenUtils extends DensityUtils {

    private static DisplayMetrics metrics(Activity activity) {
        // Each call fills a new DisplayMetrics, so the width and height follow rotation. They are
        // read from getMetrics of the default display.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }
}
