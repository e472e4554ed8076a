/*
 * Stores a problem awaiting confirmation in hd_co_lc_tobe_confirm_problem, keyed by id. The class
 * has getters only, so its values come from code that writes the fields directly, such as ORMLite
 * when it loads a row.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A work transfer problem still to be confirmed.
 */
@DatabaseTable(tableName = "hd_co_lc_tobe_confirm_problem")
public class ToBeConfirmProblem implements Serializable {
    @DatabaseField
    private String position;
    @DatabaseField
    private String checkitem;
    /**
     * Primary key supplied with the data, not generated.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String checkDate;
    @DatabaseField
    private String imagebefor;
    @DatabaseField
    private String wtfl;
    @DatabaseField
    private String problemDesc;
    @DatabaseField
    private String registerTime;
    @DatabaseField
    private String registerUsername;
    /**
     * No columnName is given, so this column is named zfjNo here, while ProblemAppNew stores the
     * same field as zfj_no.
     */
    @DatabaseField
    private String zfjNo;
    @DatabaseField
    private String status;
    @DatabaseField
    private String zsgdwid;

    public String getPosition() { return position; }
    public String getCheckitem() { return checkitem; }
    public String getId() { return id; }
    public String getCheckDate() { return checkDate; }
    public String getImagebefor() { return imagebefor; }
    public String getWtfl() { return wtfl; }
    public String getProblemDesc() { return problemDesc; }
    public String getRegisterTime() { return registerTime; }
    public String getRegisterUsername() { return registerUsername; }
    public String getZfjNo() { return zfjNo; }
    public String getStatus() { return status; }
}
