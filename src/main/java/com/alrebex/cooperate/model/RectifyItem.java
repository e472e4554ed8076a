/*
 * Holds one rectify record stored by ORMLite in hd_co_rectify_item, with a database-generated _id
 * as primary key and the business id kept separately as a non-null column. Completion and
 * qualification are nullable Boolean flags, and rectifyPhotos is an in-memory list that is not
 * stored.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.ArrayList;

/**
 * 整改item
 */
@DatabaseTable(tableName = "hd_co_rectify_item")
public class RectifyItem {
	
	/**
	 * Filled by the database on insert, so a new object holds 0 until it has been created.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private long _id;  //数据库自增主键
	
	/**
	 * id is the only field in this class marked uniqueCombo, so the combined unique constraint
	 * covers id alone and two rows cannot share it; canBeNull=false makes the column NOT NULL.
	 */
	@DatabaseField(columnName = "id", canBeNull = false, uniqueCombo = true)
	private String id;
	@DatabaseField(columnName = "createDate")
	private String createDate;
	@DatabaseField(columnName = "updateDate")
	private String updateDate;
	@DatabaseField(columnName = "createUser")
	private String createUser;
	@DatabaseField(columnName = "updateUser")
	private String updateUser;
	@DatabaseField(columnName = "completionProblemId")
	private String completionProblemId;
	/**
	 * Boxed Boolean, so null (not recorded) stays distinct from false. getRectifyFinish and
	 * isRectifyFinish return the same value, as do getQualified and isQualified. Unboxing a null
	 * result into a boolean throws NullPointerException.
	 */
	@DatabaseField(columnName = "isRectifyFinish")
	private Boolean isRectifyFinish; // 整改
	@DatabaseField(columnName = "isQualified")
	private Boolean isQualified; // 复检
	@DatabaseField(columnName = "deleteFlag")
	private boolean deleteFlag;
	
	@DatabaseField(columnName = "type")
	private String type; // 类型（1：整改2：复检）

	// 整改
	private ArrayList<CommonFilesBean> rectifyPhotos = new ArrayList<>(); // 整改照片

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getRectifyFinish() {
		return isRectifyFinish;
	}

	public Boolean getQualified() {
		return isQualified;
	}

	/**
	 * Unlike the list getters in QuestionItem, this returns the field as it is, so it yields null
	 * after setRectifyPhotos(null).
	 */
	public ArrayList<CommonFilesBean> getRectifyPhotos() {
		return rectifyPhotos;
	}

	public void setRectifyPhotos(ArrayList<CommonFilesBean> rectifyPhotos) {
		this.rectifyPhotos = rectifyPhotos;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public Boolean isQualified() {
		return isQualified;
	}

	public void setQualified(Boolean qualified) {
		isQualified = qualified;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCompletionProblemId() {
		return completionProblemId;
	}

	public void setCompletionProblemId(String completionProblemId) {
		this.completionProblemId = completionProblemId;
	}

	public Boolean isRectifyFinish() {
		return isRectifyFinish;
	}

	public void setRectifyFinish(Boolean rectifyFinish) {
		isRectifyFinish = rectifyFinish;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

}
