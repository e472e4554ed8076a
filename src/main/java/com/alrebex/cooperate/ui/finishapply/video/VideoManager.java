/*
 * Opens SysVideoPlayerActivity with a "videoPath" extra, taken either from a raw path or from a
 * file record that prefers its saved local copy over its URL.
 */
package com.alrebex.cooperate.ui.finishapply.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;

/**
 * 视频播放管理类
 */
public enum VideoManager {
    INSTANCE;

    /**
     * Passes the path through unchecked; the player screen closes itself when the path is empty.
     */
    public void playVideo(Context context, String path) {
        Intent intent = new Intent(context, SysVideoPlayerActivity.class);
        intent.putExtra("videoPath", path);
        context.startActivity(intent);
    }

    public void playVideo(Context context, CommonFilesBean item) {
        Intent intent = new Intent(context, SysVideoPlayerActivity.class);
        String path = item.getLocalSavePath();
        // The local file is used only if its path is non-empty and the file exists; otherwise the
        // URL is tried, and if that is empty too a toast is shown and nothing opens.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = item.getVideoUrl();
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show(context, "视频不存在");
                return;
            }
        }
        Logger.log("lq", "playVideo path==" + path);
        intent.putExtra("videoPath", path);
        context.startActivity(intent);
    }
}
