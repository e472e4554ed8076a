/*
 * Checks the camera permission against an app-wide context, and asks the user for every permission
 * the app's manifest requests that is not yet granted. The request is made in one batch under
 * REQUEST_CODE.
 */
package com.alrebex.cooperate.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionUtil {
    /**
     * The requesting activity receives this code in its permission-result callback.
     */
    public static final int REQUEST_CODE = 1000;

    public static boolean hasCameraPermission() {
        // The context comes from AppContextHolder, so the check needs no activity.
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraAllowed() {
        return hasCameraPermission();
    }

    public static boolean canUseCamera() {
        return hasCameraPermission();
    }

    public static boolean isCameraPermissionGranted() {
        return hasCameraPermission();
    }

    /**
     * Asks for every permission of the manifest that is not granted yet.
     */
    public static void checkPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the permissions listed in the app's
            // manifest.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Permissions already granted, including install-time ones, are filtered out,
                    // so only the missing ones reach the dialog.
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be read, the list stays empty and no request is
            // made.
            e.printStackTrace();
        }
        // An empty list skips the call, so no empty permission request is ever sent.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
