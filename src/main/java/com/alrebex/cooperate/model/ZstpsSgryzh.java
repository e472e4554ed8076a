/*
 * Holds a construction worker account in hd_co_sgryzh, keyed by a phone number that the caller
 * supplies rather than a generated id. The user account, name, role, and freeze and cancellation
 * flags are kept as text; nothing here interprets the flags.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工人员账号
 */
@DatabaseTable(tableName="hd_co_sgryzh")
public class ZstpsSgryzh {
	/**
	 * 施工人员电话，主键
     * 实体映射以及登录系统的账号名
	 */
	@DatabaseField(columnName = "zmobileno" ,id = true)
	private String zmobileno;

    /**
     * @Description 施工人员账户
     */
    @DatabaseField(columnName = "zuserSgy")
    private String zuserSgy;

	/**
	 * 施工人员姓名
	 */
	@DatabaseField(columnName = "zname")
	private String zname;


	/**
	 * 施工人员角色
	 */
	@DatabaseField(columnName = "zrole")
	private String zrole;

    /**
     * 施工人员冻结
     */
    @DatabaseField(columnName = "zflgFreeze")
    private String zflgFreeze;

    /**
     * 施工人员注销
     */
    @DatabaseField(columnName = "zflgDel")
    private String zflgDel;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public String getZmobileno() {
		return zmobileno;
	}

	/**
	 * Because zmobileno is the id field, ORMLite looks up and updates rows by this value, so a
	 * number changed here and written with update addresses the row stored under the new number,
	 * not the old one.
	 */
	public void setZmobileno(String zmobileno) {
		this.zmobileno = zmobileno;
	}

	public String getZrole() {
		return zrole;
	}

	public void setZrole(String zrole) {
		this.zrole = zrole;
	}

    public String getZflgFreeze() {
        return zflgFreeze;
    }

    public void setZflgFreeze(String zflgFreeze) {
        this.zflgFreeze = zflgFreeze;
    }

    public String getZflgDel() {
        return zflgDel;
    }

    public void setZflgDel(String zflgDel) {
        this.zflgDel = zflgDel;
    }


}
