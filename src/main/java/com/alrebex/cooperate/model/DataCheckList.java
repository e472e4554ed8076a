/*
 * A page of data-check records: DataBean extends Page, so the paging fields sit beside items. Each
 * ItemsBean is one row with its batch, appearance date, category name and status text.
 */
package com.alrebex.cooperate.model;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class DataCheckList implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean extends Page implements Serializable {
        /**
         * Stays null when the reply has no items key, so check for null before iterating.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String id;
            private String batch;
            private String appearanceDate;
            private String matCatName;
            private String statusText;

            public String getId() { return id; }
            public String getBatch() { return batch; }
            public String getAppearanceDate() { return appearanceDate; }
            public String getMatCatName() { return matCatName; }
            public String getStatusText() { return statusText; }
        }
    }
}
