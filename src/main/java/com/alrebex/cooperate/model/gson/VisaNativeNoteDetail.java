/*
 * Read-only holder of one detail response: a success flag and a data object. The data carries
 * status, workload, three file lists, approval steps and history, evidence entries, project,
 * contract, work letter and work item names and ids, and a set of boolean flags. The nested
 * approval types add nothing to the common beans, so code that takes CommonApproveBean or
 * CommonApproveDetailBean accepts them. EvidencesListBean is reused by WorkItemDetail for both of
 * its lists.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisaNativeNoteDetail implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String status;
        private String workload;
        /**
         * Declared as ArrayList rather than List, so this getter returns the concrete ArrayList
         * type, unlike the other two file lists.
         */
        private ArrayList<CommonFilesBean> appFiles;
        private List<CommonFilesBean> pcFiles;
        private List<CommonFilesBean> files;
        private String id;
        private String remarks;
        private List<ApproveDetailsBean> approveDetails;
        private String projectId;
        /**
         * Its getter is isIsConfirm, while the four flags at the end drop the is prefix in their
         * getters.
         */
        private boolean isConfirm;
        private String roleType;
        private String approveSequence;
        /**
         * Spelled sbumitUserName here and in EvidencesListBean. With reflective mapping the field
         * name is the key that fills it, so renaming it changes which key is read.
         */
        private String sbumitUserName;
        private List<ApprovesBean> approves;
        private String taskType;
        /**
         * The full nested path names the same type as the EvidencesListBean declared below.
         */
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList;
        private String projectName;
        private String contractName;
        private String workLetterName;
        private String workItemName;
        private String workItemId;
        private String workLetterId;
        /**
         * These four flags default to false when their keys are absent.
         */
        private boolean isTurnOthers;
        private boolean isApproveing;
        private boolean isRetract;
        private boolean isTermination;

        public String getStatus() { return status; }
        public String getWorkload() { return workload; }
        public ArrayList<CommonFilesBean> getAppFiles() { return appFiles; }
        public List<CommonFilesBean> getPcFiles() { return pcFiles; }
        public List<CommonFilesBean> getFiles() { return files; }
        public String getId() { return id; }
        public String getRemarks() { return remarks; }
        public List<ApproveDetailsBean> getApproveDetails() { return approveDetails; }
        public String getProjectId() { return projectId; }
        public boolean isIsConfirm() { return isConfirm; }
        public String getRoleType() { return roleType; }
        public String getApproveSequence() { return approveSequence; }
        public String getSbumitUserName() { return sbumitUserName; }
        public List<ApprovesBean> getApproves() { return approves; }
        public String getTaskType() { return taskType; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidencesList() { return evidencesList; }
        public String getProjectName() { return projectName; }
        public String getContractName() { return contractName; }
        public String getWorkLetterName() { return workLetterName; }
        public String getWorkItemName() { return workItemName; }
        public String getWorkItemId() { return workItemId; }
        public String getWorkLetterId() { return workLetterId; }
        public boolean isTurnOthers() { return isTurnOthers; }
        public boolean isApproveing() { return isApproveing; }
        public boolean isRetract() { return isRetract; }
        public boolean isTermination() { return isTermination; }

        /**
         * Empty subclass that only names the element type of approveDetails; it adds nothing to
         * CommonApproveDetailBean.
         */
        public static class ApproveDetailsBean extends CommonApproveDetailBean {
        }

        /**
         * Empty subclass that types the approves list. The inherited setApproveSequenceText is the
         * one setter these items have.
         */
        public static class ApprovesBean extends CommonApproveBean {
        }

        /**
         * Evidence entry whose status is a raw string, with display text in statusText.
         * WorkItemDetail fills both evidencesList and visaList with this same type.
         */
        public static class EvidencesListBean implements Serializable {
            private String id;
            private String statusText;
            private String createDate;
            private String sbumitUserName;
            private String status;

            public String getId() { return id; }
            public String getStatusText() { return statusText; }
            public String getCreateDate() { return createDate; }
            public String getSbumitUserName() { return sbumitUserName; }
            public String getStatus() { return status; }
        }
    }
}
