/*
 * Holds one question row stored by ORMLite in table hd_co_question_item, keyed not by id but by a
 * composite uniteKey that makeUniteKey builds from id, a grouped taskType and localUser. Most
 * members are plain column accessors. rectifyList, files and newPhotos carry no DatabaseField, so
 * they are not stored, while the JSON-string columns newPhotosJsonStr and filesJsonStr are.
 * Callers set id, taskType and localUser before calling makeUniteKey or setUniteKey(); until a key
 * is built, or set through setUniteKey(String), both uniteKey and toString are null.
 */
package com.alrebex.cooperate.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.ArrayList;

/**
 * 问题item
 */
@DatabaseTable(tableName = "hd_co_question_item")
public class QuestionItem {

	/**
	 * Stored as an ordinary column, not the primary key: several rows can share one id when their
	 * taskType groups or localUser differ, because uniteKey is the key.
	 */
	@DatabaseField(columnName = "id")
	private String id;
	@DatabaseField(columnName = "createDate")
	private String createDate;
	@DatabaseField(columnName = "updateDate")
	private String updateDate;
	@DatabaseField(columnName = "createUser")
	private String createUser;
	@DatabaseField(columnName = "updateUser")
	private String updateUser;
	@DatabaseField(columnName = "completionAcceptanceId")
	private String completionAcceptanceId;
	@DatabaseField(columnName = "acceptanceType")
	private String acceptanceType;
	@DatabaseField(columnName = "discoveryDepartName")
	private String discoveryDepartName;
	@DatabaseField(columnName = "discoveryDepartNo")
	private String discoveryDepartNo;
	@DatabaseField(columnName = "rectifyDate")
	private String rectifyDate;
	@DatabaseField(columnName = "position")
	private String position;
	@DatabaseField(columnName = "remarks")
	private String remarks;
	@DatabaseField(columnName = "user")
	private String user;
	@DatabaseField(columnName = "isStart")
	private int isStart;
	@DatabaseField(columnName = "deleteFlag")
	private boolean deleteFlag;
	@DatabaseField(columnName = "companyId")
	private String companyId;
	@DatabaseField(columnName = "projectId")
	private String projectId;
	/**
	 * isNeedRectify has two setter names, setNeedRectify and setIsNeedRectify, and both write this
	 * same field; isFeeDeduction likewise has two writers, and isOperate has two writers and two
	 * readers.
	 */
	@DatabaseField(columnName = "isNeedRectify")
	private boolean isNeedRectify;
	@DatabaseField(columnName = "isFeeDeduction")
	private boolean isFeeDeduction;
	@DatabaseField(columnName = "version")
	private int version;
	@DatabaseField(columnName = "isOperate")
	private boolean isOperate;
	@DatabaseField(columnName = "taskType")
	private String taskType;// 任务类型
	/**
	 * Initialised to an empty string, unlike the other String columns, which start null.
	 */
	@DatabaseField(columnName = "projectReviewUsers")
	private String projectReviewUsers = "";
	@DatabaseField(columnName = "opinion")
	private String opinion;// 意见
	@DatabaseField(columnName = "status")
	private int status;

	/**
	 * These two String columns are what ORMLite persists for photos and files; nothing in this
	 * class copies the matching lists below into them or back.
	 */
	@DatabaseField(columnName = "newPhotosJsonStr")
	private String newPhotosJsonStr; // 新增的图片json
	@DatabaseField(columnName = "filesJsonStr")
	private String filesJsonStr; // 文件json

	/**
	 * None of the three lists has a DatabaseField, so ORMLite neither writes nor reads them. Their
	 * getters replace a null, for example after setFiles(null), with a new empty list, so callers
	 * can add to the result directly.
	 */
	private ArrayList<RectifyItem> rectifyList = new ArrayList<>();
	private ArrayList<CommonFilesBean> files = new ArrayList<>();
	private ArrayList<CommonFilesBean> newPhotos = new ArrayList<>();

	public ArrayList<CommonFilesBean> getNewPhotos() {
		if (newPhotos == null) {
			newPhotos = new ArrayList<>();
		}
		return newPhotos;
	}

	public void setNewPhotos(ArrayList<CommonFilesBean> newPhotos) {
		this.newPhotos = newPhotos;
	}

	/**
	 * Primary key of the table. It is filled by makeUniteKey, or set directly through
	 * setUniteKey(String), which skips the format and checks of makeUniteKey.
	 */
	@DatabaseField(columnName = "uniteKey", id = true)
	private String uniteKey;
	@DatabaseField(columnName = "localUser")
	private String localUser;
	@DatabaseField(columnName = "problemRectifyId")
	private String problemRectifyId;

	public String getLocalUser() {
		return localUser;
	}

	public void setLocalUser(String localUser) {
		this.localUser = localUser;
	}

	public String getProblemRectifyId() {
		return problemRectifyId;
	}

	public void setProblemRectifyId(String problemRectifyId) {
		this.problemRectifyId = problemRectifyId;
	}

