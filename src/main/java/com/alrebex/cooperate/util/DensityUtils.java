package com.alrebex.cooperate.util;

import android.content.Context;

/**
 * dp and sp to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** A size given in pixels, as sp for setTextSize. */
    public static float scaleTextSize(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
