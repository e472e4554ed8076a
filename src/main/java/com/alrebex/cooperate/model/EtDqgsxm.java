/*
 * Maps one row of hd_co_et_dqgsxm through ORMLite, with zprojNo as the id column and three more
 * string columns, read and written only through plain accessors.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Because zprojNo is the id column, ORMLite queryForId, update and delete all find the row by that
 * value. Two objects with the same zprojNo address one row.
 */
@DatabaseTable(tableName = "hd_co_et_dqgsxm")
public class EtDqgsxm {

	// 项目编号
	@DatabaseField(columnName = "zprojNo", id = true)
	private String zprojNo;
	// 公司编号
	@DatabaseField(columnName = "zouRegional")
	private String zouRegional;
	// 项目描述
	@DatabaseField(columnName = "zprojName")
	private String zprojName;
	// 公司描述
	@DatabaseField(columnName = "mcStext")
	private String mcStext;

	public String getZprojNo() {
		return zprojNo;
	}

	public void setZprojNo(String zprojNo) {
		this.zprojNo = zprojNo;
	}

	public String getZouRegional() {
		return zouRegional;
	}

	public void setZouRegional(String zouRegional) {
		this.zouRegional = zouRegional;
	}

	public String getZprojName() {
		return zprojName;
	}

	public void setZprojName(String zprojName) {
		this.zprojName = zprojName;
	}

	public String getMcStext() {
		return mcStext;
	}

	public void setMcStext(String mcStext) {
		this.mcStext = mcStext;
	}

}
