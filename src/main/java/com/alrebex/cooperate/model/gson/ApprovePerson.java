/*
 * Holds a response with a success flag and a list of people, each given as a display name and a
 * user value.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class ApprovePerson implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String nameText;
        private String zuser;

        public String getNameText() { return nameText; }
        public String getZuser() { return zuser; }
    }
}
