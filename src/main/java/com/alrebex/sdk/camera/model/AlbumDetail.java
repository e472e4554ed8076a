/*
 * Holds a picture's absolute path, fixed at construction, and a selected flag.
 */
package com.alrebex.sdk.camera.model;

/**
 * One picture of the device album.
 */
public class AlbumDetail {
    private String path;
    /**
     * Starts false for every new picture.
     */
    private boolean select;

    public AlbumDetail(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
