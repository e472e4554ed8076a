/*
 * Holds the select-mode flag and derives the selection from the isSelect flags of the shared
 * AlbumDetail list, scanning it again on every query. The optional adapter is refreshed whenever
 * the mode is set.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.widget.BaseAdapter;

import com.alrebex.sdk.camera.model.AlbumDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of the album: select mode, the pictures (of all folders) that can be selected
 * and the most that may be selected at once (0 or less: no limit).
 */
public class AlbumSelectionManager {

    public interface AlbumSelectionListener {
        void onPictureClick(String path);

        void onSelectChanged();

        void onSelectModeChanged(boolean selectMode);
    }

    /**
     * The caller's list is held, not copied; the selection lives in the AlbumDetail objects, so
     * changes made elsewhere show up here.
     */
    private final List<AlbumDetail> details;
    private final int maxCount;
    private boolean selectMode;
    /**
     * May stay null, and notifyDataSetChanged then does nothing.
     */
    private BaseAdapter adapter;

    public AlbumSelectionManager(List<AlbumDetail> details, int maxCount) {
        this.details = details;
        this.maxCount = maxCount;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Leaving select mode clears the selection.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            for (AlbumDetail detail : details) {
                detail.setSelect(false);
            }
        }
        // Refreshes on entering select mode as well, so rows can show their check state.
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isMaxSelected() {
        // With maxCount 9, nine selected pictures give true and eight give false; a maxCount of 0
        // or less always gives false.
        return maxCount > 0 && getSelectedPaths().size() >= maxCount;
    }

    /**
     * A new list in the order of details, built by a full scan on each call.
     */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (AlbumDetail detail : details) {
            if (detail.isSelect()) {
                paths.add(detail.getPath());
            }
        }
        return paths;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
