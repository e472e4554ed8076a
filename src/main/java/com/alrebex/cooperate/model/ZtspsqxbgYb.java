/*
 * Maps one row of table hd_co_spsqxbg_yb through ORMLite, and instances can also pass through Java
 * serialization. Five columns, zmobileno, zsqlx, zitem, zsprno and zspsj, are required and unique
 * only as a combination, so a new row clashes only when all five match an existing one. Every
 * mapped column is a string, including zitem, which is an int in ZtspsSpData. Apart from
 * accessors, getZspjgStr turns the zspjg code into a label with the same mapping ZtspsSpData uses.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_spsqxbg_yb")
public class ZtspsqxbgYb implements Serializable {
	/**
	 * Fixed so serialized instances keep loading after compatible field changes; changing the
	 * value makes earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3627376374902187038L;
	/**
	 * Assigned by the database on insert; no accessor exposes it, and it is not one of the
	 * unique-combination columns.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(columnName = "zmobileno", canBeNull = false, uniqueCombo = true)
	private String zmobileno;
	@DatabaseField(columnName = "zsqlx", canBeNull = false, uniqueCombo = true)
	private String zsqlx;
	@DatabaseField(columnName = "zitem", canBeNull = false, uniqueCombo = true)
	private String zitem;
	@DatabaseField(columnName = "znameSgry")
	private String znameSgry;
	@DatabaseField(columnName = "zrole")
	private String zrole;
	@DatabaseField(columnName = "zspzt")
	private String zspzt;
	@DatabaseField(columnName = "zspjg")
	private String zspjg;
	@DatabaseField(columnName = "zdateDb")
	private String zdateDb;
	/**
	 * Declared among the optional fields but still one of the five required columns of the unique
	 * combination, together with zspsj.
	 */
	@DatabaseField(canBeNull = false, columnName = "zsprno", uniqueCombo = true)
	private String zsprno;
	@DatabaseField(columnName = "zgcbjl")
	private String zgcbjl;
	@DatabaseField(columnName = "zgcbxmjl")
	private String zgcbxmjl;
	@DatabaseField(columnName = "zbgqqx")
	private String zbgqqx;
	@DatabaseField(columnName = "zbghqx")
	private String zbghqx;
	@DatabaseField(canBeNull = false, columnName = "zspsj", uniqueCombo = true)
	private String zspsj;
	@DatabaseField(columnName = "zitemFlow")
	private String zitemFlow;
	@DatabaseField(columnName = "zuserSgy")
	private String zuserSgy;
	public String getZsprno() {
		return zsprno;
	}
	public void setZsprno(String zsprno) {
		this.zsprno = zsprno;
	}
	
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
	public String getZsqlx() {
		return zsqlx;
	}
	public void setZsqlx(String zsqlx) {
		this.zsqlx = zsqlx;
	}
	public String getZitem() {
		return zitem;
	}
	public void setZitem(String zitem) {
		this.zitem = zitem;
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
	public String getZspjg() {
		return zspjg;
	}
	public void setZspjg(String zspjg) {
		this.zspjg = zspjg;
	}
	public String getZdateDb() {
		return zdateDb;
	}
	public void setZdateDb(String zdateDb) {
		this.zdateDb = zdateDb;
	}
	public String getZgcbxmjl() {
		return zgcbxmjl;
	}
	public void setZgcbxmjl(String zgcbxmjl) {
		this.zgcbxmjl = zgcbxmjl;
	}
	public String getZgcbjl() {
		return zgcbjl;
	}
	public void setZgcbjl(String zgcbjl) {
		this.zgcbjl = zgcbjl;
	}
	public String getZbgqqx() {
		return zbgqqx;
	}
	public void setZbgqqx(String zbgqqx) {
		this.zbgqqx = zbgqqx;
	}
	public String getZbghqx() {
		return zbghqx;
	}
	public void setZbghqx(String zbghqx) {
		this.zbghqx = zbghqx;
	}
	public String getZspsj() {
		return zspsj;
	}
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
	 * A null zspjg falls to the last branch because equals is called on the literal; codes 100,
	 * 200 and 300 give specific labels and anything else gives the generic one.
	 */
	public String getZspjgStr() {
		if ("100".equals(zspjg)) {
			return "审批中";
		} else if ("200".equals(zspjg)) {
			return "审批通过";
		} else if ("300".equals(zspjg)) {
			return "审批拒绝";
		} else{
			return "审批";
		} 
	}
}
