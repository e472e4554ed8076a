/*
 * Read-only holder of a work item detail: the work item with its project, contract, company and
 * work letter fields, two lists of evidence entries and a completion flag. Both lists reuse
 * VisaNativeNoteDetail.DataBean.EvidencesListBean, so their entries share the id, status, status
 * text, creation date and submitter fields. There is no success flag, unlike most sibling
 * responses.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class WorkItemDetail implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private WorkItemBean workItem;
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList;
        /**
         * Same element type as evidencesList but filled from its own key; the two lists are never
         * merged here.
         */
        private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> visaList;
        private boolean completeFlag;

        public WorkItemBean getWorkItem() { return workItem; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getEvidencesList() { return evidencesList; }
        public List<VisaNativeNoteDetail.DataBean.EvidencesListBean> getVisaList() { return visaList; }
        public boolean isCompleteFlag() { return completeFlag; }

        public static class WorkItemBean implements Serializable {
            private String id;
            /**
             * status and type are ints, so an absent value reads as 0, not null.
             */
            private int status;
            private int type;
            private String name;
            private String projectId;
            private String projectName;
            private String contractNo;
            private String contractName;
            private String companyName;
            /**
             * The work letter id and serial number are plain strings beside the nested workLetter
             * object, which carries only the document type and matters.
             */
            private String workletterId;
            private String workletterSerialNumber;
            private String evidencesSerialNumber;
            private String zsgdwName;
            private WorkLetterBean workLetter;

            public String getId() { return id; }
            public int getStatus() { return status; }
            public int getType() { return type; }
            public String getName() { return name; }
            public String getProjectId() { return projectId; }
            public String getProjectName() { return projectName; }
            public String getContractNo() { return contractNo; }
            public String getContractName() { return contractName; }
            public String getCompanyName() { return companyName; }
            public String getWorkletterId() { return workletterId; }
            public String getWorkletterSerialNumber() { return workletterSerialNumber; }
            public String getEvidencesSerialNumber() { return evidencesSerialNumber; }
            public String getZsgdwName() { return zsgdwName; }
            public WorkLetterBean getWorkLetter() { return workLetter; }

            /**
             * A different type from WorkItem's WorkLetterBean: this one adds matters and has no
             * setters.
             */
            public static class WorkLetterBean implements Serializable {
                private String documentType;
                private String matters;

                public String getDocumentType() { return documentType; }
                public String getMatters() { return matters; }
            }
        }
    }
}
