package com.alrebex.sdk.camera.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the user's watermark lines and lays them over activity content, plus the values the
 * camera screen keeps between shots (getCache).
 */
public class CameraWidgetManager {
    private static CameraWidgetManager instance;
    private final List<String> watermarks = new ArrayList<>();
    private final Map<String, Object> cache = new HashMap<>();

    public static synchronized CameraWidgetManager getInstance() {
        if (instance == null) {
            instance = new CameraWidgetManager();
        }
        return instance;
    }

    public List<String> getWatermarks() {
        return watermarks;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    /**
     * Sets the watermark as foreground of the activity's content frame, drawn above its views
     * without taking touches; with no watermark lines the foreground is removed.
     */
    public void applyWatermark(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout frame = (FrameLayout) content;
        if (watermarks.isEmpty()) {
            frame.setForeground(null);
        } else {
            frame.setForeground(new WatermarkDrawable(activity, new ArrayList<>(watermarks), -30, 16));
        }
    }
}
