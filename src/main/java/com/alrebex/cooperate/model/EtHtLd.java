/*
 * Maps one row of hd_co_et_htld through ORMLite and can also be passed between Android components
 * as a Parcelable. Unlike the other models, it has a database-generated long id, and its columns
 * take the field names because no columnName is given. writeToParcel and CREATOR.createFromParcel
 * move the eight string fields in one fixed order. id is not among them, so a copy rebuilt from a
 * Parcel has id 0.
 */
package com.alrebex.cooperate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hd_co_et_htld")
public class EtHtLd implements Parcelable{
	
	/**
	 * Required by ORMLite, which creates the object before filling it from a row. createFromParcel
	 * also uses it before assigning each field.
	 */
	public EtHtLd(){
		
	}
	
	/**
	 * Sets five of the eight strings. zmansionName, zinstalName and zprojName stay null, and id
	 * stays 0 until ORMLite assigns one when the object is created in the table.
	 */
	public EtHtLd(String zhxm, String zxthtbh, String zmansionNo, String zinstalNo, String zprojNo){
		this.zhxm = zhxm;
		this.zxthtbh = zxthtbh;
		this.zmansionNo = zmansionNo;
		this.zinstalNo = zinstalNo;
		this.zprojNo = zprojNo;
	}
	
	@DatabaseField
	private String zhxm;
	@DatabaseField
	private String zxthtbh;
	//楼幢
	@DatabaseField
	private String zmansionNo;
	@DatabaseField
	private String zmansionName;
	//单元
	@DatabaseField
	private String zinstalNo;
	@DatabaseField
	private String zinstalName;
	@DatabaseField
	private String zprojNo;
	@DatabaseField
	private String zprojName;
	/**
	 * With generatedId, the database picks the value on insert, and ORMLite writes it back into
	 * this field after the create call.
	 */
	@DatabaseField(generatedId = true)
	private long id;

	public String getZhxm() {
		return zhxm;
	}
	public void setZhxm(String zhxm) {
		this.zhxm = zhxm;
	}
	public String getZxthtbh() {
		return zxthtbh;
	}
	public void setZxthtbh(String zxthtbh) {
		this.zxthtbh = zxthtbh;
	}
	public String getZmansionNo() {
		return zmansionNo;
	}
	public void setZmansionNo(String zmansionNo) {
		this.zmansionNo = zmansionNo;
	}
	public String getZmansionName() {
		return zmansionName;
	}
	public void setZmansionName(String zmansionName) {
		this.zmansionName = zmansionName;
	}
	public String getZinstalNo() {
		return zinstalNo;
	}
	public void setZinstalNo(String zinstalNo) {
		this.zinstalNo = zinstalNo;
	}
	public String getZinstalName() {
		return zinstalName;
	}
	public void setZinstalName(String zinstalName) {
		this.zinstalName = zinstalName;
	}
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
	
	public static final Creator<EtHtLd> CREATOR = new Creator<EtHtLd>() {
		
		@Override
		public EtHtLd createFromParcel(Parcel source) {
			// Reads the strings in exactly the order writeToParcel writes them. Reordering, adding
			// or removing a field on one side only would shift every later value into the wrong
			// field.
			EtHtLd EtHtLd = new EtHtLd();
			EtHtLd.zhxm = source.readString();
			EtHtLd.zxthtbh = source.readString();
			EtHtLd.zmansionNo = source.readString();
			EtHtLd.zmansionName = source.readString();
			EtHtLd.zinstalNo = source.readString();
			EtHtLd.zinstalName = source.readString();
			EtHtLd.zprojNo = source.readString();
			EtHtLd.zprojName = source.readString();
			return EtHtLd;
		}

		@Override
		public EtHtLd[] newArray(int size) {
			return new EtHtLd[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(zhxm);
		dest.writeString(zxthtbh);
		dest.writeString(zmansionNo);
		dest.writeString(zmansionName);
		dest.writeString(zinstalNo);
		dest.writeString(zinstalName);
		dest.writeString(zprojNo);
		dest.writeString(zprojName);
	}

	@Override
	public String toString() {
		return "EtHtLd{id=" + id + ", zhxm='" + zhxm + "', zxthtbh='" + zxthtbh + "', zmansionNo='" + zmansionNo
				+ "', zmansionName='" + zmansionName + "', zinstalNo='" + zinstalNo + "', zinstalName='" + zinstalName
				+ "', zprojNo='" + zprojNo + "', zprojName='" + zprojName + "'}";
	}
	
}
