/*
 * Read-only approval history entry holding the result, description, sequence and node type text,
 * approver name, approve time, business type and update date, all strings. VisaNativeNoteDetail
 * subclasses it without changes, so lists of that subclass can be handled as this type.
 */
package com.alrebex.cooperate.model.gson.common;

import java.io.Serializable;

public class CommonApproveDetailBean implements Serializable {
    private String approveResult;
    private String description;
    private String approveSequenceText;
    private String approveUserName;
    private String approveTime;
    private String nodeTypeText;
    private String businessType;
    private String updateDate;

    public String getApproveResult() { return approveResult; }
    public String getDescription() { return description; }
    public String getApproveSequenceText() { return approveSequenceText; }
    public String getApproveUserName() { return approveUserName; }
    public String getApproveTime() { return approveTime; }
    public String getNodeTypeText() { return nodeTypeText; }
    public String getBusinessType() { return businessType; }
    public String getUpdateDate() { return updateDate; }
}
