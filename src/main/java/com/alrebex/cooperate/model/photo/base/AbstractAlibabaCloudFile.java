/*
 * Ties a local file path to an Alibaba Cloud OSS object key and bucket. It only stores and returns
 * these three strings and does not validate them.
 */
package com.alrebex.cooperate.model.photo.base;

/**
 * 阿里云文件对象。
 */
public abstract class AbstractAlibabaCloudFile {

    protected String localPath; //本地文件路径
    protected String ossKey; //阿里云的key
    protected String imageBucket; //阿里云的bucket

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public void setImageBucket(String imageBucket) {
        this.imageBucket = imageBucket;
    }

    @Override
    public String toString() {
        // Prints all three fields, showing unset ones as null, and always uses the base class
        // name, even for subclasses.
        return "AbstractAlibabaCloudFile{" +
                "imageBucket='" + imageBucket + '\'' +
                ", localPath='" + localPath + '\'' +
                ", ossKey='" + ossKey + '\'' +
                '}';
    }
}
