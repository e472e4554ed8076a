/*
 * Models a response carrying a list of named work items with ids and a separate workItemCount;
 * success and data are read-only after loading.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class DialogWorkItem implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private List<WorkItemListBean> workItemList;
        /**
         * Kept apart from workItemList, so nothing here ties the count to the list size; as an int
         * it reads 0 when never assigned.
         */
        private int workItemCount;

        public List<WorkItemListBean> getWorkItemList() { return workItemList; }
        public int getWorkItemCount() { return workItemCount; }

        public static class WorkItemListBean implements Serializable {
            private String name;
            private String id;

            public String getName() { return name; }
            public String getId() { return id; }
        }
    }
}
