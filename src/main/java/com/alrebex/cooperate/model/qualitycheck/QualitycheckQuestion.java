/*
 * Persists one quality-check problem record in the ORMLite table hd_co_qc_qualitycheck. The record
 * holds project location codes and names, a three-level check classification, a problem type and
 * category, rectification and review details, and a workflow status. Alongside the stored columns
 * it holds unannotated display fields (checkRange, checkType, questionType, isImportantProblemStr,
 * reviewOpinionStr and two photo lists) that ORMLite does not store. The no-argument setters build
 * the text display fields from stored columns, so call them after those columns are filled and
 * again whenever the columns change. Fields marked QuestionFiled carry a label and an order, with
 * orders 1 to 12 each used once.
 */
package com.alrebex.cooperate.model.qualitycheck;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

/**
 * Table-level metadata: the ORMLite table name plus a QcQuesion tag with busType "qualitycheck"
 * and a description label for this record type.
 */
@DatabaseTable(tableName = "hd_co_qc_qualitycheck")
/*设置该bean的相关属性*/
@QcQuesion(busType = "qualitycheck", description = "质量检查")
public class QualitycheckQuestion {

	/**
	 * Local row key that the database assigns on insert, separate from the String id kept below.
	 */
	@DatabaseField(generatedId = true)
	@QcApiExcludeFiled
	private long _id;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}


	public String getZuserSgy() {
		return zuserSgy;
	}

	public void setZuserSgy(String zuserSgy) {
		this.zuserSgy = zuserSgy;
	}

	/**
	 * With uniqueCombo on both zuserSgy and id, ORMLite puts a unique constraint on the pair, so
	 * one id may appear once per zuserSgy value; inserting the same pair again fails in the
	 * database.
	 */
	@DatabaseField(uniqueCombo = true)
	@QcApiExcludeFiled
	private String zuserSgy;

	/**
	 * Stored as free text; this class never reads or checks its value.
	 */
	@DatabaseField
	@QcApiExcludeFiled
	private String needUpload;

	@DatabaseField(uniqueCombo = true)
	@QcApiExcludeFiled
	private String id;

	//项目编码
	@DatabaseField
	private String projectCode;

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	/**
	 * Maps null to "" so setCheckRange can concatenate names without the literal text "null"
	 * appearing; the name getters for phase, block and unit follow the same rule.
	 */
	public String getProjectName() {
		return projectName==null?"":projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	//项目名称
	@DatabaseField
	private String projectName;

	//期数编码
	@DatabaseField
	private String phasesCode;

	public String getPhasesCode() {
		return phasesCode;
	}

	public void setPhasesCode(String phasesCode) {
		this.phasesCode = phasesCode;
	}

	public String getPhasesName() {
		return phasesName==null?"":phasesName;
	}

	public void setPhasesName(String phasesName) {
		this.phasesName = phasesName;
	}

	//期数名称
	@DatabaseField
	private String phasesName;

	//地块编码
	@DatabaseField
	private String banCode;
	//地块名称
	@DatabaseField
	private String banName;

	public String getBanCode() {
		return banCode;
	}

	public void setBanCode(String banCode) {
		this.banCode = banCode;
	}

	public String getBanName() {
		return banName==null?"":banName;
	}

	public void setBanName(String banName) {
		this.banName = banName;
	}

	//单位编码
	@DatabaseField
	private String unitCode;
	//单位名称
	@DatabaseField
	private String unitName;

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public String getUnitName() {
		return unitName==null?"":unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Display order 3 among the QuestionFiled fields; its getter also maps null to "".
	 */
	@DatabaseField
	@QuestionFiled(fieldName = "部位", order = 3)
	private String checkpoint;//检查部位

	public String getCheckpoint() {
		return checkpoint==null?"":checkpoint;
	}

	public void setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
	}

	@DatabaseField
	private String topClassificationId;//检查一级分类id

	public String getTopClassificationId() {
		return topClassificationId;
	}

	public void setTopClassificationId(String topClassificationId) {
		this.topClassificationId = topClassificationId;
	}

	/**
	 * Unlike the name getters, the classification and problem-type getters return null as stored,
	 * so setCheckType and setQuestionType guard against null themselves.
	 */
	public String getTopClassificationDesc() {
		return topClassificationDesc;
	}

	public void setTopClassificationDesc(String topClassificationDesc) {
		this.topClassificationDesc = topClassificationDesc;
	}

	@DatabaseField
	private String topClassificationDesc;//检查一级分类描述

	public String getLevel2ClassificationId() {
		return level2ClassificationId;
	}

	public void setLevel2ClassificationId(String level2ClassificationId) {
		this.level2ClassificationId = level2ClassificationId;
	}

	public String getLevel2ClassificationDesc() {
		return level2ClassificationDesc;
	}

	public void setLevel2ClassificationDesc(String level2ClassificationDesc) {
		this.level2ClassificationDesc = level2ClassificationDesc;
	}

	public String getLevel3ClassificationId() {
		return level3ClassificationId;
	}

	public void setLevel3ClassificationId(String level3ClassificationId) {
		this.level3ClassificationId = level3ClassificationId;
	}

	public String getLevel3ClassificationDesc() {
		return level3ClassificationDesc;
	}

	public void setLevel3ClassificationDesc(String level3ClassificationDesc) {
		this.level3ClassificationDesc = level3ClassificationDesc;
	}

	@DatabaseField
	private String level2ClassificationId;//检查二级分类id
	@DatabaseField
	private String level2ClassificationDesc;//检查二级分类描述
	@DatabaseField
	private String level3ClassificationId;//检查三级分类id
	@DatabaseField
	private String level3ClassificationDesc;//检查三级分类描述
	@DatabaseField
	private String problemTypeId;//问题分类id
	@DatabaseField
	private String problemTypeDesc;//问题分类描述
	@DatabaseField
	private String problemCategoryId;//问题类别id
	@DatabaseField
	private String problemCategoryDesc;//问题类别描述

	public String getProblemTypeId() {
		return problemTypeId;
	}

	public void setProblemTypeId(String problemTypeId) {
		this.problemTypeId = problemTypeId;
	}

	public String getProblemTypeDesc() {
		return problemTypeDesc;
	}

	public void setProblemTypeDesc(String problemTypeDesc) {
		this.problemTypeDesc = problemTypeDesc;
	}

	public String getProblemCategoryId() {
		return problemCategoryId;
	}

	public void setProblemCategoryId(String problemCategoryId) {
		this.problemCategoryId = problemCategoryId;
	}

	public String getProblemCategoryDesc() {
		return problemCategoryDesc;
	}

	public void setProblemCategoryDesc(String problemCategoryDesc) {
		this.problemCategoryDesc = problemCategoryDesc;
	}

	/**
	 * Display order 5; stored as text, with no date parsing or format check in this class.
	 */
	@DatabaseField
	@QuestionFiled(fieldName = "计划完成时间", order = 5)
	private String planFinishTime;//计划完成时间

	@DatabaseField
	private String rectifyContent;//整改措施

	/**
	 * Shares the onlyHistory flag with reviewOpinionStr; no other field sets it.
	 */
	@DatabaseField
	@QuestionFiled(fieldName = "整改人", order = 8, onlyHistory = true)
	private String waitChangeSubmitAccount;//待整改提交人username

	@DatabaseField
	private String remark;//备注

	@DatabaseField
	@QuestionFiled(fieldName = "问题描述", order = 6)
	private String problemDesc;//问题描述

	/**
	 * setReviewOpinionStr() reads this value, so set it first.
	 */
	@DatabaseField
	private String reviewOpinion;//复查意见 1-合格 其他-不合格

	/**
	 * setIsImportantProblemStr() reads this value, so set it first.
	 */
	@DatabaseField
	private String isImportantProblem;//是否是重大问题 X-是 其他-否

	@DatabaseField
	private String waitReviewSubmitAccount;//待复查提交人username

	@DatabaseField
	private String changeTime;//整改时间

	@DatabaseField
	private String company;//企业

	/**
	 * Stored as raw text; no transition between states is checked here.
	 */
	@DatabaseField
	@QcApiExcludeFiled
	private String status;//当前流程状态

    @DatabaseField
    @QcApiExcludeFiled
	private String createDate;


	@DatabaseField
	@QcApiExcludeFiled
	private String sgdwid;

	@DatabaseField
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "提交人", order = 7)
	private String username;


	/**
	 * Not a database column, so it is null after loading from the table until
	 * setIsImportantProblemStr() is called.
	 */
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "是否重大问题", order = 9)
	private String isImportantProblemStr;

	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "复查意见", onlyHistory = true, order = 12)
	private String reviewOpinionStr;

	/**
	 * Not stored; setQuestionType() fills it from the problem type and category descriptions.
	 */
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "问题类别", order = 4)
	private String questionType;

	/**
	 * Not stored; setCheckType() fills it from the three classification descriptions.
	 */
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "检查类别", order = 2)
	private String checkType;

	/**
	 * Not stored; setCheckRange() fills it from the project, phase, block and unit names.
	 */
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "检查范围", order = 1)
	private String checkRange;

	/**
	 * The before and after photo lists are flagged isPic and are not columns, so they are null
	 * after a load until a caller attaches them.
	 */
	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "整改前照片", order = 10, isPic = true)
	private List<AttachmentInfo> pic1;

	@QcApiExcludeFiled
	@QuestionFiled(fieldName = "整改后照片", order = 11, isPic = true)
	private List<AttachmentInfo> pic2;

	public List<AttachmentInfo> getPic1() {
		return pic1;
	}

	public void setPic1(List<AttachmentInfo> pic1) {
		this.pic1 = pic1;
	}

	public List<AttachmentInfo> getPic2() {
		return pic2;
	}

	public void setPic2(List<AttachmentInfo> pic2) {
		this.pic2 = pic2;
	}

	/**
	 * No-argument overload: exactly "1" gives "合格"; every other value, null included, gives "不合格".
	 */
	public void setReviewOpinionStr() {
		this.reviewOpinionStr = "1".equals(reviewOpinion) ? "合格" : "不合格";
	}

	/**
	 * No-argument overload: exactly "X" gives "是"; every other value, null included, gives "否".
	 */
	public void setIsImportantProblemStr() {
		this.isImportantProblemStr = "X".equals(isImportantProblem) ? "是" : "否";
	}

	public String getPlanFinishTime() {
		return planFinishTime;
	}

	public String getRectifyContent() {
		return rectifyContent;
	}

	public void setRectifyContent(String rectifyContent) {
		this.rectifyContent = rectifyContent;
	}

	public String getWaitChangeSubmitAccount() {
		return waitChangeSubmitAccount;
	}

	public void setWaitChangeSubmitAccount(String waitChangeSubmitAccount) {
		this.waitChangeSubmitAccount = waitChangeSubmitAccount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProblemDesc() {
		return problemDesc;
	}

	public void setProblemDesc(String problemDesc) {
		this.problemDesc = problemDesc;
	}

	public String getReviewOpinion() {
		return reviewOpinion;
	}

	public void setReviewOpinion(String reviewOpinion) {
		this.reviewOpinion = reviewOpinion;
	}

	public String getIsImportantProblem() {
		return isImportantProblem;
	}

	public void setIsImportantProblem(String isImportantProblem) {
		this.isImportantProblem = isImportantProblem;
	}

	public String getWaitReviewSubmitAccount() {
		return waitReviewSubmitAccount;
	}

	public void setWaitReviewSubmitAccount(String waitReviewSubmitAccount) {
		this.waitReviewSubmitAccount = waitReviewSubmitAccount;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSgdwid() {
		return sgdwid;
	}

	public void setSgdwid(String sgdwid) {
		this.sgdwid = sgdwid;
	}

	public String getNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(String needUpload) {
		this.needUpload = needUpload;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getReviewOpinionStr() {
		return reviewOpinionStr;
	}

	/**
	 * One-argument overload stores any text as given, bypassing the mapping done by the
	 * no-argument version.
	 */
	public void setReviewOpinionStr(String reviewOpinionStr) {
		this.reviewOpinionStr = reviewOpinionStr;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getCheckRange() {
		return checkRange;
	}

	public void setCheckRange(String checkRange) {
		this.checkRange = checkRange;
	}

	public String getIsImportantProblemStr() {
		return isImportantProblemStr;
	}

	public void setIsImportantProblemStr(String isImportantProblemStr) {
		this.isImportantProblemStr = isImportantProblemStr;
	}

	/**
	 * 设置检查分类
	 */
	public void setCheckType() {
		//顶级分类
		String ac1 = getTopClassificationDesc() == null ? "" : getTopClassificationDesc();
		// A separator is added only to a non-empty part that lacks one, so "A" becomes "A/", "A/"
		// stays "A/", and null becomes "" and adds nothing.
		if (!TextUtils.isEmpty(ac1) && !ac1.endsWith("/")) {
			ac1 = ac1 + "/";
		}
		//二级分类
		String ac2 = getLevel2ClassificationDesc() == null ? "" : getLevel2ClassificationDesc();
		if (!TextUtils.isEmpty(ac2) && !ac2.endsWith("/")) {
			ac2 = ac2 + "/";
		}
		//三级分类
		String ac3 = getLevel3ClassificationDesc();
		ac3 = ac3 == null ? "" : ac3;
		// Level 3 gets no trailing separator, but earlier levels keep theirs even when later ones
		// are empty. Top "A", level 2 "B" and level 3 null give "A/B/"; top null, level 2 "B" and
		// level 3 "C" give "B/C".
		this.checkType = ac1 + ac2 + ac3;
	}

	/**
	 * 设置问题类别
	 */
	public void setQuestionType() {
		//问题分类
		String ac1 = getProblemTypeDesc() == null ? "" : getProblemTypeDesc();
		// Uses the same separator rule as setCheckType: only a non-empty type lacking a trailing
		// "/" gets one.
		if (!TextUtils.isEmpty(ac1) && !ac1.endsWith("/")) {
			ac1 = ac1 + "/";
		}
		//问题类别
		String ac2 = getProblemCategoryDesc();
		ac2 = ac2 == null ? "" : ac2;
		// Type "A" with category "B" gives "A/B"; category null gives "A/"; both null gives "".
		this.questionType = ac1 + ac2;
	}

	/**
	 * 拼接检查范围
	 */
	public void setCheckRange() {
		//如果期数和地块都没有，则只显示项目名称
		if (TextUtils.isEmpty(phasesName) && TextUtils.isEmpty(banName)) {
			// TextUtils.isEmpty treats null and "" alike. Only the phase and block names are
			// tested, so a record with just a unit name still lands here and shows only the
			// project name.
			this.checkRange = getProjectName();
		} else {
			// The parts are joined with no separator, and the null-safe getters turn missing parts
			// into "". For example, phase "P1", block null and unit "U" give "P1U".
			this.checkRange = getPhasesName() + getBanName() + getUnitName();
		}
	}
}
