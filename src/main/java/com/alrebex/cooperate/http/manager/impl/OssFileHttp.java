/*
 * Moves files between the device and object storage, either directly or through the app server.
 * The static block builds one OSSClient at class load from the access id, key and endpoint held in
 * SpMgr; because the field is static final, later credential changes never reach it, and it serves
 * delete(bucket, object). uploadOss and uploadOssFiles send one file per multipart POST to the
 * server and, on each success, call themselves from the OkHttp callback with the rest of the list,
 * so files go strictly one after another, a failure ends the chain, and exactly one ApproveEvent
 * tagged with count reports the end. uploadOssPhotos instead puts each object through OssUtil on a
 * pool thread. compressPicture downsamples large images and overwrites them in place through
 * saveFile.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.CommonFileHttpApi;
import com.alrebex.cooperate.http.util.ThreadPoolManager;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.OssFile;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.OssUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Oss文件上传，下载的单例实现类
 */
public enum OssFileHttp implements CommonFileHttpApi {
    /**
     * A single-constant enum, so one shared instance holds the OSS client for the whole process.
     */
    INSTANCE;

    //Oss Service
    private static final OSS oss;

    static {
        //签名需要此KEY
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(SpMgr.getACCESS_ID(), SpMgr.getACCESS_KEY());

        //该配置未传入OSSClient
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5000 * 1000); // 连接超时
        conf.setSocketTimeout(5000 * 1000); // socket超时
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(5); // 失败后最大重试次数

        //创建OSSClient实例
        oss = new OSSClient(BaseApplication.getInstance(), SpMgr.getENDPOINT(), credentialProvider);

