/* Stand-in for the AutoLayout library (not served): ScreenUtils (renamed); a(context, useDeviceSize) = {width, height} in px. */
package com.zhy.autolayout.c;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class e {
    public static int[] a(Context context, boolean useDeviceSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
