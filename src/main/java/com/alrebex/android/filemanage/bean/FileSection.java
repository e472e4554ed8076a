/*
 * Collapsible header row for FileListAdapter: it holds a title and the file rows that appear under
 * it when it is expanded.
 */
package com.alrebex.android.filemanage.bean;

import com.alrebex.android.filemanage.adapter.FileListAdapter;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row of a group of files; expanding it shows its files below it.
 */
public class FileSection implements MultiItemEntity, IExpandable<MultiItemEntity> {
    private final String title;
    private final List<MultiItemEntity> subItems;
    /**
     * Starts false, so a new section is shown collapsed.
     */
    private boolean expanded;

    public FileSection(String title, List<FileInfo> files) {
        this.title = title;
        // Copies the given files, so later changes to the caller's list do not alter the section's
        // rows.
        this.subItems = new ArrayList<MultiItemEntity>(files);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<MultiItemEntity> getSubItems() {
        return subItems;
    }

    @Override
    public int getItemType() {
        return FileListAdapter.TYPE_HEADER;
    }
}
