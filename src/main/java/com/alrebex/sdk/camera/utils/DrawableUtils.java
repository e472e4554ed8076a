package com.alrebex.sdk.camera.utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /**
     * A filled rectangle of the given size in pixels and ARGB colour.
     */
    public static GradientDrawable createDrawable(int width, int height, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(width, height);
        drawable.setColor(color);
        return drawable;
    }
}
