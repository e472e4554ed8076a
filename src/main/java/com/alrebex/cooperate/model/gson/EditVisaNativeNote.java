/*
 * Models a response for a record under edit: a DataBean with project and contract identity,
 * status, approval sequence, company and work letter fields, remarks, voucherTitle and workload,
 * three file lists, evidence entries and two boolean flags. Its nested approval types are reused
 * by EditCompletedApply, whose DataBean carries the same fields except voucherTitle and workload.
 * Only the project and contract ids and names are writable after loading.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class EditVisaNativeNote implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String projectId;
        private String contractId;
        private String status;
        /**
         * Typed with the nested ApprovesBean rather than CommonApproveDetailBean directly, though
         * the subclass adds no members.
         */
        private List<ApprovesBean> approves;
        private List<ApproveDetailsBean> approveDetails;
        private String id;
        private String contractName;
        private String projectName;
        private String contractProjectName;
        private String workLetterId;
        private String roleType;
        private String approveSequence;
        private String companyId;
        private String companyName;
        private String workLetterName;
        private String workItemId;
        private String workItemName;
        private boolean confirm;
        private String remarks;
        private String voucherTitle;
        /**
         * Held as a string, so any numeric handling is left to the caller; null when absent.
         */
        private String workload;
        private List<CommonFilesBean> appFiles;
        private List<CommonFilesBean> pcFiles;
        private List<CommonFilesBean> files;
        /**
         * Shares VisaNativeNoteDetail's evidence type with EditCompletedApply and
         * HistoryNativeNoteChange.
         */
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList;
        private boolean isTurnOthers;
        private boolean isTermination;

        public String getProjectId() { return projectId; }
        public void setProjectId(String projectId) { this.projectId = projectId; }
        public String getContractId() { return contractId; }
        public void setContractId(String contractId) { this.contractId = contractId; }
        public String getStatus() { return status; }
        public List<ApprovesBean> getApproves() { return approves; }
        public List<ApproveDetailsBean> getApproveDetails() { return approveDetails; }
        public String getId() { return id; }
        public String getContractName() { return contractName; }
        public void setContractName(String contractName) { this.contractName = contractName; }
        public String getProjectName() { return projectName; }
        public void setProjectName(String projectName) { this.projectName = projectName; }
        public String getContractProjectName() { return contractProjectName; }
        public String getWorkLetterId() { return workLetterId; }
        public String getRoleType() { return roleType; }
        public String getApproveSequence() { return approveSequence; }
        public String getCompanyId() { return companyId; }
        public String getCompanyName() { return companyName; }
        public String getWorkLetterName() { return workLetterName; }
        public String getWorkItemId() { return workItemId; }
        public String getWorkItemName() { return workItemName; }
        public boolean isConfirm() { return confirm; }
        public String getRemarks() { return remarks; }
        public String getVoucherTitle() { return voucherTitle; }
        public String getWorkload() { return workload; }
        public List<CommonFilesBean> getAppFiles() { return appFiles; }
        public List<CommonFilesBean> getPcFiles() { return pcFiles; }
        public List<CommonFilesBean> getFiles() { return files; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidencesList() { return evidencesList; }
        public boolean isTurnOthers() { return isTurnOthers; }
        public boolean isTermination() { return isTermination; }

        /**
         * Declares no members; it gives the approveDetails list an element type of its own nested
         * here, which EditCompletedApply also uses.
         */
        public static class ApproveDetailsBean extends CommonApproveDetailBean {
        }

        /**
         * The same kind of empty subclass as ApproveDetailsBean, used as the element type of
         * approves both here and in EditCompletedApply.
         */
        public static class ApprovesBean extends CommonApproveDetailBean {
        }
    }
}