	public void setUniteKey(String uniteKey) {
		this.uniteKey = uniteKey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNewPhotosJsonStr() {
		return newPhotosJsonStr;
	}

	public void setNewPhotosJsonStr(String newPhotosJsonStr) {
		this.newPhotosJsonStr = newPhotosJsonStr;
	}

	public String getFilesJsonStr() {
		return filesJsonStr;
	}

	public void setFilesJsonStr(String filesJsonStr) {
		this.filesJsonStr = filesJsonStr;
	}

	public void setNeedRectify(boolean isNeedRectify) {
		this.isNeedRectify = isNeedRectify;
	}

	public void setFeeDeduction(boolean isFeeDeduction) {
		this.isFeeDeduction = isFeeDeduction;
	}

	public boolean isOperate() {
		return isOperate;
	}

	public void setOperate(boolean isOperate) {
		this.isOperate = isOperate;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getCompletionAcceptanceId() {
		return completionAcceptanceId;
	}

	public void setCompletionAcceptanceId(String completionAcceptanceId) {
		this.completionAcceptanceId = completionAcceptanceId;
	}

	public String getAcceptanceType() {
		return acceptanceType;
	}

	public void setAcceptanceType(String acceptanceType) {
		this.acceptanceType = acceptanceType;
	}

	public String getDiscoveryDepartName() {
		return discoveryDepartName;
	}

	public void setDiscoveryDepartName(String discoveryDepartName) {
		this.discoveryDepartName = discoveryDepartName;
	}

	public String getDiscoveryDepartNo() {
		return discoveryDepartNo;
	}

	public void setDiscoveryDepartNo(String discoveryDepartNo) {
		this.discoveryDepartNo = discoveryDepartNo;
	}

	public String getRectifyDate() {
		return rectifyDate;
	}

	public void setRectifyDate(String rectifyDate) {
		this.rectifyDate = rectifyDate;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getIsStart() {
		return isStart;
	}

	public void setIsStart(int isStart) {
		this.isStart = isStart;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public boolean isIsNeedRectify() {
		return isNeedRectify;
	}

	public void setIsNeedRectify(boolean isNeedRectify) {
		this.isNeedRectify = isNeedRectify;
	}

	public boolean isIsFeeDeduction() {
		return isFeeDeduction;
	}

	public void setIsFeeDeduction(boolean isFeeDeduction) {
		this.isFeeDeduction = isFeeDeduction;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isIsOperate() {
		return isOperate;
	}

	public void setIsOperate(boolean isOperate) {
		this.isOperate = isOperate;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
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

	public String getProjectReviewUsers() {
		return projectReviewUsers;
	}

	public void setProjectReviewUsers(String projectReviewUsers) {
		this.projectReviewUsers = projectReviewUsers;
	}

	public ArrayList<RectifyItem> getRectifyList() {
		if (rectifyList == null) {
			rectifyList = new ArrayList<>();
		}
		return rectifyList;
	}

	public void setRectifyList(ArrayList<RectifyItem> rectifyList) {
		this.rectifyList = rectifyList;
	}

	public ArrayList<CommonFilesBean> getFiles() {
		if (files == null) {
			files = new ArrayList<>();
		}
		return files;
	}

	public void setFiles(ArrayList<CommonFilesBean> files) {
		this.files = files;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	/**
	 * 拼接唯一键：id + "+" + 任务类型分组 + "+" + localUser
	 */
	public void makeUniteKey() {
		// Both inputs are checked with TextUtils.isEmpty, so an empty string is rejected just like
		// null. Each failure throws NullPointerException before any assignment, leaving any
		// earlier uniteKey untouched.
		String uniteKey = null;

		if (TextUtils.isEmpty(id)) throw new NullPointerException("makeUniteKey error : id is null");
		if (TextUtils.isEmpty(taskType)) throw new NullPointerException("makeUniteKey error : taskType is null");


		// Related task types map to one key segment: "1", "2", "3" and "20" all give "123+20",
		// "6"/"7" give "67", "8"/"9" give "89", while "4", "5" and "1000" keep their own value.
		// With id "q1" and localUser "u1", taskType "2" yields "q1+123+20+u1" and taskType "5"
		// yields "q1+5+u1". Items of types 1 and 3 with the same id and user therefore share one
		// row.
		switch (taskType) {
			case "1":
			case "2":
			case "3":
			case "20":
				uniteKey = id + "+" + "123+20";
				break;
			case "4":
			case "5":
			case "1000":
				uniteKey = id + "+" + taskType;
				break;
			case "6":
			case "7":
				uniteKey = id + "+" + "67";
				break;
			case "8":
			case "9":
				uniteKey = id + "+" + "89";
				break;
		}

		// Any taskType outside the cases, such as "10", leaves uniteKey null and ends here with a
		// NullPointerException.
		if (TextUtils.isEmpty(uniteKey))
			throw new NullPointerException("makeUniteKey error : uniteKey is null");
		// localUser is appended by string concatenation without a check, so a null localUser
		// becomes the literal text "null", e.g. "q1+67+null".
		this.uniteKey = uniteKey + "+" + getLocalUser();
	}

	public String getUniteKey() {
		return uniteKey;
	}

	/**
	 * No-argument overload that rebuilds the key from the current fields, with the same exceptions
	 * as makeUniteKey; it is separate from setUniteKey(String), which stores a given value.
	 */
	public void setUniteKey() {
		makeUniteKey();
	}

	@Override
	public String toString() {
		// Returns the stored key, which is null until a key has been built or set.
		return getUniteKey();
	}
}
