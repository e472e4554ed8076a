/*
 * Handles JPush broadcasts by action. Before any dispatch, handlePermissionChange may claim a
 * broadcast whose extra JSON carries one of two businessNo codes and show a re-login dialog over
 * the current activity. Custom messages become a local notification; received and posted
 * notifications post MainActivity's class name on EventBus when MainActivity is on top; opened
 * notifications start SplashActivity or MainActivity with the push extras. The static
 * permissionDialogShowing flag is shared across receiver instances, so a second dialog is not
 * opened while one is up. Other actions are only logged.
 */
package com.alrebex.cooperate.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.MainActivity;
import com.alrebex.cooperate.ui.SplashActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Set true just before the permission dialog is shown and reset by either of its buttons.
     */
    public static boolean permissionDialogShowing = false;
    private static final String LOG_TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // A claimed broadcast ends here, skipping both logging and the action dispatch below.
        if (handlePermissionChange(context, intent)) {
            return;
        }
        Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() +
                ", extras: " + bundleToString(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " +
                    bundle.getString("cn.jpush.android.MESSAGE"));
            // A custom message has no system notification of its own, so one is built here from
            // its title and message.
            showNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            restartMainActivityIfTop(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

            if (intent == null || !intent.hasExtra("cn.jpush.android.EXTRA")) {
                return;
            }
            String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
            // The extra JSON is copied under "extra", and "from_notify" marks the launch as coming
            // from a tapped notification.
            bundle.putBoolean("from_notify", true);
            bundle.putString("extra", extra);

            // If isAppRunning reports false, the launch goes through SplashActivity; otherwise
            // MainActivity is started directly with the same extras.
            if (!AppUtils.isAppRunning(context, context.getPackageName())) {
                Intent mainIntent = new Intent(context, SplashActivity.class);
                mainIntent.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP
                // removes activities above an existing instance of the target.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

            }else{
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtras(bundle);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the connection extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Renders each extra as a "key:..., value:..." line, reading the notification ID as an int
        // and the connection flag as a boolean.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {

                    // Each top-level JSON key becomes its own line under the EXTRA key, for
                    // example {"a":1} gives "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and lines already appended for earlier keys
                    // stay.
                    Logger.info("JPush", "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value that is not a String, so such extras
                // print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * <p/>
     * 作用：显示推送消息通知,跳转
     * <p/>
     */
    private void showNotification(Context context, Bundle bundle) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        String title = bundle.getString("cn.jpush.android.TITLE");
        String content = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        System.out.println("-----" + extras);

        // The original push extras plus a "push" flag go to MainActivity when the notification is
        // tapped.
        Intent intent = new Intent(context, MainActivity.class);
        bundle.putBoolean("push", true);
        intent.putExtras(bundle);

        // The fixed request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // overwrites its extras, so a tap always opens the latest message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //设置标题
        builder.setContentTitle(title);
        //设置内容
        builder.setContentText(content);
        //设置小图标
        builder.setSmallIcon(R.drawable.ic_launcher);
        //设置点击跳转
        builder.setContentIntent(pendingIntent);
        //设置点击后自动消失
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // Sound and vibration are OR-ed into defaults after build, keeping any defaults the
        // builder already set.
        notification.defaults |= Notification.DEFAULT_SOUND;//设置为默认的声音
        notification.defaults |= Notification.DEFAULT_VIBRATE;//设置为默认震动

        // The fixed ID 1000 makes each new custom message replace the previous notification
        // instead of adding another.
        notificationManager.notify(1000, notification);

        restartMainActivityIfTop(context, bundle);
    }

    @SuppressWarnings("deprecation")
    private void restartMainActivityIfTop(Context context, Bundle bundle) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String runningActivity = null;
        List<ActivityManager.RunningTaskInfo> runningTasks = null;
        try {
            // Any exception from getRunningTasks is swallowed, leaving runningTasks null so
            // nothing is posted.
            runningTasks = am.getRunningTasks(1);
        } catch (Exception e) {
        }
        // Only the top activity of the first returned task is checked.
        if (runningTasks != null && runningTasks.size() > 0)
            runningActivity = runningTasks.get(0).topActivity.getClassName();
        // The event is posted only when that top activity's class name equals MainActivity's full
        // name.
        if (!TextUtils.isEmpty(runningActivity) && runningActivity.equals("com.alrebex.cooperate.ui.MainActivity"))
            EventBus.post(MainActivity.class.getName());
    }

    /**
     * 处理权限变更
     *
     * @return 处理流程，是否屏蔽掉默认显示消息通知
     */
    private boolean handlePermissionChange(final Context context, Intent intent) {
        // Returning false while a dialog is up lets the broadcast go through the normal action
        // handling.
        if (permissionDialogShowing) {
            return false;
        }
        if (intent == null || !intent.hasExtra("cn.jpush.android.EXTRA")) {
            return false;
        }
        String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        try {
            // The extra must be JSON holding an "extra_json" string, which is itself JSON with a
            // "head" object carrying "businessNo"; a missing key throws JSONException and ends in
            // false.
            JSONObject json = new JSONObject(extra);
            if (json.has("extra_json")) {
                json = new JSONObject(json.getString("extra_json"));
                json = json.getJSONObject("head");
                if ("02_05_01".equals(json.getString("businessNo")) || "02_05_02".equals(json.getString("businessNo"))) {

                    // The dialog needs an activity window, so with no current activity the
                    // broadcast is handled normally.
                    if (AppManager.getInstance().getCurrentActivity() == null) {
                        return false;
                    }
                    // Set before show so broadcasts arriving while the dialog is open skip this
                    // check.
                    permissionDialogShowing = true;
                    CustomDialog.Builder builder = new CustomDialog.Builder(AppManager.getInstance().getCurrentActivity());
                    builder.setTitle("温馨提示").setMessage("您的权限变更已通过审核，请重新登录。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            permissionDialogShowing = false;
                            AppManager.getInstance().logout((Context) AppManager.getInstance().getCurrentActivity());
                        }
                    }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            permissionDialogShowing = false;
                        }
                    });
                    CustomDialog customDialog = builder.create();
                    // Not cancelable, so only the two buttons close the dialog, and both reset the
                    // flag.
                    customDialog.setCancelable(false);
                    TextView tv = (TextView) customDialog.findViewById(R.id.tv_message);
                    ViewGroup.LayoutParams lp = tv.getLayoutParams();
                    // Widening the message view to the dialog width makes the centered gravity
                    // center the text.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tv.setLayoutParams(lp);
                    tv.setGravity(Gravity.CENTER);
                    customDialog.show();
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
