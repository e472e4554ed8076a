/*
 * ORMLite entity for hd_co_dqgsxmfq with one row per instalment number zinstalNo, which is the
 * caller-supplied primary key; zprojNo and zprojName repeat the parent project's code and name as
 * plain text, with no foreign-key mapping.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地企公司项目分期
 */
@DatabaseTable(tableName="hd_co_dqgsxmfq")
public class ZstpsDqgsxmfq {
	/**
	 * 分期编号
	 */
	@DatabaseField(id = true, columnName = "zinstalNo")
	private String zinstalNo;

	/**
	 * 项目代码
	 */
	@DatabaseField(columnName = "zprojNo")
	private String zprojNo;

	/**
	 * 项目名称
	 */
	@DatabaseField(columnName = "zprojName")
	private String zprojName;

	@DatabaseField(columnName = "xao")
	private String xao;

	public String getZprojNo() {
		return zprojNo;
	}

	public void setZprojNo(String zprojNo) {
		this.zprojNo = zprojNo;
	}

	public String getZprojName() {
		return zprojName;
	}

	public void setZprojName(String zprojName) {
		this.zprojName = zprojName;
	}

	public String getZinstalNo() {
		return zinstalNo;
	}

	/**
	 * zinstalNo is the id, so changing it changes which row ORMLite addresses on update or delete.
	 */
	public void setZinstalNo(String zinstalNo) {
		this.zinstalNo = zinstalNo;
	}

	public String getXao() {
		return xao;
	}

	public void setXao(String xao) {
		this.xao = xao;
	}
}
