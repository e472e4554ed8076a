/*
 * Read-only holder of one work letter detail response. Data carries the letter itself, its
 * attachments as CommonFilesBean, approval nodes with only result and node type, and a fuller
 * approval record list with user, description and dates. It also holds the serial number of a
 * referenced letter and unread comments, each wrapped in an outer bean. All values are strings and
 * no nested type has setters, so only deserialization fills them.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

public class WorkLetterDetail implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private WorkLetterBean workLetter;
        private List<CommonFilesBean> attList;
        /**
         * Per node, only the result and node type; the full record of each action is in
         * approveRecodeList, a different type.
         */
        private List<ApproveListBean> approveList;
        /**
         * Spelled Recode in both the field and its type. The field name is the key that reflective
         * mapping reads, so keep the spelling.
         */
        private List<ApproveRecodeListBean> approveRecodeList;
        /**
         * Only the serial number of the referenced letter is given, not its id or data; it stays
         * null if the key is absent.
         */
        private String referenceWorkLetterSerialNumber;
        /**
         * Each entry wraps its comment one level deeper, so name, date and content are reached
         * through getWorkLetterComment, which is null if that key is missing.
         */
        private List<UnreadCommentListBean> unreadCommentList;

        public WorkLetterBean getWorkLetter() { return workLetter; }
        public List<CommonFilesBean> getAttList() { return attList; }
        public List<ApproveListBean> getApproveList() { return approveList; }
        public List<ApproveRecodeListBean> getApproveRecodeList() { return approveRecodeList; }
        public String getReferenceWorkLetterSerialNumber() { return referenceWorkLetterSerialNumber; }
        public List<UnreadCommentListBean> getUnreadCommentList() { return unreadCommentList; }

        public static class ApproveListBean implements Serializable {
            private String approveResult;
            private String nodeType;

            public String getApproveResult() { return approveResult; }
            public String getNodeType() { return nodeType; }
        }

        public static class ApproveRecodeListBean implements Serializable {
            private String approveResult;
            private String optDesc;
            private String nodeType;
            private String approveUserName;
            private String description;
            /**
             * approvePassDate and updateDate are both kept as unparsed strings.
             */
            private String approvePassDate;
            private String updateDate;

            public String getApproveResult() { return approveResult; }
            public String getOptDesc() { return optDesc; }
            public String getNodeType() { return nodeType; }
            public String getApproveUserName() { return approveUserName; }
            public String getDescription() { return description; }
            public String getApprovePassDate() { return approvePassDate; }
            public String getUpdateDate() { return updateDate; }
        }

        public static class UnreadCommentListBean implements Serializable {
            private WorkLetterCommentBean workLetterComment;

            public WorkLetterCommentBean getWorkLetterComment() { return workLetterComment; }

            public static class WorkLetterCommentBean implements Serializable {
                private String name;
                private String createDate;
                private String content;

                public String getName() { return name; }
                public String getCreateDate() { return createDate; }
                public String getContent() { return content; }
            }
        }

        /**
         * Shares documentType, documentStatus, id, matters, createUser and approveHandleId with
         * the WorkLetter list items, so a list item and its detail carry the same id.
         */
        public static class WorkLetterBean implements Serializable {
            private String signPeople;
            private String signDate;
            private String contractNo;
            private String projectName;
            private String serialNumber;
            private String documentType;
            private String receiveUnit;
            private String sendUnit;
            private String respectsPeople;
            private String sendDate;
            private String matters;
            private String contents;
            private String projectId;
            /**
             * replyEndDate, signDate and sendDate are raw strings; parse them before comparing or
             * sorting by date.
             */
            private String replyEndDate;
            private String id;
            private String documentStatus;
            private String businessId;
            private String createUser;
            private String approveHandleId;

            public String getSignPeople() { return signPeople; }
            public String getSignDate() { return signDate; }
            public String getContractNo() { return contractNo; }
            public String getProjectName() { return projectName; }
            public String getSerialNumber() { return serialNumber; }
            public String getDocumentType() { return documentType; }
            public String getReceiveUnit() { return receiveUnit; }
            public String getSendUnit() { return sendUnit; }
            public String getRespectsPeople() { return respectsPeople; }
            public String getSendDate() { return sendDate; }
            public String getMatters() { return matters; }
            public String getContents() { return contents; }
            public String getProjectId() { return projectId; }
            public String getReplyEndDate() { return replyEndDate; }
            public String getId() { return id; }
            public String getDocumentStatus() { return documentStatus; }
            public String getBusinessId() { return businessId; }
            public String getCreateUser() { return createUser; }
            public String getApproveHandleId() { return approveHandleId; }
        }
    }
}
