/*
 * Uploads a batch of local files to the app server as one multipart form POST and reports the
 * result on the app's EventBus as a FileParamsEvent. upload checks that every path exists, adds
 * the session token and device and app fields to the caller's map, then hands off to
 * uploadMultiFiles. uploadMultiFiles builds the request, sizes its timeouts by file count and
 * enqueues it, so the reply is handled on an OkHttp worker thread after upload has returned.
 * postDelete sends a similar form carrying file ids to a delete endpoint and only logs the reply.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alrebex.cooperate.event.FileParamsEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.FileHttpApi;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.DmsFile;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.interceptor.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
 * Dms文件上传，下载的单例实现类
 */
public enum DmsFileHttp implements FileHttpApi {
    /**
     * The single enum constant gives one shared instance; it holds no fields, so calls share no
     * state between them.
     */
    INSTANCE;

    @Override
    public void upload(Context context, List<String> strFilePaths, Map<String, Object> appendMap, final int count) {
        // Every path is checked before any request is built, so the first missing file shows a
        // toast and aborts the whole batch and nothing is sent; an empty list passes straight
        // through.
        for (String filePath : strFilePaths) {
            File file = new File(filePath);
            if (!file.exists()) {//文件不存在，提示用户，停止上传
                ToastUtil.show(context, "file:" + filePath + "不存在！");
                return;
            }
        }
        String token = SpMgr.getToken();
        // appendMap is changed in place, so the caller's map gains these four keys, and any caller
        // entry with the same key is replaced.
        appendMap.put("token", token);
        appendMap.put("sysVersion", ("Android" + Build.VERSION.RELEASE));
        String version = AppUtils.getVersionName(context);
        appendMap.put("appVersion", version);
        String imei = AppUtils.getImei(context);
        appendMap.put("imei", imei);

        String url = ApiUrls.getFileUploadNewUrl();
        Logger.info("lq", "url===" + url);
        // Returns as soon as the call is enqueued; the outcome reaches callers only as a posted
        // event.
        uploadMultiFiles(url, strFilePaths, appendMap, count);
    }

    @Override
    public void download(Context context, List<String> strFilePaths) {

    }

    /**
     * Builds one form body holding every file as a part named "files" plus one text part per map
     * entry, posts it asynchronously, and turns the reply into a FileParamsEvent carrying count so
     * listeners can match it to this call.
     */
    private void uploadMultiFiles(String url, final List<String> strFilePaths, Map<String, Object> appendMap, final int count) {
        List<File> files = new ArrayList<File>();
        for (String filePath : strFilePaths) {
            files.add(new File(filePath));
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        String fileKey = "files";
        byte[] buff;
        for (File file : files) {
            // Each file's whole content is read into a byte array and added as an octet-stream
            // part in list order, which the id pairing in onResponse relies on.
            buff = OssHelper.INSTANCE.file2byte(file.getAbsolutePath());
            Logger.info("lq", "uploadMultiFiles buff.length===" + buff.length);
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), buff);
            builder.addFormDataPart(fileKey, file.getName(), fileBody);
        }
        if (appendMap != null && !appendMap.isEmpty()) {
            Set<String> keys = appendMap.keySet();
            for (String key : keys) {
                // Values become text by string concatenation, so a null value is sent as the text
                // "null".
                builder.addFormDataPart(key, appendMap.get(key) + "");
            }
        }
        // 参数中含token，只记录参数名
        Logger.error("lq", "uploadMultiFiles params" + appendMap.keySet());
        Logger.error("lq", "uploadMultiFiles strFiles" + strFilePaths.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        int fileSize = strFilePaths.size();
        // The timeout grows with the batch: 3 files give 60 seconds each for connect, read and
        // write.
        int timeOut = fileSize * 20;//每个文件预留20秒时间
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("DmsFileHttp"))
                .readTimeout(timeOut, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(timeOut, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(timeOut, TimeUnit.SECONDS)//设置写的超时时间
                .build();
        // Both callbacks run on an OkHttp worker thread rather than the caller's thread, so the
        // events are posted from that thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("lq", "uploadMultiFile onFailure e=" + e);
                FileParamsEvent event = new FileParamsEvent();
                event.setCount(count);
                event.setResult(EventResult.FAILED);
                event.setText(e.getMessage());
                EventBus.post(event);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Logger.info("lq", "uploadMultiFile onResponse=" + result);
                DmsFile file = null;
                try {
                    // A body that is not valid JSON leaves file null, so control falls through to
                    // the raw-text failure event at the end.
                    file = new Gson().fromJson(result, DmsFile.class);
                } catch (Exception e) {

                }

                if (file != null) {
                    FileParamsEvent event = new FileParamsEvent();
                    event.setCount(count);
                    if (file.isSuccess()) {
                        event.setData(file);
                        List<String> fileids = file.getData();
                        // Ids are paired with paths by position: paths [a, b, c] with ids [x, y]
                        // give a→x and b→y, while c gets no entry because the size check fails at
                        // index 2.
                        for (int i = 0; i < strFilePaths.size(); i++) {
                            if (null != fileids && fileids.size() >= i + 1) {
                                event.putParam(strFilePaths.get(i), fileids.get(i));
                                Logger.info("lq", "uploadFiles path==" + strFilePaths.get(i) + ",id==" + fileids.get(i));
                            }
                        }
                        // Takes the "bussiness" entry from the caller's map; the cast requires
                        // that value to be a String or null.
                        event.setBussinessType((String) appendMap.get("bussiness"));
                    } else {
                        event.setResult(EventResult.FAILED);
                    }
                    // The server's message is attached whether the upload succeeded or failed.
                    event.setText(file.getMessage());
                    EventBus.post(event);
                    return;
                }
                // Reached only when parsing produced no object; the raw response text becomes the
                // event text.
                FileParamsEvent event = new FileParamsEvent();
                event.setResult(EventResult.FAILED);
                event.setText(result);
                EventBus.post(event);
            }
        });
        Logger.info("lq", "uploadMultiFile end");
    }

    @Override
    public void postDelete(Context context, String fileIds, String appendBussiness) {
        // Does nothing at all when the context is null or either the ids or the business value is
        // empty.
        if (null != context && !TextUtils.isEmpty(fileIds) && !TextUtils.isEmpty(appendBussiness)) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", SpMgr.getToken());
            builder.addFormDataPart("sysVersion", ("Android" + Build.VERSION.RELEASE));
            String version = AppUtils.getVersionName(context);
            String imei = AppUtils.getImei(context);
            // Null version or device id is sent as an empty string here.
            builder.addFormDataPart("appVersion", version == null ? "" : version);
            builder.addFormDataPart("imei", imei == null ? "" : imei);
            builder.addFormDataPart("bussiness", appendBussiness);
            // fileIds goes out as a single field exactly as the caller built it.
            builder.addFormDataPart("fileIds", fileIds);
            String url = ApiUrls.getFileDeleteUrl();
            Logger.info("lq", "postDelete url==" + url);
            Logger.info("lq", "postDelete builder==" + builder.toString());
            final Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(15, TimeUnit.SECONDS)//设置写的超时时间
                    .build();

            // The reply is only logged and no event is posted, so callers get no signal of success
            // or failure.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info("lq", "postDelete onFailure e=" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Logger.info("lq", "postDelete onResponse=" + result);
                }
            });
        }
    }

    @Override
    public void uploadFiles(Context context, List<File> files, int count) {

    }
}
