/*
 * Base screen for the camera flows that hides the shared header and turns a permission request
 * into one of two callbacks. requestPermissionsIfNeeded asks the system only for permissions not
 * yet held and calls onPermissionsGranted directly when nothing needs asking. The system's answer,
 * under request code 101, is split into granted or denied, passed to the subclass, and then posted
 * as a TaskCodeEvent.
 */
package com.alrebex.cooperate.camera.impl.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.TaskCodeEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionsActivity extends HeaderActivity {
    static final int PERMISSIONS_REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the header panel so these screens show no header bar.
        findViewById(R.id.common_header_panel).setVisibility(View.GONE);
    }

    /**
     * Redeclared abstract so every concrete subclass must supply both permission callbacks.
     */
    @Override
    protected abstract void onPermissionsGranted();

    @Override
    protected abstract void onPermissionsDenied(String[] permissions);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            // grantResults[i] answers permissions[i]. For example, [CAMERA, READ, WRITE] with
            // [GRANTED, DENIED, GRANTED] passes [READ] to onPermissionsDenied and reports false.
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                onPermissionsGranted();
                // The subclass callback runs first and the event is posted after it. Grants
                // reached without a dialog, in requestPermissionsIfNeeded, post no event.
                reportPermissionResult(true);
            } else {
                String[] deniedArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                onPermissionsDenied(deniedArray);
                reportPermissionResult(false);
            }
        }
    }

    private void reportPermissionResult(boolean b) {
        TaskCodeEvent event = new TaskCodeEvent();
        // A grant posts count 1112 and a denial posts 1110.
        int code = b ? 1112 : 1110;
        event.setCount(code);
        EventBusHelper.post(event);
    }

    @Override
    protected void requestPermissionsIfNeeded(String[] permissions) {
        // Below Android M permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsGranted();
            return;
        }

        if (permissions == null || permissions.length == 0) {
            onPermissionsGranted();
            return;
        }

        // Only permissions not yet held go into the system dialog; if all are held, no dialog is
        // shown.
        List<String> deniedPermissions = new ArrayList<>();

        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(p);
            }
        }
        if (deniedPermissions.isEmpty()) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this,
                    deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    PERMISSIONS_REQUEST_CODE);
        }
    }
}