        //初始化日志开启
        OSSLog.enableLog();
    }

    @Override
    public void asyncUpload(CommonFilesBean bean) {
    }

    @Override
    public void asyncUpload(List<CommonFilesBean> beanList) {
    }

    @Override
    public void asyncUpload(String bucket, String uploadObject) {
    }

    @Override
    public void asyncDownload(CommonFilesBean bean) {
    }

    @Override
    public void asyncDownload(String bucket, String downloadObject, String saveToLocalFile) {
    }

    @Override
    public void asyncDownload(List<CommonFilesBean> beanList) {
    }

    @Override
    public void delete(String bucket, String deleteObject) {
        // An empty bucket or key makes this a silent no-op.
        if (!TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(deleteObject)) {
            // 创建删除请求
            DeleteObjectRequest delete = new DeleteObjectRequest(bucket, deleteObject);
            // The delete runs asynchronously and its outcome is only logged; no event is posted to
            // callers.
            oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
                @Override
                public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                    Logger.debug("lq deleteOneOssFile onSuccess", "success!");
                }

                @Override
                public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    // The client and service exceptions are checked separately, since either or
                    // both may be present.
                    if (serviceException != null) {
                        // 服务异常
                        Logger.debug("lq deleteOneOssFile ErrorCode", serviceException.getErrorCode());
                        Logger.debug("lq deleteOneOssFile RequestId", serviceException.getRequestId());
                        Logger.debug("lq deleteOneOssFile HostId", serviceException.getHostId());
                        Logger.debug("lq deleteOneOssFile RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }

    @Override
    public void delete(CommonFilesBean bean) {
    }

    @Override
    public void delete(List<CommonFilesBean> beans) {
    }

    /**
     * Starts an upload chain: only the first path is sent, and each successful response triggers a
     * new call with the remaining paths. Token and device fields are reread on every step.
     */
    public void uploadOss(Context context, List<String> strFilePaths, String bussiness, final int count) {
        // Each chain starts with its own new map, so two chains running at once keep their results
        // apart.
        uploadOss(context, strFilePaths, bussiness, count, new HashMap<String, String>());
    }

    /**
     * One step of a chain; uploadedMap is the chain's own <文件路径，文件ID> map.
     */
    private void uploadOss(Context context, List<String> strFilePaths, String bussiness, final int count, Map<String, String> uploadedMap) {
        // The form fields are rebuilt on every step, so a token changed mid-chain is used for the
        // next file.
        Map<String, String> appendMap = new HashMap<>();
        appendMap.put("bussiness", bussiness);
        String token = SpMgr.getToken();
        appendMap.put("token", token);
        appendMap.put("sysVersion", ("Android" + Build.VERSION.RELEASE));
        String version = AppUtils.getVersionName(context);
        appendMap.put("appVersion", version);
        String imei = AppUtils.getImei(context);
        appendMap.put("imei", imei);

        String url = ApiUrls.getFileUploadOssUrl();
        Logger.info("lq", "url===" + url);
        // Control continues in uploadMultiFiles, whose callback comes back here with the shortened
        // list.
        uploadMultiFiles(context, url, strFilePaths, appendMap, count, uploadedMap);
    }

    /**
     * 依次上传列表中的文件，每次上传一个
     */
    public void uploadOssFiles(Context context, List<CommonFilesBean> beans, final int count) {
        // A null or empty list returns without posting any event, so a listener waiting on count
        // hears nothing.
        if (null == beans || beans.isEmpty()) {
            return;
        }
        Map<String, String> appendMap = new HashMap<>();
        String token = SpMgr.getToken();
        appendMap.put("token", token);
        appendMap.put("sysVersion", ("Android" + Build.VERSION.RELEASE));
        String version = AppUtils.getVersionName(context);
        appendMap.put("appVersion", version);
        String imei = AppUtils.getImei(context);
        appendMap.put("imei", imei);

        String url = ApiUrls.getFileUploadOssUrl();

        //分开进行上传视频关键帧和视频文件
        final CommonFilesBean bean = beans.get(0);
        File file;
        // For a video bean only its key-frame image is sent, under the frame's own business value;
        // the stored id then goes to the frame id field.
        if (bean.isVideo()) {//上传的是视频关键帧
            file = new File(bean.getVideoFramePath());
            appendMap.put("bussiness", bean.getVideoFrameBussiness());
        } else {//上传的是不是包含视频的普通文件
            file = new File(bean.getLocalSavePath());
            appendMap.put("bussiness", bean.getBussiness());
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        byte[] buff;
        // The whole file is read into memory and sent as one octet-stream part named "file".
        buff = OssHelper.INSTANCE.file2byte(file.getAbsolutePath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), buff);
        builder.addFormDataPart("file", file.getName(), fileBody);
        Set<String> keys = appendMap.keySet();
        for (String key : keys) {
            builder.addFormDataPart(key, appendMap.get(key));
        }
        Logger.info("lq", "url===" + url);
        // 参数中含token，只记录参数名
        Logger.info("lq", "uploadMultiFiles params==" + appendMap.keySet());
        Logger.info("lq", "uploadMultiFiles upload file==" + file);
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        // Connect and write each allow 180000 ms, that is 3 minutes; the read timeout stays at
        // OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(180000L, TimeUnit.MILLISECONDS)//设置连接超时时间
                .writeTimeout(180000L, TimeUnit.MILLISECONDS)//设置写的超时时间
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("lq", "uploadMultiFile onFailure e=" + e);
                ApproveEvent event = new ApproveEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(e.getMessage());
                EventBus.post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.info("lq", "uploadMultiFile onResponse=" + result);
                OssFile file = null;
                try {
                    file = JsonUtils.fromJson(result, OssFile.class);
                } catch (Exception e) {
                    Logger.info("lq", "uploadMultiFile onResponse Exception=" + e);
                }

                if (file == null) {
                    ApproveEvent event = new ApproveEvent();
                    event.setCount(count);
                    event.setResult(EventResult.FAILED);
                    event.setText(result);
                    EventBus.post(event);
                    return;
                }
                // The end is judged from the list this step received: a list of one means this
                // reply is for the last file.
                final boolean hasFinished = beans.size() == 1;
                if (file.isSuccess()) {
                    if (bean.isVideo()) {
                        // The server's id is written into the caller's own bean object, since the
                        // copied lists share the same beans; listeners read the ids from the
                        // beans, because the final event carries no data.
                        bean.setVideoFrameId(file.getData());
                    } else {
                        bean.setId(file.getData());
                    }
                }
                // A failed file stops the chain, and the single final event is then marked failed.
                if (hasFinished || !file.isSuccess()) {
                    ApproveEvent event = new ApproveEvent();
                    event.setCount(count);
                    // On success the result is left at the event's default; only failure is
                    // marked.
                    if (!file.isSuccess()) {
                        event.setResult(EventResult.FAILED);
                    }
                    EventBus.post(event);
                } else {
                    // Copies the list and drops its head, so the caller's list is left as it was;
                    // [A, B, C] becomes [B, C], then [C], whose reply posts the one final event.
                    List<CommonFilesBean> uploadBeans = new ArrayList<>();
                    uploadBeans.addAll(beans);
                    uploadBeans.remove(0);
                    uploadOssFiles(context, uploadBeans, count);
                }
            }
        });
    }

    /**
     * One step of the uploadOss chain; it needs a non-empty list, as the head path is read without
     * a check, and it adds this file's id to uploadedMap before deciding whether to continue.
     */
    private void uploadMultiFiles(Context context, String url, final List<String> strFilePaths, final Map<String, String> appendMap, final int count, final Map<String, String> uploadedMap) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        File file = new File(strFilePaths.get(0));
        byte[] buff;
        buff = OssHelper.INSTANCE.file2byte(file.getAbsolutePath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), buff);
        builder.addFormDataPart("file", file.getName(), fileBody);

        if (appendMap != null && !appendMap.isEmpty()) {
            Set<String> keys = appendMap.keySet();
            for (String key : keys) {
                // Concatenation turns a null value such as a missing device id into the text
                // "null".
                builder.addFormDataPart(key, "" + appendMap.get(key));
            }
        }
        // 参数中含token，只记录参数名
        Logger.info("lq", "uploadMultiFiles params" + appendMap.keySet());
        Logger.info("lq", "uploadMultiFiles strFiles" + strFilePaths.get(0));
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(180000L, TimeUnit.MILLISECONDS)//设置连接超时时间
                .writeTimeout(180000L, TimeUnit.MILLISECONDS)//设置写的超时时间
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("lq", "uploadMultiFile onFailure e=" + e);
                ApproveEvent event = new ApproveEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(e.getMessage());
                EventBus.post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.info("lq", "uploadMultiFile onResponse=" + result);
                OssFile file = null;
                try {
                    file = JsonUtils.fromJson(result, OssFile.class);
                } catch (Exception e) {
                    Logger.info("lq", "uploadMultiFile onResponse Exception=" + e);
                }

                if (file == null) {
                    ApproveEvent event = new ApproveEvent();
                    event.setCount(count);
                    event.setResult(EventResult.FAILED);
                    event.setText(result);
                    EventBus.post(event);
                    return;
                }
                // A list of one means this step sent the last remaining file of the chain.
                final boolean hasFinished = strFilePaths.size() == 1;
                if (file.isSuccess()) {
                    // The map belongs to this chain only. "bussinessType" is a reserved key next to
                    // the path keys.
                    uploadedMap.put(strFilePaths.get(0), file.getData());
                    uploadedMap.put("bussinessType", appendMap.get("bussiness"));
                }
                if (hasFinished || !file.isSuccess()) {
                    ApproveEvent event = new ApproveEvent();
                    event.setCount(count);
                    // On success the last setData call passes uploadedMap, which by now holds
                    // path→id for every file plus the business type; paths [p1, p2] with ids i1
                    // and i2 give {p1: i1, p2: i2, bussinessType: b}.
                    if (file.isSuccess()) {
                        event.setData(file);
                        event.setData(uploadedMap);
                    } else {
                        // On failure the ids of files already sent stay in uploadedMap but are not
                        // attached to the event.
                        event.setResult(EventResult.FAILED);
                    }
                    EventBus.post(event);
                } else {
                    List<String> uploadFiles = new ArrayList<>();
                    uploadFiles.addAll(strFilePaths);
                    uploadFiles.remove(0);

                    // Goes back through uploadOss rather than recursing here, so the next step
                    // rebuilds its form fields; the same uploadedMap is passed along so ids keep
                    // accumulating.
                    uploadOss(context, uploadFiles, appendMap.get("bussiness"), count, uploadedMap);
                }
            }
        });
        Logger.info("lq", "uploadMultiFile end");
    }

    /**
     * 图片压缩：按文件大小压缩后覆盖原图
     */
    public void compressPicture(String picture) {
        // 图片大小小于约200K不用压缩
        File needFile = new File(picture);

        // The limit is 200 × 1024 × 1.024 = 209,715.2 bytes; a smaller file is returned unchanged
        // and never rewritten.
        if (needFile.length() < 200 * 1024 * 1.024) {
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Above 1.5 × 1024 × 1024 = 1,572,864 bytes the image is decoded at a quarter of its width
        // and height, otherwise at half; a 1 MB file gets inSampleSize 2.
        if (needFile.length() > 1.5 * 1024 * 1024) {
            options.inSampleSize = 4;
        } else {
            options.inSampleSize = 2;
        }
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;

        try {
            System.gc();
            // If decoding throws an Exception it is retried once at sample size 4; any other
            // Throwable is only printed and leaves bitmap null.
            bitmap = BitmapFactory.decodeFile(picture, options);
        } catch (Exception e) {
            e.printStackTrace();
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeFile(picture, options);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }

        // 解码失败时保留原图
        if (bitmap == null) {
            return;
        }

        try {
            // 压缩图片后覆盖path图片
            saveFile(bitmap, picture);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void saveFile(Bitmap bm, String path) throws IOException {
        // The JPEG at quality 90 replaces the file at the same path whatever its earlier format
        // was, so the original pixels are lost.
        File myCaptureFile = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
    }

    /**
     * Returns at once; the work runs on a pool thread and reports through one ApproveEvent.
     */
    public void uploadOssPhotos(final List<CommonFilesBean> beans, final int count, final boolean flag) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty list ends the task without posting any event.
                if (null == beans || beans.isEmpty()) {
                    return;
                }
                ApproveEvent event = new ApproveEvent();
                for (CommonFilesBean bean : beans) {
                    try {
                        // Video beans get no put call here but are still marked as uploaded, with
                        // their frame path used in the log line.
                        if (!bean.isVideo()) {
                            OssUtil.putObject(BaseApplication.getInstance(), bean.getBucketName(), bean.getOssKey(), bean.getLocalSavePath());
                        }
                        bean.setPhotoIsUploaded(true);
                        String uploadPath = bean.isVideo() ? bean.getVideoFramePath() : bean.getLocalSavePath();
                        Logger.debug("lq", "ossKey=" + bean.getOssKey() + ",path:" + uploadPath + " uploaded!");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug("lq", "path:" + bean.getLocalSavePath() + " upload failed!");
                        // The failure is recorded on the same event object, and the loop stops, so
                        // later beans stay unmarked.
                        event.postFailure(e.getMessage(), count);
                        // 某个文件上传失败后不再上传后续文件
                        break;
                    }
                }
                // One event is posted per call, after either all beans succeed or the first
                // failure; flag and count are passed through for listeners.
                event.setFlag(flag);
                event.setCount(count);
                EventBus.post(event);
            }
        });
    }
}
