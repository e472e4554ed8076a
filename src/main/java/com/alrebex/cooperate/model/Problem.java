/*
 * ORMLite row for one problem, keyed by the server id. It holds the location codes, source,
 * before, after and review photos, status, rectify data and x,y coordinates. Several columns use
 * snake_case names while the Java fields are camelCase, so ORMLite queries must use the column
 * names. showPop and select are not columns: they live only in memory and read false whenever a
 * row is loaded.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A problem to rectify or review (server keys fjList, dzgList, dfcList; JSON key = field name).
 */
@DatabaseTable(tableName = "hd_co_problem")
public class Problem implements Serializable {
    /**
     * String primary key taken from the server, so each stored problem needs its own id.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * The column name differs from the field name, so queries on this field must use "zproj_no",
     * not "zprojNo"; the same holds for the other columnName fields.
     */
    @DatabaseField(columnName = "zproj_no")
    private String zprojNo;
    @DatabaseField(columnName = "zmansion_no")
    private String zmansionNo;
    @DatabaseField(columnName = "zunit_no")
    private String zunitNo;
    @DatabaseField(columnName = "zfj_no")
    private String zfjNo;
    @DatabaseField
    private String zfjName;
    @DatabaseField
    private String zbslc;
    /**
     * A plain string holding a SOURCE_CODE code such as "FHYS"; compare it with
     * SOURCE_CODE.FHYS.code and the like.
     */
    @DatabaseField(columnName = "source_code")
    private String sourceCode;
    @DatabaseField
    private String sourceId;
    @DatabaseField
    private String imageafter;
    /**
     * int column that is 0 until setEditStatus is called or a stored value is read.
     */
    @DatabaseField
    private int editStatus;
    @DatabaseField
    private String wtfl;
    @DatabaseField
    private String status;
    @DatabaseField
    private String imagefc;
    @DatabaseField
    private String registerTime;
    @DatabaseField
    /** "0" until the full record is fetched (a version sync stores only a stub), "1" after. */
    private String needUpload = "0";
    @DatabaseField
    private String checkDate;
    @DatabaseField
    private String position;
    @DatabaseField
    private String version;
    /**
     * Not annotated, so not stored: after a reload from the database both flags read false.
     */
    private boolean showPop;
    private boolean select;
    @DatabaseField
    private String imagebefor;
    @DatabaseField(columnName = "rectify_time")
    private String rectifyTime;
    /**
     * Coordinates stored as doubles; they read 0.0 when never filled.
     */
    @DatabaseField
    private double x;
    @DatabaseField
    private double y;
    @DatabaseField
    private String zsgdwid;
    @DatabaseField
    private String problemDesc;
    @DatabaseField
    private String checkitem;
    @DatabaseField
    private String checkitemid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String rectifyUserName;
    /**
     * Day count column; 0 when the source leaves it out.
     */
    @DatabaseField
    private int checkdays;
    @DatabaseField
    private String sourceUserName;
    @DatabaseField
    private String remoteUserName;
    /**
     * Deleted flag column; it has no setter, so only reflection fills it.
     */
    @DatabaseField
    private boolean deleted;
    @DatabaseField
    private String fcstatus;

    /** Where a problem comes from; code is the value of the source_code column. */
    public enum SOURCE_CODE {
        /**
         * Each constant carries the code stored in source_code, a display name and the responsible
         * party: FHYS and YSZD belong to 甲方, GZYJ and SGPT to 施工单位.
         */
        FHYS("FHYS", "分户验收", "甲方"),
        GZYJ("GZYJ", "工作面移交", "施工单位"),
        SGPT("SGPT", "施工排查", "施工单位"),
        YSZD("YSZD", "验收整改", "甲方");

        /**
         * Public final fields, read directly, as in SOURCE_CODE.GZYJ.name, rather than through
         * getters.
         */
        public final String code;
        public final String name;
        public final String department;

        SOURCE_CODE(String code, String name, String department) {
            this.code = code;
            this.name = name;
            this.department = department;
        }
    }

    /**
     * Fields with a getter but no setter (sourceCode, sourceId, wtfl, registerTime, rectifyTime,
     * x, y, problemDesc, the user names, checkdays and deleted) are only filled by reflection, by
     * ORMLite or by a JSON reader that matches field names.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getZmansionNo() { return zmansionNo; }
    public void setZmansionNo(String zmansionNo) { this.zmansionNo = zmansionNo; }
    public String getZfjNo() { return zfjNo; }
    public void setZfjNo(String zfjNo) { this.zfjNo = zfjNo; }
    public String getZfjName() { return zfjName; }
    public void setZfjName(String zfjName) { this.zfjName = zfjName; }
    public String getZbslc() { return zbslc; }
    public String getSourceCode() { return sourceCode; }
    public String getSourceId() { return sourceId; }
    public String getImageafter() { return imageafter; }
    public void setImageafter(String imageafter) { this.imageafter = imageafter; }
    public int getEditStatus() { return editStatus; }
    public void setEditStatus(int editStatus) { this.editStatus = editStatus; }
    public String getWtfl() { return wtfl; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getImagefc() { return imagefc; }
    public void setImagefc(String imagefc) { this.imagefc = imagefc; }
    public String getRegisterTime() { return registerTime; }
    /**
     * Returns "0" or "1" as a string, so compare it with equals rather than ==.
     */
    public String getNeedUpload() { return needUpload; }
    public void setNeedUpload(String needUpload) { this.needUpload = needUpload; }
    public String getCheckDate() { return checkDate; }
    public void setCheckDate(String checkDate) { this.checkDate = checkDate; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isShowPop() { return showPop; }
    public void setShowPop(boolean showPop) { this.showPop = showPop; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public String getImagebefor() { return imagebefor; }
    public void setImagebefor(String imagebefor) { this.imagebefor = imagebefor; }
    public String getRectifyTime() { return rectifyTime; }
    public double getX() { return x; }
    public double getY() { return y; }
    public String getZsgdwid() { return zsgdwid; }
    public void setZsgdwid(String zsgdwid) { this.zsgdwid = zsgdwid; }
    public String getProblemDesc() { return problemDesc; }
    public String getCheckitem() { return checkitem; }
    public void setCheckitem(String checkitem) { this.checkitem = checkitem; }
    public String getCheckitemid() { return checkitemid; }
    public void setCheckitemid(String checkitemid) { this.checkitemid = checkitemid; }
    public String getMajorId() { return majorId; }
    public void setMajorId(String majorId) { this.majorId = majorId; }
    public String getRectifyUserName() { return rectifyUserName; }
    public int getCheckdays() { return checkdays; }
    public String getSourceUserName() { return sourceUserName; }
    public String getRemoteUserName() { return remoteUserName; }
    public boolean isDeleted() { return deleted; }
}
