/*
 * Base activity that screens extend to share setup and helpers. onCreate applies the theme,
 * installs this class as the LayoutInflater factory so view creation goes through a SkinInflater,
 * registers with AppManager and the event bus, and starts a one-day inactivity timer that touches
 * reset; onDestroy undoes the registrations and empties the handler. setContentView also fills the
 * camera watermark from the stored user data. The rest are helpers for subclasses: network checks,
 * confirm and progress dialogs, toasts, Activity launching, runtime permission requests that
 * report through overridable hooks and an event, background tasks that finish on the UI thread,
 * and photo selection that copies gallery picks into a temp directory.
 */
package com.alrebex.cooperate.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.callback.BackgroundTask;
import com.alrebex.cooperate.callback.ConfirmCallback;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.TaskCodeEvent;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.jpush.JPushReceiver;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.FileSelectProxyActivity;
import com.alrebex.cooperate.ui.LoginActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.cooperate.widget.dialog.SelectPhotoDialog;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.config.AccountManager;
import com.alrebex.sdk.camera.config.CameraConfig;
import com.alrebex.sdk.camera.gallery.GalleryLoader;
import com.alrebex.sdk.camera.ui.GalleryActivity;
import com.alrebex.sdk.camera.widget.CameraWidgetManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 所有Activity的父类
 */
public abstract class BaseActivity extends AppCompatActivity implements LayoutInflater.Factory2 {


    protected static final String TAG = "BaseActivity";

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * 该Activity默认使用的Handler
     */
    protected Handler handler = new ActivityHandler(this);

    /**
     * Set when a String event naming this class arrives (see onEventMainThread) and reset on the
     * next onResume through the protected clearPendingRestart.
     */
    protected boolean pendingRestart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //获取主题
        if( getThemeResId() == 0) {
            // getThemeResId returns 0 unless overridden, which selects R.style.AppTheme; the theme
            // has to be set before super.onCreate so the window uses it.
            setTheme(R.style.AppTheme);
        }else {
            setTheme(getThemeResId());
        }

