/*
 * Hosts the local file browser (LocalMainFragment) for picking files, while the picks themselves
 * live in the static FileInfoManager list rather than in the activity. That list is emptied when
 * the activity first starts and again in send(), which turns the picks into paths, sets the result
 * and closes. isPhotoMode() reads the launch extra on each call, so fragments can ask the host
 * which mode to use.
 */
package com.alrebex.android.filemanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.bean.FileInfo;
import com.alrebex.android.filemanage.bean.FileInfoManager;
import com.alrebex.android.filemanage.fragment.LocalMainFragment;
import com.alrebex.android.filemanage.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks local files. The checked paths come back as a String list under "SELECT_FILES" with
 * RESULT_OK; with nothing checked the send button cancels. Extra "photo": list pictures with their
 * own thumbnails.
 */
public class FileSelectorActivity extends FragmentActivity {
    public static final String EXTRA_PHOTO = "photo";

    /**
     * Launches the selector for a result; the caller receives the paths in onActivityResult under
     * the same requestCode.
     */
    public static void intentFileSelector(Activity activity, boolean photo, int requestCode) {
        Intent intent = new Intent(activity, FileSelectorActivity.class);
        intent.putExtra(EXTRA_PHOTO, photo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_selector);
        DeviceUtils.init(this);
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and clearing here would drop the picks made so far.
        if (savedInstanceState == null) {
            FileInfoManager.clear();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fs_container, new LocalMainFragment())
                    .commit();
        }
    }

    public boolean isPhotoMode() {
        return getIntent().getBooleanExtra(EXTRA_PHOTO, false);
    }

    public void send() {
        // loadAll2 returns a copy, so the clear() below does not empty the list being read.
        List<FileInfo> files = FileInfoManager.loadAll2();
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (FileInfo file : files) {
                paths.add(file.getFilePath());
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECT_FILES", paths));
        }
        FileInfoManager.clear();
        finish();
    }
}
