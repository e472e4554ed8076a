/*
 * Serializable ORMLite row for table hd_co_register_todo whose primary key is zmobileno. Every
 * other column is a nullable String exposed through a plain getter and setter pair, with no logic
 * or validation.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_register_todo")
public class RegisterTodo implements Serializable {
	/**
	 * Fixed serialization id, so Java serialization keeps treating instances as the same class
	 * after compatible field changes; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 77618731877383497L;
	/**
	 * Primary key column, so two rows cannot share a zmobileno, and ORMLite's id-based lookups and
	 * updates match on it.
	 */
	@DatabaseField(columnName = "zmobileno", id = true)
	private String zmobileno;
	@DatabaseField(columnName = "znameSgry")
	private String znameSgry;
	@DatabaseField(columnName = "zmobilenoXmjl")
	private String zmobilenoXmjl;
	@DatabaseField(columnName = "znameXmjl")
	private String znameXmjl;
	@DatabaseField(columnName = "zsfzhm")
	private String zsfzhm;
	@DatabaseField(columnName = "zrole")
	private String zrole;
	@DatabaseField(columnName = "zemail")
	private String zemail;
	@DatabaseField(columnName = "zsgdwdesc")
	private String zsgdwdesc;
	@DatabaseField(columnName = "zspzt")
	private String zspzt;// 是否已阅
	@DatabaseField(columnName = "zdateDb")
	private String zdateDb;// 时间

	public String getZmobileno() {
		return zmobileno;
	}

	public void setZmobileno(String zmobileno) {
		this.zmobileno = zmobileno;
	}

	public String getZnameSgry() {
		return znameSgry;
	}

	public void setZnameSgry(String znameSgry) {
		this.znameSgry = znameSgry;
	}

	public String getZmobilenoXmjl() {
		return zmobilenoXmjl;
	}

	public void setZmobilenoXmjl(String zmobilenoXmjl) {
		this.zmobilenoXmjl = zmobilenoXmjl;
	}

	public String getZnameXmjl() {
		return znameXmjl;
	}

	public void setZnameXmjl(String znameXmjl) {
		this.znameXmjl = znameXmjl;
	}

	public String getZsfzhm() {
		return zsfzhm;
	}

	public void setZsfzhm(String zsfzhm) {
		this.zsfzhm = zsfzhm;
	}

	public String getZrole() {
		return zrole;
	}

	public void setZrole(String zrole) {
		this.zrole = zrole;
	}

	public String getZemail() {
		return zemail;
	}

	public void setZemail(String zemail) {
		this.zemail = zemail;
	}

	public String getZsgdwdesc() {
		return zsgdwdesc;
	}

	public void setZsgdwdesc(String zsgdwdesc) {
		this.zsgdwdesc = zsgdwdesc;
	}

	public String getZspzt() {
		return zspzt;
	}

	public void setZspzt(String zspzt) {
		this.zspzt = zspzt;
	}

	public String getZdateDb() {
		return zdateDb;
	}

	public void setZdateDb(String zdateDb) {
		this.zdateDb = zdateDb;
	}

}
