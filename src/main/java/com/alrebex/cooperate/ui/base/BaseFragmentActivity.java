/*
 * Base activity that, on create, joins the AppManager activity list and the event bus, tints the
 * status bar on KitKat and later, and starts a 24-hour inactivity timer that touches restart.
 * onDestroy undoes the list and bus registration and cancels the timer. onResume reports to JPush
 * and shows the permission-changed dialog again while JPushReceiver's static flag says one is due.
 * requestPermissionsIfNeeded asks only for permissions not yet held, and
 * onRequestPermissionsResult turns the answer into the granted or denied hook plus a
 * TaskCodeEvent. A string event naming this class sets needsRestart, which onResume hands to the
 * overridable resetRestartFlag.
 */
package com.alrebex.cooperate.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.TaskCodeEvent;
import com.alrebex.cooperate.jpush.JPushReceiver;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.EventBusEvent;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.EventBusHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目的Activity基类,提供eventbus注册以及通用方法
 */
@SuppressLint("NewApi")
@Deprecated
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * The request code that onRequestPermissionsResult matches. Results for any other code get no
     * handling here beyond the super call.
     */
    static final int REQUEST_PERMISSIONS = 103;
    /**
     * Null below KitKat, which makes getStatusBarHeight return 0.
     */
    protected com.alrebex.cooperate.util.ProgressHelper tintManager;

    protected boolean needsRestart = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in super.onCreate before subclasses set their content, because the framework
        // requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getInstance().addActivity(this);
        EventBusHelper.register(this);
        // Set before start() so that the idle task and the dialogs built inside listeners have a
        // context.
        hostContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTranslucent(true);
            tintManager = new com.alrebex.cooperate.util.ProgressHelper(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // set a custom tint color
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        start();
    }

    protected int getStatusBarHeight() {
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        // Besides returning the height, each call re-applies the tint color.
        return tintManager == null ? 0 : tintManager.getConfig().getStatusBarHeight();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        EventBusHelper.unregister(this);
        ToastUtil.cancel();
        // Cancelling the pending task keeps the relogin dialog from firing after this activity is
        // gone.
        idleHandler.removeCallbacks(idleTimeoutTask);
        super.onDestroy();
    }

    protected FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void onEvent(EventBusEvent event) {
    }

    public void onEvent(String message) {
        System.out.println("receive event " + message);
        if (getClass().getName().equals(message)) {
            needsRestart = true;
        }
    }

    /**
     * Set only to this activity in onCreate. The anonymous listeners and the idle task use it to
     * build dialogs and to go back to login.
     */
    private Context hostContext;

    /**
     * Kept so that onResume can tell whether this activity's copy of the dialog is already on
     * screen.
     */
    private CustomDialog permissionDialog;

    /**
     * The dialog is not cancelable, so the user must press a button. Both buttons clear the shared
     * static flag so that later resumes stop showing it, and only 确定 goes back to login.
     */
    private void showPermissionChangedDialog() {
        CustomDialog.Builder b = new CustomDialog.Builder(hostContext);
        b.setTitle("温馨提示").setMessage("您的权限变更已通过审核，请重新登录。");
        b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JPushReceiver.permissionDialogShowing = false;
                AppManager.getInstance().backToLogin(hostContext);
            }
        }).setPositiveButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JPushReceiver.permissionDialogShowing = false;
            }
        });
        CustomDialog d = b.create();
        permissionDialog = d;

        d.setCancelable(false);

        TextView messageTv = (TextView) d.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams lp = messageTv.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置宽度
        messageTv.setLayoutParams(lp);
        messageTv.setGravity(Gravity.CENTER); // 消息居中
        d.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        // The flag is static and shared by all activities, so whichever activity resumes next
        // shows the dialog unless its own copy is already up.
        if (JPushReceiver.permissionDialogShowing && (permissionDialog == null || !permissionDialog.isShowing())) {
            showPermissionChangedDialog();
        }

        if (needsRestart) {
            resetRestartFlag();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    protected void resetRestartFlag() {
        this.needsRestart = false;
    }


    public void showProgress(String msg) {
        this.showProgress(msg, false);
    }

    public void showProgress(String msg, boolean cancelable) {
        LoadingDialogHelper.showLoading(this, msg, cancelable, null);
    }

    public void disShowProgress() {
        LoadingDialogHelper.dismissLoading();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent-status bit, and AND with its complement clears only that
            // bit, so the other window flags are left unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission takes the denied path. An empty grantResults array, from an
        // interrupted request, also takes the denied path.
        if (requestCode == REQUEST_PERMISSIONS) {
            // For permissions [A, B] with results [GRANTED, DENIED], deniedPermission ends as [B],
            // and the denied path runs with that one name.
            List<String> deniedPermission = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermission.add(permissions[i]);
                }
            }
            if (grantResults.length > 0 && deniedPermission.isEmpty()) {
                onPermissionsGranted();
                postPermissionEvent(true);
            } else {
                String[] denied = deniedPermission.toArray(new String[deniedPermission.size()]);
                onPermissionsDenied(denied);
                postPermissionEvent(false);
            }
        }
    }

    private void postPermissionEvent(boolean canUseCamera) {
        TaskCodeEvent event = new TaskCodeEvent();
        // true posts EVENT_CODE_1112 and false posts EVENT_CODE_1110. Listeners tell the outcome
        // apart by the count.
        if (canUseCamera) {
            event.setCount(TaskCodeEvent.EVENT_CODE_1112);
        } else {
            event.setCount(TaskCodeEvent.EVENT_CODE_1110);
        }
        EventBusHelper.post(event);
    }

    protected void onPermissionsReady() {
    }

    protected void onPermissionsFailed() {
    }

    protected void onPermissionsDenied(String[] deniedPermissionsArray) {
    }

    protected void onPermissionsGranted() {
    }

    /**
     * Below Android M there are no runtime permissions, so the call counts as granted at once. A
     * null or empty array is treated the same way.
     */
    protected void requestPermissionsIfNeeded(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsGranted();
            return;
        }
        if (permissions == null || permissions.length == 0) {
            onPermissionsGranted();
            return;
        }
        // Only permissions not yet granted are requested. If all are held, onPermissionsGranted
        // runs right away and no system dialog appears; otherwise the answer arrives later through
        // onRequestPermissionsResult.
        List<String> needRequest = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(perm);
            }
        }

        if (needRequest.isEmpty()) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this,
                    needRequest.toArray(new String[needRequest.size()]),
                    REQUEST_PERMISSIONS);
        }
    }

    /**
     * Created with the activity on the main thread, so the timeout task runs there and can build a
     * dialog.
     */
    private final Handler idleHandler = new Handler();
    private final Runnable idleTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // On timeout the user must confirm, and the stored password is cleared before the app
            // returns to login.
            CustomDialog.Builder b = new CustomDialog.Builder(hostContext);
            b.setTitle("温馨提示").setMessage("当前登录已失效，请重新登录");
            b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SpMgr.cleanPsw();
                    AppManager.getInstance().backToLogin(hostContext);
                }
            });
            CustomDialog d = b.create();
            d.setCancelable(false);
            TextView messageTv = (TextView) d.findViewById(R.id.tv_message);
            ViewGroup.LayoutParams lp = messageTv.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置宽度
            messageTv.setLayoutParams(lp);
            messageTv.setGravity(Gravity.CENTER); // 消息居中
            d.show();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stops the timer and ACTION_UP restarts it, so a press of any length never
        // counts as idle time. The full countdown begins again from each finger lift.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                idleHandler.removeCallbacks(idleTimeoutTask);
                break;
            case MotionEvent.ACTION_UP:
                start();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void start() {
        //先清除后启动，防止重复启动
        idleHandler.removeCallbacks(idleTimeoutTask);
        // 60 × 1000 × 60 × 24 = 86,400,000 ms, which fits in an int, so the product does not
        // overflow.
        idleHandler.postDelayed(idleTimeoutTask, 60 * 1000 * 60 * 24);//这是24小时
    }
}
