/*
 * Paged response holder whose items group sub work items under a work letter id and serial number.
 * Unlike the read-only sibling types, every nested type here has setters and ItemsBean is
 * Cloneable. A caller can therefore copy an item and change the copy's fields or give it another
 * sub-list.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class WorkItem implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Cloneable, Serializable {
            private List<SubWorkItemListBean> subWorkItemList;
            private int type;
            private String workletterSerialNumber;
            private String workletterId;

            /** Shallow copy: the copy shares subWorkItemList until a new list is set on it. */
            @Override
            public ItemsBean clone() throws CloneNotSupportedException {
                // Object.clone copies each field by reference or value. It never throws here,
                // because ItemsBean implements Cloneable, though callers still must handle the
                // declared exception. A SubWorkItemListBean reached through the copy is the same
                // object as in the original, so setChecked or setStatus on it shows in both, even
                // after a new list holding those elements is set.
                return (ItemsBean) super.clone();
            }

            public List<SubWorkItemListBean> getSubWorkItemList() { return subWorkItemList; }
            public void setSubWorkItemList(List<SubWorkItemListBean> subWorkItemList) { this.subWorkItemList = subWorkItemList; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
            public String getWorkletterSerialNumber() { return workletterSerialNumber; }
            public void setWorkletterSerialNumber(String workletterSerialNumber) { this.workletterSerialNumber = workletterSerialNumber; }
            public String getWorkletterId() { return workletterId; }
            public void setWorkletterId(String workletterId) { this.workletterId = workletterId; }

            public static class SubWorkItemListBean implements Serializable {
                private String name;
                /**
                 * Numeric status; a missing value leaves 0.
                 */
                private int status;
                private String id;
                /**
                 * Defaults to false until setChecked changes it in place on this shared element.
                 */
                private boolean checked;
                private WorkLetterBean workLetter;

                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public int getStatus() { return status; }
                public void setStatus(int status) { this.status = status; }
                public String getId() { return id; }
                public void setId(String id) { this.id = id; }
                public boolean isChecked() { return checked; }
                public void setChecked(boolean checked) { this.checked = checked; }
                public WorkLetterBean getWorkLetter() { return workLetter; }
                public void setWorkLetter(WorkLetterBean workLetter) { this.workLetter = workLetter; }

                /**
                 * Holds only the document type of the sub item's work letter. Check workLetter for
                 * null before calling getDocumentType.
                 */
                public static class WorkLetterBean implements Serializable {
                    private String documentType;

                    public String getDocumentType() { return documentType; }
                    public void setDocumentType(String documentType) { this.documentType = documentType; }
                }
            }
        }
    }
}
