/*
 * Stores option values entered earlier in hd_co_historyoptioninfo through ORMLite, one row per
 * entry with a generated _id.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An option value entered before for a check item (zzlid, zxlid), newest by createDate.
 */
@DatabaseTable(tableName = "hd_co_historyoptioninfo")
public class ZspsQaHistoryOption implements Serializable {
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * zzlid and zxlid are plain columns, so the same pair can appear in many rows.
     */
    @DatabaseField
    private String zzlid;
    @DatabaseField
    private String zxlid;
    @DatabaseField
    private String optionValue;
    /**
     * Kept as text, so finding the newest entry depends on how the date string sorts.
     */
    @DatabaseField
    private String createDate;

    public void setZzlid(String zzlid) { this.zzlid = zzlid; }
    public void setZxlid(String zxlid) { this.zxlid = zxlid; }
    public String getOptionValue() { return optionValue; }
    public void setOptionValue(String optionValue) { this.optionValue = optionValue; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
}
