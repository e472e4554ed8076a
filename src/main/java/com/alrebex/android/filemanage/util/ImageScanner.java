/*
 * Queries MediaStore for JPEG, PNG and GIF images through the activity's LoaderManager and groups
 * the results by parent directory. loadImages starts the loader. When the cursor arrives, each
 * existing file becomes a FileInfo added to the FileGroup for its folder, and the groups are
 * sorted by folder name before being handed to the ScanCallback. Groups are matched by absolute
 * folder path, while sorting uses the short folder name.
 */
package com.alrebex.android.filemanage.util;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.alrebex.android.filemanage.bean.FileGroup;
import com.alrebex.android.filemanage.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageScanner {
    public static final int IMAGE_LOADER_ID = 1;
    private final FragmentActivity activity;
    /**
     * Order matters: index 0 is read as the file path and index 2 sets the sort column.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns._ID,
    };
    /**
     * initLoader reuses a loader already registered under this id in the activity rather than
     * starting a new query.
     */
    private int loaderId = IMAGE_LOADER_ID;

    public ImageScanner(FragmentActivity activity, int id) {
        this.activity = activity;
        this.loaderId = id;
    }

    public void loadImages(final ScanCallback callback) {
        activity.getSupportLoaderManager().initLoader(loaderId, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // A CursorLoader is built only for IMAGE_LOADER_ID; a scanner made with any other
                // id gets null here.
                if (id == IMAGE_LOADER_ID) {
                    // Sorted newest first by date added, and files are appended in cursor order,
                    // so each group keeps that order.
                    return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif"},
                            PROJECTION[2] + " DESC");
                }

                return null;
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
            }

            @Override
            public void onLoaderReset(Loader loader) {

            }

            public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
                try {
                    List<FileGroup> folders = new ArrayList<>();
                    // The callback is not invoked for a null or closed cursor; an empty cursor
                    // still reports an empty list.
                    if (data != null && !data.isClosed()) {
                        if (data.getCount() > 0) {
                            data.moveToFirst();
                            do {
                                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]));
                                // continue inside a do-while jumps to moveToNext, so blank paths
                                // and files no longer on disk are skipped without ending the loop.
                                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                                    continue;
                                }
                                FileInfo file = FileTypeUtils.createFileInfo(new File(path));
                                FileGroup folder = findOrCreateFolder(path, folders);
                                folder.getFiles().add(file);
                            } while (data.moveToNext());
                            Collections.sort(folders, new FolderNameComparator());
                            // Any exception while reading rows or inside the callback is caught
                            // and printed below, so the callback may never be called.
                            callback.onFilesLoaded(folders);
                        } else {
                            callback.onFilesLoaded(folders);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private FileGroup findOrCreateFolder(String path, List<FileGroup> folders) {
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        for (FileGroup folder : folders) {
            // Linear search keyed on the parent's absolute path, so /storage/DCIM/Camera/a.jpg
            // joins the group titled /storage/DCIM/Camera and named Camera.
            if (folder.getTitle().equals(folderFile.getAbsolutePath())) {
                return folder;
            }
        }

        FileGroup newFolder = new FileGroup();
        newFolder.setName(folderFile.getName());
        newFolder.setTitle(folderFile.getAbsolutePath());
        folders.add(newFolder);
        return newFolder;
    }


    public interface ScanCallback {
        void onFilesLoaded(List<FileGroup> folders);
    }

    public static class FolderNameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareFolderNames((FileGroup) o1, (FileGroup) o2);
        }

        public int compareFolderNames(FileGroup folder1, FileGroup folder2) {
            // Case-insensitive; two groups with the same short name from different paths keep the
            // order they were first seen in, because Collections.sort is stable.
            return folder1.getName().compareToIgnoreCase(folder2.getName());
        }
    }
}