        //设置布局加载工厂
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), this);
        // The factory is installed before this call because AppCompat sets its own inflater
        // factory during onCreate, and a LayoutInflater accepts only one factory.
        super.onCreate(savedInstanceState);
        // 测试环境下刷新服务器地址
        if (AppConfig.ServerConfig.isTestEnv) {
            AppConfig.ServerConfig.refreshServerUrl();
        }
        mContext = this;


        AppManager.getInstance().addActivity(this);
        EventBusUtil.register(this);

        // Starts the session-expiry countdown right away, so an activity left untouched for a day
        // shows the expired-login dialog.
        start();
    }

    //这里自行实现换肤功能
    private SkinInflater skinInflater;

    /**
     * True below API 21; only then does onCreateView compute inheritContext.
     */
    private static final boolean isPreLollipop =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The SkinInflater is made lazily for the first inflated view: the named class is loaded
        // by reflection, and any Throwable while doing so falls back to a plain SkinInflater, so a
        // missing class does not stop inflation.
        if (this.skinInflater == null) {
            this.obtainStyledAttributes(R.styleable.AppCompatTheme).recycle();
            try {
                //修改Viewinflate
                Class viewInflaterClass = Class.forName("com.alrebex.cooperate.ui.base.SkinCompatViewInflater");


                this.skinInflater = (SkinInflater) viewInflaterClass.getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                Log.i(TAG, "Failed to instantiate custom view inflater "
                        + "com.alrebex.cooperate.ui.base.SkinCompatViewInflater"
                        + ". Falling back to default.", t);
                this.skinInflater = new SkinInflater();
            }
        }

        boolean inheritContext = false;
        // Before Lollipop a view inherits its parent's context unless it is the layout root: with
        // an XmlPullParser, depth 1 (the root) gives false and deeper gives true, and without a
        // parser it is true. On API 21 and above it stays false.
        if (isPreLollipop) {
            inheritContext = (attrs instanceof XmlPullParser)
                    // If we have a XmlPullParser, we can detect where we are in the layout
                    ? ((XmlPullParser) attrs).getDepth() > 1
                    : true;
        }

    return this.skinInflater.createView(parent, name, context, attrs, inheritContext,
                isPreLollipop,
                true,
        false
    );
    }


    @Override
    public void setContentView(int layoutResID) {
        // The layout is set first, then the camera watermark is synced; login screens, detected by
        // "Login" anywhere in the local class name, return early and leave the watermark list
        // untouched.
        super.setContentView(layoutResID);

        // 是登陆页面
        if (getLocalClassName().contains("Login")) {
            return;
        }

        String userName = SpMgr.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            // The list is filled only while empty, so calling setContentView again adds no
            // duplicates. It gets two entries: the user name joined to the login name (e.g. "ab" +
            // "01" gives "ab01"), then the stored description.
            if (CameraWidgetManager.getInstance().getWatermarks().size() == 0) {
                String accountId = SpMgr.getLoginName();
                String beizhu = SpMgr.getZsgdwdesc();
                String waterMark = userName + accountId;

                if (!TextUtils.isEmpty(waterMark)) {
                    CameraWidgetManager.getInstance().getWatermarks().add(waterMark);
                    CameraWidgetManager.getInstance().getWatermarks().add(beizhu);
                }
            }
        } else {
            // 用户名为空清除水印
            CameraWidgetManager.getInstance().getWatermarks().clear();
        }

        // Applied on every non-login setContentView, including right after the list was cleared
        // for a missing user name.
        CameraWidgetManager.getInstance().applyWatermark(this);
    }

    protected void onPostInit() {

    }

    /**
     * Subclasses override this to return a style resource; 0 makes onCreate use R.style.AppTheme.
     */
    public int getThemeResId(){
        return  0;
    }


    /**
     * 启动FragmentTransaction
     *
     * @return FragmentTransaction
     */
    protected FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        EventBusUtil.unregister(this);
        // 关闭toast
        ToastUtil.cancel();
        // The pending expiry is removed, then every posted callback and message, so nothing queued
        // by start, showMessage or showMsgAndDisProgress runs after destruction; the handler is
        // then set to null.
        if (handler != null) {
            handler.removeCallbacks(sessionExpiredTask);
        }
        if (handler != null) {
            // 清空所有消息，因为Runnable也被封装再Message中，因此需要将Runnable多余移除
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        // The stored tasks are dropped here; running ones hold the activity only weakly.
        backgroundTask = null;
        galleryTask = null;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);

        // permissionDialogShowing is a static flag shared with JPushReceiver; while it stays true,
        // each BaseActivity that resumes shows the dialog, and either button clears it.
        if (JPushReceiver.permissionDialogShowing) {
            showPermissionChangedDialog();
        }

        // The flag is only reset here; any reaction to a pending restart belongs in the protected
        // clearPendingRestart.
        if (pendingRestart) {
            clearPendingRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void clearPendingRestart() {
        pendingRestart = false;
    }

    /**
     * Receives plain String events; a message equal to this activity's fully qualified class name
     * marks it for restart, and any other string is only logged.
     */
    public void onEventMainThread(String msg) {
        Logger.log(getClass().getName() + "  --  " + msg);
        if (getClass().getName().equals(msg)) {
            pendingRestart = true;
        }
    }

    private void showPermissionChangedDialog() {

        // The dialog is not cancelable, so the user must choose: 确定 clears the flag and logs out
        // through AppManager, while 忽略 only clears the flag.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示").setMessage("您的权限变更已通过审核，请重新登录。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JPushReceiver.permissionDialogShowing = false;
                AppManager.getInstance().logout(mContext);
            }
        }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JPushReceiver.permissionDialogShowing = false;
                }

        });
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        // The message view is stretched to full width so that centred gravity centres the text
        // across the whole dialog.
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams messageTextLayoutParams = messageTextView.getLayoutParams();
        messageTextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        messageTextView.setLayoutParams(messageTextLayoutParams);
        messageTextView.setGravity(Gravity.CENTER);

        dialog.show();
    }


