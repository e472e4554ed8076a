/*
 * Holds one photo or video attachment as a Serializable bean, mostly plain getters and setters
 * over fields the upload, display and submit steps read and write. fillOssValue(path) is the only
 * method with logic: it derives the file name, bucket, key, suffix and size from a local path and
 * marks the record as a cloud-bound picture. The three-argument overload runs it first and then
 * adds the business name and ID. Several fields are reached through two accessor pairs, and writes
 * through either pair change the same value.
 */
package com.alrebex.cooperate.model.gson.common;

import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.util.OssHelper;

import java.io.File;
import java.io.Serializable;

/**
 * @Description: 所有附件需要用到,上传需要用到字段
 * (若是阿里云上传才会使用到此实体类)<br/>
 */
public class CommonFilesBean implements Serializable {

    /** dms返回的key */
    private String dmsKey;
    /** 视频帧的存储ossKey [视频帧ossKey, 只有视频有]*/
    private String videoFrameOssKey;
    /** 视频帧的文件类型  [视频帧类型(视频截取到的第一帧jpg), 只有视频有]*/
    private String videoFrameType;
    /** 创建者 */
    private String createUser;
    /** 视频是否上传到阿里云 [视频是否上传到阿里云，只有视频有]*/
    private boolean videoIsUploaded;
    /** 视频返回的地址 [视频线上地址，只有视频有]*/
    private String videoUrl;
    /** 视频帧的id [视频帧Id, 只有视频有]*/
    private String videoFrameId;
    /** 视频帧的线上地址 [视频帧线上地址，只有视频有]*/
    private String videoFrameUrl;
    /** 视频帧的bussiness [视频帧业务,只有视频有]*/
    private String videoFrameBussiness;
    /** 是否已经提交java后台  [视频是否已经提交java后台,只有视频有]*/
    private boolean videoIsPostToJava;
    /** 是否已经提交java后台 */
    private boolean photoIsPostToJava;
    /** 是否已经提交阿里后台 [照片是否上传到阿里云, 只有照片有]*/
    private boolean photoIsUploaded;
    /**
     * No accessor here other than its own getter and setter touches it, and fillOssValue does not
     * set it, so it stays null until setVideoFramePath is called.
     */
    private String videoFramePath;
    /** 视频长度 */
    private String duration;
    /**
     * Starts false; only setDeleteFlag changes it, and fillOssValue leaves it untouched.
     */
    private boolean deleteFlag;
    /** 父节点 */
    private String parentId;

    /**
     * [所有附件的UUID 唯一标识,无论是照片还是视频文件都有,用于上传阿里云时文件名,或者拍照照片，视频等]
     */
    private String id;
    /**
     * [创建日期,照片或者视频 拍摄时间]
     */
    private String createDate;
    /**
     * [阿里云返回的key,有照片或者视频都有]
     */
    private String ossKey;
    /**
     * [阿里云返回服务器桶的名字, 有照片或者视频都有]
     */
    private String bucketName;
    /**
     * [照片在本地存储的路径加名字，方便查找,有照片或者视频都有]
     */
    private String localSavePath = "";
    /**
     * [是否是从阿里云直接返回的包含路径的key,有照片或者视频都有]
     */
    private boolean isOss;
    /**
     * [阿里云上传后的网络路径,有照片或者视频都有]
     */
    private String ossUrl;
    /**
     * [文件业务]
     */
    private String bussiness;
    /**
     * [是否是视频]
     */
    private boolean isVideo;
    /**
     * Starts false and is read and written only through isAddPicture and setAddPicture;
     * fillOssValue leaves it untouched.
     */
    private boolean isAddPicture;


    /**
     * [业务ID]
     */
    private String bussinessId;

    /**
     * [文件名]
     */
    private String fileName;


    /**
     * [文件类型]
     */
    private String fileType;

    /**
     * [文件大小]
     */
    private double fileSize;

    /**
     * [是否是图片,有照片或者视频都有]
     */
    private boolean isPicture;

    /**
     * 组件间传递参数,是否可编辑
     */
    private boolean isEdit = true;

    /**
     * 区分上传至阿里或Dms云
     * -1未提交,  0 阿里; 1 Dss
     */
    private int source = -1;

    /**
     * 任务上的用户名
     */
    private String showPmName;


    public String getDmsKey() {
        return dmsKey;
    }

    public void setDmsKey(String dmsKey) {
        this.dmsKey = dmsKey;
    }

    public String getVideoFrameOssKey() {
        return videoFrameOssKey;
    }

    public void setVideoFrameOssKey(String videoFrameOssKey) {
        this.videoFrameOssKey = videoFrameOssKey;
    }

    public String getVideoFrameType() {
        return videoFrameType;
    }

    public void setVideoFrameType(String videoFrameType) {
        this.videoFrameType = videoFrameType;
    }

    public boolean isPhotoIsPostToJava() {
        return photoIsPostToJava;
    }

    public void setPhotoIsPostToJava(boolean photoIsPostToJava) {
        this.photoIsPostToJava = photoIsPostToJava;
    }

