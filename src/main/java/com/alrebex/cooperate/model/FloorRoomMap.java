/*
 * Maps table hd_co_lc_floor_room_map through ORMLite, one row per rmNr, holding floor, room and
 * unit identifiers. It also carries fields that are never stored: a checked flag, three counters
 * and a status text, which callers fill in after loading. Because it is Serializable, the stored
 * fields and these extra fields alike are written by Java serialization.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 楼层/房间关系实体类
 */
@DatabaseTable(tableName = "hd_co_lc_floor_room_map")
public class FloorRoomMap implements Serializable {

    @DatabaseField
    private String flrNm;

    @DatabaseField
    private String flrNr;

    /**
     * rmNr is the primary key, so two rooms with the same rmNr overwrite each other under
     * createOrUpdate and make a plain create fail.
     */
    @DatabaseField(id = true)
    private String rmNr;

    @DatabaseField
    private String rmNm;

    @DatabaseField
    private String untNr;

    private boolean isChecked;

    private int problemCount;

    private int countLeft;

    private int countBelongToUser;

    private String roomStatus;

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getCountLeft() {
        return countLeft;
    }

    public void setCountLeft(int countLeft) {
        this.countLeft = countLeft;
    }

    public int getCountBelongToUser() {
        return countBelongToUser;
    }

    public void setCountBelongToUser(int countBelongToUser) {
        this.countBelongToUser = countBelongToUser;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public void setProblemCount(int problemCount) {
        this.problemCount = problemCount;
    }

    public String getFlrNm() {
        return flrNm;
    }

    public void setFlrNm(String flrNm) {
        this.flrNm = flrNm;
    }

    public String getFlrNr() {
        return flrNr;
    }

    public void setFlrNr(String flrNr) {
        this.flrNr = flrNr;
    }

    public String getRmNr() {
        return rmNr;
    }

    public void setRmNr(String rmNr) {
        this.rmNr = rmNr;
    }

    public String getRmNm() {
        return rmNm;
    }

    public void setRmNm(String rmNm) {
        this.rmNm = rmNm;
    }

    public String getUntNr() {
        return untNr;
    }

    public void setUntNr(String untNr) {
        this.untNr = untNr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Lists every field, both stored and unstored, which makes a logged instance show its full
     * in-memory state.
     */
    @Override
    public String toString() {
        return "FloorRoomMap{"
                + "flrNm='" + flrNm + '\''
                + ", flrNr='" + flrNr + '\''
                + ", rmNr='" + rmNr + '\''
                + ", rmNm='" + rmNm + '\''
                + ", untNr='" + untNr + '\''
                + ", isChecked=" + isChecked
                + ", problemCount=" + problemCount
                + ", countLeft=" + countLeft
                + ", countBelongToUser=" + countBelongToUser
                + ", roomStatus='" + roomStatus + '\''
                + '}';
    }
}
