/*
 * Prepares file and photo attachment beans for object-storage upload and for the backend's
 * attachment APIs, and sorts beans read back from the backend. A bean with an empty id has not
 * been stored on the server yet, and a non-empty id means it has. For upload, the selectors keep
 * beans without an id, dropping later beans that repeat a local path, and the builders turn them
 * into upload descriptors or JSON payloads whose keys come from the encrypted local path. After an
 * upload event, ids are written back onto the beans, then gathered into id arrays for posting or
 * deletion. Large photos are downscaled in place, and cache paths and image loading are also
 * handled here.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.RectifyItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.security.Encryptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 格式化到java后台的Common*/
public enum OssHelper {
    /**
     * Enum singleton; the enum holds no mutable state, so each method works only on its arguments,
     * the beans they point to and the files on disk.
     */
    INSTANCE;
    private static final String OSS_WORKLETTER_DIR_NAME = "examplecorp" + File.separator + "workletter";
    /**
     * Prefix for keys built by both getOssKey overloads.
     */
    public static final String COMMON_OSSDIR = "cooperate/AliCloud/";
    public static final String IMG_OSSDIR = "test/img/";
    public static final String FILES_OSSDIR = "test/files/";

    /**
     * Takes the part of the file name from its last dot, e.g. "/a/b/photo.jpg" gives ".jpg" with
     * includePoint and "jpg" without. With no dot, lastIndexOf gives -1, so includePoint makes
     * substring(-1) throw and the other branch returns the whole name.
     */
    public String getFileSuffix(String localSavePath, boolean includePoint){
        File f = new File(localSavePath);
        String fileName = f.getName();
        return includePoint?fileName.substring(fileName.lastIndexOf(".")):fileName.substring(fileName.lastIndexOf(".")+1);
    }

    /**
     * Builds COMMON_OSSDIR + encrypted local path + ".ext". The key depends only on the path, so
     * the same local file always maps to the same key, and an empty path gives "" without calling
     * the encryptor.
     */
    public String getOssKey(String localSavePath){
        if(TextUtils.isEmpty(localSavePath)) return "";
        return COMMON_OSSDIR + Encryptor.getInstance().encrypt(localSavePath) + getFileSuffix(localSavePath,true);
    }
    /**
     * Puts a type folder and the current milliseconds before the encrypted path, so two calls for
     * the same file give different keys unless they fall in the same millisecond. File.separator
     * is "/" on Android.
     */
    public String getOssKey(String localSavePath, String type){
        return COMMON_OSSDIR + type + File.separator + System.currentTimeMillis()
                + File.separator  + Encryptor.getInstance().encrypt(localSavePath) + getFileSuffix(localSavePath,true);
    }
    /**
     * 目录结构为 test/img/ + 加密后的本地路径 + 文件后缀
     */
    public String getPhotoOssKey(String localSavePath){
        return IMG_OSSDIR + Encryptor.getInstance().encrypt(localSavePath) + getFileSuffix(localSavePath,true);
    }

    /**
     * Same layout as getPhotoOssKey but under FILES_OSSDIR.
     */
    public String getFilesOssKey(String localSavePath){
        return FILES_OSSDIR + Encryptor.getInstance().encrypt(localSavePath) + getFileSuffix(localSavePath,true);
    }

    /**
     * Keeps beans that have no server id and are not flagged as already posted to the backend; a
     * null or empty input gives an empty list.
     */
    public List<CommonFilesBean> getAllPostToJavaFileBeans(List<CommonFilesBean> fileBeans){
        List<CommonFilesBean> postToJavaFiles = new ArrayList<>();
        if(fileBeans == null || fileBeans.isEmpty()) return postToJavaFiles;
        for (CommonFilesBean fileBean : fileBeans) {
            if (TextUtils.isEmpty(fileBean.getId()) && !fileBean.isPhotoIsPostToJava()){
                postToJavaFiles.add(fileBean);
            }
        }
        return postToJavaFiles;
    }
    /**
     * Writes server ids back onto beans that the event accepts. The event's map serves two uses:
     * file ids keyed by local save path, and the business type under the "bussinessType" key.
     */
    public void notifyOssPhotoDataChanged(ApproveEvent fileUploadEvent, List<CommonFilesBean> allPostToJavaFiles) {
        Map<String,String> matches = fileUploadEvent.getPhotoIdMap();
        for (int i = 0; i < allPostToJavaFiles.size(); i++){
            CommonFilesBean fileBean = allPostToJavaFiles.get(i);
            if(fileUploadEvent.matches(fileBean)){
                // If the map has no entry for this path, the id becomes null, and the bean is
                // treated as not uploaded again.
                allPostToJavaFiles.get(i).setId(matches.get(fileBean.getLocalSavePath()));
                allPostToJavaFiles.get(i).setBussiness(matches.get("bussinessType"));
            }
        }
    }