/*============================================================
 *==============================session超时====================================
 *============================================================
 */

    /**
     * 退出Task
     */
    private final Runnable sessionExpiredTask = new Runnable() {
        // Runs on the activity handler once the timer from start() elapses, except on the login
        // screen. The only button clears the saved password and logs out, and back cannot dismiss
        // the dialog.
        public void run() {
            if (mContext instanceof LoginActivity) {
                return;
            }

            CustomDialog.Builder build=new CustomDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("当前登录已失效，请重新登录");
            build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SpMgr.cleanPsw();
                    AppManager.getInstance().logout(mContext);
                }
            });

            CustomDialog dialog =build.create();
            dialog.setCancelable(false);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
            ViewGroup.LayoutParams messageTextLayoutParams = messageTextView.getLayoutParams();
            messageTextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            messageTextView.setLayoutParams(messageTextLayoutParams);
            messageTextView.setGravity(Gravity.CENTER);

            dialog.show();

        }
    };

    /**
     * Session超时时间， 毫秒
     */
    private static final int MAX_SESSION_TIMEOUT =24*60*60 * 1000;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch sequence resets the session timer: DOWN cancels the pending expiry so it
        // cannot fire mid-gesture, and UP posts a full new timeout; other actions leave the timer
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 点击屏幕，则销毁退出登录消息

                handler.removeCallbacks(sessionExpiredTask);
                break;
            case MotionEvent.ACTION_UP:// 抬起，则重置退出登录消息
                start();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始为退出Activity计时
     *
     */
    public void start() {
        // Removing first keeps at most one expiry pending; the delay is 24*60*60*1000 = 86,400,000
        // ms, one day, which fits in an int.
        handler.removeCallbacks(sessionExpiredTask);
        long delay = MAX_SESSION_TIMEOUT;
        handler.postDelayed(sessionExpiredTask, delay);
    }


    /*============================================================
     *==============================以下为工具 ====================================
     *============================================================
     */

    /**
     * 检测网络状况
     * <p>
     * 如果不可用，提示用户
     *
     * @return 网络是否可用
     */
    protected boolean checkNetwork() {
        // Gives the same result as checkNetworkAndToast(true).
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, "请检测网络是否可用");
            return false;
        }
        return true;
    }


    /**
     * checkNetworkAndToast(false) returns the same result as checkNetwork without showing the
     * toast.
     */
    protected boolean checkNetworkAndToast(final boolean showToast) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (showToast) {
                    ToastUtil.show(this, "请检测网络是否可用");
            }
            return false;
        }
        return true;
    }

    /**
     * 显示确认对话框
     *
     * @param title 标题
     * @param message 消息
     * @param positiveText 确定键文本
     * @param negativeText 取消键文本
     * @param backable 能否返回取消
     * @param callback 回调
     */
    protected void showConfirmDialog(String title, String message, String positiveText, String negativeText,
                                     boolean backable, final ConfirmCallback callback) {
        // The positive button always dismisses and calls callback.onConfirm. A negative button is
        // added only for a non-empty negativeText, so with null or "" no button reaches onCancel;
        // backable sets whether back dismisses the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title).setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onConfirm();
            }
        });
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callback.onCancel();
                }
            });
        }

        final CustomDialog dialog = builder.create();
        dialog.setCancelable(backable);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams messageTextLayoutParams = messageTextView.getLayoutParams();
        messageTextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        messageTextView.setLayoutParams(messageTextLayoutParams);
        messageTextView.setGravity(Gravity.CENTER);

        dialog.show();
    }

    public void hideSoftInput(IBinder binder) {
        // A null window token is ignored; HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
        // with SHOW_FORCED.
        if (binder != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示加载进度框
     * @param message 文字
     */
    public void showProgress(String message) {
        // Non-cancelable by default; showing, checking and dismissing all go through static
        // LoadingDialogHelper calls.
        this.showProgress(message, false);
    }

    /**
     * 显示加载进度框
     * @param message 文字
     * @param cancelable 是否
     */
    public void showProgress(String message, boolean cancelable) {
        LoadingDialogHelper.showLoading(this, message, cancelable, null);
    }

    /**
     * 是否正在显示加载进度框
     * @return
     */
    public boolean isProgressShowing(){
        return LoadingDialogHelper.isLoadingShowing();
    }

    public void disShowProgress() {
        LoadingDialogHelper.dismissLoading();
    }

    /**
     * Toast提示
     *
     * @param msg 提示的文字
     */
    public void showMessage(final String msg) {
        // Posting to the activity handler, created on the main thread along with the activity,
        // lets background threads call this; the toast is centred on screen.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void showMsgAndDisProgress(final String msg){
        // The same centred toast, then the loading dialog is dismissed in the same posted step, so
        // both happen on the main thread in that order.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                disShowProgress();
            }
        });

    }

    /**
     * 和{@link #findViewById(int)}完全一样
     */
    public <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    /**
     * 打开新页面
     *
     * @param targetActivity 目标Activity
     */
    protected void openActivity(Class<?> targetActivity) {
        openActivity(targetActivity, null);
    }

    /**
     * 通过{@link android.content.Intent}打开一个Activity，并携带Bundle
     *
     * @param targetActivity 新的Activity的类对象
     * @param bundle Bundle参数
     */
    protected void openActivity(Class<?> targetActivity, Bundle bundle) {
        // The bundle's entries are merged into the Intent's top-level extras, so the target reads
        // them directly from getIntent().getExtras().
        Intent intent = new Intent(this, targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 通过动作打开另一个{@link android.app.Activity}
     *
     * @param action
     */
    protected void openAction(String action) {
        openAction(action, null);
    }

    /**
     * 通过动作打开另一个{@link android.app.Activity}
     *
     * @param action
     * @param bundle
     */
    protected void openAction(String action, Bundle bundle) {
        // The Intent carries only the action, so the system picks the target by intent filters;
        // startActivity throws ActivityNotFoundException if none matches.
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 初始化View，默认空实现
     */
    protected void initView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for REQUEST_CODE_PERMISSIONS (102) are handled. permissions and
        // grantResults are matched by index: e.g. [CAMERA, STORAGE] with [GRANTED, DENIED] passes
        // [STORAGE] to onPermissionsDenied and posts the denied code.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            List<String> permissionsNotGranted = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(permissions[i]);
                }
            }
            if (permissionsNotGranted.isEmpty()) {
                onPermissionsGranted();
                postPermissionResult(true);
            } else {
                onPermissionsDenied(permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]));
                postPermissionResult(false);
            }
        }
    }

    private void postPermissionResult(boolean isGranted) {
        // Broadcasts the outcome as a TaskCodeEvent whose count is 1112 when every permission was
        // granted and 1110 otherwise.
        TaskCodeEvent event = new TaskCodeEvent();
        event.setCount(isGranted ? 1112 : 1110);
        EventBusUtil.post(event);
    }

    private static final int REQUEST_CODE_PERMISSIONS = 102;

    protected void requestPermissionsIfNeeded(String[] permissions) {
        // Below API 23 permissions are granted at install, so the granted hook runs at once. This
        // path, the empty-array path and the already-granted path call onPermissionsGranted
        // directly without posting a TaskCodeEvent; the event follows only a system permission
        // dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsGranted();
            return;
        }

        if (permissions == null || permissions.length == 0) {
            onPermissionsGranted();
            return;
        }

        // Only permissions not yet granted are requested.
        List<String> permissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (permissionsNeeded.isEmpty()) {
            onPermissionsGranted();
        } else {
            // Marshmallow+
            ActivityCompat.requestPermissions(this,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUEST_CODE_PERMISSIONS);
            return;
        }
    }

    protected void onPermissionsGranted() {
        // do nothing
    }

    protected void onPermissionsDenied(String[] permissions) {
        // do nothing
    }

    /**
     * Holds only the most recent task; each run call replaces it and onDestroy drops it.
     */
    private BackgroundCallbackTask backgroundTask;

    private static class BackgroundCallbackTask implements Runnable {

        /**
         * The activity is held weakly so a long job does not keep a finished activity in memory;
         * once it is collected, onFinished is skipped.
         */
        private final WeakReference<BaseActivity> activityRef;

        private BackgroundTask callback;

        public BackgroundCallbackTask(BaseActivity activity, BackgroundTask callback) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
            this.callback = callback;
        }

        @Override
        public void run() {
            // doInBackground runs on the pool thread; afterwards, and only while the activity is
            // alive, progress dismissal and then onFinished are posted to the UI thread. A null
            // callback makes the task do nothing.
            if (callback != null) {
                callback.doInBackground();
                if (activityRef.get() != null) {
                    activityRef.get().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            activityRef.get().disShowProgress();
                            callback.onFinished();
                        }
                    });
                }
            }
        }
    }

    /**
     * The progress dialog is shown on the calling thread before the task is queued, so call this
     * from the UI thread; the task dismisses the dialog when it finishes.
     */
    public void runInBackgroundCallBackWhenStopWithProgress(String progressText,
                                                            BackgroundTask callback) {
        showProgress(progressText);
        // Each call gets its own task, so a task started from another task's work (a refresh
        // after a save) never takes over the first one's onFinished.
        backgroundTask = new BackgroundCallbackTask(this, callback);
        ThreadPools.getInstance().execute(backgroundTask);
    }

    public void runInBackgroundCallBackWhenStopWithoutProgress(BackgroundTask callback) {
        // Same as the progress variant without opening a dialog; the task still calls
        // disShowProgress when it finishes.
        backgroundTask = new BackgroundCallbackTask(this, callback);
        ThreadPools.getInstance().execute(backgroundTask);
    }

    private SelectPhotoDialog photoDialog;

    /**
     * 选择照片/照相机/其他方式
     *
     * @param isModule 来自模块调用
     * @param hasAlbum 是否需要显示相册的选项
     * @param hasOther 是否需要显示其他
     */
    public void showPhotoDialog(final boolean isModule, boolean hasAlbum, boolean hasOther, final int maxCount, final PhotoSelectCallback callback) {


        // The camera SDK account is set up once, on the first call while AccountManager.config is
        // null, from the stored login, storage and token values and the current server URL; later
        // changes to those values are not applied here.
        if(AccountManager.config == null){
            CameraConfig cameraConfig = new CameraConfig(SpMgr.getPhone(), SpMgr.getUserName(), "1", SpMgr.getBucket(), SpMgr.getENDPOINT(), SpMgr.getACCESS_ID(), SpMgr.getACCESS_KEY());
            cameraConfig.setPassword(SpMgr.getLoginPsw());
            cameraConfig.setToken(SpMgr.getToken());
            cameraConfig.setServerUrl( AppConfig.ServerConfig.currentServerUrl);
            AccountManager.setConfig(cameraConfig);
            AccountManager.init(getApplicationContext());
        }

        // Outside a module the gallery opens directly with is_module false; hasAlbum, hasOther and
        // callback are not used on this path.
        if (!isModule) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("is_module", false);
            intent.putExtra("max_select_count", maxCount);
            startActivity(intent);
            return;
        }

        // A new dialog is made for each call, so options hidden by an earlier call do not carry
        // over to later calls.
        photoDialog = new SelectPhotoDialog(BaseActivity.this);
        if (!hasAlbum) {
            photoDialog.hideAlbumOption();
        }

        if (!hasOther) {
            photoDialog.hideOtherOption();
        }

        // Each option routes its result to callback: camera and self-capture go through
        // PhotoSelector, album picks pass through an ImageCopyTask first, and onOther opens the
        // file-selection screen without using callback.
        photoDialog.setPhotoSourceListener(new SelectPhotoDialog.PhotoSourceListener() {
            @Override
            public void onCamera() {
                PhotoSelector.INSTANCE.takePhotoFromCamera(mContext, maxCount, callback);
            }

            @Override
            public void onAlbum() {
                // The selection callback is set on the shared GalleryLoader before GalleryActivity
                // starts, so picks come back here and are copied off the UI thread before callback
                // sees them.
                GalleryLoader.getInstance().setSelectCallback(new PhotoSelectCallback() {
                    @Override
                    public void onPhotosSelected(List<String> paths) {
                        galleryTask = new ImageCopyTask(BaseActivity.this, callback, paths);
                        ThreadPools.getInstance().execute(galleryTask);
                    }
                });
                Intent intent = new Intent(mContext, GalleryActivity.class);
                intent.putExtra("is_module", isModule);
                intent.putExtra("max_select_count", maxCount);
                startActivity(intent);
            }

            @Override
            public void onOther() {
                takeAppAttachments();
            }

            @Override
            public void onTakePhoto() {
                PhotoSelector.INSTANCE.takePhotoFromSelf((Activity) mContext, maxCount, callback);
            }
        });
        photoDialog.show();

    }

    /**
     * Only stores a weak reference to the activity and adds no message handling, so in practice it
     * is a plain Handler used for posts.
     */
    public static class ActivityHandler extends Handler{

        protected WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {

            this.activityRef = new WeakReference<Activity>(activity);

        }
    }




    /**
     * Latest gallery copy task, replaced on each album selection and dropped in onDestroy.
     */
    private  ImageCopyTask galleryTask;


    /**
     * 拍照工具用于拷贝图片
     */
    private static class ImageCopyTask implements Runnable {

        private final WeakReference<Activity> activityRef;
        private PhotoSelectCallback callback;
        private List<String> selectedPaths;
        /**
         * Reused across runs and cleared at the start of each one, so the callback receives the
         * same list object every time.
         */
        private List<String> copiedPaths;

        public ImageCopyTask(Activity activity, PhotoSelectCallback callback, List<String> paths) {
            this.callback = callback;
            this.activityRef = new WeakReference<>(activity);
            this.selectedPaths = paths;
        }

        public void updateTask(PhotoSelectCallback callback, List<String> paths) {
            this.callback = callback;
            this.selectedPaths = paths;
        }

        @Override
        public void run() {
            if (copiedPaths == null) {
                copiedPaths = new ArrayList<>();
            } else {
                copiedPaths.clear();
            }
            // Files are copied one by one into AppConfig.StoragePaths.tempDir under their own
            // names, e.g. /x/y/p.jpg becomes tempDir + "p.jpg", creating the directory if missing.
            // At the first source file that does not exist, a toast is posted and copying stops,
            // so the callback gets only the paths copied before it.
            if (activityRef.get() != null) {
                for (String sourcePath : selectedPaths) {
                    File sourceFile = new File(sourcePath);
                    if (!sourceFile.exists()) {

                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showLong(activityRef.get(), "图片不存在，请等待下载完后再选择图片");
                            }
                        });


                        break;
                    }

                    File destFile = new File(AppConfig.StoragePaths.tempDir + sourceFile.getName());
                    if (!destFile.getParentFile().exists()) {
                        destFile.getParentFile().mkdirs();
                    }

                    FileUtils.copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
                    copiedPaths.add(destFile.getAbsolutePath());
                }
                // Clears the list the task was given, which empties the caller's own selection
                // list.
                selectedPaths.clear();
            }

            // The result is posted to the UI thread only if the activity still exists; if it has
            // been collected, the callback is not called.
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        callback.onPhotosSelected(copiedPaths);
                    }
                });
            }
        }
    }


    public void takeAppAttachments() {

        // Starts FileSelectProxyActivity without extras and without asking for a result.
        startActivity(new Intent(this, FileSelectProxyActivity.class));
    }


}
