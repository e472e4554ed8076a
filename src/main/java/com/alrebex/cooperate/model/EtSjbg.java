/*
 * ORMLite entity for table hd_co_et_sjbg. It is keyed by the string zmobileno rather than a
 * generated number, so each value can occupy only one row, and ORMLite's id-based lookups, updates
 * and deletes use it directly. It implements Serializable, and every stored field is a String.
 * Only zmobileno names its column explicitly.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_et_sjbg")
public class EtSjbg implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     * Altering the value makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 77618731877383497L;

    /**
     * ORMLite does not generate this primary key, so it must be set before create. A second create
     * with the same value violates the key.
     */
    @DatabaseField(id = true, columnName = "zmobileno")
    private String zmobileno; // 手机号码

    /**
     * A field without columnName gets a column named exactly after the field, here znameSgry. The
     * same rule applies to each field below it.
     */
    @DatabaseField
    private String znameSgry; // 人员姓名

    @DatabaseField
    private String zrole;

    @DatabaseField
    private String zspzt;

    @DatabaseField
    private String zdateDb;

    @DatabaseField
    private String zgcbjl;

    @DatabaseField
    private String zsqrq;

    @DatabaseField
    private String zmobilenoOld;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZmobilenoOld() {
        return zmobilenoOld;
    }

    public void setZmobilenoOld(String zmobilenoOld) {
        this.zmobilenoOld = zmobilenoOld;
    }

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

    public String getZdateDb() {
        return zdateDb;
    }

    public void setZdateDb(String zdateDb) {
        this.zdateDb = zdateDb;
    }

    public String getZnameSgry() {
        return znameSgry;
    }

    public void setZnameSgry(String znameSgry) {
        this.znameSgry = znameSgry;
    }

    public String getZrole() {
        return zrole;
    }

    public void setZrole(String zrole) {
        this.zrole = zrole;
    }

    public String getZsqrq() {
        return zsqrq;
    }

    public void setZsqrq(String zsqrq) {
        this.zsqrq = zsqrq;
    }

    public String getZgcbjl() {
        return zgcbjl;
    }

    public void setZgcbjl(String zgcbjl) {
        this.zgcbjl = zgcbjl;
    }
}
