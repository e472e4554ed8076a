/*
 * Models the detail of an application under edit: a success flag and a DataBean with project,
 * contract, work letter and work item fields, approval lists, three file lists and evidence
 * entries. It reuses the approval element types nested in EditVisaNativeNote and the evidence type
 * nested in VisaNativeNoteDetail, so changes to those types change this shape too. Only projectId,
 * contractId, contractName and projectName have setters, letting a caller replace the project and
 * contract selection while every other field keeps its loaded value.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class EditCompletedApply implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String id;
        private String status;
        private String projectId;
        private String contractId;
        private String contractName;
        private String projectName;
        private String workLetterName;
        private String workItemName;
        /**
         * Elements are EditVisaNativeNote's ApprovesBean, an empty subclass of
         * CommonApproveDetailBean, so each entry has exactly that base class's members.
         */
        private List<EditVisaNativeNote.DataBean.ApprovesBean> approves;
        private List<EditVisaNativeNote.DataBean.ApproveDetailsBean> approveDetails;
        private String contractProjectName;
        private String workLetterId;
        private boolean confirm;
        private String remarks;
        private List<CommonFilesBean> appFiles;
        private List<CommonFilesBean> pcFiles;
        private List<CommonFilesBean> files;
        /**
         * The element type belongs to VisaNativeNoteDetail and is shared with EditVisaNativeNote
         * and HistoryNativeNoteChange.
         */
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList;
        private String roleType;
        private String approveSequence;
        private String companyId;
        private String companyName;
        private String matters;
        private String workItemId;
        /**
         * Booleans default to false when never assigned, so an absent flag reads as false rather
         * than as unknown.
         */
        private boolean isTurnOthers;
        private boolean isTermination;

        public String getId() { return id; }
        public String getStatus() { return status; }
        public String getProjectId() { return projectId; }
        /**
         * One of four setters in this bean; the project and contract ids and names can be
         * overwritten after loading.
         */
        public void setProjectId(String projectId) { this.projectId = projectId; }
        public String getContractId() { return contractId; }
        public void setContractId(String contractId) { this.contractId = contractId; }
        public String getContractName() { return contractName; }
        public void setContractName(String contractName) { this.contractName = contractName; }
        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }
        public String getWorkLetterName() { return workLetterName; }
        public String getWorkItemName() { return workItemName; }
        public List<EditVisaNativeNote.DataBean.ApprovesBean> getApproves() { return approves; }
        public List<EditVisaNativeNote.DataBean.ApproveDetailsBean> getApproveDetails() { return approveDetails; }
        public String getContractProjectName() { return contractProjectName; }
        public String getWorkLetterId() { return workLetterId; }
        public boolean isConfirm() { return confirm; }
        public String getRemarks() { return remarks; }
        public List<CommonFilesBean> getAppFiles() { return appFiles; }
        public List<CommonFilesBean> getPcFiles() { return pcFiles; }
        public List<CommonFilesBean> getFiles() { return files; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidencesList() { return evidencesList; }
        public String getRoleType() { return roleType; }
        public String getApproveSequence() { return approveSequence; }
        public String getCompanyId() { return companyId; }
        public String getCompanyName() { return companyName; }
        public String getMatters() { return matters; }
        public String getWorkItemId() { return workItemId; }
        public boolean isTurnOthers() { return isTurnOthers; }
        public boolean isTermination() { return isTermination; }
    }
}
