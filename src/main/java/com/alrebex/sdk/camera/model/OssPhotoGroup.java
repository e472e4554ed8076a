/*
 * Pairs a date string with a list of photos; the list reference is kept as passed.
 */
package com.alrebex.sdk.camera.model;

import java.util.List;

/**
 * The photos of one day (date as "yyyy-MM-dd").
 */
public class OssPhotoGroup {
    private String date;
    /**
     * Changes made to the passed list show up here.
     */
    private List<OssPhoto> photos;

    public OssPhotoGroup(String date, List<OssPhoto> photos) {
        this.date = date;
        this.photos = photos;
    }

    public String getDate() {
        return date;
    }

    public List<OssPhoto> getPhotos() {
        return photos;
    }
}
