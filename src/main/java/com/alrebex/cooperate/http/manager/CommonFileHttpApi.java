/*
 * Declares upload, download and delete for common files. Each action has three overloads: one file
 * bean, a raw URL with a path or id, and a list of beans. None of them takes a Context or a
 * request code.
 */
package com.alrebex.cooperate.http.manager;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.List;

public interface CommonFileHttpApi {

    void asyncUpload(CommonFilesBean fileBean);
    void asyncUpload(String url, String filePath);
    void asyncUpload(List<CommonFilesBean> fileList);

    void asyncDownload(CommonFilesBean fileBean);
    void asyncDownload(String url, String fileName, String path);
    void asyncDownload(List<CommonFilesBean> fileList);

    void delete(CommonFilesBean fileBean);
    void delete(String url, String fid);
    void delete(List<CommonFilesBean> fileList);
}
