/*
 * Serializable ORMLite row for table hd_co_et_sgry_qxbgzh, one per caller-supplied zmobileno,
 * holding znameSgry, zrole, zspzt, zdateDb, zgcbjl and zuserSgy as plain strings. Because
 * zmobileno is the primary key, a second row with the same value cannot be created.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_et_sgry_qxbgzh")
public class EtSgryqxbgzh implements Serializable {
    /**
     * No-argument constructor that ORMLite uses when it builds objects from rows.
     */
    public EtSgryqxbgzh() {
    }

    /**
     * Pinned serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 77618731877383497L;

    /**
     * Primary key set by the caller, not generated; zuserSgy is a separate column, and nothing
     * here ties the two together.
     */
    @DatabaseField(id = true)
    private String zmobileno;
    @DatabaseField
    private String znameSgry;
    @DatabaseField
    private String zrole;
    @DatabaseField
    private String zspzt;
    @DatabaseField
    private String zdateDb;
    @DatabaseField
    private String zgcbjl;
    @DatabaseField
    private String zuserSgy;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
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

    public String getZgcbjl() {
        return zgcbjl;
    }

    public void setZgcbjl(String zgcbjl) {
        this.zgcbjl = zgcbjl;
    }
}
