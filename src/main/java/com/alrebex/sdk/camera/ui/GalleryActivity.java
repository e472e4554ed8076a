/*
 * Lists every picture on the device in a grid, with a spinner to switch between "全部图片" and one
 * group per folder name. onCreate wires the buttons and asks for storage read permission; once
 * granted, showAlbum collects files through findPictures and builds the groups. A single
 * AlbumSelectionManager is then built over the full list, and both the adapter and this activity,
 * as its listener, are tied to it. Picking a folder swaps only the adapter's data. Tapping a
 * picture opens PicturePreviewActivity within the current group. In module mode, confirm closes
 * the screen and hands the picked paths to GalleryLoader.
 */
package com.alrebex.sdk.camera.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.gallery.GalleryLoader;
import com.alrebex.sdk.camera.model.AlbumDetail;
import com.alrebex.sdk.camera.model.AlbumGroup;
import com.alrebex.sdk.camera.model.Gallery;
import com.alrebex.sdk.camera.ui.adapter.AlbumDetailAdapter;
import com.alrebex.sdk.camera.ui.adapter.AlbumSelectionManager;
import com.alrebex.sdk.camera.ui.adapter.GallerySpinnerAdapter;
import com.alrebex.sdk.camera.widget.CameraWidgetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The device album: pictures known to MediaStore plus those under DCIM and Pictures, newest
 * first, by folder. Extras: "is_module" (picker mode: selection is on and "完成" hands the picked
 * paths to GalleryLoader's select callback) and "max_select_count" (0 or less: no limit).
 */
public class GalleryActivity extends Activity implements AlbumSelectionManager.AlbumSelectionListener {
    /**
     * Request code for the storage read permission asked for in onCreate.
     */
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Matched against lower-cased file names, so "IMG.JPG" counts as a picture.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Read once from the extra. It shows the confirm button and switches select mode on.
     */
    private boolean isModule;
    private TextView confirmText;
    private AlbumSelectionManager selectionManager;
    private AlbumDetailAdapter detailAdapter;
    /**
     * The group shown in the grid; onPictureClick previews within it.
     */
    private AlbumGroup currentGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hdcamera_activity_gallery);
        CameraWidgetManager.getInstance().applyWatermark(this);
        isModule = getIntent().getBooleanExtra("is_module", false);
        confirmText = (TextView) findViewById(R.id.hdcamera_gallery_confirm);
        // The confirm button only exists for module mode.
        confirmText.setVisibility(isModule ? View.VISIBLE : View.GONE);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.hdcamera_gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With permission already granted the album shows at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first result decides. A denial shows a toast
        // and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAlbum();
        } else {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showAlbum() {
        // The same AlbumDetail objects go into the folder groups, the all group and the selection
        // manager, so a picture's selected flag is shared by every view of it.
        List<AlbumDetail> all = new ArrayList<>();
        // Files arrive newest first, so insertion order lists each folder at the position of its
        // newest picture.
        Map<String, AlbumGroup> folders = new LinkedHashMap<>();
        for (File file : findPictures()) {
            AlbumDetail detail = new AlbumDetail(file.getAbsolutePath());
            all.add(detail);
            // Groups by folder name only, so DCIM/Camera and Pictures/Camera merge into one
            // "Camera" group.
            String folder = file.getParentFile().getName();
            AlbumGroup group = folders.get(folder);
            if (group == null) {
                group = new AlbumGroup(folder);
                folders.put(folder, group);
            }
            group.getDetails().add(detail);
        }
        final List<Gallery> galleries = new ArrayList<>();
        // Added first, so the spinner opens on it.
        AlbumGroup allGroup = new AlbumGroup("全部图片");
        allGroup.getDetails().addAll(all);
        galleries.add(new Gallery(allGroup.getName(), allGroup));
        for (AlbumGroup group : folders.values()) {
            galleries.add(new Gallery(group.getName(), group));
        }
        findViewById(R.id.hdcamera_gallery_empty).setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);

        // A missing extra gives -1, which means no limit.
        selectionManager = new AlbumSelectionManager(all, getIntent().getIntExtra("max_select_count", -1));
        currentGroup = allGroup;
        detailAdapter = new AlbumDetailAdapter(this, allGroup, allGroup.getDetails(), selectionManager, this);
        selectionManager.setAdapter(detailAdapter);
        selectionManager.setSelectMode(isModule);
        ((GridView) findViewById(R.id.hdcamera_gallery_grid)).setAdapter(detailAdapter);

        Spinner spinner = (Spinner) findViewById(R.id.hdcamera_gallery_spinner);
        spinner.setAdapter(new GallerySpinnerAdapter(this, galleries));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the grid data changes; selectionManager stays built over the full list.
                currentGroup = galleries.get(position).getGroup();
                detailAdapter.updateData(currentGroup, currentGroup.getDetails());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets the initial label, for example "完成(0)" with no limit.
        onSelectChanged();
    }

    /**
     * Files of MediaStore's image table and image files under DCIM and Pictures (three folder
     * levels deep), each once, newest first.
     */
    private List<File> findPictures() {
        // The LinkedHashSet drops a path found by both MediaStore and the folder scan, keeping the
        // first occurrence.
        Set<String> paths = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // query may return null, which is treated as no rows.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths, 3);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths, 3);
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            // The DATA column can be null.
            File file = path == null ? null : new File(path);
            // Drops MediaStore rows whose file no longer exists, as well as non-image names.
            if (file != null && file.isFile() && isPicture(file.getName())) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Arguments reversed for newest first; Long.compareTo avoids the overflow that
                // subtracting timestamps could cause.
                return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
            }
        });
        return files;
    }

    /**
     * depth counts folder levels still to enter. From DCIM at 3, files in DCIM/a/b/c are added,
     * but anything in DCIM/a/b/c/d is not. Folders whose names start with "." are skipped.
     */
    private void scan(File dir, Set<String> paths, int depth) {
        // listFiles returns null for a missing or unreadable folder.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth > 0 && !child.getName().startsWith(".")) {
                    scan(child, paths, depth - 1);
                }
            } else if (isPicture(child.getName())) {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    private static boolean isPicture(String name) {
        // Locale.ENGLISH keeps lower-casing independent of the device language, for example
        // Turkish dotted and dotless i.
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Guards against a confirm before showAlbum has run; an empty pick keeps the screen open with
     * a toast.
     */
    private void confirm() {
        List<String> paths = selectionManager == null ? new ArrayList<String>() : selectionManager.getSelectedPaths();
        if (paths.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
        // GalleryLoader clears the callback as it delivers, so one pick reaches one callback.
        GalleryLoader.getInstance().deliverSelected(paths);
    }

    @Override
    public void onPictureClick(String path) {
        // Passes the current group's paths and the clicked one's position; a path not found falls
        // back to index 0.
        List<AlbumDetail> details = currentGroup.getDetails();
        String[] pictures = new String[details.size()];
        int index = 0;
        for (int i = 0; i < details.size(); i++) {
            pictures[i] = details.get(i).getPath();
            if (pictures[i].equals(path)) {
                index = i;
            }
        }
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("pictures", pictures);
        startActivity(intent);
    }

    @Override
    public void onSelectChanged() {
        // Gives for example "完成(2/9)" with a limit of 9, or "完成(2)" with no limit.
        int count = selectionManager.getSelectedPaths().size();
        int max = selectionManager.getMaxCount();
        confirmText.setText(max > 0 ? "完成(" + count + "/" + max + ")" : "完成(" + count + ")");
    }

    @Override
    public void onSelectModeChanged(boolean selectMode) {
        // Refreshes the confirm label.
        onSelectChanged();
    }

    @Override
    public void onBackPressed() {
        // Outside the picker a long press starts selecting; back leaves that mode first.
        if (!isModule && selectionManager != null && selectionManager.isSelectMode()) {
            // Consumes the back press without closing.
            selectionManager.setSelectMode(false);
            return;
        }
        super.onBackPressed();
    }
}
