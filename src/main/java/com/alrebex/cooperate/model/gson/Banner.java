/*
 * Holds a response with a success flag and a list of banner entries, each with a page link, a file
 * link and a file type string.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String htmlurl;
        private String fileurl;
        private String filetype;

        public String getHtmlurl() { return htmlurl; }
        public String getFileurl() { return fileurl; }
        public String getFiletype() { return filetype; }
    }
}
