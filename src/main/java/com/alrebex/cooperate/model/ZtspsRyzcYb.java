/*
 * Stores one approval record of a personnel registration flow in hd_co_spsryzc_yb through ORMLite,
 * with a generated id and every business value kept as text. The five NOT NULL uniqueCombo fields,
 * zmobileno, zsprno, zsqlx, zitem and zspsj, together form the uniqueness key even though they are
 * declared far apart. As a result, rows for the same phone, flow, type and instalment can coexist
 * only when their approval times differ. The class is Serializable, and getZspjgStr renders the
 * result code for display.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 数据库表结构说明
 * 人员注册审批
 */
@DatabaseTable(tableName="hd_co_spsryzc_yb")
public class ZtspsRyzcYb implements Serializable{

	/**
	 * The fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes; altering it makes earlier serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6074666778807001062L;

	/**
     * 自增长Id
     */
    @DatabaseField(generatedId = true)
    private long id;

    //----电话号码----
    /**
     * 手机号码
     */
    @DatabaseField(canBeNull = false, columnName = "zmobileno", uniqueCombo=true)
    private String zmobileno;

    //----人员姓名----
    /**
     * 使用该账号申请注册的人员姓名(施工单位聘用的人员)( 四质两安 )
     */
    @DatabaseField(columnName = "znameSgry")
    private String znameSgry;

    /**
     * 项目经理姓名( 四质两安 )
     */
    @DatabaseField(columnName = "znameXmjl")
    private String znameXmjl;

    /**
     * 施工单位
     */
    @DatabaseField(columnName = "zsgdwdesc")
    private String zsgdwdesc;

    //----人员电话----
    /**
     * 项目经理短信服务平台email
     */
    @DatabaseField(columnName = "zemail")
    private String zemail;

    /**
     * 项目经理手机号码( 四质两安 )
     */
    @DatabaseField(columnName = "zmobilenoXmjl")
    private String zmobilenoXmjl;

    //----身份证号码----
    /**
     * 使用该账号申请注册的人员身份证号码( 四质两安 )
     */
    @DatabaseField(columnName = "zsfzhm")
    private String zsfzhm;

    /**
     * 申请状态
     * 100	未起草
     * 200	施工单位项目经理审批
     * 300	工程部关键用户审批
     * 400	工程部项目经理审批
     * 500	工程部经理审批
     * 600  申请完成
     */
    @DatabaseField(columnName = "zspzt")
    private String zspzt;

    public String getZspzt() {
		return zspzt;
	}

	/**
	 * zspzt is free text; the codes listed on the field are not checked here, so any string is
	 * stored as given.
	 */
	public void setZspzt(String zspzt) {
		this.zspzt = zspzt;
	}

	/**
     * 申请流程编号
     */
    @DatabaseField(canBeNull = false, columnName = "zsprno", uniqueCombo=true)
    private String zsprno;

    public String getZsprno() {
		return zsprno;
	}

	/**
	 * zsprno is one of the five key parts and is NOT NULL, so it must be set before the row is
	 * created or the insert fails.
	 */
	public void setZsprno(String zsprno) {
		this.zsprno = zsprno;
	}

	public String getZmobileno() {
		return zmobileno;
	}

	public void setZmobileno(String zmobileno) {
		this.zmobileno = zmobileno;
	}

	/**
	 * The zsqlx field is declared further down; its position in the source does not affect ORMLite
	 * mapping.
	 */
	public String getZsqlx() {
		return zsqlx;
	}

	public void setZsqlx(String zsqlx) {
		this.zsqlx = zsqlx;
	}

	/**
     * 申请类型
     */
    @DatabaseField(columnName = "zsqlx", uniqueCombo=true, canBeNull = false)
    private String zsqlx;
    
    /**
     * 项目分期代码
     */
    @DatabaseField(columnName = "zitem", uniqueCombo=true, canBeNull = false)
    private String zitem;
    
    public String getZitem() {
		return zitem;
	}

	public void setZitem(String zitem) {
		this.zitem = zitem;
	}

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
	
