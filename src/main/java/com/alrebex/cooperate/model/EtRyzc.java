/*
 * Serializable ORMLite row for table hd_co_et_ryzc, one per zmobileno, holding account strings
 * such as zpassword, zrole, zsgdwid with its zsgdwdesc, and zspzt. The caller supplies the key
 * itself, and because it is the primary key a second row with the same zmobileno cannot be
 * created. All other columns are nullable strings with no uniqueness of their own.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_et_ryzc")
public class EtRyzc  implements Serializable {
    /**
     * No-argument constructor kept for ORMLite, which builds instances by reflection when reading
     * rows.
     */
    public EtRyzc() {
    }

    /**
     * Fixed so that Java serialization does not compute an id from the class shape; changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 77618731877383497L;
    /**
     * Primary key given by the caller (id = true), not generated; it must be set before create,
     * and ORMLite Dao lookups by id match on this value.
     */
    @DatabaseField(columnName = "zmobileno",id = true)
    private String zmobileno;


    @DatabaseField
    private String zmobilenoXmjl;
    @DatabaseField
    private String zname_xmjl;
    @DatabaseField
    private String zpassword;
    @DatabaseField
    private String zsfzhm;
    @DatabaseField
    private String zyzm;
    @DatabaseField
    private String zemail;
    @DatabaseField
    private String znameSgry;
    @DatabaseField
    private String zrole;

    @DatabaseField
    private String zsgdwid;

    @DatabaseField
    private String zsgdwdesc;
    @DatabaseField
    private String zspzt;
    @DatabaseField
    private String zdateDb;
    @DatabaseField
    private String zgcbjl;

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

    public String getZnameSgry() {
        return znameSgry;
    }

    public void setZnameSgry(String znameSgry) {
        this.znameSgry = znameSgry;
    }

    public String getZmobilenoXmjl() {
        return zmobilenoXmjl;
    }

    public void setZmobilenoXmjl(String zmobilenoXmjl) {
        this.zmobilenoXmjl = zmobilenoXmjl;
    }

    public String getZname_xmjl() {
        return zname_xmjl;
    }

    public void setZname_xmjl(String zname_xmjl) {
        this.zname_xmjl = zname_xmjl;
    }



    /**
     * Returns the column value exactly as stored; no hashing or checking happens in this class.
     */
    public String getZpassword() {
        return zpassword;
    }

    public void setZpassword(String zpassword) {
        this.zpassword = zpassword;
    }

    public String getZsfzhm() {
        return zsfzhm;
    }

    public void setZsfzhm(String zsfzhm) {
        this.zsfzhm = zsfzhm;
    }

    public String getZyzm() {
        return zyzm;
    }

    public void setZyzm(String zyzm) {
        this.zyzm = zyzm;
    }

    public String getZrole() {
        return zrole;
    }

    public void setZrole(String zrole) {
        this.zrole = zrole;
    }

    public String getZemail() {
        return zemail;
    }

    public void setZemail(String zemail) {
        this.zemail = zemail;
    }

    public String getZsgdwid() {
        return zsgdwid;
    }

    public void setZsgdwid(String zsgdwid) {
        this.zsgdwid = zsgdwid;
    }

    public String getZsgdwdesc() {
        return zsgdwdesc;
    }

    public void setZsgdwdesc(String zsgdwdesc) {
        this.zsgdwdesc = zsgdwdesc;
    }

    public String getZdateDb() {
        return zdateDb;
    }

    public void setZdateDb(String zdateDb) {
        this.zdateDb = zdateDb;
    }

    public String getZgcbjl() {
        return zgcbjl;
    }

    public void setZgcbjl(String zgcbjl) {
        this.zgcbjl = zgcbjl;
    }
}
