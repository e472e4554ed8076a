/*
 * Models a response with a success flag and a flat list of entries, each holding title, operate
 * date, id and contractId: the item fields ProgressApply uses minus status and contractName, and
 * without paging.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class ProgressApplyExChild implements Serializable {
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() { return success; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String title;
        private String operateDate;
        private String id;
        private String contractId;

        public String getTitle() { return title; }
        public String getOperateDate() { return operateDate; }
        public String getId() { return id; }
        public String getContractId() { return contractId; }
    }
}
