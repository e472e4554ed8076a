/*
 * Stores one approval record of a phone number change flow in hd_co_spssjbg_yb through ORMLite,
 * keeping the new number in zmobileno and the previous one in zmobilenoOld. zsprno, zsqlx, zitem,
 * zmobileno and zspsj are NOT NULL and unique together, so repeating a flow step needs a different
 * approval time. Dates and codes are text, the class is Serializable with a fixed
 * serialVersionUID, and getZspjgStr renders the result code.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 数据库表结构说明
 */
@DatabaseTable(tableName="hd_co_spssjbg_yb")
public class ZtspsSjbgYb implements Serializable{

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -9058127406411569314L;
    
    /**
     * 自增长Id
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * 流程编号
     */
    @DatabaseField(columnName = "zsprno",canBeNull = false, uniqueCombo=true)
    private String zsprno;

    /**
     * 申请类型
     */
    @DatabaseField(columnName = "zsqlx",uniqueCombo=true, canBeNull = false)
    private String zsqlx;
    
    /**
     * 项目分期代码
     */
    @DatabaseField(columnName = "zitem", uniqueCombo=true, canBeNull = false)
    private String zitem;
    
    public String getZitem() {
		return zitem;
	}

	/**
	 * zitem is a key part and NOT NULL, so it must be non-null before insert or the database
	 * rejects the row.
	 */
	public void setZitem(String zitem) {
		this.zitem = zitem;
	}

    /**
     * 申请状态
     */
    @DatabaseField(columnName = "zspzt")
    private String zspzt;

    /**
     * 审批结果
     */
    @DatabaseField(columnName = "zspjg")
    private String zspjg;

    public String getZspjg() {
		return zspjg;
	}

	public void setZspjg(String zspjg) {
		this.zspjg = zspjg;
	}

    /**
     * 手机号码
     */
    @DatabaseField(columnName = "zmobileno",uniqueCombo=true,canBeNull = false)
    private String zmobileno;

    /**
     * 原手机号码( 四质两安 )
     */
    @DatabaseField(columnName = "zmobilenoOld")
    private String zmobilenoOld;
    
    /**
     * 该业务数据保存至数据库中的日期(记录业务需要的关键日期)（注册：注册完成时间，变更手机号：最终提交人提交的日期）
     */
    @DatabaseField(columnName = "zdateDb")
    private String zdateDb;

    /**
     * 使用该账号申请注册的人员姓名（施工单位聘用的人员）
     */
    @DatabaseField(columnName = "znameSgry")
    private String znameSgry;

    /**
     * 人员SAP角色ID
     */
    @DatabaseField(columnName = "zrole")
    private String zrole;

    /**
     * 申请日期
     */
    @DatabaseField(columnName = "zsqrq")
    private String zsqrq;

    /**
     * 工程部项目经理信息
     */
    @DatabaseField(columnName = "zgcbxmjl")
    private String zgcbxmjl;

    /**
     * 工程部经理信息
     */
    @DatabaseField(columnName = "zgcbjl")
    private String zgcbjl;

    public String getZgcbjl() {
		return zgcbjl;
	}

	public void setZgcbjl(String zgcbjl) {
		this.zgcbjl = zgcbjl;
	}

	/**
     * 该条数据的审批结束时间
     */
    @DatabaseField(canBeNull = false, columnName = "zspsj", uniqueCombo=true)
    private String zspsj;

    public String getZspsj() {
		return zspsj;
	}

	/**
	 * zspsj is NOT NULL and part of the key, so a second record for the same flow, type,
	 * instalment and phone needs a distinct approval time.
	 */
	public void setZspsj(String zspsj) {
		this.zspsj = zspsj;
	}

    public String getZsprno() {
        return zsprno;
    }

    public void setZsprno(String zsprno) {
        this.zsprno = zsprno;
    }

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

    public String getZmobilenoOld() {
        return zmobilenoOld;
    }

    /**
     * zmobilenoOld is outside the key and may be null, so two rows that differ only in the old
     * number still collide.
     */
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

    /**
     * zdateDb, zsqrq and zspsj are strings, so queries compare them as text and rely on one
     * consistent date format.
     */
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

    /**
     * zgcbxmjl and zgcbjl are opaque text here; this class neither builds nor splits them.
     */
    public String getZgcbxmjl() {
        return zgcbxmjl;
    }

    public void setZgcbxmjl(String zgcbxmjl) {
        this.zgcbxmjl = zgcbxmjl;
    }
    
    /**
     * 审批结果描述
     */
    public String getZspjgStr(){
        // Constant-first equals makes a null result safe; for example "300" gives 审批拒绝, and any
        // code other than the three listed gives 审批.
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
