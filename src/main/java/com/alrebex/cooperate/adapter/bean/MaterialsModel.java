package com.alrebex.cooperate.adapter.bean;

/**
 * One entry of the materials-delivery menu: title, icon resource and a badge count.
 */
public class MaterialsModel {
    private final String title;
    private final int imagePath;
    private Integer count = 0;

    public MaterialsModel(String title, int imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public int getImagePath() {
        return imagePath;
    }

    public int getCount() {
        return count == null ? 0 : count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
