/*
 * Records which construction account may use which application for a given project and milestone,
 * with one ORMLite row per grant in hd_co_sgryqx. The four uniqueCombo fields, zuserSgy, zprojNo,
 * zinstalNo and applying, together form a composite uniqueness key, so inserting the same grant
 * twice is rejected by the database. The project and milestone names are descriptive only and are
 * not part of that key.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工人员权限
 */
@DatabaseTable(tableName="hd_co_sgryqx")
public class ZstpsSgryqx {
	/**
	 * 自增长Id
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private long _id;

	/**
	 * 施工人员账户
	 */
	@DatabaseField(columnName = "zuserSgy" , canBeNull = false, uniqueCombo=true)
	private String zuserSgy;

	/**
	 * 项目编号
	 */
	@DatabaseField(columnName = "zprojNo", canBeNull = false, defaultValue = "", uniqueCombo=true)
	private String zprojNo;

	/**
	 * 项目名称
	 */
	@DatabaseField(columnName = "zprojName", defaultValue = "")
	private String zprojName;

	/**
	 * 里程碑编号
	 */
	@DatabaseField(columnName = "zinstalNo", canBeNull = false, defaultValue = "", uniqueCombo=true)
	private String zinstalNo;

	/**
	 * 里程碑名称
	 */
	@DatabaseField(columnName = "zinstalName", defaultValue = "")
	private String zinstalName;

	/**
	 * 应用
	 */
	@DatabaseField(columnName = "applying", canBeNull = false, uniqueCombo=true)
	private String applying;

	public String getZuserSgy() {
		return zuserSgy;
	}

	public void setZuserSgy(String zuserSgy) {
		this.zuserSgy = zuserSgy;
	}

	public String getZprojNo() {
		return zprojNo;
	}

	public void setZprojNo(String zprojNo) {
		this.zprojNo = zprojNo;
	}

	public String getZinstalNo() {
		return zinstalNo;
	}

	public void setZinstalNo(String zinstalNo) {
		this.zinstalNo = zinstalNo;
	}

	/**
	 * applying is a key part, so the same user and milestone can hold several rows, one per
	 * distinct applying value.
	 */
	public String getApplying() {
		return applying;
	}

	public void setApplying(String applying) {
		this.applying = applying;
	}

	/**
	 * zprojName and zinstalName may be null and can differ between rows without affecting
	 * uniqueness.
	 */
	public String getZprojName() {
		return zprojName;
	}

	public void setZprojName(String zprojName) {
		this.zprojName = zprojName;
	}

	public String getZinstalName() {
		return zinstalName;
	}

	public void setZinstalName(String zinstalName) {
		this.zinstalName = zinstalName;
	}
}
