/*
 * Stand-in for the JPush SDK (not served): a push service on this machine. It keeps the
 * registration id, alias and tags in SharedPreferences and answers every call:
 * TagAliasCallback on the main thread, the sequence calls (setTags, setAlias, ...) through an
 * ACTION_RECEIVE_MESSAGE broadcast to the app's JPushMessageReceiver. Pushes reach the app by
 * broadcasts sent to its package: ACTION_MESSAGE_RECEIVED / ACTION_NOTIFICATION_RECEIVED /
 * ACTION_NOTIFICATION_OPENED with the EXTRA_* keys below (for the app's receivers), or
 * ACTION_RECEIVE_MESSAGE with EXTRA_OPERATION (for JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA";
    /** For ACTION_RECEIVE_MESSAGE: register, connection, message, notification_arrived, notification_opened, notification_dismiss, multi_action, notification_settings, tags, check_tag, alias, mobile. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_CHECK_TAG = "cn.jpush.android.CHECK_TAG";
    public static final String EXTRA_CHECK_RESULT = "cn.jpush.android.CHECK_RESULT";
    public static final String EXTRA_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER";

    private static final String TAG = "JPushInterface";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("registration_id", null) == null) {
            // The id is made here from the first 19 hex characters of a random UUID and kept in
            // SharedPreferences, while the real SDK receives it from the JPush servers.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
            send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
            send(context, operation("register").putExtra(EXTRA_REGISTRATION_ID, id));
        }
        send(context, operation("notification_settings")
                .putExtra(EXTRA_CHECK_RESULT, NotificationManagerCompat.from(context).areNotificationsEnabled()));
        if (!isPushStopped(context)) {
            // No network connection is made here; connection(true) only sends the two broadcasts,
            // whereas the real SDK connects to its servers.
            connection(context, true);
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
        connection(context, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
        connection(context, true);
    }

    /** Page statistics of the SDK: nothing is counted here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).apply();
        answer(callback, alias, tags(context));
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).putStringSet("tags", new LinkedHashSet<String>(tags)).apply();
        answer(callback, alias, tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        aliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        aliasResult(context, sequence, null);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, sequence, new LinkedHashSet<String>(tags));
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, sequence, all);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        saveTags(context, sequence, all);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, sequence, new LinkedHashSet<String>());
    }

    private static Set<String> tags(Context context) {
        return new LinkedHashSet<String>(prefs(context).getStringSet("tags", Collections.<String>emptySet()));
    }

    private static void saveTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        send(context, result("tags", sequence).putStringArrayListExtra(EXTRA_TAGS, new ArrayList<String>(tags)));
    }

    private static void aliasResult(Context context, int sequence, String alias) {
        send(context, result("alias", sequence).putExtra(EXTRA_ALIAS, alias));
    }

    private static void connection(Context context, boolean connected) {
        send(context, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, connected));
        send(context, operation("connection").putExtra(EXTRA_CONNECTION_CHANGE, connected));
    }

    private static Intent operation(String operation) {
        return new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_OPERATION, operation);
    }

    private static Intent result(String operation, int sequence) {
        // The error code is always 0 in this stub, whereas the real SDK reports nonzero codes when
        // an operation fails.
        return operation(operation).putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, 0);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Code 0 is passed every time, so callers never see the failure codes the real SDK
                // can report.
                callback.gotResult(0, alias, tags);
            }
        });
    }

    private static void send(Context context, Intent intent) {
        if (debug) {
            Log.d(TAG, "broadcast " + intent.getAction() + " " + intent.getExtras());
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
