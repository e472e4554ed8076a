/*
 * Models a paged list response: a success flag plus a DataBean that inherits paging members from
 * Page and adds the item list.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class DataCheckBean implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String title;
            private String statusText;
            private String operateDate;
            /**
             * All four item fields are strings with no setters, so dates and status arrive as text
             * and are never parsed here.
             */
            private String id;

            public String getTitle() { return title; }
            public String getStatusText() { return statusText; }
            public String getOperateDate() { return operateDate; }
            public String getId() { return id; }
        }
    }
}
