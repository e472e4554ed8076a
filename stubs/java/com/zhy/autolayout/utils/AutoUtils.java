/*
 * Stand-in for the AutoLayout library (not served): its AutoUtils. Sizes written for the design
 * screen declared by the manifest meta-data design_width/design_height are scaled to this screen
 * by auto(view); autoed(view) tells whether a view was already scaled, getPercentWidthSize(px)
 * scales a width. Without the meta-data nothing is scaled.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final Set<View> AUTOED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static int designWidth;
    private static int designHeight;

    private static void init(Context context) {
        if (designWidth > 0) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width");
                designHeight = info.metaData.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static int getPercentWidthSize(int val) {
        return designWidth > 0 ? val * Resources.getSystem().getDisplayMetrics().widthPixels / designWidth : val;
    }

    private static int height(int val) {
        return designHeight > 0 ? val * Resources.getSystem().getDisplayMetrics().heightPixels / designHeight : val;
    }

    public static boolean autoed(View view) {
        return AUTOED.contains(view);
    }

    public static void auto(View view) {
        init(view.getContext());
        // Without both meta-data values, this stub leaves views unscaled and only marks them as
        // done. The library instead stops with a RuntimeException that asks for design_width and
        // design_height in the manifest.
        if (autoed(view) || designWidth <= 0 || designHeight <= 0) {
            AUTOED.add(view);
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
            if (lp.height > 0) lp.height = height(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(getPercentWidthSize(mlp.leftMargin), height(mlp.topMargin),
                        getPercentWidthSize(mlp.rightMargin), height(mlp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), height(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), height(view.getPaddingBottom()));
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, height((int) ((TextView) view).getTextSize()));
        }
        AUTOED.add(view);
    }
}
