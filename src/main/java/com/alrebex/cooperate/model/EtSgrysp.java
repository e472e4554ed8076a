/*
 * ORMLite maps this class to table hd_co_et_sgrysp, filling each private field from the column
 * named in its annotation and reading it back through the getters and setters. The id is assigned
 * by the database on insert and the class exposes no accessor for it. Only getZspjgStr derives
 * anything: it turns the zspjg code into a display label.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工总包-人员审批表
 *
 */
@DatabaseTable(tableName = "hd_co_et_sgrysp")
public class EtSgrysp {

    /**
     * generatedId means ORMLite lets the database pick this key on create and writes it back into
     * the field.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * canBeNull = false declares the column NOT NULL when ORMLite creates the table, so a row with
     * a null zmobileno cannot be stored.
     */
    @DatabaseField(canBeNull = false, columnName = "zmobileno")
    private String zmobileno;

    @DatabaseField(columnName = "zsqlx")
    private String zsqlx;

    @DatabaseField(columnName = "zspzt")
    private String zspzt;

    @DatabaseField(columnName = "zsprq")
    private String zsprq;

    @DatabaseField(columnName = "zspjg")
    private String zspjg;

    /**
     * zindex is a primitive int, so an object whose value was never set stores 0, which meets the
     * NOT NULL rule.
     */
    @DatabaseField(canBeNull = false, columnName = "zindex")
    private int zindex;

    @DatabaseField(columnName = "zspry")
    private String zspry;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZsqlx() {
        return zsqlx;
    }

    public void setZsqlx(String zsqlx) {
        this.zsqlx = zsqlx;
    }

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }


    public String getZsprq() {
        return zsprq;
    }

    public void setZsprq(String zsprq) {
        this.zsprq = zsprq;
    }

    public String getZspjg() {
        return zspjg;
    }

    public void setZspjg(String zspjg) {
        this.zspjg = zspjg;
    }

    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }

    public String getZspry() {
        return zspry;
    }

    public void setZspry(String zspry) {
        this.zspry = zspry;
    }


    /**
     * The constant is on the left of each equals, so a null zspjg falls through without an
     * exception. For example "200" returns "审批通过", while null or an unlisted code such as "400"
     * returns the generic "审批".
     */
    public String getZspjgStr() {
        if ("100".equals(this.zspjg)) {
            return "审批中";
        } else if ("200".equals(this.zspjg)) {
            return "审批通过";
        } else if ("300".equals(this.zspjg)) {
            return "审批拒绝";
        }
        return "审批";
    }


}
