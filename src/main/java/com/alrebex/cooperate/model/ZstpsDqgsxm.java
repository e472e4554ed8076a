/*
 * ORMLite entity for table hd_co_dqgsxm with one row per project code held in zprojNo, plus the
 * regional company name, the project name and mcStext as text columns.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地企公司项目
 */
@DatabaseTable(tableName="hd_co_dqgsxm")
public class ZstpsDqgsxm {
	/**
	 * 项目代码
	 */
	@DatabaseField(id = true, columnName = "zprojNo")
	private String zprojNo;

	/**
	 * 地企公司名称
	 */
	@DatabaseField(columnName = "zouRegional")
	private String zouRegional;

	/**
	 * 项目名称
	 */
	@DatabaseField(columnName = "zprojName")
	private String zprojName;

	@DatabaseField(columnName = "mcStext")
	private String mcStext;

	public String getZprojNo() {
		return zprojNo;
	}

	/**
	 * zprojNo is the id field and is supplied by the caller, not generated, so setting it on a
	 * loaded object makes a later update or delete address the row with the new code.
	 */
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
