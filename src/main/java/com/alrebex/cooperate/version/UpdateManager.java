/*
 * Checks a server for a newer app version, shows the matching dialogs, downloads the APK on a
 * background thread and hands it to the system installer. checkUpdate records the activity, reads
 * the installed version and calls requestVersion, whose HTTP callback posts either code 1 with a
 * parsed Update or code 0 to a local handler. That handler chooses between the update dialog and a
 * result dialog. Accepting the update opens the download dialog, which runs downloadTask on a new
 * thread; its callbacks report to the shared handler, which moves the progress bar and finally
 * calls checkInstallPermission and installApk. State lives on one lazily created instance, except
 * apkPath, which is static so the static installApk can read what the download task wrote.
 */
package com.alrebex.cooperate.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:程序更新管理
 */
public class UpdateManager {
    private static final String  TAG                             = "UpdateManager";
    /* 下载包安装路径 */
    private static String        apkPath                         = "";
    /**
     * The single shared instance, created by getInstance; every dialog reference and all download
     * state below belong to it.
     */
    private static UpdateManager instance;

    /**
     * Message codes sent by downloadTask and its file callback to the handler below.
     */
    private static final int     MSG_DOWNLOAD_NO_SD_CARD         = 0;     // 无SD卡
    private static final int     MSG_DOWNLOAD_PROGRESS           = 1;     // 读取下载进度
    private static final int     MSG_DOWNLOAD_DONE               = 2;     // 下载完毕
    private static final int     MSG_DOWNLOAD_FAILED             = 3;    // 下载失败

    /**
     * Values passed to showResultDialog to pick the text it shows.
     */
    private static final int     DIALOG_NEWEST                   = 0;    // 已是最新的系统版本
    private static final int     DIALOG_FAILED                   = 1;    // 获取最新系统版本失败

    public static final int      REQUEST_CODE_UNUSED             = 200;
    /**
     * Request code passed to requestPermissions when install permission is missing, so a
     * permission-result handler can recognise the reply.
     */
    public static final int      REQUEST_INSTALL_CODE            = 100;

    /**
     * These three are written in downloadProgress before MSG_DOWNLOAD_PROGRESS is sent, and read
     * in the handler when that message arrives.
     */
    private int                  progressPercent;                     // 下载进度[%]
    private String               totalSizeText;                       // 总文件大小[MB]
    private String               downloadedSizeText;                  // 已下载的文件大小[MB]

    private Dialog               resultDialog;

    /**
     * Set by the download dialog's cancel button and reset by getInstance. It is checked only
     * after the temp file has been renamed, so a cancelled download still completes and is kept,
     * but the install step is not triggered.
     */
    private boolean              downloadCancelled;                   // 用户取消下载
    /**
     * Spinner shown while the version request runs; it exists only when checkUpdate is called with
     * showProgress true.
     */
    private ProgressDialog       checkDialog;
    private Dialog               updateDialog;                        // 版本升级提示框
    private Dialog               downloadDialog;                      // 下载进度框
    private TextView             progressText;                        // 下载进度

    private String               updateDesc                      = ""; // 版本更新描述
    /**
     * Last Update parsed from the server; downloadTask builds both file names from its version and
     * file name.
     */
    private Update               update;
    private String               apkUrl                          = ""; // 最新的apk包下载地址
    /**
     * Set on every checkUpdate call and used for dialogs, toasts, the download request and
     * installation.
     */
    private Activity             activity;

