/*
 * Holds a paged list of applications: the response has a success flag and a data block that
 * extends Page with a list of items. Each item carries dates, names, counts and status values for
 * one application, and only the id can be set from outside.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class ApplyNote implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String id;
            private String submitDate;
            private String checkName;
            private String statusText;
            /**
             * A numeric status kept alongside statusText; the two are stored separately and
             * nothing here keeps them in step.
             */
            private int status;
            private String preliminaryDate;
            private String planDate;
            /**
             * The four counts are Strings, not numbers, so any sum or comparison needs parsing,
             * and a missing count is null rather than 0.
             */
            private String rectifyCount;
            private String rectifiedCount;
            private String needunishedCount;
            private String overdueCount;
            /**
             * An int, so a missing value reads as 0.
             */
            private int style;
            private String contractName;
            private String zmbyjflt;
            private String post1;
            private String updateDate;
            /**
             * A primitive boolean, so it is false whenever it was not filled.
             */
            private boolean entrustContract;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getSubmitDate() { return submitDate; }
            public String getCheckName() { return checkName; }
            public String getStatusText() { return statusText; }
            public int getStatus() { return status; }
            public String getPreliminaryDate() { return preliminaryDate; }
            public String getPlanDate() { return planDate; }
            public String getRectifyCount() { return rectifyCount; }
            public String getRectifiedCount() { return rectifiedCount; }
            public String getNeedunishedCount() { return needunishedCount; }
            public String getOverdueCount() { return overdueCount; }
            public int getStyle() { return style; }
            public String getContractName() { return contractName; }
            public String getZmbyjflt() { return zmbyjflt; }
            public String getPost1() { return post1; }
            public String getUpdateDate() { return updateDate; }
            public boolean isEntrustContract() { return entrustContract; }
        }
    }
}
