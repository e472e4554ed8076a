/*
 * Pairs a FileInfo with a fixed view type that FileFolderAdapter reads through getItemType to pick
 * a folder or file layout; both fields are set once in the constructor and never change.
 */
package com.alrebex.android.filemanage.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alrebex.android.filemanage.bean.FileInfo;

public class FileItem implements MultiItemEntity {
    /**
     * FileFolderAdapter registers layouts only for these two values, returned by getItemType().
     */
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_FILE = 2;
    private final FileInfo fileInfo;
    private final int type;

    public FileItem(int type, FileInfo fileInfo) {
        this.fileInfo = fileInfo;
        this.type = type;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
