/*
 * Carries one quality-check report item as a plain data holder. It holds identifiers, dates and
 * stage, location names, classification and problem descriptions, photos from before and after
 * rectification, the reporter and the rectify and review accounts, and a print flag. Every field
 * is public and each also has a getter and setter, so callers can use either; no method validates,
 * converts or derives anything. Unset fields stay null, except isprint, which starts as false.
 */
package com.alrebex.cooperate.model.qualitycheck;

import java.util.List;

/**
 *隐蔽任务描述
 */
public class ReportQuestInfo {
	/**
	 * Kept as plain text; no format or uniqueness is checked here.
	 */
	public String id;//隐蔽任务ID
	public String project;//隐检任务关联
	public String createdate;//创建日期
	public String updatedate;//最后更新日期
	public String status;//当前阶段
	public String checkpoint;//部位

	/**
	 * Location names stay separate and are never combined here, unlike
	 * QualitycheckQuestion.setCheckRange, which builds a single range string.
	 */
	public String project_name;//所属项目名称
	public String phasesName;//所在期数
	public String regional_name;//所属地块
	public String topClassificationDesc;//检查分类
	public String problemTypeDesc;//问题类别

	public String getProblemDesc() {
		return problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	//问题描述
	public String problemDesc;
	//质检编号
	public String serialnumber;

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	//修改前的照片
	public List<AttachmentInfo> frontFiles;

	/**
	 * Returns the field's list reference directly, or null when none was set; the after-photo
	 * accessors behave the same way.
	 */
	public List<AttachmentInfo> getFrontFiles() {
		return frontFiles;
	}

	public void setFrontFiles(List<AttachmentInfo> frontFiles) {
		this.frontFiles = frontFiles;
	}

	public List<AttachmentInfo> getAfterFiles() {
		return afterFiles;
	}

	public void setAfterFiles(List<AttachmentInfo> afterFiles) {
		this.afterFiles = afterFiles;
	}

	//修改后的照片
	public List<AttachmentInfo> afterFiles;


	/**
	 * Stored as text; no date parsing happens in this class.
	 */
	public String changeTime;
	/**
	 * Kept as the raw code; no label mapping like QualitycheckQuestion.setIsImportantProblemStr is
	 * done here.
	 */
	public String isImportantProblem;

	/**
	 * Named isIsprint so that JavaBeans introspection exposes a boolean property called isprint.
	 */
	public boolean isIsprint() {
		return isprint;
	}

	public void setIsprint(boolean isprint) {
		this.isprint = isprint;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * Starts false and changes only through setIsprint or direct assignment to the public field.
	 */
	public boolean isprint=false;
	public String model;
	/**
	 * Like the other public fields, it can be assigned without its setter, so code that reads it
	 * must not rely on the setter having run.
	 */
	public String sgdwid;
	public String sgdwqc;
	public String planFinishTime;//计划完成日期
	public String problem_rectify_id;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String username;//上报人

	public String getWaitChangeSubmitAccount() {
		return waitChangeSubmitAccount;
	}

	public void setWaitChangeSubmitAccount(String waitChangeSubmitAccount) {
		this.waitChangeSubmitAccount = waitChangeSubmitAccount;
	}

	public String getWaitReviewSubmitAccount() {
		return waitReviewSubmitAccount;
	}

	public void setWaitReviewSubmitAccount(String waitReviewSubmitAccount) {
		this.waitReviewSubmitAccount = waitReviewSubmitAccount;
	}

	/**
	 * Plain account text; nothing here links it to a user record or checks that it exists.
	 */
	public String waitChangeSubmitAccount;//整改人

	public String waitReviewSubmitAccount;//复核人

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getSgdwid() {
		return sgdwid;
	}

	public void setSgdwid(String sgdwid) {
		this.sgdwid = sgdwid;
	}

	public String getSgdwqc() {
		return sgdwqc;
	}

	public void setSgdwqc(String sgdwqc) {
		this.sgdwqc = sgdwqc;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getPhasesName() {
		return phasesName;
	}

	public void setPhasesName(String phasesName) {
		this.phasesName = phasesName;
	}

	public String getRegional_name() {
		return regional_name;
	}

	public void setRegional_name(String regional_name) {
		this.regional_name = regional_name;
	}

	public String getTopClassificationDesc() {
		return topClassificationDesc;
	}

	public void setTopClassificationDesc(String topClassificationDesc) {
		this.topClassificationDesc = topClassificationDesc;
	}

	public String getProblemTypeDesc() {
		return problemTypeDesc;
	}

	public void setProblemTypeDesc(String problemTypeDesc) {
		this.problemTypeDesc = problemTypeDesc;
	}

	public String getPlanFinishTime() {
		return planFinishTime;
	}

	public void setPlanFinishTime(String planFinishTime) {
		this.planFinishTime = planFinishTime;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}
	public String getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}
	public String getIsImportantProblem() {
		return isImportantProblem;
	}

	public void setIsImportantProblem(String isImportantProblem) {
		this.isImportantProblem = isImportantProblem;
	}
	public String getProblem_rectify_id() {
		return problem_rectify_id;
	}

	public void setProblem_rectify_id(String problem_rectify_id) {
		this.problem_rectify_id = problem_rectify_id;
	}
}
