package com.alrebex.android.filemanage.bean;

import com.alrebex.android.filemanage.adapter.FileListAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A file row of the selector: name, absolute path, size in bytes, modification time as text,
 * whether it is checked and whether it was checked in a photo list.
 */
public class FileInfo implements MultiItemEntity, Serializable {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String time;
    private boolean checked;
    private boolean photo;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    @Override
    public int getItemType() {
        return FileListAdapter.TYPE_CONTENT;
    }
}
