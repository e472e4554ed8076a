/*
 * Declares file transfer calls and two relative endpoint paths, one for uploading and one for
 * downloading.
 */
package com.alrebex.cooperate.http.manager;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Http文件接口
 */
public interface FileHttpApi {

    /**
     * 上传文件
     */
    String UPLOAD_URL = "/m3/file/uploads.do";

    /**
     * 下载文件
     */
    String DOWNLOAD_URL = "/m3/file/downloaddms.do";

    /**
     * Takes a list of file path strings plus a map of extra form fields. uploadFiles takes File
     * objects and no field map.
     */
    void upload(Context context, List<String> filePathList, Map<String, Object> fields, int requestCode);

    void download(Context context, List<String> filePathList);

    void postDelete(Context context, String url, String requestObject);

    void uploadFiles(Context context, List<File> files, int requestCode);
}
