/*
 * Models the full detail of one pricing application: a success flag and a read-only DataBean with
 * project, contract and work letter identity, pricing content and material, approval data, two
 * file lists, the creator and an approval-in-progress flag. Approvals are split into two lists of
 * different common types, approves and approveDetails. No field has a setter, so the bean holds
 * only what was loaded.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class PricingApplyDetail implements Serializable {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() { return success; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Spelled appfiles and pcfiles in lower case, unlike appFiles and pcFiles in
         * ProgressApplyDetail, so any name-based mapping reads different keys for them.
         */
        private List<CommonFilesBean> appfiles;
        private List<CommonFilesBean> pcfiles;
        private String approveSequence;
        private String status;
        private List<CommonApproveBean> approves;
        private List<CommonApproveDetailBean> approveDetails;
        private String projectName;
        private String contractName;
        private String zhtbh;
        private String workLetterName;
        private String workLetterId;
        private String contractId;
        private String gcName;
        private String pricingContent;
        private String projectId;
        private String material;
        /**
         * Its getter is isIsApproveing, which keeps the field's is prefix; the value is false when
         * absent.
         */
        private boolean isApproveing;
        private String createUser;
        private String id;

        public List<CommonFilesBean> getAppfiles() { return appfiles; }
        public List<CommonFilesBean> getPcfiles() { return pcfiles; }
        public String getApproveSequence() { return approveSequence; }
        public String getStatus() { return status; }
        public List<CommonApproveBean> getApproves() { return approves; }
        public List<CommonApproveDetailBean> getApproveDetails() { return approveDetails; }
        public String getProjectName() { return projectName; }
        public String getContractName() { return contractName; }
        public String getZhtbh() { return zhtbh; }
        public String getWorkLetterName() { return workLetterName; }
        public String getWorkLetterId() { return workLetterId; }
        public String getContractId() { return contractId; }
        public String getGcName() { return gcName; }
        public String getPricingContent() { return pricingContent; }
        public String getProjectId() { return projectId; }
        public String getMaterial() { return material; }
        public boolean isIsApproveing() { return isApproveing; }
        public String getCreateUser() { return createUser; }
        public String getId() { return id; }
    }
}
