/*
 * Holds two shapes: a response with a success flag and a list of type and number pairs, and a
 * separate DataCount with three int counts that can be both read and set.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class Count implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        /**
         * The type keeps its underscore name, so its getter is getBusiness_type.
         */
        private String business_type;
        private int num;

        public String getBusiness_type() { return business_type; }
        public int getNum() { return num; }
    }

    /**
     * Has no link to Count's list; its three counts start at 0 and change only through the
     * setters.
     */
    public static class DataCount implements Serializable {
        private int finishApply;
        private int dataCheck;
        private int ciApplyInspection;

        public int getFinishApply() { return finishApply; }
        public void setFinishApply(int finishApply) { this.finishApply = finishApply; }
        public int getDataCheck() { return dataCheck; }
        public void setDataCheck(int dataCheck) { this.dataCheck = dataCheck; }
        public int getCiApplyInspection() { return ciApplyInspection; }
        public void setCiApplyInspection(int ciApplyInspection) { this.ciApplyInspection = ciApplyInspection; }
    }
}
