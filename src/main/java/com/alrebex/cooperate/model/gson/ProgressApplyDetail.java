/*
 * Models the full detail of one progress application: success plus a read-only DataBean with
 * project, contract and company identity, name, content, remarks, status, approval sequence and an
 * approval-in-progress flag. It carries three file lists, files, appFiles and pcFiles, and two
 * approval lists typed with CommonApproveBean and CommonApproveDetailBean, the same pairing
 * PricingApplyDetail uses.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class ProgressApplyDetail implements Serializable {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() { return success; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private String status;
        private List<CommonFilesBean> files;
        private List<CommonApproveBean> approves;
        private List<CommonApproveDetailBean> approveDetails;
        private String projectName;
        private String contractName;
        /**
         * Held as raw text; whatever structure it encodes is left for the caller to parse, and it
         * is null when absent.
         */
        private String visakJson;
        private String contractId;
        private List<CommonFilesBean> appFiles;
        private List<CommonFilesBean> pcFiles;
        private String hdCompanyName;
        private String name;
        private String content;
        private String remarks;
        /**
         * Read through isIsApproveing, a name that keeps the field's is prefix; an absent value
         * reads as false.
         */
        private boolean isApproveing;
        private String approveSequence;
        private String id;
        private String projectId;
        private String contractNo;
        /**
         * contractNo and companyNo sit beside contractId and hdCompanyName as separate strings,
         * and nothing here keeps them consistent.
         */
        private String companyNo;

        public String getStatus() { return status; }
        public List<CommonFilesBean> getFiles() { return files; }
        public List<CommonApproveBean> getApproves() { return approves; }
        public List<CommonApproveDetailBean> getApproveDetails() { return approveDetails; }
        public String getProjectName() { return projectName; }
        public String getContractName() { return contractName; }
        public String getVisakJson() { return visakJson; }
        public String getContractId() { return contractId; }
        public List<CommonFilesBean> getAppFiles() { return appFiles; }
        public List<CommonFilesBean> getPcFiles() { return pcFiles; }
        public String getHdCompanyName() { return hdCompanyName; }
        public String getName() { return name; }
        public String getContent() { return content; }
        public String getRemarks() { return remarks; }
        public boolean isIsApproveing() { return isApproveing; }
        public String getApproveSequence() { return approveSequence; }
        public String getId() { return id; }
        public String getProjectId() { return projectId; }
        public String getContractNo() { return contractNo; }
        public String getCompanyNo() { return companyNo; }
    }
}
