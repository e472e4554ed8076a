package com.alrebex.sdk.camera.callback;

import java.util.List;

/**
 * Receives the local paths of the photos taken with the camera or picked in the gallery.
 */
public interface PhotoSelectCallback {
    void onPhotosSelected(List<String> paths);
}
