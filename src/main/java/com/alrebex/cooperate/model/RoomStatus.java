/*
 * Holds one room's state row in hd_co_lc_room_status, keyed by room number zfjNo. The status codes
 * "000" to "800" appear twice: as String constants, which the switch in getStatusName needs
 * because case labels must be constants, and as the Type enum, which pairs each code with its
 * display name. getStatusName maps the stored zstatus to a label, and getZifFlow turns the raw
 * flow flag into "0" or "1".
 */
package com.alrebex.cooperate.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_lc_room_status")
public class RoomStatus {

	/**未提交**/
	public static final String ROOM_STATUS_DTJ = "000";
	/**已提交**/
	public static final String ROOM_STATUS_YTJ = "100";
	/**工程部退回**/
	public static final String ROOM_STATUS_GCB_REFUSE = "200";
	/**工程部通过**/
	public static final String ROOM_STATUS_GCB_PASS = "300";
	/**物业退回**/
	public static final String ROOM_STATUS_FY_REFUSE = "400";
	/**物业通过**/
	public static final String ROOM_STATUS_FY_PASS = "500";
	/**无争议退回**/
	public static final String ROOM_STATUS_WZY_REFUSE = "600";
	/**无争议通过**/
	public static final String ROOM_STATUS_WZY_PASS = "700";
	/**有争议通过**/
	public static final String ROOM_STATUS_YZY_PASS = "800";
	
	public static final String T_FJXX = "T_FJXX";
	
	/**
	 * Each constant passes its code first and its name second, matching the constructor's
	 * parameter order.
	 */
	public enum Type {

		/**未提交**/
		ROOM_STATUS_DTJ("000","未提交"),
		/**已提交**/
		ROOM_STATUS_YTJ("100","已提交工程部待审"),
		/**工程部退回**/
		ROOM_STATUS_GCB_REFUSE("200","工程部退回"),
		/**工程部通过**/
		ROOM_STATUS_GCB_PASS("300","工程部通过"),
		/**物业退回**/
		ROOM_STATUS_FY_REFUSE("400","物业退回"),
		/**物业通过**/
		ROOM_STATUS_FY_PASS("500","物业通过"),
		/**无争议退回**/
		ROOM_STATUS_WZY_REFUSE("600","无争议退回"),
		/**无争议通过**/
		ROOM_STATUS_WZY_PASS("700","无争议通过"),
		/**有争议通过**/
		ROOM_STATUS_YZY_PASS("800","有争议通过");

		private final String name;
		private final String code;

		Type(String code, String name) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return this.name;
		}

