/*
 * Stores a project in hd_co_project keyed by zprojNo, while the phase list and the check flag stay
 * on the object only.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A project (server key zproj).
 */
@DatabaseTable(tableName = "hd_co_project")
public class Project implements Serializable {
    /**
     * Primary key, so there is one row per project number.
     */
    @DatabaseField(id = true)
    private String zprojNo;
    @DatabaseField
    private String zprojName;
    /**
     * No DatabaseField, so it is null after a load until setmPhaseList fills it.
     */
    private List<Phase> mPhaseList;
    @DatabaseField
    private String zouRegional;
    @DatabaseField
    private String zouRegionalNm;
    /**
     * Not stored, so it is false after each load.
     */
    private boolean check;

    public String getZprojNo() { return zprojNo; }
    public String getZprojName() { return zprojName; }
    public List<Phase> getmPhaseList() { return mPhaseList; }
    public void setmPhaseList(List<Phase> mPhaseList) { this.mPhaseList = mPhaseList; }
    public String getZouRegional() { return zouRegional; }
    public String getZouRegionalNm() { return zouRegionalNm; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
