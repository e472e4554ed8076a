/*
 * Maps table hd_co_lc_room_rectify_config through ORMLite. Each row is keyed by zfl and holds two
 * integer values, zybwtzgl and zzdwtzgl.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 *房间整改率配置
 */
@DatabaseTable(tableName = "hd_co_lc_room_rectify_config")
public class RoomRectifyConfig {

	public static final String ZLB_GZYJ = "08";
	public static final String ZLB_FHYS = "07";
	
	
	/**
	 * zfl is the id column, so there is at most one row per zfl value.
	 */
	@DatabaseField(id = true)
	private String zfl;
	@DatabaseField
	private int zybwtzgl;
	@DatabaseField
	private int zzdwtzgl;

	public String getZfl() {
		return zfl;
	}

	public void setZfl(String zfl) {
		this.zfl = zfl;
	}

	public int getZzdwtzgl() {
		return zzdwtzgl;
	}

	public void setZzdwtzgl(int zzdwtzgl) {
		this.zzdwtzgl = zzdwtzgl;
	}

	public int getZybwtzgl() {
		return zybwtzgl;
	}

	public void setZybwtzgl(int zybwtzgl) {
		this.zybwtzgl = zybwtzgl;
	}

}
