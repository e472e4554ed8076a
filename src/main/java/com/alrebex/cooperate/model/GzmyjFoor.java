/*
 * Maps table hd_co_lc_gzmyj_floor, one row per flrNr. The fields are private and have no
 * accessors, so only ORMLite, through reflection, reads or writes them.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_lc_gzmyj_floor")
public class GzmyjFoor {
    /**
     * flrNr is the primary key, so each floor number can have at most one row in this table.
     */
    @DatabaseField(id = true)
    private String flrNr;

    @DatabaseField
    private String zstatus;

    @DatabaseField
    private String zunitNo;

    @DatabaseField
    private String zsgdwid;

    @DatabaseField
    private String zzdwtzgl;

    @DatabaseField
    private String zybwtzgl;

    @DatabaseField
    private String ztjr;

    @DatabaseField
    private String ztjsj;

    @DatabaseField
    private String changedBy;

    @DatabaseField
    private String changedOn;

    @DatabaseField
    private String changedTs;
}
