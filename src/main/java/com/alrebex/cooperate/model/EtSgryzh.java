/*
 * ORMLite entity for table hd_co_et_sgryzh, a plain row holder whose getters and setters map one
 * to one onto the annotated columns. Among the entities shown here, it is the only one with a
 * generated id that has both a public getter and a public setter. A caller can therefore read the
 * key after a create, or set it on an object before using ORMLite's id-based update or delete.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工总包-所属公司人员主数据
 */
@DatabaseTable(tableName = "hd_co_et_sgryzh")
public class EtSgryzh {

    /**
     * ORMLite has the database assign this key on create and writes it back into the field, after
     * which getId returns it.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * No column in this class sets canBeNull = false, so any field may be stored as null.
     */
    @DatabaseField(columnName = "zuserSgy")
    private String zuserSgy;

    @DatabaseField(columnName = "zname")
    private String zname;

    @DatabaseField(columnName = "zmobileno")
    private String zmobileno;

    @DatabaseField(columnName = "zrole")
    private String zrole;

    /**
     * zflgFreeze and zflgDel are kept as raw strings, and this class interprets neither of them.
     */
    @DatabaseField(columnName = "zflgFreeze")
    private String zflgFreeze;

    @DatabaseField(columnName = "zflgDel")
    private String zflgDel;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZrole() {
        return zrole;
    }

    public void setZrole(String zrole) {
        this.zrole = zrole;
    }

    public String getZflgFreeze() {
        return zflgFreeze;
    }

    public void setZflgFreeze(String zflgFreeze) {
        this.zflgFreeze = zflgFreeze;
    }

    public String getZflgDel() {
        return zflgDel;
    }

    public void setZflgDel(String zflgDel) {
        this.zflgDel = zflgDel;
    }

}
