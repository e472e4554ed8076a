/*
 * Holds the full detail of one application: a success flag and a data block with ids, names, flags
 * and several nested lists. Evidence entries reuse the type nested in VisaNativeNoteDetail, files
 * use CommonFilesBean in three separate lists, and approval records use two empty subclasses of
 * the common approve beans. All values are read through getters, and none can be set from outside.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class CompletedApplyDetail implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String status;
        private String id;
        private String projectId;
        private boolean confirm;
        private String taskType;
        /**
         * Typed by another response's nested class, so changing
         * VisaNativeNoteDetail.DataBean.EvidencesListBean changes what this list holds.
         */
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList;
        private String sbumitUserName;
        /**
         * appFiles, pcFiles and files are three separate lists of the same type, and nothing here
         * merges them.
         */
        private List<CommonFilesBean> appFiles;
        private List<CommonFilesBean> pcFiles;
        private List<CommonFilesBean> files;
        private List<ApproveDetailsBean> approveDetails;
        private List<ApprovesBean> approves;
        private String projectName;
        private String contractName;
        private String workLetterName;
        private String remarks;
        private String workItemName;
        private String workLetterId;
        private String workItemId;
        private String roleType;
        /**
         * Kept as a String, so comparing it with a step number needs parsing.
         */
        private String approveSequence;
        /**
         * The four is-prefixed booleans have getters without a doubled prefix, such as
         * isTurnOthers, and all of them are false when not filled.
         */
        private boolean isTurnOthers;
        private boolean isApproveing;
        private boolean isRetract;
        private boolean isTermination;

        public String getStatus() { return status; }
        public String getId() { return id; }
        public String getProjectId() { return projectId; }
        public boolean isConfirm() { return confirm; }
        public String getTaskType() { return taskType; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidencesList() { return evidencesList; }
        public String getSbumitUserName() { return sbumitUserName; }
        public List<CommonFilesBean> getAppFiles() { return appFiles; }
        public List<CommonFilesBean> getPcFiles() { return pcFiles; }
        public List<CommonFilesBean> getFiles() { return files; }
        public List<ApproveDetailsBean> getApproveDetails() { return approveDetails; }
        public List<ApprovesBean> getApproves() { return approves; }
        public String getProjectName() { return projectName; }
        public String getContractName() { return contractName; }
        public String getWorkLetterName() { return workLetterName; }
        public String getRemarks() { return remarks; }
        public String getWorkItemName() { return workItemName; }
        public String getWorkLetterId() { return workLetterId; }
        public String getWorkItemId() { return workItemId; }
        public String getRoleType() { return roleType; }
        public String getApproveSequence() { return approveSequence; }
        public boolean isTurnOthers() { return isTurnOthers; }
        public boolean isApproveing() { return isApproveing; }
        public boolean isRetract() { return isRetract; }
        public boolean isTermination() { return isTermination; }

        /**
         * Adds no members, so it behaves exactly like CommonApproveDetailBean; the same holds for
         * ApprovesBean with CommonApproveBean.
         */
        public static class ApproveDetailsBean extends CommonApproveDetailBean {
        }

        public static class ApprovesBean extends CommonApproveBean {
        }
    }
}
