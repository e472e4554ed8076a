/*
 * Paged read-only response holder whose items carry an id, a title, an operate date and a status,
 * held both as a raw string and as display text. Unlike most sibling types, it has no success
 * flag.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class VisaApply implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String id;
            private String statusText;
            private String title;
            private String operateDate;
            /**
             * Kept as a string here, while VisaNativeNote stores its status as an int.
             */
            private String status;

            public String getId() { return id; }
            public String getStatusText() { return statusText; }
            public String getTitle() { return title; }
            public String getOperateDate() { return operateDate; }
            public String getStatus() { return status; }
        }
    }
}
