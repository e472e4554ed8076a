package com.alrebex.sdk.camera.listener;

import com.alrebex.sdk.camera.model.OssPhoto;

/**
 * Clicks on a photo cell: its check box, the photo itself, a long press.
 */
public interface PhotoActionListener {
    void check(OssPhoto photo);

    void onClick(OssPhoto photo);

    void onLongClick();
}
