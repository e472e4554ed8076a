/*
 * ORMLite entity for table hd_co_sgdw, keyed by zsgdwid. It holds a description, a full name and a
 * delete flag, each mapped to an explicitly named column.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_sgdw")
public class Sgdw {
	/*
	 * 施工单位ID
	 */
	@DatabaseField(columnName = "zsgdwid", id = true)
	private String zsgdwid;

	/**
	 * As the id column, zsgdwid identifies the row for updates and deletes. RoomStatus stores a
	 * field of the same name.
	 */
	public String getZsgdwid() {
		return zsgdwid;
	}

	public void setZsgdwid(String zsgdwid) {
		this.zsgdwid = zsgdwid;
	}

	/**
	 * zsgdwdesc - zsgdwdesc
	 */
	@DatabaseField(columnName = "zsgdwdesc")
	private String zsgdwdesc;

	public String getZsgdwdesc() {
		return zsgdwdesc;
	}

	public void setZsgdwdesc(String zsgdwdesc) {
		this.zsgdwdesc = zsgdwdesc;
	}

	/**
	 * 施工单位全称 - zsgdwqc
	 */
	@DatabaseField(columnName = "zsgdwqc")
	private String zsgdwqc;

	public String getZsgdwqc() {
		return zsgdwqc;
	}

	public void setZsgdwqc(String zsgdwqc) {
		this.zsgdwqc = zsgdwqc;
	}

	/**
	 * 删除标识 - zdelflg
	 */
	@DatabaseField(columnName = "zdelflg")
	private String zdelflg;

	public String getZdelflg() {
		return zdelflg;
	}

	public void setZdelflg(String zdelflg) {
		this.zdelflg = zdelflg;
	}

}