    public boolean isPhotoIsUploaded() {
        return photoIsUploaded;
    }

    public void setPhotoIsUploaded(boolean photoIsUploaded) {
        this.photoIsUploaded = photoIsUploaded;
    }

    public String getVideoFrameUrl() {
        return videoFrameUrl;
    }

    public void setVideoFrameUrl(String videoFrameUrl) {
        this.videoFrameUrl = videoFrameUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getVideoFrameId() {
        return videoFrameId;
    }

    public void setVideoFrameId(String videoFrameId) {
        this.videoFrameId = videoFrameId;
    }

    /**
     * Returns the same videoIsPostToJava field as isVideoPostToJava below, so the two readers can
     * never disagree.
     */
    public boolean isVideoIsPostToJava() {
        return videoIsPostToJava;
    }

    /**
     * Starts true because of the field initializer, so a new bean counts as editable until
     * setEdit(false) is called.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isVideoPostToJava() {
        return videoIsPostToJava;
    }

    /**
     * The only writer of videoIsPostToJava, shared by both readers.
     */
    public void setVideoIsPostToJava(boolean videoIsPostToJava) {
        this.videoIsPostToJava = videoIsPostToJava;
    }

    public String getVideoFrameBussiness() {
        return videoFrameBussiness;
    }

    public void setVideoFrameBussiness(String videoFrameBussiness) {
        this.videoFrameBussiness = videoFrameBussiness;
    }

    public boolean isVideoIsUploaded() {
        return videoIsUploaded;
    }

    public void setVideoIsUploaded(boolean videoIsUploaded) {
        this.videoIsUploaded = videoIsUploaded;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideoFramePath() {
        return videoFramePath;
    }

    public void setVideoFramePath(String videoFramePath) {
        this.videoFramePath = videoFramePath;
    }

    public boolean isAddPicture() {
        return isAddPicture;
    }

    public void setAddPicture(boolean addPicture) {
        isAddPicture = addPicture;
    }

    /**
     * Returns "" rather than null on a new object because of the field initializer, until
     * setLocalSavePath is given null.
     */
    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    /**
     * isOss()/setOss and isIsOss()/setIsOss below all read and write the one isOss field;
     * fillOssValue writes it through setIsOss.
     */
    public boolean isOss() {
        return isOss;
    }

    public void setOss(boolean oss) {
        isOss = oss;
    }

    /**
     * isPicture()/setPicture and isIsPicture()/setIsPicture below share the one isPicture field;
     * fillOssValue writes it through setIsPicture.
     */
    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Starts at 0.0; after fillOssValue it holds the value OssHelper.INSTANCE.getFileLength(path)
     * gave, stored as a double.
     */
    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isIsOss() {
        return isOss;
    }

    public void setIsOss(boolean oss) {
        isOss = oss;
    }

    public boolean isIsPicture() {
        return isPicture;
    }

    public void setIsPicture(boolean picture) {
        isPicture = picture;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Fills the upload fields from one local path. Example: for "/data/img/a1.jpg", localSavePath
     * and ossUrl both become that string and fileName becomes "a1.jpg" from File.getName, while
     * bucket, key, suffix and size come from SpMgr and OssHelper. Every call forces isOss and
     * isPicture to true and videoFrameType to "jpg", whether or not the file is a video. It does
     * not touch isVideo, id, the business fields or source. The File object is used only for its
     * name.
     */
    public void fillOssValue(String path){
        File file = new File(path);
        this.setLocalSavePath(path);//本地文件全路径
        this.setFileName(file.getName());//获取图片文件名
        // Read at fill time, so a bucket that changes later in SpMgr is not reflected in a bean
        // that is already filled.
        this.setBucketName(SpMgr.getBucket());//存储仓库名称,上传阿里云其中一个必填字段
        this.setOssKey(OssHelper.INSTANCE.getOssKey(path));//生成阿里的全路径需要,上传阿里云其中一个必填字段
        this.setFileType(OssHelper.INSTANCE.getFileSuffix(path, false));//获取图片类型
        this.setVideoFrameType("jpg");//视频帧类型
        this.setFileSize(OssHelper.INSTANCE.getFileLength(path));//文件大小
        this.setIsOss(true);
        // ossUrl receives the same local path here, and nothing else in this class writes a
        // different value into it.
        this.setOssUrl(path);
        this.setIsPicture(true);
    }

    /**
     * Runs the one-argument fill first, then sets bussiness and bussinessId. The one-argument form
     * never writes these two, so calling it alone leaves them as they were.
     */
    public void fillOssValue(String path, String b, String bId){
        fillOssValue(path);
        this.setBussiness(b);//业务名称
        this.setBussinessId(bId);//业务ID
    }

    /**
     * Starts at -1, and fillOssValue leaves it there; only setSource changes it.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getShowPmName() {
        return showPmName;
    }

    public void setShowPmName(String showPmName) {
        this.showPmName = showPmName;
    }
}
