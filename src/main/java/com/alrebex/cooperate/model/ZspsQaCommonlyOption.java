/*
 * Maps one row of the hd_co_commonoptioninfo table through ORMLite: a database-generated _id plus
 * three text columns, forgKey, ownKey and optionValue, read and written through plain getters and
 * setters.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="hd_co_commonoptioninfo")
public class ZspsQaCommonlyOption {
	/**
	 * 自增长Id
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private long _id;
	
	/**
	 * These fields carry no columnName, so ORMLite names each column after the field itself.
	 */
	@DatabaseField
	private String forgKey;

	@DatabaseField
	private String ownKey;
	
	@DatabaseField
	private String optionValue;

	public String getForgKey() {
		return forgKey;
	}

	public void setForgKey(String forgKey) {
		this.forgKey = forgKey;
	}

	public String getOwnKey() {
		return ownKey;
	}

	public void setOwnKey(String ownKey) {
		this.ownKey = ownKey;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}
	
}
