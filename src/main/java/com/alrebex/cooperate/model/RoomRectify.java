/*
 * Maps one row of table hd_co_lc_room_rectify through ORMLite, keyed by id, with four integer
 * counts, a source code and a room number. The two rate fields have no column and are recomputed
 * from the counts each time their getters run.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 *房间整改情况统计
 */
@DatabaseTable(tableName = "hd_co_lc_room_rectify")
public class RoomRectify {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private int ybwts;
	@DatabaseField
	private int ytgYbwts;
	@DatabaseField
	private int ytgZdwts;
	@DatabaseField
	private int zdwts;
	@DatabaseField
	private String sourceCode;
	@DatabaseField
	private String fjNo;
	
	private float zdwtRate;
	private float ybwtRate;
	
	
	
	public String getFjNo() {
		return fjNo;
	}
	public void setFjNo(String fjNo) {
		this.fjNo = fjNo;
	}
	public int getZdwts() {
		return zdwts;
	}
	public void setZdwts(int zdwts) {
		this.zdwts = zdwts;
	}
	public int getYbwts() {
		return ybwts;
	}
	public void setYbwts(int ybwts) {
		this.ybwts = ybwts;
	}
	public int getYtgYbwts() {
		return ytgYbwts;
	}
	
	public int getYtgZdwts() {
		return ytgZdwts;
	}
	public void setYtgZdwts(int ytgZdwts) {
		this.ytgZdwts = ytgZdwts;
	}
	public void setYtgYbwts(int ytgYbwts) {
		this.ytgYbwts = ytgYbwts;
	}
	// 百分比，无问题时为100
	public float getZdwtRate() {
		// A zero denominator would divide by zero, so that case returns 100 instead.
		if(zdwts != 0){
			// Multiplying by 1.0 forces floating-point division. For example, ytgZdwts=3 and
			// zdwts=4 give 0.75*100 = 75.0, where int division would give 0.
			zdwtRate = Float.valueOf((float) (ytgZdwts*1.0/zdwts)*100);
		}else{
			zdwtRate = 100f;
		}
		return zdwtRate;
	}
	/**
	 * Whatever is set here is overwritten by the next getZdwtRate call.
	 */
	public void setZdwtRate(float zdwtRate) {
		this.zdwtRate = zdwtRate;
	}
	// 百分比，无问题时为100
	public float getYbwtRate() {
		// This works like getZdwtRate, using ytgYbwts over ybwts. For example, 0 of 5 gives 0.0,
		// and ybwts=0 gives 100.
		if(ybwts != 0){
			ybwtRate = Float.valueOf((float) (ytgYbwts*1.0/ybwts)*100);
		}else{
			ybwtRate = 100f;
		}
		return ybwtRate;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setYbwtRate(float ybwtRate) {
		this.ybwtRate = ybwtRate;
	}
	public String getSourceCode() {
		return sourceCode;
	}
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
	
	
}
