/*
 * Models a response listing uploaded files with a success flag; each entry has problemCode,
 * localPath, url and id.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class QualityUploadedFile implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        /**
         * Only problemCode and localPath have setters, so a caller can tag an entry with its
         * problem and local file path, while url and id stay as loaded.
         */
        private String problemCode;
        private String localPath;
        private String url;
        private String id;

        public String getProblemCode() { return problemCode; }
        public void setProblemCode(String problemCode) { this.problemCode = problemCode; }
        public String getLocalPath() { return localPath; }
        public void setLocalPath(String localPath) { this.localPath = localPath; }
        public String getUrl() { return url; }
        public String getId() { return id; }
    }
}
