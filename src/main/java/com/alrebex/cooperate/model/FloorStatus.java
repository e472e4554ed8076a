/*
 * Maps table hd_co_lc_floor_status through ORMLite, keyed by a String id, with the current state
 * held as a three-digit code in zstatus. The constants name the six known codes. getStatusName
 * turns the stored code into a display label, so code that writes zstatus should use these
 * constants to keep the labels in step.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 楼层/房间提交/确认状态实体类
 */
@DatabaseTable(tableName = "hd_co_lc_floor_status")
public class FloorStatus {

    /**
     * Status codes stored as Strings, not numbers, so a comparison must use equals or a switch on
     * the exact text. For example, "0" is not the same as FLOOR_STATUS_DTJ "000".
     */
    public static final String FLOOR_STATUS_FY_PASS = "500";
    public static final String FLOOR_STATUS_FY_REFUSE = "400";
    public static final String FLOOR_STATUS_GCB_PASS = "300";
    public static final String FLOOR_STATUS_GCB_REFUSE = "200";
    public static final String FLOOR_STATUS_YTJ = "100";
    public static final String FLOOR_STATUS_DTJ = "000";


    /**
     * Caller-supplied String primary key; it must be set and unique before the row is created.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String flrNr;

    /**
     * Holds one of the FLOOR_STATUS_* codes. getStatusName expects it to be non-null.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlrNr() {
        return flrNr;
    }

    public void setFlrNr(String flrNr) {
        this.flrNr = flrNr;
    }

    public String getZstatus() {
        return zstatus;
    }

    public void setZstatus(String zstatus) {
        this.zstatus = zstatus;
    }

    public String getZunitNo() {
        return zunitNo;
    }

    public void setZunitNo(String zunitNo) {
        this.zunitNo = zunitNo;
    }

    public String getZsgdwid() {
        return zsgdwid;
    }

    public void setZsgdwid(String zsgdwid) {
        this.zsgdwid = zsgdwid;
    }

    public String getZzdwtzgl() {
        return zzdwtzgl;
    }

    public void setZzdwtzgl(String zzdwtzgl) {
        this.zzdwtzgl = zzdwtzgl;
    }

    public String getZybwtzgl() {
        return zybwtzgl;
    }

    public void setZybwtzgl(String zybwtzgl) {
        this.zybwtzgl = zybwtzgl;
    }

    public String getZtjr() {
        return ztjr;
    }

    public void setZtjr(String ztjr) {
        this.ztjr = ztjr;
    }

    public String getZtjsj() {
        return ztjsj;
    }

    public void setZtjsj(String ztjsj) {
        this.ztjsj = ztjsj;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

    public String getChangedOn() {
        return changedOn;
    }

    public void setChangedOn(String changedOn) {
        this.changedOn = changedOn;
    }

    public String getChangedTs() {
        return changedTs;
    }

    public void setChangedTs(String changedTs) {
        this.changedTs = changedTs;
    }

    /**
     * Maps zstatus to its label with a String switch. For example, "300" gives 已确认 and "200" gives
     * 工程部退回. A code outside the six constants returns an empty String. A null zstatus throws
     * NullPointerException, because Java throws on a switch over a null String.
     */
    public String getStatusName() {
        // Starts empty, so any code that matches no case falls through to an empty label.
        String statusTxt = "";
        switch (zstatus) {
            // A blank status counts as not submitted, the same as FLOOR_STATUS_DTJ, so a row saved
            // with an empty code still shows 未提交.
            case "":
            case FLOOR_STATUS_DTJ:
                statusTxt = "未提交";
                break;
            case FLOOR_STATUS_YTJ:
                statusTxt = "待确认";
                break;
            case FLOOR_STATUS_FY_PASS:
                statusTxt = "已接收";
                break;
            case FLOOR_STATUS_FY_REFUSE:
                statusTxt = "装修单位退回";
                break;
            case FLOOR_STATUS_GCB_PASS:
                statusTxt = "已确认";
                break;
            case FLOOR_STATUS_GCB_REFUSE:
                statusTxt = "工程部退回";
                break;
            // The default branch does nothing, so an unknown code is reported as an empty String
            // rather than as an error.
            default:
        }
        return statusTxt;
    }
}
