/*
 * Plain Serializable holder for one feedback photo, given by object name, path and bucket. Unlike
 * OssImage and CIProblemImage it carries no ORMLite annotations, so it is not stored in a table.
 */
package com.alrebex.cooperate.model;

import java.io.Serializable;

public class FeedbackImage implements Serializable {
    private String imageObjectName;
    private String imagePath;
    private String imageBucket;

    public String getImageObjectName() { return imageObjectName; }
    public void setImageObjectName(String imageObjectName) { this.imageObjectName = imageObjectName; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getImageBucket() { return imageBucket; }
    public void setImageBucket(String imageBucket) { this.imageBucket = imageBucket; }
}
