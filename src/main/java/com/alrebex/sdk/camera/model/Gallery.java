package com.alrebex.sdk.camera.model;

/**
 * An entry of the album chooser: its shown name and its pictures.
 */
public class Gallery {
    private String galleryName;
    private AlbumGroup group;

    public Gallery(String galleryName, AlbumGroup group) {
        this.galleryName = galleryName;
        this.group = group;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public AlbumGroup getGroup() {
        return group;
    }
}
