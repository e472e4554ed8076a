/*
 * ORMLite entity for table hd_co_zspsgcgldl, holding one row per first-level entry with a
 * database-generated _id. Its zfl and zdlid columns share names with columns of the second- and
 * third-level classes. Counts such as znum are kept as text.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *  工程层次 第一层（地梁）
 **/
@DatabaseTable(tableName = "hd_co_zspsgcgldl")
public class ZspsGcglDl implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible. Changing it makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -4951959447103520830L;
    /**
     * Generated by the database, so it is 0 until ORMLite creates the row and writes the new key
     * back. No getter exposes it.
     */
    @DatabaseField(columnName = "_id",generatedId=true)
    private long _id;
    @DatabaseField(columnName = "zfl" )
    private String zfl;
    @DatabaseField(columnName = "zdlid")//地梁id
    private String zdlid;
    @DatabaseField(columnName = "zdldesc" )//地梁描述
    private String zdldesc;
    @DatabaseField(columnName = "zdisplay" )//是否显示
    private String zdisplay;
    @DatabaseField(columnName = "znum" )//工程整改数量
    private String znum;
    @DatabaseField(columnName = "zlddyxz" )//楼栋对应县直多少层
    private String zlddyxz;

    public String getZfl() {
        return zfl;
    }

    public void setZfl(String zfl) {
        this.zfl = zfl;
    }

    public String getZdlid() {
        return zdlid;
    }

    public void setZdlid(String zdlid) {
        this.zdlid = zdlid;
    }

    public String getZdldesc() {
        return zdldesc;
    }

    public void setZdldesc(String zdldesc) {
        this.zdldesc = zdldesc;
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
