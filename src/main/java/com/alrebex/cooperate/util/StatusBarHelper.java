/*
 * Colors the status bar or makes it transparent, choosing by API level. On Lollipop and later it
 * uses the window's status bar color. On KitKat it sets the translucent status flag and, for a
 * color, inserts a placeholder view as tall as the status bar at the top of the content frame.
 * Below KitKat both public setters do nothing.
 */
package com.alrebex.cooperate.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏相关辅助
 *
 */
public class StatusBarHelper {

    /**
     * 设置屏幕顶部状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarColor2(Activity activity, int color) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //4.4到5.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View contentChild = contentView.getChildAt(0);
            // With fitsSystemWindows the child applies the status bar inset as padding, so its
            // content starts below the placeholder added next.
            if (contentChild != null) {
                contentChild.setFitsSystemWindows(true);
            }
            View statusBarView = createStatusBarPlaceholder(activity);
            // Each call inserts another placeholder; index 0 puts it first among the content
            // frame's children.
            contentView.addView(statusBarView, 0);
            statusBarView.setBackgroundColor(color);
        }
    }


    /**
     * 状态栏占位view
     */
    private static View createStatusBarPlaceholder(Activity activity) {
        View mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        return mStatusBarTintView;
    }


    /**
     * 获取手机状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when none exists, so the method then returns 0 and the placeholder gets zero height.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replaces the whole system UI visibility set with just LAYOUT_FULLSCREEN, so layout
            // extends under the now transparent status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // KitKat has no status bar color setter, so only the translucent flag is applied.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
