/*
 * Maps one row of table hd_co_floor through ORMLite and also carries an in-memory list of Room
 * objects that is never stored. The room list is created lazily and replaced by copying, so
 * callers always receive the same non-null list instance.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层号实体类
 */
@DatabaseTable(tableName = "hd_co_floor")
public class Floor {

    /**
     * Caller-supplied String primary key (id = true); it must be set and unique before the row is
     * created.
     */
    @DatabaseField(columnName = "zlcNo", id = true)
    private String zlcNo;



    @DatabaseField(columnName="zprojNo")
    private String zprojNo;

    @DatabaseField(columnName="zlclx")
    private String zlclx;

    @DatabaseField(columnName="zlchs")
    private int zlchs;

    @DatabaseField(columnName = "zlcbm")
    private String zlcbm;

    @DatabaseField(columnName="zdelflg")
    private String zdelflg;

    private List<Room> mRoomList;

    public Floor() {
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZlcNo() {
        return zlcNo;
    }

    public void setZlcNo(String zlcNo) {
        this.zlcNo = zlcNo;
    }

    public String getZlclx() {
        return zlclx;
    }

    public void setZlclx(String zlclx) {
        this.zlclx = zlclx;
    }

    public int getZlchs() {
        return zlchs;
    }

    public void setZlchs(int zlchs) {
        this.zlchs = zlchs;
    }

    public String getZlcbm() {
        return zlcbm;
    }

    public void setZlcbm(String zlcbm) {
        this.zlcbm = zlcbm;
    }

    public String getZdelflg() {
        return zdelflg;
    }

    public void setZdelflg(String zdelflg) {
        this.zdelflg = zdelflg;
    }

    /**
     * Lazily creates an empty ArrayList, so this never returns null and repeated calls return the
     * same list.
     */
    public List<Room> getmRoomList() {
        if (mRoomList == null) {
            mRoomList = new ArrayList<>();
        }
        return mRoomList;
    }

    /**
     * Copies the elements into the existing list instead of keeping the argument, so references
     * already taken from getmRoomList see the new contents. The argument must not be null, because
     * addAll(null) throws NullPointerException.
     */
    public void setmRoomList(List<Room> mRoomList) {
        getmRoomList().clear();
        getmRoomList().addAll(mRoomList);
    }
}
