/*
 * ORMLite entity for hd_co_sgryspbz with a generated id and three NOT NULL text columns, the
 * application type, phone number and status, whose combination is unique, so at most one row
 * exists per phone, type and status.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工人员审批备注
 */
@SuppressWarnings("ALL")
@DatabaseTable(tableName="hd_co_sgryspbz")
public class ZstpsSgryspbz {
    /**
     * 主键id
     */
    @DatabaseField(generatedId = true)
    private long id;


    /**
     * 申请类型
     */
    @DatabaseField(columnName = "zsqlx",uniqueCombo=true, canBeNull = false)
    private String zsqlx;

    /**
     * 手机号码
     */
    @DatabaseField(columnName = "zmobileno", uniqueCombo=true, canBeNull = false)
    private String zmobileno;

    /**
     * 申请状态
     */
    @DatabaseField(columnName = "zspzt", uniqueCombo=true, canBeNull = false)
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

    /**
     * All three values are key parts, so changing one on a stored row and updating it can collide
     * with another existing row.
     */
    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

}
