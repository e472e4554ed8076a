/*
 * Runs a single camera capture from start to finish. onCreate checks the camera permission, asking
 * for it if needed, and then openCamera picks a new file in the save directory and launches the
 * capture. onActivityResult decides from that file whether a photo was taken and delivers it.
 * photoPath is the only state shared between launching and receiving the capture, and it is
 * written to the saved state so a recreated activity can still find the file.
 */
package com.alrebex.sdk.camera.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.alrebex.sdk.camera.gallery.GalleryLoader;
import com.alrebex.sdk.camera.model.PhotoInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Window-less step that takes one photo with the system camera (ACTION_IMAGE_CAPTURE writing to
 * EXTRA_OUTPUT, a file in EXTRA_SAVE_DIR). Started by EGCamera (with a photo instance) it returns
 * "RETURN_PHOTOS"; otherwise it hands the path to GalleryLoader.
 */
public class TakePhotoActivity extends Activity {
    /**
     * Required: openCamera passes this value straight to new File(String), so a missing extra
     * makes the constructor throw before any capture starts.
     */
    public static final String EXTRA_SAVE_DIR = "save_dir";
    public static final String EXTRA_FRONT_CAMERA = "front_camera";
    /**
     * Only whether the extra is present selects the result mode; its value must deserialize to a
     * PhotoInterface.
     */
    public static final String EXTRA_PHOTO_INSTANCE = "photo_instance";
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String STATE_PHOTO = "photo_path";

    /**
     * Absolute path the camera app was told to write. It is set before the capture is launched and
     * is null until openCamera runs.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity only restores the path and does not start a second capture; the
        // pending result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PHOTO);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer comes back in onRequestPermissionsResult, which opens the camera or
            // finishes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, photoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CAMERA was requested, so index 0 is its result; an empty array, as from an
        // interrupted request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            // No result was set, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    private void openCamera() {
        File dir = new File(getIntent().getStringExtra(EXTRA_SAVE_DIR));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond field keeps two captures in the same second from sharing a file name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        photoPath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (getIntent().getBooleanExtra(EXTRA_FRONT_CAMERA, false)) {
            // Not a MediaStore constant: only camera apps that read this extra switch to the front
            // camera.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = photoPath == null ? null : new File(photoPath);
        // A photo counts only with RESULT_OK and a non-empty file; any other outcome deletes the
        // empty or partial file.
        boolean taken = resultCode == RESULT_OK && file != null && file.length() > 0;
        if (!taken && file != null) {
            file.delete();
        }
        if (getIntent().hasExtra(EXTRA_PHOTO_INSTANCE)) {
            if (taken) {
                ArrayList<PhotoInterface> photos = new ArrayList<>();
                // Every read of the extra gives a fresh copy of the caller's instance.
                PhotoInterface photo = (PhotoInterface) getIntent().getSerializableExtra(EXTRA_PHOTO_INSTANCE);
                if (photo != null) {
                    photo.setPhotoPath(photoPath);
                    photo.setPhotoName(file.getName());
                    photos.add(photo);
                }
                // The list holds one photo, or none when the extra deserializes to null, and is
                // still returned with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("RETURN_PHOTOS", photos));
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (taken) {
            // In gallery mode no result is set; the caller gets RESULT_CANCELED even after a
            // successful capture.
            GalleryLoader.getInstance().deliverTaken(new ArrayList<>(Collections.singletonList(photoPath)));
        }
        finish();
    }
}