    /**
     * Filled together with apkPath by downloadTask; FileCallback writes into this path, and
     * onDownloaded renames the file to apkPath.
     */
    private String               tempPath                        = ""; // 缓存文件，下载后将重命名为APK文件
    /**
     * "1" when the server update type is "S", otherwise "0". It chooses the negative button label
     * and whether exitCallback fires.
     */
    private String               forceUpdateFlag; // 是否强制更新
    /** 当前版本信息 */
    private String               versionName                     = "";
    /**
     * Sent to the server with versionName by requestVersion; both are filled by loadVersionInfo.
     */
    private int                  versionCode;
    /**
     * Created in showDownloadDialog before the download starts, because the handler writes to it
     * on every progress message.
     */
    private ProgressBar          progressBar;
    private ExitCallback exitCallback;
    // 线程间数据传输
    private final Handler        handler                         = new Handler() {
                                                                     // A Handler built without a Looper binds to the
                                                                     // looper of the thread that constructs the instance.
                                                                     // Download callbacks run off that thread and send
                                                                     // codes here, so dialog and view changes happen on
                                                                     // the handler's thread.
                                                                     @Override
                                                                     public void handleMessage(Message msg) {
                                                                         switch (msg.what) {

                                                                             // Sent when apkPath is still empty because external
                                                                             // storage was not mounted.
                                                                             case MSG_DOWNLOAD_NO_SD_CARD:
                                                                                 // 下载进度窗口消除
                                                                                 downloadDialog.dismiss();
                                                                                 // 提示用户没有sd卡
                                                                                 showMessage(R.string.download_failed_no_sd_card);
                                                                                 break;
                                                                             // Shows the percentage on the bar and text such as
                                                                             // "5.00MB/10.00MB".
                                                                             case MSG_DOWNLOAD_PROGRESS:
                                                                                 // 改变进度条状态
                                                                                 progressBar.setProgress(progressPercent);
                                                                                 progressText.setText(downloadedSizeText + "/" + totalSizeText);
                                                                                 break;
                                                                             // The APK is now at apkPath; installation may first
                                                                             // need the install-packages permission.
                                                                             case MSG_DOWNLOAD_DONE:
                                                                                 // 下载进度窗口消除
                                                                                 downloadDialog.dismiss();
                                                                                 // 系统自动安装
                                                                                 checkInstallPermission(activity);
                                                                                 break;
                                                                             // Sent for a path outside rootDir, an HTTP error or
                                                                             // any exception thrown in the download task.
                                                                             case MSG_DOWNLOAD_FAILED:
                                                                                 downloadDialog.dismiss();
                                                                                 showMessage(R.string.version_download_failed);
                                                                             default:
                                                                                 break;
                                                                         }
                                                                     }
                                                                 };

