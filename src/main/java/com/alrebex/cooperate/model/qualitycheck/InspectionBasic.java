/*
 * ORMLite table row for inspection basic data, kept per user. Rows have a generated numeric key
 * and a unique combination of user and network id, so one user cannot hold two rows with the same
 * network id. The other string columns have only getters; the user field is the one that can be
 * set from code.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Basic data of an inspection (server key basiclist), per user.
 */
@DatabaseTable(tableName = "hd_co_qc_inspection_basic")
public class InspectionBasic implements Serializable {
    /**
     * Local auto-increment key, separate from network_id, with no getter.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    @DatabaseField(uniqueCombo = true)
    private String zuserSgy;
    /**
     * Together with zuserSgy this forms the unique pair, so creating a row whose pair is already
     * stored fails the database constraint.
     */
    @DatabaseField(uniqueCombo = true)
    private String network_id;
    @DatabaseField
    private String zjcbw;
    @DatabaseField
    private String zjypbid_t;
    @DatabaseField
    private String zsgdwid;
    @DatabaseField
    private String zunit_no;
    @DatabaseField
    private String zmansion_no;
    @DatabaseField
    private String zinstal_no;
    @DatabaseField
    private String zproj_no;

    public String getZuserSgy() { return zuserSgy; }
    public void setZuserSgy(String zuserSgy) { this.zuserSgy = zuserSgy; }
    public String getZjcbw() { return zjcbw; }
    public String getZjypbid_t() { return zjypbid_t; }
    public String getZsgdwid() { return zsgdwid; }
    public String getZunit_no() { return zunit_no; }
    public String getZmansion_no() { return zmansion_no; }
    public String getZinstal_no() { return zinstal_no; }
    public String getZproj_no() { return zproj_no; }
}
