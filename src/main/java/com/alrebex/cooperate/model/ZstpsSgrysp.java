/*
 * ORMLite entity for hd_co_sgrysp holding one approval step per phone number and index, with the
 * application type, status, date and result kept as text. The pair zmobileno and zindex is the
 * uniqueness key, and getZspjgStr turns the stored result code into a display label.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工人员审批
 */
@SuppressWarnings("ALL")
@DatabaseTable(tableName="hd_co_sgrysp")
public class ZstpsSgrysp {
    /**
     * 主键id
     */
    @DatabaseField(generatedId = true)
    private long id;


    /**
     * 申请类型
     */
    @DatabaseField(columnName = "zsqlx")
    private String zsqlx;

    /**
     * 手机号码
     */
    @DatabaseField(columnName = "zmobileno" ,canBeNull = false, uniqueCombo=true)
    private String zmobileno;
    /**
     * 审批日期
     */
    @DatabaseField(columnName = "zsprq")
    private String zsprq;

    /**
     * 审批结果
     */
    @DatabaseField(columnName = "zspjg")
    private String zspjg;

    /**
     * 索引
     */
    @DatabaseField(columnName = "zindex",canBeNull = false, uniqueCombo=true)
    private int zindex;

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
     * The zspzt field is declared below these accessors; ORMLite reads annotated fields wherever
     * they appear, so the position has no effect on mapping.
     */
    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }

    /**
     * 申请状态
     */
    @DatabaseField(columnName = "zspzt")
    private String zspzt;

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

    /**
     * zindex is a primitive int, so an unset value is 0 rather than null and still counts as a key
     * part.
     */
    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }

    /**
     * Checks the result code against three known values; for example "200" gives 审批通过, while null
     * or any other code falls through to the generic 审批, and the constant-first equals keeps null
     * from throwing.
     */
    public String getZspjgStr(){
        if ("100".equals(zspjg)){
            return "审批中";
        }
        if ("200".equals(zspjg)){
            return "审批通过";
        }
        if ("300".equals(zspjg)){
            return "审批拒绝";
        }
        return "审批";
    }

}
