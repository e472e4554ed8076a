/*
 * ORMLite entity for table hd_co_temp_account_permit. Each row pairs one zuserSgy value with one
 * permit string under a generated numeric id.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_temp_account_permit")
public class TempAccountPermit {

    /**
     * The database assigns this id on insert, so it stays 0 on a new object until it is created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    /**
     * uniqueCombo on both columns makes the pair (zuserSgy, permit) unique. Inserting the same
     * pair twice fails, while one user may hold many different permits.
     */
    @DatabaseField(columnName = "zuserSgy", canBeNull = false, uniqueCombo = true)
    private String zuserSgy;

    @DatabaseField(columnName = "permit", canBeNull = false, uniqueCombo = true)
    private String permit;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public TempAccountPermit() {

    }

    /**
     * The id is left unset here for the database to generate.
     */
    public TempAccountPermit(String userId, String permit) {
        this.zuserSgy = userId;
        this.permit = permit;
    }


    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPermit() {
        return permit;
    }

    public void setPermit(String permit) {
        this.permit = permit;
    }
}
