/*
 * ORMLite entity for table hd_co_zspsgcglzl, holding one row per second-level item with a
 * database-generated _id. Each row carries the first-level key zdlid next to its own zzlid, the
 * same key pair that ZspsGcglXl rows hold. All values are Strings.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *  工程管理下拉列表 第二层（中类）
 *  分项工程（别墅项分项工程）
 **/
@DatabaseTable(tableName = "hd_co_zspsgcglzl")
public class ZspsGcglZl implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     * Changing it breaks reading data serialized earlier.
     */
    private static final long serialVersionUID = -8803748348055083384L;
    @DatabaseField(columnName = "_id",generatedId=true)
    private long _id;
    @DatabaseField(columnName = "zfl" )//分类
    private String zfl;
    @DatabaseField(columnName = "zdlid")//地梁id
    private String zdlid;
    /**
     * zdlid and zzlid are plain text columns with no foreign mapping, so nothing here checks that
     * a matching first-level row exists.
     */
    @DatabaseField(columnName = "zzlid")//主类ID
    private String zzlid;
    @DatabaseField(columnName = "zzldesc" )
    private String zzldesc;
    @DatabaseField(columnName = "zdisplay" )//是否显示
    private String zdisplay;
    @DatabaseField(columnName = "znum" )//数量
    private String znum;
    @DatabaseField(columnName = "zlddyxz" )//楼栋对应县直多少层
    private String zlddyxz;

    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }

    public String getZzlid() {
        return zzlid;
    }

    public void setZzlid(String zzlid) {
        this.zzlid = zzlid;
    }

    public String getZzldesc() {
        return zzldesc;
    }

    public void setZzldesc(String zzldesc) {
        this.zzldesc = zzldesc;
    }

    public String getZdlid() {
        return zdlid;
    }

    public void setZdlid(String zdlid) {
        this.zdlid = zdlid;
    }

    public String getZdisplay() {
        return zdisplay;
    }

    public void setZdisplay(String zdisplay) {
        this.zdisplay = zdisplay;
    }

    public String getZnum() {
        return znum;
    }

    public void setZnum(String znum) {
        this.znum = znum;
    }

    public String getZlddyxz() {
        return zlddyxz;
    }

    public void setZlddyxz(String zlddyxz) {
        this.zlddyxz = zlddyxz;
    }
}
