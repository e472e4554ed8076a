/*
 * Shows a file inside FileView, given a path and a file type passed as intent extras. A path
 * containing "http" is treated as remote: it is served from a cached copy in attachmentDir when
 * one exists and caching is on, and is downloaded there otherwise. Any other path is opened as a
 * local file, and in both cases the type must pass AttachmentUtil.canPreview. If FileView reports
 * it cannot open, the screen shows a message and finishes one second later.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.tbs.FileView;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.AttachmentUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.security.Encryptor;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件预览Activity
 */
public class FileDisplayActivity extends BaseActivity {

    private final String TAG = "FileDisplayActivity";
    FileView mFileView;
    //文件地址
    String path;
    String filetype;
    /**
     * Defaults to true when the extra is missing, which is the case for the three-argument show().
     */
    boolean useCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        init();

    }

    public void init() {
        final TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("文件预览");

        mFileView = (FileView) findViewById(R.id.mFileView);
        //获取文件地址
        mFileView.setOnGetFilePathListener(new FileView.OnFilePathListener() {
            @Override
            public void onGetFilePath(FileView mFileView) {
                openFile(mFileView);
            }
        });
        mFileView.setFileOpenStatus(new FileView.OnFileOpenStatusListener() {
            @Override
            public void onOpenStatus(boolean flag) {
                if (!flag) {
                    showMessage("x5內核未下载");
                    handler.postDelayed(finishRunnable, 1000);
                }
            }
        });
        //得到文件地址
        path = getIntent().getStringExtra("path");
        //文件类型
        filetype = getIntent().getStringExtra("filetype");
        useCache = getIntent().getBooleanExtra("useCache", true);
        // An empty or missing path only shows a toast; the screen stays open with nothing loaded.
        if (!TextUtils.isEmpty(path)) {
            openFile(mFileView);
        } else {
            ToastUtil.show(this, "路径为空");
        }
    }

    private void openFile(FileView mFileView) {
        // This is a substring test, so both http and https URLs take the download route.
        if (path.contains("http")) {
            if (AttachmentUtil.canPreview(filetype)) {
                downloadAndOpen(path, mFileView);
            } else {
               showUnsupportedToast(path);
            }
        } else {
            if (AttachmentUtil.canPreview(filetype)) {
                File file = new File(path);
                mFileView.displayFile(file);
            } else {
                showUnsupportedToast(path);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFileView != null) {
            mFileView.release();
        }
    }

    public static void show(Context context, String path, String filetype) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("filetype", filetype);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void show(Context context, String path, String filetype, boolean useCache) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("filetype", filetype);
        b.putBoolean("useCache", useCache);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private void downloadAndOpen(String attachment, FileView mFileView) {
        File cacheFile = getLocalFile(attachment);

        // With useCache false the cached file is ignored and the file is fetched again.
        if (cacheFile.exists() && useCache) {

            // An empty cached file is deleted. Once it no longer exists, it is downloaded again
            // on this open.
            if (cacheFile.length() <= 0) {
                cacheFile.delete();
                // If the delete did not take effect, nothing is displayed on this open.
                if (!cacheFile.exists()) {
                    downloadAndOpen(attachment, mFileView);
                }
            }else{
                mFileView.displayFile(cacheFile);
            }
        } else {
            if (!checkNetwork()) {
                return;
            }

            showProgress("下载文件");

            // The callback writes the response to attachmentDir under the same name getLocalFile
            // builds, so a later open with caching finds it.
            HttpRequests.executeRequestWithCallback(this, attachment,
                    new FileCallback(getDownloadDir(attachment), getEncryptedFileName(attachment)) {

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            disShowProgress();
                            // An HTTP 400 is reported as no access. Any other error, including a
                            // null response, is reported as a server error, and in both cases the
                            // screen closes a second later.
                            if (response != null && response.code() == 400) {
                                ToastUtil.show(mContext, "无访问权限");

                            } else {
                                ToastUtil.show(mContext, "服务器错误");
                            }
                            AppContextHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FileDisplayActivity.this.finish();
                                }
                            }, 1000);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {
                            disShowProgress();
                            mFileView.displayFile(file);
                        }
                    });
        }
    }

    private void showUnsupportedToast(String attachment) {
        ToastUtil.show(this, "暂不支持此类文件");
    }

    private File getLocalFile(String attachment) {
        return new File(AppConfig.StoragePaths.attachmentDir + getEncryptedFileName(attachment));
    }

    /**
     * The attachment argument is not used; every download goes to attachmentDir.
     */
    private String getDownloadDir(String attachment) {
        return AppConfig.StoragePaths.attachmentDir;
    }

    private String getEncryptedFileName(String attachment) {
        // The name is the Encryptor output for the full URL plus "." and filetype, for example
        // "<output>.pdf" for a pdf.
        final String md5 = Encryptor.getInstance().encrypt(attachment);
        return md5 + "." + filetype;
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            FileDisplayActivity.this.finish();
        }
    };

}