		public String getCode() {
			return this.code;
		}

	}
	
	/*
	 * 房间No - zfjNo
	 */
	@DatabaseField(id = true)
	private String zfjNo;

	public String getZfjNo() {
		return zfjNo;
	}

	public void setZfjNo(String zfjNo) {
		this.zfjNo = zfjNo;
	}

	/*
	 *实测状态 - zstatus 
	 */
	@DatabaseField
	private String zstatus;

	public String getZstatus() {
		return zstatus;
	}

	public void setZstatus(String zstatus) {
		this.zstatus = zstatus;
	}


	/**
	 * zmansionNo  幢号
	 */
	@DatabaseField
	private String zmansionNo;

	public String getZmansionNo() {
		return zmansionNo;
	}

	public void setZmansionNo(String zmansionNo) {
		this.zmansionNo = zmansionNo;
	}

	/*
	 * 施工单位ID - zsgdwid
	 */
	@DatabaseField
	private String zsgdwid; 
	
	public String getZsgdwid() {
		return zsgdwid;
	}

	public void setZsgdwid(String zsgdwid) {
		this.zsgdwid = zsgdwid;
	}


	/**
	 * Here the two zgl values are kept as Strings, while RoomRectifyConfig keeps fields of the
	 * same names as int.
	 */
	@DatabaseField
	private String zzdwtzgl;

	public String getZzdwtzgl() {
		return zzdwtzgl;
	}

	public void setZzdwtzgl(String zzdwtzgl) {
		this.zzdwtzgl = zzdwtzgl;
	}

	
	@DatabaseField
	private String zybwtzgl;

	public String getZybwtzgl() {
		return zybwtzgl;
	}

	public void setZybwtzgl(String zybwtzgl) {
		this.zybwtzgl = zybwtzgl;
	}

	
	/**
	 *  提交人 - ztjr
	 */
	@DatabaseField
	private String ztjr;
	
	public String getZtjr() {
		return ztjr;
	}

	public void setZtjr(String ztjr) {
		this.ztjr = ztjr;
	}
	
	/**
	 * 提交时间 - ztjsj
	 */
	@DatabaseField
	private String ztjsj;
	
	public String getZtjsj() {
		return ztjsj;
	}

	public void setZtjsj(String ztjsj) {
		this.ztjsj = ztjsj;
	}
	
	/**
	 * 是否过流程  - zif_flow
	 */
	@DatabaseField
	private String zifFlow;
	
	/**
	 * The method normalizes the flag and writes the result back to the field. Null or empty
	 * becomes "0", and "X" in any case becomes "1". Any other value, such as "1", is returned
	 * unchanged. Because the field itself changes, a later save stores the normalized value.
	 */
	public String getZifFlow() {
		if(TextUtils.isEmpty(zifFlow)){
			zifFlow = "0"; 
			//过站点
		}else if("X".equalsIgnoreCase(zifFlow)){
			//过流程
			zifFlow = "1" ;
		}
		return zifFlow;
	}

	public void setZifFlow(String zifFlow) {
		this.zifFlow = zifFlow;
	}
	
	
	
	
	/**
	 * 来源 - zly
	 */
	@DatabaseField
	private String zly;
	

	public String getZly() {
		return zly;
	}

	public void setZly(String zly) {
		this.zly = zly;
	}
	
	@DatabaseField
	private int zybwtyzgs;
	

	public int getZybwtyzgs() {
		return zybwtyzgs;
	}

	public void setZybwtyzgs(int zybwtyzgs) {
		this.zybwtyzgs = zybwtyzgs;
	}

	
	@DatabaseField
	private int zzdwts;


	public int getZzdwts() {
		return zzdwts;
	}

	public void setZzdwts(int zzdwts) {
		this.zzdwts = zzdwts;
	}
	
	
	@DatabaseField
	private int zybwts;
	

	public int getZybwts() {
		return zybwts;
	}

	public void setZybwts(int zybwts) {
		this.zybwts = zybwts;
	}

	/**
	 * zstatus must be non-null, since a switch on a null String throws NullPointerException. Any
	 * code not listed, for example "900", falls through every case and returns "".
	 */
	public String getStatusName() {
		String zStatusName = "";
		switch (zstatus) {
			case ROOM_STATUS_DTJ: //未提交
			// An empty status is labelled the same as "000", not submitted.
			case "":
				zStatusName = Type.ROOM_STATUS_DTJ.getName();
				break;
			// Four codes share one label, so "600" (a refusal) and "500" both show 拟接收.
			case ROOM_STATUS_FY_PASS:
			case ROOM_STATUS_WZY_PASS:
			case ROOM_STATUS_YZY_PASS:
			case ROOM_STATUS_WZY_REFUSE:
				zStatusName  = "拟接收";
				break;
			case ROOM_STATUS_GCB_PASS: // 已确认
				zStatusName  = "已确认";
				break;
			case ROOM_STATUS_GCB_REFUSE: // 工程部退回
				zStatusName  = Type.ROOM_STATUS_GCB_REFUSE.getName();
				break;
			// For "100" this label differs from Type.ROOM_STATUS_YTJ's name, so the enum name is
			// not used here.
			case ROOM_STATUS_YTJ: // 待确认
				zStatusName  =  "待确认";
				break;

			case ROOM_STATUS_FY_REFUSE: // 物业退回
				zStatusName  =  Type.ROOM_STATUS_FY_REFUSE.getName();
				break;
		}
		return zStatusName;
	}

	
}
