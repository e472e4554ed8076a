/*
 * Serializable ORMLite entity for table hd_co_roomtype, keyed by zhxNo. Every field names its
 * column explicitly, so renaming a Java field does not change the schema. It also holds counts per
 * room type and a delete flag.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_roomtype")
public class RoomType implements Serializable {

	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after the class
	 * changes. Changing it breaks that.
	 */
	private static final long serialVersionUID = 5171255722363508750L;

	/*
	 * 项目No - zprojNo
	 */
	@DatabaseField(columnName = "zprojNo")
	private String zprojNo;

	public String getZprojNo() {
		return zprojNo;
	}

	public void setZprojNo(String zprojNo) {
		this.zprojNo = zprojNo;
	}

	/**
	 * zlcNo - zlcNo
	 */
	@DatabaseField(columnName = "zlcNo")
	private String zlcNo;

	public String getZlcNo() {
		return zlcNo;
	}

	public void setZlcNo(String zlcNo) {
		this.zlcNo = zlcNo;
	}

	/**
	 * 户型No - zhxNo
	 */
	@DatabaseField(columnName = "zhxNo", id = true)
	private String zhxNo;

	/**
	 * zhxNo is the id column, so ORMLite finds, updates and deletes rows by it. Two objects with
	 * the same zhxNo refer to the same row.
	 */
	public String getZhxNo() {
		return zhxNo;
	}

	public void setZhxNo(String zhxNo) {
		this.zhxNo = zhxNo;
	}

	/**
	 * 户型名称 - zfjmc
	 */
	@DatabaseField(columnName = "zfjmc")
	private String zfjmc;

	public String getZfjmc() {
		return zfjmc;
	}

	public void setZfjmc(String zfjmc) {
		this.zfjmc = zfjmc;
	}

	/**
	 * 卧室数 - zwss
	 */
	@DatabaseField(columnName = "zwss")
	private int zwss;

	/**
	 * The int counts default to 0 when a row or object never sets them, so 0 cannot be told apart
	 * from "not set".
	 */
	public int getZwss() {
		return zwss;
	}

	public void setZwss(int zwss) {
		this.zwss = zwss;
	}

	/**
	 * 套数 - zts
	 */
	@DatabaseField(columnName = "zts")
	private int zts;

	public int getZts() {
		return zts;
	}

	public void setZts(int zts) {
		this.zts = zts;
	}

	/**
	 * 卫数整数部分 - zwsjs
	 */
	@DatabaseField(columnName = "zwsjs")
	private int zwsjs;

	public int getZwsjs() {
		return zwsjs;
	}

	public void setZwsjs(int zwsjs) {
		this.zwsjs = zwsjs;
	}

	/**
	 * 删除标识 - zdelflg
	 */
	@DatabaseField(columnName = "zdelflg")
	private String zdelflg;

	/**
	 * The delete flag is a plain String, and this class neither checks nor interprets its value.
	 */
	public String getZdelflg() {
		return zdelflg;
	}

	public void setZdelflg(String zdelflg) {
		this.zdelflg = zdelflg;
	}

}
