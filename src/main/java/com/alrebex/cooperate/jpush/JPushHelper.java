package com.alrebex.cooperate.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.util.NetworkUtil;

/**
 * Checks used around the JPush registration.
 */
public class JPushHelper {

    /**
     * A registration id is valid once JPush has handed out a non-empty one.
     */
    public static boolean isValidRegistration(String registrationId) {
        return !TextUtils.isEmpty(registrationId);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
