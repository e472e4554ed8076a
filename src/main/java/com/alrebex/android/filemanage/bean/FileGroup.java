package com.alrebex.android.filemanage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder: name is the folder's own name, title its absolute path.
 */
public class FileGroup {
    private String name;
    private String title;
    private final List<FileInfo> files = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FileInfo> getFiles() {
        return files;
    }
}
