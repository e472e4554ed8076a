/*
 * ORMLite entity for table hd_co_et_sgryspbz that allows one row per combination of zmobileno,
 * zsqlx and zspzt. The three uniqueCombo fields together form one unique constraint when ORMLite
 * creates the table. Inserting a second row with all three values equal fails, while a row that
 * differs in any one of them is accepted.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工总包-人员审批标识表
 *
 */
@DatabaseTable(tableName = "hd_co_et_sgryspbz")
public class EtSgryspbz {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * All three parts of the unique combination are NOT NULL, so every stored row carries a
     * complete key.
     */
    @DatabaseField(canBeNull = false, columnName = "zmobileno", uniqueCombo = true)
    private String zmobileno;

    @DatabaseField(canBeNull = false, columnName = "zsqlx", uniqueCombo = true)
    private String zsqlx;

    @DatabaseField(canBeNull = false, columnName = "zspzt", uniqueCombo = true)
    private String zspzt;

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

}
