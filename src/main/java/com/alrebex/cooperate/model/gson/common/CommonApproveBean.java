/*
 * Approval step holder with a result, sequence text and update date. The sequence text is the only
 * field with a setter, so callers can overwrite it after the object is filled.
 */
package com.alrebex.cooperate.model.gson.common;

import java.io.Serializable;

public class CommonApproveBean implements Serializable {
    private String approveResult;
    private String approveSequenceText;
    private String updateDate;

    public String getApproveResult() { return approveResult; }
    public String getApproveSequenceText() { return approveSequenceText; }
    public void setApproveSequenceText(String approveSequenceText) { this.approveSequenceText = approveSequenceText; }
    public String getUpdateDate() { return updateDate; }
}
