/*
 * Holds one question record as strings, with getters only, so nothing in this class ever assigns
 * the fields; they stay null until something writes them directly. It is Serializable, so it can
 * be stored or passed as a whole.
 */
package com.alrebex.cooperate.ui.qualitycheck.model;

import java.io.Serializable;

public class QuestionInfo implements Serializable {
    private String questjson;
    private String id;
    private String busType;
    private String status;
    private String sgdwid;
    private String createDate;
    private String username;
    private String inspectionjson;

    public String getQuestjson() { return questjson; }
    public String getId() { return id; }
    public String getBusType() { return busType; }
    public String getStatus() { return status; }
    public String getSgdwid() { return sgdwid; }
    public String getCreateDate() { return createDate; }
    public String getUsername() { return username; }
    public String getInspectionjson() { return inspectionjson; }
}
