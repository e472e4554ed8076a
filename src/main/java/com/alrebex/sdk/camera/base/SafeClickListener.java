package com.alrebex.sdk.camera.base;

import android.view.View;

/**
 * Click listener that ignores clicks following the previous one within 500 ms. The values tagged
 * on tagView under the given keys (Integers) are handed to onSafeClick in key order.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private final View tagView;
    private final int[] tagKeys;
    private long lastClickTime;

    public SafeClickListener(View tagView, int... tagKeys) {
        this.tagView = tagView;
        this.tagKeys = tagKeys;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        int[] values = new int[tagKeys.length];
        for (int i = 0; i < tagKeys.length; i++) {
            Object tag = tagView.getTag(tagKeys[i]);
            values[i] = tag instanceof Integer ? (Integer) tag : -1;
        }
        onSafeClick(v, values);
    }

    public abstract void onSafeClick(View view, int... viewIds);
}
