/*
 * Maps one row of table hd_co_sps_spdata through ORMLite annotations and turns two of its coded
 * string fields into display labels. zmobileno, zindex and zitem must all be non-null and are
 * unique only as a combination, so two rows may share any two of them but not all three. Besides
 * plain accessors, getZspjgStr and getZspztStr read the stored codes and return fixed Chinese
 * text.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 审核进度信息
 */
@DatabaseTable(tableName = "hd_co_sps_spdata")
public class ZtspsSpData {
	/**
	 * Generated by the database when the row is created; it has no accessor here.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(columnName = "zmobileno", canBeNull = false, uniqueCombo = true)
	private String zmobileno;
	@DatabaseField(columnName = "zindex", canBeNull = false, uniqueCombo = true)
	private int zindex;
	@DatabaseField(columnName = "zsqlx")
	private String zsqlx;
	@DatabaseField(columnName = "zspzt")
	private String zspzt;//审批状态
	@DatabaseField(columnName = "zsprq")
	private String zsprq;//审批时间
	@DatabaseField(columnName = "zspjg")
	private String zspjg;//审批结果
	@DatabaseField(columnName="zitem",canBeNull = false, uniqueCombo = true)
	private int zitem;//审批项
	@DatabaseField(columnName = "zspry")
	private String zspry;//审批人员
	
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
	public int getZindex() {
		return zindex;
	}
	public void setZindex(int zindex) {
		this.zindex = zindex;
	}
	public int getZitem() {
		return zitem;
	}
	public void setZitem(int zitem) {
		this.zitem = zitem;
	}
	public String getZspry() {
		return zspry;
	}
	public void setZspry(String zspry) {
		this.zspry = zspry;
	}

	/**
	 * Calls equals on the literal, so a null zspjg reaches the final branch; any code other than
	 * 100, 200 or 300 gives the generic label.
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

	/**
	 * Five known codes, 100 to 500, map to stage labels; null or any other value, such as 600,
	 * returns a dash.
	 */
	public String getZspztStr() {
		if ("100".equals(zspzt)) {
			return "未起草";
		} else if ("200".equals(zspzt)) {
			return "施工单位项目经理审批";
		} else if ("300".equals(zspzt)) {
			return "工程部关键用户审批";
		} else if ("400".equals(zspzt)) {
			return "工程部项目经理审批";
		} else if ("500".equals(zspzt)) {
			return "工程部经理审批";
		} else{
			return "-";
		} 
	}

}
