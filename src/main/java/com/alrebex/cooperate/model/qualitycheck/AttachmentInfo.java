/*
 * Holds one attachment record, stored through ORMLite in the hd_co_qc_attachment_info table and
 * offered to the camera SDK through PhotoInterface. Most members are plain getters and setters
 * over column fields. The PhotoInterface methods read and write those same fields: setPhotoPath
 * changes localPath and savePath, and setPhotoName changes saveName and fileName. Two flags are
 * each kept in two fields, oss/isOss and picture/isPicture; their setters write both fields and
 * their getters OR them. mOperateType is the only field without @DatabaseField, so it is never
 * written to the table.
 */
package com.alrebex.cooperate.model.qualitycheck;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.sdk.camera.model.PhotoInterface;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_qc_attachment_info")
public class AttachmentInfo implements PhotoInterface, Serializable{

    /**
     * The database assigns this row key on insert, so a new object holds 0 until ORMLite creates
     * it. It is separate from the string id that getPhotoId returns.
     */
    @DatabaseField(generatedId = true)
    @QcApiExcludeFiled
    private long _id;
    @DatabaseField
    private String bucketName;
    @DatabaseField
    private String businessCode;
    @DatabaseField
    private String bussiness;
    /**
     * Starts as the text "default_value" rather than null, as id and savePath do, so an object
     * that was never filled in shows that text.
     */
    @DatabaseField
    private String bussinessId = "default_value";
    /**
     * delete and deleteFlag are independent columns; nothing in this class keeps them in step.
     */
    @DatabaseField
    private boolean delete = false;
    @DatabaseField
    @QcApiExcludeFiled
    private boolean deleteFlag = false;
    @DatabaseField
    private String duration;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private long fileSize;
    @DatabaseField
    private String fileType;
    @DatabaseField
    private String id = "default_value";
    /**
     * oss and isOss store the same flag twice, and picture and isPicture do the same; isOss() and
     * setOss() show how the pair is read and written.
     */
    @DatabaseField
    private boolean oss;
    @DatabaseField
    @QcApiExcludeFiled
    private boolean isOss;
    @DatabaseField
    private String ossKey;
    @DatabaseField
    private String ossUrl;
    @DatabaseField
    private String parentId;
    @DatabaseField
    private boolean picture;
    @DatabaseField
    @QcApiExcludeFiled
    private boolean isPicture;
    @DatabaseField
    private String saveName;
    @DatabaseField
    private String savePath = "default_value";
    @DatabaseField
    @QcApiExcludeFiled
    private String localPath;
    @DatabaseField
    private int source;
    @DatabaseField
    @QcApiExcludeFiled
    private boolean isLocal;
    /**
     * Stored as a string that starts as "0", not as a boolean; only its setter changes it.
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String needUpload = "0";
    /**
     * 创建时间的字段
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String createDate;
    //照片操作的类型
    @QcApiExcludeFiled
    private int mOperateType;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBussiness() {
        return bussiness;
    }

    public void setBussiness(String bussiness) {
        this.bussiness = bussiness;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * True if either stored copy is true. For example, a row loaded with oss true and isOss false
     * still reports true.
     */
    public boolean isOss() {
        return isOss || oss;
    }

    /**
     * Writes both copies so they agree. Clearing only one copy would leave isOss() true.
     */
    public void setOss(boolean oss) {
        this.isOss = oss;
        this.oss = oss;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Uses the same OR rule as isOss(): picture true with isPicture false still gives true.
     */
    public boolean isPicture() {
        return isPicture || picture;
    }

    public void setPicture(boolean picture) {
        this.isPicture = picture;
        this.picture = picture;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Changes only isLocal; it is not tied to localPath or to isExistLocal.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getPhotoId() {
        // The photo id is the string id, not the generated _id, so an unset object reports
        // "default_value".
        return id;
    }



    /**
     * 照片是否存在本地
     */
    @Override
    public boolean isExistLocal(){
        // Checks localPath only, through FileUtils, and ignores savePath, which getPhotoPath may
        // return instead.
        return FileUtils.isFileExists(localPath);
    }

    @Override
    public String getPhotoPath() {
        // TextUtils.isEmpty treats null and "" the same. For example, localPath "/a.jpg" is
        // returned as is, while a null localPath with savePath left unset returns "default_value".
        if(!TextUtils.isEmpty(localPath)){
            return localPath;
        }else {
            return savePath;
        }
    }

    @Override
    public void setPhotoPath(String localPath) {
        // Sets both fields, so afterwards getPhotoPath returns this argument even when it is
        // empty: the fallback savePath now holds the same value.
        this.localPath = localPath;
        this.savePath = localPath;
    }

    @Override
    public String getPhotoName() {
        return saveName;
    }

    @Override
    public void setPhotoName(String photoName) {
        // getPhotoName reads saveName, and this setter copies the name into fileName too. Setting
        // fileName alone does not change getPhotoName.
        this.saveName = photoName;
        this.fileName = photoName;
    }

    @Override
    public int getOperateType() {
        // The field has no @DatabaseField, so a row reloaded from the table starts at 0.
        return mOperateType;
    }

    /**
     * 设置当前的照片的操作类型
     */
    @Override
    public void setOperateType(int type){
        this.mOperateType = type;
    }

    @Override
    public String toString() {
        // Prints every field, including both copies of each paired flag, so a mismatch such as oss
        // true and isOss false shows up here even though isOss() hides it.
        return "AttachmentInfo{" +
                "_id=" + _id +
                ", bucketName='" + bucketName + '\'' +
                ", businessCode='" + businessCode + '\'' +
                ", bussiness='" + bussiness + '\'' +
                ", bussinessId='" + bussinessId + '\'' +
                ", delete=" + delete +
                ", deleteFlag=" + deleteFlag +
                ", duration='" + duration + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                ", id='" + id + '\'' +
                ", isOss=" + isOss +
                ", oss=" + oss +
                ", ossKey='" + ossKey + '\'' +
                ", ossUrl='" + ossUrl + '\'' +
                ", parentId='" + parentId + '\'' +
                ", picture=" + picture +
                ", isPicture=" + isPicture +
                ", saveName='" + saveName + '\'' +
                ", savePath='" + savePath + '\'' +
                ", localPath='" + localPath + '\'' +
                ", source=" + source +
                ", isLocal=" + isLocal +
                ", needUpload='" + needUpload + '\'' +
                ", createDate='" + createDate + '\'' +
                ", mOperateType=" + mOperateType +
                '}';
    }
}
