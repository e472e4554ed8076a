package com.alrebex.sdk.camera.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one album folder; select is true while all of them are selected.
 */
public class AlbumGroup {
    private String name;
    private List<AlbumDetail> details = new ArrayList<>();
    private boolean select;

    public AlbumGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<AlbumDetail> getDetails() {
        return details;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
