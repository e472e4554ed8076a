/*
 * Holds one problem record as a row of table hd_co_problem_app_new, mapped by ORMLite from the
 * fields that carry DatabaseField. The id field is the primary key and is supplied by the caller,
 * so each distinct id is one row. The select and showPop flags carry no annotation, so they live
 * only on the object and read back false after a load. The getters and setters only copy values;
 * no method checks or converts anything.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A problem registered in the app (server key shList; status -1 = added on the phone).
 */
@DatabaseTable(tableName = "hd_co_problem_app_new")
public class ProblemAppNew implements Serializable {
    /**
     * Each column is named after its field unless columnName says otherwise, so renaming a field
     * such as this one renames its column, and the data already stored under the old name stops
     * mapping.
     */
    @DatabaseField
    private String imagebefor;
    /**
     * Primary key set by the caller rather than generated, so it must be filled before the record
     * is created; saving two objects with the same id targets one row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String problemDesc;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String position;
    /**
     * An int, so a record whose version was never set stores and reads back 0.
     */
    @DatabaseField
    private int version;
    /**
     * The initializer gives "0" to each object built through the constructor, so a record saved
     * without calling setNeedUpload still stores "0".
     */
    @DatabaseField
    /** "0" until the full record is fetched (a version sync stores only a stub), "1" after. */
    private String needUpload = "0";
    @DatabaseField
    private String checkitemid;
    /**
     * Explicit column name, unlike most fields here, so the Java name can change without touching
     * the table; zmansion_no, zproj_no and zunit_no work the same way.
     */
    @DatabaseField(columnName = "zfj_no")
    private String zfjNo;
    @DatabaseField
    private String registerSgdwid;
    @DatabaseField
    private String zbslc;
    @DatabaseField
    private String appId;
    @DatabaseField
    private String wtfl;
    @DatabaseField
    private String checkitem;
    @DatabaseField
    private int editStatus;
    /**
     * Not a DatabaseField, so it is never stored and comes back false on every load, though Java
     * serialization does still carry it.
     */
    private boolean select;
    @DatabaseField(columnName = "zmansion_no")
    private String zmansionNo;
    /**
     * Stored as a double; an unset coordinate is 0.0, which a reader cannot tell apart from a real
     * zero.
     */
    @DatabaseField
    private double x;
    @DatabaseField
    private double y;
    private boolean showPop;
    @DatabaseField
    private String status;
    @DatabaseField(columnName = "zproj_no")
    private String zprojNo;
    @DatabaseField
    private String zinstalNo;
    @DatabaseField(columnName = "zunit_no")
    private String zunitNo;
    @DatabaseField
    private String zlcNo;
    /**
     * Kept as a String, so any ordering or comparison done in a query works on text, not on time.
     */
    @DatabaseField
    private String registerTime;
    @DatabaseField
    private String registerUserid;
    @DatabaseField
    private String registerUsername;

    public String getImagebefor() { return imagebefor; }
    public void setImagebefor(String imagebefor) { this.imagebefor = imagebefor; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProblemDesc() { return problemDesc; }
    public void setProblemDesc(String problemDesc) { this.problemDesc = problemDesc; }
    public String getMajorId() { return majorId; }
    public void setMajorId(String majorId) { this.majorId = majorId; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public String getNeedUpload() { return needUpload; }
    public void setNeedUpload(String needUpload) { this.needUpload = needUpload; }
    public String getCheckitemid() { return checkitemid; }
    public void setCheckitemid(String checkitemid) { this.checkitemid = checkitemid; }
    public String getZfjNo() { return zfjNo; }
    public void setZfjNo(String zfjNo) { this.zfjNo = zfjNo; }
    public String getRegisterSgdwid() { return registerSgdwid; }
    public void setRegisterSgdwid(String registerSgdwid) { this.registerSgdwid = registerSgdwid; }
    public String getZbslc() { return zbslc; }
    public void setZbslc(String zbslc) { this.zbslc = zbslc; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getWtfl() { return wtfl; }
    public void setWtfl(String wtfl) { this.wtfl = wtfl; }
    public String getCheckitem() { return checkitem; }
    public void setCheckitem(String checkitem) { this.checkitem = checkitem; }
    public int getEditStatus() { return editStatus; }
    public void setEditStatus(int editStatus) { this.editStatus = editStatus; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public String getZmansionNo() { return zmansionNo; }
    public void setZmansionNo(String zmansionNo) { this.zmansionNo = zmansionNo; }
    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public boolean isShowPop() { return showPop; }
    public void setShowPop(boolean showPop) { this.showPop = showPop; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getZprojNo() { return zprojNo; }
    public void setZprojNo(String zprojNo) { this.zprojNo = zprojNo; }
    public String getZinstalNo() { return zinstalNo; }
    public void setZinstalNo(String zinstalNo) { this.zinstalNo = zinstalNo; }
    public String getZunitNo() { return zunitNo; }
    public void setZunitNo(String zunitNo) { this.zunitNo = zunitNo; }
    public String getZlcNo() { return zlcNo; }
    public String getRegisterTime() { return registerTime; }
    public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }
    public void setRegisterUserid(String registerUserid) { this.registerUserid = registerUserid; }
    public String getRegisterUsername() { return registerUsername; }
    public void setRegisterUsername(String registerUsername) { this.registerUsername = registerUsername; }
}
