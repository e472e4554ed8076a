/*
 * Models a response with a success flag and a list of items, each carrying id, serialNumber and
 * wordnum as read-only strings; data is null, not empty, if never assigned.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class NativeNoteItem implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String id;
        private String serialNumber;
        private String wordnum;

        public String getId() { return id; }
        public String getSerialNumber() { return serialNumber; }
        public String getWordnum() { return wordnum; }
    }
}
