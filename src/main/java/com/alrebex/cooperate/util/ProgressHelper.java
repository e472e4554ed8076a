/*
 * Lays one coloured view, as tall as the status bar, over the top of an activity's decor view. The
 * view starts hidden; setStatusBarTintEnabled shows or hides it, and setStatusBarTintResource sets
 * its colour. Config keeps the measured bar height.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity with a translucent status bar: a view of the bar's
 * height laid over the top of the window.
 */
public class ProgressHelper {
    private final Config config;
    private final View tintView;

    public ProgressHelper(Activity activity) {
        // The height is measured once, when the helper is built, and is not updated afterwards.
        config = new Config(StatusBarHelper.getStatusBarHeight(activity));
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                config.getStatusBarHeight());
        // Gravity TOP takes effect because the decor view lays out its children as a FrameLayout,
        // which is why FrameLayout parameters are used.
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        // The view is added last so it draws above the content. Each new helper adds one more
        // view.
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorResId) {
        // The argument is a colour resource id, not a colour value; it is resolved against the
        // view's context.
        tintView.setBackgroundColor(ContextCompat.getColor(tintView.getContext(), colorResId));
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final int statusBarHeight;

        Config(int statusBarHeight) {
            this.statusBarHeight = statusBarHeight;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
