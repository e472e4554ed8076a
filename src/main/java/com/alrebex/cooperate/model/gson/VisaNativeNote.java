/*
 * Paged read-only response holder with a success flag. Data extends Page and lists items, each
 * with an id, a numeric status, a title and an operate date.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class VisaNativeNote implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String id;
            /**
             * An int, so a missing value leaves 0 rather than null. Compare it against numbers,
             * not against strings as in VisaApply.
             */
            private int status;
            private String title;
            private String operateDate;

            public String getId() { return id; }
            public int getStatus() { return status; }
            public String getTitle() { return title; }
            public String getOperateDate() { return operateDate; }
        }
    }
}
