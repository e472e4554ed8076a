/*
 * Plays one video full screen in a VideoView, from the path or URL passed in the "videoPath"
 * intent extra. onCreate reads the extra, finds the view and starts playback. playVideo attaches a
 * media controller, a prepared listener whose buffering callback logs progress and dismisses the
 * loading dialog, and an error listener that shows a toast and closes the screen. A loading dialog
 * is shown while the path does not name an existing local file, and is dismissed on a buffering
 * update, on any error and in onDestroy. The resumed flag makes the screen close when it comes
 * back to the foreground.
 */
package com.alrebex.cooperate.ui.finishapply.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.LoadingDialog;
import com.alrebex.sdk.camera.widget.WatermarkDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SysVideoPlayerActivity extends BaseActivity {

    private VideoView videoView;
    private final String videoUrl = "http://video-bucket.example/test/1.mp4?Expires=1842848859&OSSAccessKeyId" +
            "=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE";
    private String videoPath;
    private CommonFilesBean commonFilesBean;

    /**
     * False until the first onResume, so the initial resume can be told apart from a later return
     * to the foreground.
     */
    private boolean resumed;
    private LoadingDialog loadingDialog;
    private String localPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sysvideoplayer);
        // The order matters: playVideo reads the videoPath set by loadIntentData and uses the
        // videoView found by initView.
        loadIntentData();
        initView();
        playVideo();
    }

    /**
     * 加载Intent数据
     */
    private void loadIntentData() {
        // Null when the extra is missing, and playVideo then closes the activity.
        videoPath = getIntent().getStringExtra("videoPath");
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.activity_sysvideoplayer_vv);
    }

    /**
     * 显示用户水印
     */
    private void showWatermark() {
        // Builds a single watermark line from the stored user name and login name, and sets it as
        // the text view's background drawable.
        TextView watermarkTv = (TextView) findViewById(R.id.activity_sysvideoplayerwatermark_tv);
        String watermarkString = SpMgr.getUserName() + " " + SpMgr.getLoginName();
        List<String> stringList = new ArrayList<>();
        stringList.add(watermarkString);
        watermarkTv.setBackgroundDrawable(new WatermarkDrawable(this, stringList, -30, 25));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            //再次回到前台时直接关闭当前页面
            finish();
        }
        // Set after the check, so the first onResume that follows onCreate does not finish the
        // screen.
        resumed = true;
    }

    private void playVideo() {
        // An empty or missing path ends the screen at once, before any player setup.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        try {
            videoView.setVideoPath(videoPath);
            MediaController mp = new MediaController(this);
            videoView.setMediaController(mp);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                            // Progress as a percentage of the duration, used only for the log; a
                            // duration of 0 or less gives 0, and e.g. 3000 ms of 12000 ms gives
                            // 25.
                            int currentPosition = videoView.getCurrentPosition();
                            int duration = videoView.getDuration();
                            int time = duration > 0 ? currentPosition * 100 / duration : 0;
                            Logger.log("lq", this + " currentPosition=" + currentPosition + ",duration=" + duration +
                                      ",time=" + time);

                            // Runs on every buffering update and dismisses the loading dialog, so
                            // the dialog goes away once data starts arriving.
                            showPermissionChangedDialog();
                        }
                    });
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Default message for codes not matched below; only MEDIA_ERROR_UNKNOWN is
                    // refined further by the extra code.
                    String error = "视频播放异常";
                    if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        error = "网络服务错误";
                    } else if (i == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                        if (i1 == MediaPlayer.MEDIA_ERROR_IO) {
                            error = "网络文件错误";
                        } else if (i1 == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                            error = "网络超时";
                        }
                    }
                    ToastUtil.show(SysVideoPlayerActivity.this, error);
                    Logger.log("lq", "play video error==" + error);
                    showPermissionChangedDialog();
                    finish();

                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own and no completion callback follows.
                    return true;
                }
            });
            videoView.start();
            //本地文件不存在时显示加载框
            File file = new File(videoPath);
            // A remote URL does not name an existing File, so remote playback gets the dialog.
            if (!file.exists()) {
                showLoading("正在加载视频");
            }

        } catch (Exception e) {
            // Any exception during setup closes the screen after dismissing the loading dialog.
            Logger.log("lq", "play video error==" + e.getMessage());
            showPermissionChangedDialog();
            finish();
        }
    }

    protected void showLoading(String message) {
        // One dialog is created lazily and then reused; a reused dialog has its message cleared
        // first, so a null message leaves it empty rather than showing the previous text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        } else {
            loadingDialog.setMessage("");
        }
        if (message != null) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    protected void showPermissionChangedDialog() {
        // Does nothing when no dialog has been created; otherwise it dismisses the dialog and
        // clears its message, and it can be called repeatedly.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setMessage("");
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window is not left
        // attached to a destroyed activity.
        showPermissionChangedDialog();
        super.onDestroy();
    }
}