    /** 下载安装包线程 */
    private final Runnable       downloadTask                    = new Runnable() {
                                                                     // Names are "cooperate_" + version + "_" + file
                                                                     // name. For version "2.1" and file "app", this gives
                                                                     // "cooperate_2.1_app.apk" and
                                                                     // "cooperate_2.1_app.tmp". For file "app.apk", no
                                                                     // second ".apk" is added, but the temp name becomes
                                                                     // "cooperate_2.1_app.apk.tmp".
                                                                     public void run() {
                                                                         try {
                                                                             final String apkName = ("cooperate_" + update.getApkVersion() + "_" + update.getApkFileName()).endsWith(".apk") ? "cooperate_" + update.getApkVersion() + "_"
                                                                                     + update.getApkFileName() : "cooperate_" + update.getApkVersion() + "_" + update.getApkFileName() + ".apk";
                                                                             final String tmpApkName = "cooperate_" + update.getApkVersion() + "_" + update.getApkFileName() + ".tmp";
                                                                             // Paths are set only when storage is mounted.
                                                                             // Otherwise the static apkPath keeps whatever an
                                                                             // earlier run stored, and is empty on the first run.
                                                                             if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                                                                                 // File names are appended to rootDir with no
                                                                                 // separator added here.
                                                                                 String path = AppConfig.StoragePaths.rootDir;
                                                                                 File dir = new File(path);
                                                                                 if (!dir.exists()) {
                                                                                     dir.mkdirs();
                                                                                 }
                                                                                 String apkCandidate = path + apkName;
                                                                                 String tmpCandidate = path + tmpApkName;
                                                                                 // Server-supplied version or file names containing
                                                                                 // ".." or separators could resolve outside rootDir.
                                                                                 // Such names are rejected before either path is
                                                                                 // stored.
                                                                                 if (!isInsideDir(dir, new File(apkCandidate)) || !isInsideDir(dir, new File(tmpCandidate))) {
                                                                                     handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                                                                                     return;
                                                                                 }
                                                                                 apkPath = apkCandidate;
                                                                                 tempPath = tmpCandidate;
                                                                             }
                                                                             // An empty path at this point means storage was
                                                                             // never available.
                                                                             if (apkPath == "" || apkPath == null) {
                                                                                 handler.sendEmptyMessage(MSG_DOWNLOAD_NO_SD_CARD); // 发送无SD卡消息
                                                                                 return;
                                                                             }

                                                                             // An existing file at apkPath counts as already
                                                                             // downloaded, so no request is made and installation
                                                                             // starts directly.
                                                                             final File apkFile = new File(apkPath);
                                                                             if (apkFile.exists()) {
                                                                                 downloadDialog.dismiss();
                                                                                 checkInstallPermission(activity);
                                                                                 return;
                                                                             }
                                                                             // 开始下载
                                                                             HttpRequests.executeRequest(activity, apkUrl, new FileCallback(FileUtils.getParentPath(tempPath), FileUtils.getFileName(tempPath))
                                                                             {

                                                                                 // The FileCallback was built with tempPath's parent
                                                                                 // directory and file name, so the response file is
                                                                                 // the temp file.
                                                                                 @Override
                                                                                 public void onResponse(boolean isFromCache, File response, okhttp3.Request request, okhttp3.Response r) {
                                                                                     onDownloaded(isFromCache, response, request, r);
                                                                                 }

                                                                                 // For 5,242,880 of 10,485,760 bytes, this yields
                                                                                 // "5.00MB", "10.00MB" and 50. If totalSize is 0, the
                                                                                 // float division gives NaN or infinity, which the
                                                                                 // int cast turns into 0 or Integer.MAX_VALUE.
                                                                                 @Override
                                                                                 public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                                                                     super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                                                                     Logger.debug(TAG, "已下载文件大小：" + currentSize + "，总文件大小：" + totalSize + "，进度：" + progress + "，网速："
                                                                                             + networkSpeed);
                                                                                     DecimalFormat df = new DecimalFormat("0.00"); // 保留2位小数
                                                                                     totalSizeText = df.format(totalSize / 1024f / 1024f) + "MB";
                                                                                     downloadedSizeText = df.format(currentSize / 1024f / 1024f) + "MB";
                                                                                     progressPercent = (int) ((float) currentSize / (float) totalSize * 100f);
                                                                                     handler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                                                                                 }

                                                                                 // The rename runs before the cancel check, so the
                                                                                 // APK exists even after a cancel. If the rename
                                                                                 // fails, no message is sent and the download dialog
                                                                                 // stays open.
                                                                                 public void onDownloaded(boolean isFromCache, File response, okhttp3.Request request, okhttp3.Response r) {
                                                                                     File ff = response;
                                                                                     if (ff.renameTo(apkFile) && !downloadCancelled) {
                                                                                         handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                                                                                     }
                                                                                 }

                                                                                 // Any network or HTTP failure closes the progress
                                                                                 // dialog through MSG_DOWNLOAD_FAILED.
                                                                                 @Override
                                                                                 public void onError(boolean isFromCache, okhttp3.Call call, okhttp3.Response response, Exception e) {
                                                                                     handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                                                                                 }
                                                                             });
                                                                         } catch (Exception e) {
                                                                             // This catches IOException from the canonical-path
                                                                             // check and any runtime error raised while preparing
                                                                             // the request.
                                                                             e.printStackTrace();
                                                                             handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED); // 发送下载失败消息
                                                                         }
                                                                     }
                                                                 };

    /**
     * 描述：获取实例
     */
    public static UpdateManager getInstance() {
        // Each call clears downloadCancelled, so a cancel from an earlier flow does not suppress
        // the next install.
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.downloadCancelled = false;
        return instance;
    }

    /**
     * The toast is posted through the handler so it runs on the handler's thread, using whichever
     * activity is current when it runs.
     */
    private void showMessage(int msg) {

        final int finalMsg = msg;

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, finalMsg);

            }
        });
    }

    /**
     * showProgress marks a check started by the user. It shows the spinner and the "newest" or
     * "failed" dialogs, and also offers "X" type updates; a silent check shows only "S" and "G"
     * updates.
     */
    public void checkUpdate(final Activity context, final boolean showProgress) {
        activity = context;
        loadVersionInfo();
        // A reference to a spinner that is no longer visible is dropped so a fresh one can be
        // created.
        if (checkDialog != null && !checkDialog.isShowing()) {
            checkDialog = null;
        }
        // While a spinner is already visible, a second request is not started.
        if (showProgress) {
            if (checkDialog == null) {
                String progressMessage = activity.getResources().getString(R.string.version_checking);
                checkDialog = ProgressDialog.show(activity, null, progressMessage, true, true);
            } else if (checkDialog.isShowing()) {
                return;
            } else if (resultDialog != null && resultDialog.isShowing()) {
                return;
            }

        }
        // Created on the calling thread, so dialog work in handleMessage runs there;
        // requestVersion sends it code 1 with an Update or code 0.
        Handler checkVersionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The spinner is cancelable. Once the user has dismissed it, the late result is
                // ignored.
                if (checkDialog != null && !checkDialog.isShowing()) {
                    return;
                }
                if (showProgress && checkDialog != null) {
                    checkDialog.dismiss();
                    checkDialog = null;
                }
                // Any update dialog still open is closed so a new one does not stack on top of it.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }

                int what = msg.what;
                // Code 1 with a null Update shows nothing at all.
                if (what == 1) {
                    // 将完整版本信息保存
                    update = (Update) msg.obj;
                    if (update != null) {
                        String updateType = update.getUpdateType();
                        // Examples: type "S" shows a forced update, "G" an optional one, and "X"
                        // only when showProgress is true. Any other type, or "X" on a silent
                        // check, shows the "newest" dialog only for user-started checks.
                        if ("S".equals(updateType) || "G".equals(updateType) || ("X".equals(updateType) && showProgress)) {
                            apkUrl = update.getApkDownLoad();
                            forceUpdateFlag = "S".equals(updateType) ? "1" : "0";
                            updateDesc = update.getApkDesc();
                            showUpdateDialog();
                        } else {
                            if (showProgress) {
                                showResultDialog(DIALOG_NEWEST);
                            }
                        }
                    }
                } else {
                    if (showProgress) {
                        showResultDialog(DIALOG_FAILED);
                    }
                }
            }
        };
        // Closes an update dialog from an earlier check before the new request goes out.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        requestVersion(checkVersionHandler);
    }

    /**
     * Only the "data" field of the response is mapped to Update. A JSONException reports code 0,
     * the same as an HTTP failure.
     */
    private void requestVersion(final Handler handler) {
        HttpCallbacks.HttpCallback httpcb = new HttpCallbacks.HttpCallback() {

            @Override
            public void httpSucc(String result, final int type) {
                try {
                    // 解析第一层 JSON 的响应
                    JSONObject responseObject = new JSONObject(result);
                    String jsonData = responseObject.optString("data");
                    Update update = JsonUtils.fromJson(jsonData, Update.class);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = update;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void httpfalse(String errorMessage, int errorType) {
                Logger.info("UpdateManager", errorMessage);
                handler.sendEmptyMessage(0);
            }

        };
        // The server receives the installed versionCode and versionName to decide which update to
        // return.
        HttpMgr.getVersion(versionCode, versionName, httpcb, 0);
    }

    /**
     * Any earlier result dialog is dismissed first so only one is open. Both buttons just cancel
     * it, and style values other than the two constants leave the layout's own text.
     */
    @SuppressLint("NewApi")
    private void showResultDialog(final int style) {
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Transparent);
        View mainView = LayoutInflater.from(activity).inflate(R.layout.view_show_msg_dialog, null);
        builder.setView(mainView);
        resultDialog = builder.create();
        resultDialog.show();
        Window window = resultDialog.getWindow();
        View btnClose = window.findViewById(R.id.bt_x);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.cancel();
            }
        });
        View btnOk = window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.cancel();
            }
        });
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_message);
        if (style == DIALOG_NEWEST) {
            tvTitle.setText(R.string.version_newest);
        } else if (style == DIALOG_FAILED) {
            tvTitle.setText(R.string.version_get_failed);
        }

    }

    /**
     * If the package lookup fails, the earlier values are kept: "" and 0 on the first call.
     */
    private void loadVersionInfo() {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // The dialog is not cancelable, so the user must press a button. Pressing "update now"
        // opens the download dialog. For a forced update, the other button reads "exit" and calls
        // exitCallback when one is set; otherwise it reads "later" and just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.version_tips);
        builder.setMessage(updateDesc);
        builder.setPositiveButton(R.string.version_update_now, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });

        builder.setNegativeButton("1".equals(forceUpdateFlag) ? R.string.exit : R.string.later, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("1".equals(forceUpdateFlag) && exitCallback != null) {
                    exitCallback.onExit();
                }
            }
        });
        updateDialog = builder.create();
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * 显示下载进度框
     */
    private void showDownloadDialog() {
        // progressBar and progressText are assigned before startDownload, because the first
        // progress message would otherwise find them unset. Touching outside does not close the
        // dialog. Cancel sets downloadCancelled and, on a forced update, calls exitCallback.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.version_downloading);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        progressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setContentView(v);
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadCancelled = true;
                if ("1".equals(forceUpdateFlag) && exitCallback != null) {
                    exitCallback.onExit();
                }
            }
        });
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        startDownload();
    }

    /**
     * On API 26 and above, if the app may not yet request package installs, this only asks for the
     * permission with REQUEST_INSTALL_CODE and does not install in that case. Below API 26, or
     * once allowed, it goes straight to installApk.
     */
    public static void checkInstallPermission(final Activity activity) {
        WeakReference<Activity> context = new WeakReference<Activity>(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.get().getPackageManager().canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(context.get(), new String[] { Manifest.permission.REQUEST_INSTALL_PACKAGES }, REQUEST_INSTALL_CODE);
            } else {
                installApk(context.get());
            }
        } else {
            installApk(context.get());
        }

    }

    /**
     * Each call starts a new thread running the same downloadTask.
     */
    private void startDownload() {
        new Thread(downloadTask).start();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator appended to
     * the base keeps "/data/app" from matching "/data/apps/x.apk".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * 安装APK文件
     */
    public static void installApk(Context context) {
        // Reads the static apkPath and returns silently if no file is there. From API 24 the file
        // is shared through a FileProvider with authority package name + ".fileProvider" and a
        // read grant; older versions use a plain file Uri. FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity Context start the installer, and any failure is only printed.
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, BaseApplication.getInstance().getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface UpdateCallback {
        void onUpdateNow();

        void onLater();

        void onForceExit();

        void onDismiss();

        void onExitMessage(String message);
    }

    /**
     * Called when a forced update is refused or its download is cancelled.
     */
    public interface ExitCallback {
        public   void onExit();
    }

    /**
     * Must be set before the update dialog is answered; without it, refusing a forced update just
     * closes the dialog.
     */
    public void setExitCallback(ExitCallback exitCallback){
        this.exitCallback=exitCallback;
    }
}
