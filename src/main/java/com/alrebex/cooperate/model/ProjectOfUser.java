/*
 * Stores which projects a user is linked to in hd_co_user_project, one row per user and project
 * pair.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A project the current user manages (server key xmjlList).
 */
@DatabaseTable(tableName = "hd_co_user_project")
public class ProjectOfUser implements Serializable {
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * Both fields are marked uniqueCombo, so the pair must be unique together: one user may have
     * many projects, but inserting a pair that already exists fails.
     */
    @DatabaseField(uniqueCombo = true)
    private String zuserSgy;
    @DatabaseField(uniqueCombo = true)
    private String zprojNo;

    public void setZuserSgy(String zuserSgy) { this.zuserSgy = zuserSgy; }
    public String getZprojNo() { return zprojNo; }
    public void setZprojNo(String zprojNo) { this.zprojNo = zprojNo; }
}