    /**
     * Serialises every bean in order, with no id or duplicate filtering; a null list throws.
     */
    public JSONArray getPostOssFilesJSONArray(List<CommonFilesBean> fileBeans) {
        JSONArray array = new JSONArray();
        JSONObject json;
        for (CommonFilesBean aliCloudFile : fileBeans) {
            json = new JSONObject();
            try {
                // Video beans still add an entry to the array, but it is an empty JSON object.
                if(!aliCloudFile.isVideo()) {
                    json.put("bussiness", aliCloudFile.getBussiness());
                    json.put("fileName", aliCloudFile.getFileName());
                    json.put("bucketName", aliCloudFile.getBucketName());
                    json.put("ossKey", aliCloudFile.getOssKey());
                    json.put("fileType", aliCloudFile.getFileType());
                    json.put("fileSize", aliCloudFile.getFileSize());
                    json.put("duration", aliCloudFile.getDuration());
                }
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Gathers distinct non-empty ids across all lists in first-seen order, e.g. [A(id1), B(id1)]
     * and [C(id2), D(no id)] give ["id1","id2"]. Null lists are skipped.
     */
    public JSONArray getAllPostAttachmentsJSONArray(List<CommonFilesBean>... cooperateFilesList) {
        JSONArray attachments = new JSONArray();
        HashSet<String> set = new HashSet<>();
        if (cooperateFilesList == null) return attachments;
        for (List<CommonFilesBean> cooperateFiles : cooperateFilesList) {
            if (cooperateFiles == null || cooperateFiles.isEmpty()) continue;
            for (CommonFilesBean fileBean : cooperateFiles) {
                if (!TextUtils.isEmpty(fileBean.getId()) && !set.contains(fileBean.getId())) {
                    set.add(fileBean.getId());
                    attachments.put(fileBean.getId());
                }
            }
        }
        return attachments;
    }
    /**
     * 图片、文件存到OSS
     */
    public List<CommonFilesBean> getAllOssUploadFilesBeans(List<CommonFilesBean>... needUploadOssFileList) {
        List<CommonFilesBean> allOssUploadPhotos = new ArrayList<>();
        if (needUploadOssFileList == null) return allOssUploadPhotos;
        HashSet<String> set = new HashSet<>();
        for (List<CommonFilesBean> fileBeans : needUploadOssFileList) {
            if (fileBeans == null || fileBeans.isEmpty()) continue;
            for (CommonFilesBean fileBean : fileBeans) {
                // Only beans without an id are kept, and the first bean with a given local path
                // wins, so the same photo attached to two lists is uploaded once.
                if (!TextUtils.isEmpty(fileBean.getId()) || set.contains(fileBean.getLocalSavePath())) continue;
                set.add(fileBean.getLocalSavePath());
                allOssUploadPhotos.add(fileBean);

            }
        }
        return allOssUploadPhotos;
    }

    /**
     * Same selection as the overload above, but it also sets the business type on each chosen
     * bean, which changes the caller's objects.
     */
    public List<CommonFilesBean> getAllOssUploadFilesBeans(String bussiness,List<CommonFilesBean>... needUploadOssFileList) {
        List<CommonFilesBean> allOssUploadPhotos = new ArrayList<>();
        if (needUploadOssFileList == null) return allOssUploadPhotos;
        HashSet<String> set = new HashSet<>();
        for (List<CommonFilesBean> fileBeans : needUploadOssFileList) {
            if (fileBeans == null || fileBeans.isEmpty()) continue;
            for (CommonFilesBean fileBean : fileBeans) {
                if (!TextUtils.isEmpty(fileBean.getId()) || set.contains(fileBean.getLocalSavePath())) continue;
                set.add(fileBean.getLocalSavePath());
                fileBean.setBussiness(bussiness);
                allOssUploadPhotos.add(fileBean);
            }
        }
        return allOssUploadPhotos;
    }

    /**
     * Returns the local paths of the beans the selectors above would choose, in the same order.
     */
    public List<String> getAllOssUploadFiles(List<CommonFilesBean>... needUploadOssFileList) {
        List<String> allOssUploadPhotos = new ArrayList<>();
        if (needUploadOssFileList == null) return allOssUploadPhotos;
        HashSet<String> set = new HashSet<>();
        for (List<CommonFilesBean> fileBeans : needUploadOssFileList) {
            if (fileBeans == null || fileBeans.isEmpty()) continue;
            for (CommonFilesBean fileBean : fileBeans) {
                if (!TextUtils.isEmpty(fileBean.getId()) || set.contains(fileBean.getLocalSavePath())) continue;
                set.add(fileBean.getLocalSavePath());
                allOssUploadPhotos.add(fileBean.getLocalSavePath());

            }
        }
        return allOssUploadPhotos;
    }

    /**
     * Oss存图片和文件时post给java
     */
    public JSONArray getPostOssJSONArray(List<CommonFilesBean> ossUploadFileBeans) {
        JSONArray files = new JSONArray();
        JSONObject json;
        // Unlike getAllPostOssJSONArray, this does not merge repeated local paths, so a path
        // listed twice yields two entries.
        for (CommonFilesBean commonFilesBean : ossUploadFileBeans) {
            //已经上传到阿里云
            if(!TextUtils.isEmpty(commonFilesBean.getId()))
                continue;

            json = new JSONObject();
            String savePath = commonFilesBean.getLocalSavePath();
            File f = new File(savePath);
            try {
                json.put("fileName", f.getName());
                json.put("bucketName", SpMgr.getBucket());
                json.put("savePath", savePath);
                json.put("localSavePath", savePath);
                // The key is recomputed from the path here rather than read from the bean, so it
                // matches getOssKey's layout.
                json.put("ossKey",getOssKey(savePath));
                json.put("fileType", commonFilesBean.getFileType());
                // The size is found by reading the whole file into memory; a missing file counts
                // as 1 byte because file2byte returns a one-byte array for it.
                json.put("fileSize", file2byte(savePath).length);
                files.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    /**
     * Varargs form of getPostOssJSONArray that also skips later beans that repeat a local path.
     * Null lists are skipped.
     */
    public JSONArray getAllPostOssJSONArray(List<CommonFilesBean>... avFilesList) {
        JSONArray photos = new JSONArray();
        if (avFilesList == null) return photos;
        JSONObject json;
        HashSet<String> hashSet = new HashSet<>();
        for (List<CommonFilesBean> aliCloudFiles : avFilesList) {
            if (aliCloudFiles == null || aliCloudFiles.isEmpty()) continue;
            for (CommonFilesBean aliCloudFile : aliCloudFiles) {
                if (!TextUtils.isEmpty(aliCloudFile.getId()) || hashSet.contains(aliCloudFile.getLocalSavePath())) continue;
                json = new JSONObject();
                String savePath = aliCloudFile.getLocalSavePath();
                File f = new File(savePath);
                try {
                    json.put("fileName", f.getName());
                    json.put("bucketName", SpMgr.getBucket());
                    json.put("localSavePath", savePath);
                    json.put("ossKey", getOssKey(savePath));
                    json.put("fileType", aliCloudFile.getFileType());
                    json.put("fileSize", file2byte(savePath).length);
                    photos.put(json);
                    // The path is recorded only after the object is added, so a bean that failed
                    // with JSONException does not block a later bean with the same path.
                    hashSet.add(aliCloudFile.getLocalSavePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return photos;
    }

    /**
     * Copies path, key and bucket from each bean without an id. A single-list call chooses this
     * overload over the varargs one, because Java tries non-varargs methods first, so repeated
     * paths are not merged here.
     */
    public List<CommonAliCloudFile> getOssUploadPhotos(List<CommonFilesBean> needUploadFiles) {
        List<CommonAliCloudFile> ossUploadPhotos = new ArrayList<>();
        for (CommonFilesBean aliCloudFilesBean : needUploadFiles) {
            //已经上传到阿里云
            if(!TextUtils.isEmpty(aliCloudFilesBean.getId()))
                continue;
            CommonAliCloudFile ossUploadPhoto = new CommonAliCloudFile();
            ossUploadPhoto.setLocalPath(aliCloudFilesBean.getLocalSavePath());
            ossUploadPhoto.setOssKey(aliCloudFilesBean.getOssKey());
            ossUploadPhoto.setImageBucket(aliCloudFilesBean.getBucketName());
            ossUploadPhotos.add(ossUploadPhoto);
        }
        return ossUploadPhotos;
    }

    /**
     * Same mapping as the single-list overload, plus skipping of null lists and of beans that
     * repeat a local path.
     */
    public List<CommonAliCloudFile> getOssUploadPhotos(List<CommonFilesBean>... avFilesList) {
        List<CommonAliCloudFile> ossUploadPhotos = new ArrayList<>();
        if (avFilesList == null) return ossUploadPhotos;
        HashSet<String> hashSet = new HashSet<>();
        for (List<CommonFilesBean> aliCloudFiles : avFilesList) {
            if (aliCloudFiles == null || aliCloudFiles.isEmpty()) continue;
            for (CommonFilesBean aliCloudFile : aliCloudFiles) {
                if (!TextUtils.isEmpty(aliCloudFile.getId()) || hashSet.contains(aliCloudFile.getLocalSavePath())) continue;
                CommonAliCloudFile ossUploadPhoto = new CommonAliCloudFile();
                ossUploadPhoto.setLocalPath(aliCloudFile.getLocalSavePath());
                ossUploadPhoto.setOssKey(aliCloudFile.getOssKey());
                ossUploadPhoto.setImageBucket(aliCloudFile.getBucketName());
                ossUploadPhotos.add(ossUploadPhoto);
                hashSet.add(aliCloudFile.getLocalSavePath());
            }
        }
        return ossUploadPhotos;
    }



    /**
     * True if either picture flag is set or the file type contains one of the listed extensions.
     * The match is a case-sensitive substring test, so "tiff" matches and "JPG" does not, and a
     * null file type throws.
     */
    public boolean isOssPicture(CommonFilesBean commonFilesBean) {
        return commonFilesBean.isPicture() || commonFilesBean.isIsPicture() || commonFilesBean.getFileType().contains("jpg")
                || commonFilesBean.getFileType().contains("jpeg") || commonFilesBean.getFileType().contains("png")
                || commonFilesBean.getFileType().contains("tif") || commonFilesBean.getFileType().contains("gif");
    }
    /**
     * Returns 0 for a missing file rather than throwing.
     */
    public long getFileLength(String filePath){
        File file = new File(filePath);
        if (!file.exists()) return 0;
        return file.length();
    }
    /**
     * Reads the file in 1024-byte chunks into memory. It returns a one-byte array when the file
     * does not exist and null if an IOException occurs while reading.
     */
    public byte[] file2byte(String filePath)
    {
        byte[] buffer = null;
        try
        {
            File file = new File(filePath);
            if(!file.exists())return new byte[1];
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return buffer;
    }
    /**
     * Path in the download cache named after the bean's server id and file type; the file itself
     * is not created.
     */
    public String getOssLocalPathForIosOrPC(CommonFilesBean fileBean) {
        String cachedPath = INSTANCE.getOssDownloadFileSavePathStr(fileBean.getId(), fileBean.getFileType());
        return cachedPath;
    }
    public String getOssVideoPathForIosOrPC(CommonFilesBean fileBean) {
        Logger.debug("lq","videoFrameId="+ fileBean.getVideoFrameId() +",bussiness=" +fileBean.getVideoFrameBussiness() +",type=" + fileBean.getFileType());
        // A video's cached thumbnail is named after its frame id, always with a "jpg" extension.
        String cachedPath = INSTANCE.getOssDownloadFileSavePathFile(fileBean.getVideoFrameId(), "jpg").getAbsolutePath();
        return cachedPath;
    }
    /**
     * Makes sure the cache directory exists, deleting a regular file that occupies its path. It
     * returns ossDir/<id>.<type>, e.g. id "abc" and type "png" give ".../abc.png", without
     * creating that file.
     */
    public File getOssDownloadFileSavePathFile(String ossFileId, String fileType) {
        File file = new File(AppConfig.StoragePaths.ossDir);
        if (file.isFile()) {
            file.delete();
        }
        if(!file.exists()) {
            file.mkdirs();
        }
        return new File(file,ossFileId + "." + fileType);
    }
    public String getOssDownloadFileSavePathStr(String ossFileId, String fileType) {
        return getOssDownloadFileSavePathFile(ossFileId,fileType).getAbsolutePath();
    }

    /**
     * Pictures not flagged for deletion; a null or empty input gives an empty list.
     */
    public ArrayList<CommonFilesBean> getOssPhotoAttachment(List<CommonFilesBean> masterCommonFilesBean) {
        ArrayList<CommonFilesBean> aliCloudFiles = new ArrayList<>();
        if(masterCommonFilesBean == null || masterCommonFilesBean.isEmpty()) return aliCloudFiles;
        for (CommonFilesBean ossBeanAll : masterCommonFilesBean) {
            if(isOssPicture(ossBeanAll) && !ossBeanAll.isDeleteFlag()){
                aliCloudFiles.add(ossBeanAll);
            }
        }
        return aliCloudFiles;
    }
    /**图片*/
    public ArrayList<CommonFilesBean> getAllPhotos(List<CommonFilesBean>... ossOtherFiles) {
        ArrayList<CommonFilesBean> allPhotos = new ArrayList<>();
        if(ossOtherFiles == null) return allPhotos;
        for (List<CommonFilesBean> files : ossOtherFiles) {
            for (CommonFilesBean file : files) {
                // Repeats are found with List.contains, which relies on CommonFilesBean's equals
                // and scans the list for each file. A null inner list throws, because only the
                // outer array is null-checked.
                if(isOssPicture(file) && !allPhotos.contains(file) && !file.isDeleteFlag()){
                    allPhotos.add(file);
                }
            }
        }
        return allPhotos;
    }

    public ArrayList<CommonFilesBean> getAllOthers(List<CommonFilesBean>... ossOtherFiles) {
        ArrayList<CommonFilesBean> allOthers = new ArrayList<>();
        if(ossOtherFiles == null) return allOthers;
        for (List<CommonFilesBean> files : ossOtherFiles) {
            for (CommonFilesBean file : files) {
                // Mirror of getAllPhotos: keeps non-pictures that are not flagged for deletion.
                if(!isOssPicture(file) && !allOthers.contains(file) && !file.isDeleteFlag()){
                    allOthers.add(file);
                }
            }
        }
        return allOthers;
    }

    /**视频*/
    public ArrayList<CommonFilesBean> getOssVideosAttachment(List<CommonFilesBean> masterCommonFilesBean) {
        ArrayList<CommonFilesBean> aliCloudFiles = new ArrayList<>();
        if(masterCommonFilesBean == null || masterCommonFilesBean.isEmpty()) return aliCloudFiles;
        for (CommonFilesBean ossBeanAll : masterCommonFilesBean) {
            // Unlike getOssOtherAttachment, beans flagged for deletion are kept here.
            if(!isOssPicture(ossBeanAll)){
                aliCloudFiles.add(ossBeanAll);
            }
        }
        return aliCloudFiles;
    }
    /**
     * Marks every bean in videos as a video, even one that finds no frame. It then links the first
     * file whose id equals the video's parentId and stores that file's id, business type, key and
     * view URL as the video's frame.
     */
    public void fillVideosFrameImgUrl(List<CommonFilesBean> videos, List<CommonFilesBean> files) {
        if(videos == null || videos.isEmpty()) return ;
        if(files == null || files.isEmpty()) return ;
        for (CommonFilesBean video : videos) {
            video.setVideo(true);
            for (CommonFilesBean file : files) {
                // TextUtils.equals treats two nulls as equal, so a video with no parentId matches
                // a file with no id.
                if(TextUtils.equals(video.getParentId(),file.getId())) {
                    video.setVideoFrameId(file.getId());
                    video.setVideoFrameBussiness(file.getBussiness());
                    video.setVideoFrameOssKey(file.getOssKey());
                    String videoFrameUrl = ApiUrls.buildDmsViewUrl(file.getBussiness(),file.getId());
                    Logger.debug("lq","fillVideosFrameImgUrl videoFrameUrl=" + videoFrameUrl);
                    video.setVideoFrameUrl(videoFrameUrl);
                    break;
                }
            }
        }
    }
    /**
     * 过滤掉带删除标记的
     */
    public ArrayList<CommonFilesBean> filterDeleteFlag(List<CommonFilesBean> ossBeanAll) {
        ArrayList<CommonFilesBean> commonFilesBeans = new ArrayList<>();
        if(ossBeanAll == null || ossBeanAll.isEmpty()) return commonFilesBeans;
        for (CommonFilesBean bean : ossBeanAll) {
            if(!bean.isDeleteFlag()){
                commonFilesBeans.add(bean);
            }
        }
        return commonFilesBeans;
    }
    /**
     * Returns a new list without items flagged for deletion; the input list is not changed.
     */
    public ArrayList<RectifyItem> filterQuestionDeleteFlag(List<RectifyItem> questionsList) {
        ArrayList<RectifyItem> questions = new ArrayList<>();
        if(questionsList == null || questionsList.isEmpty()) return questions;
        for (RectifyItem bean : questionsList) {
            if(!bean.isDeleteFlag()){
                questions.add(bean);
            }
        }
        return questions;
    }

    public ArrayList<CommonFilesBean> getOssOtherAttachment(List<CommonFilesBean> masterCommonFilesBean) {
        ArrayList<CommonFilesBean> aliCloudFiles = new ArrayList<>();
        if(masterCommonFilesBean == null || masterCommonFilesBean.isEmpty()) return aliCloudFiles;
        for (CommonFilesBean ossBeanAll : masterCommonFilesBean) {
            if(!isOssPicture(ossBeanAll) && !ossBeanAll.isDeleteFlag()){
                aliCloudFiles.add(ossBeanAll);
            }
        }
        return aliCloudFiles;
    }
    /**
     * Distinct non-empty ids in first-seen order, ready to post as a delete request.
     */
    public JSONArray getDeleteAttachmentIds(List<CommonFilesBean> deleteBeans) {
        JSONArray ids = new JSONArray();
        if(deleteBeans == null || deleteBeans.isEmpty()) return ids;
        HashSet<String> set = new HashSet<>();
        for (CommonFilesBean bean : deleteBeans) {
            if(!TextUtils.isEmpty(bean.getId()) && !set.contains(bean.getId())){
                set.add(bean.getId());
                ids.put(bean.getId());
            }
        }
        return ids;
    }
    /**
     * A null bean throws here; an empty id gives an empty array through the String overload.
     */
    public JSONArray getDeleteAttachmentId(CommonFilesBean deleteBeans) {
        return getDeleteAttachmentId(deleteBeans.getId());
    }
    /**
     * 删除ossId
     */
    public JSONArray getDeleteAttachmentId(String id) {
        JSONArray ids = new JSONArray();
        if(TextUtils.isEmpty(id)) return ids;
        ids.put(id);
        return ids;
    }

    /**
     * Runs resizePhoto on each bean in turn; each bean's file is rewritten only if it passes
     * resizePhoto's checks.
     */
    public void resizePhotos(List<CommonFilesBean> deleteBeans) {
        if (deleteBeans == null || deleteBeans.isEmpty()) return;
        for (CommonFilesBean bean : deleteBeans) {
            resizePhoto(bean);
        }
    }

    /**
     * Downscales a large photo and overwrites its local file. It returns without doing anything
     * unless the bean is flagged as a picture, its lowercased name contains png, jpg or jpeg, its
     * path is set and the file exists.
     */
    public void resizePhoto(CommonFilesBean fileBean) {
        if(!fileBean.isPicture()) return;
        String fileName = fileBean.getFileName();
        if(TextUtils.isEmpty(fileName)){
            Logger.info("lq","resizePhoto fileName is empty!!");
            return ;
        }
        fileName = fileName.toLowerCase();
        if(!fileName.contains("png") && !fileName.contains("jpg") && !fileName.contains("jpeg")){
            Logger.info("lq","resizePhoto dont support fileName:" + fileName);
            return ;
        }
        String photoPath = fileBean.getLocalSavePath();
        if(TextUtils.isEmpty(photoPath)){
            Logger.info("lq","resizePhoto commonFilesBean==" + fileBean);
            Logger.info("lq","resizePhoto photoPath is empty!!");
            return ;
        }
        File f = new File(photoPath);
        if(!f.exists()) return ;
        // Files of 1 MiB (1,048,576 bytes) or less are left as they are.
        if(f.length() <= 1 * 1024 * 1024) return ;
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        //根据用户的宽高要求来进行缩放
        int dw = 400;
        int dh = 800;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //这个属性设置为true，那么BitmapFactory.decodeFile方法将返回null，但是可以获取到bitmap相关信息
        options.inJustDecodeBounds = true;
        //调用BitmapFactory.decodeFile，在Options中返回其大小信息
        bitmap = BitmapFactory.decodeFile(photoPath, options);
        //计算图片的压缩值
        final int inSampleSize = calculateInSampleSize(options, dw, dh);
        // With bounds 400x800, a 3000x4000 image gives a sample size of 8.
        options.inSampleSize = inSampleSize;
        //设置之后便可以真正的从文件中取出
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            //这里最容易发生OOM
            System.gc();//强制回收内存垃圾
            // The first decode only read the bounds and returned null, so if this decode throws an
            // Error such as OutOfMemoryError, bitmap stays null and the file is left unchanged.
            bitmap = BitmapFactory.decodeFile(photoPath, options);
        } catch (Exception e) {
            e.printStackTrace();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(photoPath, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }finally {
            System.gc();
        }
        // A file the decoder cannot read also ends here, leaving the original.
        if (bitmap == null) return ;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always re-encodes as JPEG at quality 100, even for a PNG source; the file name and
        // extension stay the same.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            Logger.info("lq","resize file==" + f + ",inSampleSize==" + inSampleSize);
            Logger.info("lq","resize before file.length==" + f.length());
            // Overwrites the original file in place, so the later length log shows the new size.
            fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(baos.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
            Logger.info("lq","resize after file.length==" + f.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Picks the larger of the rounded height and width ratios, so both sides end up at or near the
     * target bounds. For example, 3000x4000 against 400x800 gives heightRatio round(5.0)=5 and
     * widthRatio round(7.5)=8, so 8. An image already within both bounds gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
    /**单张图片封装*/
    public CommonFilesBean getLocalOssPhoto(String photoPath) {
        CommonFilesBean bean = new CommonFilesBean();
        bean.fillOssValue(photoPath);
        return bean;
    }

    public void fillBussiness(CommonFilesBean commonFilesBean, String bussiness){
        commonFilesBean.setBussiness(bussiness);
    }

    /**
     * Sets the same business type on every bean; a null list throws.
     */
    public void fillBussiness(List<CommonFilesBean> all, String bussiness) {
        for (CommonFilesBean commonFilesBean : all) {
            fillBussiness(commonFilesBean ,bussiness);
        }

    }
    /**
     * Sends one delete request per bean that has an id, using that bean's business type; beans
     * without an id, and null beans, are skipped. Repeated ids are not merged.
     */
    public void postDelete(Context context, List<CommonFilesBean> deleteBeans) {
        if (deleteBeans == null || deleteBeans.isEmpty()) return;
        for (CommonFilesBean bean : deleteBeans) {
            if (bean == null || TextUtils.isEmpty(bean.getId())) continue;
            DmsFileHttp.INSTANCE.postDelete(context, bean.getId(), bean.getBussiness());
        }
    }
    /**
     * Joins the stored endpoint, business type and id with "/".
     */
    public String getOssUrl(String bussiness, String id ) {
        return SpMgr.getENDPOINT() + File.separator + bussiness + File.separator + id;
    }
    /**
     * Loads the URL with Glide, caching on disk with DiskCacheStrategy.ALL. Memory caching stays
     * at Glide's default, since only the disk strategy is set, and the loading drawable also
     * serves as the error image.
     */
    public void loadImgSkipMemoryCache(final Context mContext,String imgUrl, ImageView imageView){
        com.bumptech.glide.Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.common_picture_loading).error(R.drawable.common_picture_loading)
                .into(imageView);
    }
}
