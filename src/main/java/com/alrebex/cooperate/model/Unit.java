/*
 * Serializable ORMLite entity for table hd_co_unit, keyed by zunitNo. It records the project and
 * building a unit belongs to, plus its name and product attribute, each in an explicitly named
 * column.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 单元信息
 * 
 */
@DatabaseTable(tableName = "hd_co_unit")
public class Unit implements Serializable {

	/**
	 * A fixed value keeps previously serialized Unit objects readable after the class changes.
	 */
	private static final long serialVersionUID = -8213127596040644451L;

	/**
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
	 * 幢号 - zmansionNo
	 */
	@DatabaseField(columnName = "zmansionNo")
	private String zmansionNo;

	/**
	 * zmansionNo is stored only as a string here. ORMLite sets up no foreign-key link for it.
	 */
	public String getZmansionNo() {
		return zmansionNo;
	}

	public void setZmansionNo(String zmansionNo) {
		this.zmansionNo = zmansionNo;
	}

	/**
	 * 单元号 - zunitNo
	 */
	@DatabaseField(columnName = "zunitNo",id=true)
	private String zunitNo;

	/**
	 * zunitNo is the id column, so ORMLite looks up, updates and deletes units by it. Saving two
	 * units with the same zunitNo targets one row.
	 */
	public String getZunitNo() {
		return zunitNo;
	}

	public void setZunitNo(String zunitNo) {
		this.zunitNo = zunitNo;
	}

	/**
	 * 单元名称 - zunitName
	 */
	@DatabaseField(columnName = "zunitName")
	private String zunitName;

	public String getZunitName() {
		return zunitName;
	}

	public void setZunitName(String zunitName) {
		this.zunitName = zunitName;
	}

	/*
	 * 产品属性
	 */
	@DatabaseField(columnName = "zproductTypeSmall")
	private String zproductTypeSmall;

	public String getZproductTypeSmall() {
		return zproductTypeSmall;
	}

	public void setZproductTypeSmall(String zproductTypeSmall) {
		this.zproductTypeSmall = zproductTypeSmall;
	}
}