	//----人员SAP角色ID----
    /**
     * 人员SAP角色ID
     */
    @DatabaseField(columnName = "zrole")
    private String zrole;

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

	public String getZnameXmjl() {
		return znameXmjl;
	}

	public void setZnameXmjl(String znameXmjl) {
		this.znameXmjl = znameXmjl;
	}

	public String getZsfzhm() {
		return zsfzhm;
	}

	public void setZsfzhm(String zsfzhm) {
		this.zsfzhm = zsfzhm;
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

	public String getZsgdwdesc() {
		return zsgdwdesc;
	}

	public void setZsgdwdesc(String zsgdwdesc) {
		this.zsgdwdesc = zsgdwdesc;
	}
    
    //----ZDATE_DB----
    /**
     * 该业务数据保存至数据库中的日期(记录业务需要的关键日期)（注册：注册完成时间，变更手机号：最终提交人提交的日期）
     */
    @DatabaseField(columnName = "zdateDb")
    private String zdateDb;
    
    /**
     * 存储该条数据所属项目分期的文本信息
     */
    @DatabaseField(columnName = "zxmXmfq")
    private String zxmXmfq;
    
	public String getZxmXmfq() {
		return zxmXmfq;
	}

	public void setZxmXmfq(String zxmXmfq) {
		this.zxmXmfq = zxmXmfq;
	}

	/**
	 * zdateDb and zspsj are stored as strings, so any sorting or comparison on them in queries is
	 * textual and depends on a consistent format.
	 */
	public String getZdateDb() {
		return zdateDb;
	}

	public void setZdateDb(String zdateDb) {
		this.zdateDb = zdateDb;
	}
	
	//----四质两安管理----
    /**
     * 是否工程部项目经理（四质两安管理）（X表示是，空表示否）
     */
    @DatabaseField(columnName = "zsfgcbjl")
    private String zsfgcbjl;
    
    /**
     * zsfgcbjl is stored as text rather than as a boolean, so no value is rejected and readers
     * must compare the string themselves.
     */
    public String getZsfgcbjl() {
		return zsfgcbjl;
	}

	public void setZsfgcbjl(String zsfgcbjl) {
		this.zsfgcbjl = zsfgcbjl;
	}

	/**
     * 工程部项目经理信息（SAP角色ID___姓名___手机号___邮箱___项目代码___地企公司）
     */
    @DatabaseField(columnName = "zgcbxmjl")
    private String zgcbxmjl;
    
    /**
     * The six-part, separator-joined text is stored and returned unchanged; no parsing happens in
     * this class.
     */
    public String getZgcbxmjl() {
		return zgcbxmjl;
	}

	public void setZgcbxmjl(String zgcbxmjl) {
		this.zgcbxmjl = zgcbxmjl;
	}

	/**
     * 工程部经理信息（SAP角色ID___姓名___手机号___邮箱___项目代码___地企公司）
     */
    @DatabaseField(columnName = "zgcbjl")
    private String zgcbjl;

    public String getZgcbjl() {
		return zgcbjl;
	}

	public void setZgcbjl(String zgcbjl) {
		this.zgcbjl = zgcbjl;
	}

	//----时间情况----
    /**
     * 该记录的审批时间
     */
    @DatabaseField(canBeNull = false, columnName = "zspsj", uniqueCombo=true)
    private String zspsj;

	public String getZspsj() {
		return zspsj;
	}

	/**
	 * zspsj is a key part, so writing the same flow record with a new approval time inserts a
	 * separate row instead of conflicting with the old one.
	 */
	public void setZspsj(String zspsj) {
		this.zspsj = zspsj;
	}

	public String getZitemFlow() {
		return zitemFlow;
	}

	public void setZitemFlow(String zitemFlow) {
		this.zitemFlow = zitemFlow;
	}

	/**
	 * zitemFlow is nullable and lies outside the uniqueness key.
	 */
	@DatabaseField(columnName = "zitemFlow")
    private String zitemFlow;
    
    /**
     * Maps "100", "200" and "300" to their labels; for example a null zspjg falls through all
     * three constant-first checks and returns 审批 without throwing.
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
