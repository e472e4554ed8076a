/*
 * Paged read-only response holder. Data extends Page for the paging counts and holds items, and
 * each item keeps a serial number, an id, matters and a document type as strings.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class SelectedWrokLetterForNativeNote implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        /**
         * Unlike SelectedWorkLetter.DataBean, this entry also carries matters. The two types are
         * separate and cannot stand in for each other.
         */
        public static class ItemsBean implements Serializable {
            private String serialNumber;
            private String id;
            private String matters;
            private String documentType;

            public String getSerialNumber() { return serialNumber; }
            public String getId() { return id; }
            public String getMatters() { return matters; }
            public String getDocumentType() { return documentType; }
        }
    }
}
