/*
 * Paged response holder that lists work letters. Each item keeps the document type and status, id,
 * update date, matters, the approval result and node type, the creating user and an approval
 * handle id, all as strings.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class WorkLetter implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        /**
         * Every field is a string, so status, result and node type are compared as strings, and
         * the update date arrives as text that must be parsed before any date arithmetic.
         */
        public static class ItemsBean implements Serializable {
            private String documentType;
            private String documentStatus;
            private String id;
            private String updateDate;
            private String matters;
            private String approveResult;
            private String nodeType;
            private String createUser;
            private String approveHandleId;

            public String getDocumentType() { return documentType; }
            public String getDocumentStatus() { return documentStatus; }
            public String getId() { return id; }
            public String getUpdateDate() { return updateDate; }
            public String getMatters() { return matters; }
            public String getApproveResult() { return approveResult; }
            public String getNodeType() { return nodeType; }
            public String getCreateUser() { return createUser; }
            public String getApproveHandleId() { return approveHandleId; }
        }
    }
}
