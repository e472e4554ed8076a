/*
 * Maps table hd_co_lc_none_problem_room. Each row is keyed by a caller-supplied id and holds a
 * room number and a sourceCode string.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_lc_none_problem_room")
public class NoneProblemRoom {
    /**
     * id=true without generatedId means the caller must set the key before create. A second row
     * with the same id collides on the primary key.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String zfjNo;//房间号

    /**
     * Optional and stored as given. No constraint links it to other tables.
     */
    @DatabaseField
    private String sourceCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZfjNo() {
        return zfjNo;
    }

    public void setZfjNo(String zfjNo) {
        this.zfjNo = zfjNo;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
}
