/*
 * Read-only holder of a submit response: a success flag plus a data object carrying a string list
 * and a message. No field has a setter, so only deserialization fills them.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class QuestionListSubmitResult implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private List<String> clearList;
        private String msg;

        public List<String> getClearList() { return clearList; }
        public String getMsg() { return msg; }
    }
}
