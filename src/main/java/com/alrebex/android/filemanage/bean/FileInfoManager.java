package com.alrebex.android.filemanage.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The files checked in the file selector, one entry per path, in checking order.
 */
public class FileInfoManager {
    private static final List<FileInfo> selected = new ArrayList<>();

    public static synchronized void insert(FileInfo info) {
        delete2(info);
        selected.add(info);
    }

    public static synchronized void delete2(FileInfo info) {
        Iterator<FileInfo> iterator = selected.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getFilePath().equals(info.getFilePath())) {
                iterator.remove();
            }
        }
    }

    /**
     * A copy of the checked files.
     */
    public static synchronized List<FileInfo> loadAll2() {
        return new ArrayList<>(selected);
    }

    public static synchronized void clear() {
        selected.clear();
    }
}
