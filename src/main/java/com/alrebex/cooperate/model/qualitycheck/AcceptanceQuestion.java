/*
 * Models one completion-acceptance question as an ORMLite row in table hd_co_qc_acceptance. It
 * holds the issue text, the rectification deadline, departments, users, workflow flags, and id,
 * file and photo lists. Fields marked @DatabaseField are persisted; the five list fields have no
 * such mark and exist only in memory. Six fields carry @QuestionFiled labels with orders 1 through
 * 6, the last two marked as pictures. @QcApiExcludeFiled tags eight fields: _id, zuserSgy,
 * needUpload and the five lists. Every method is a plain getter or setter.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

@DatabaseTable(tableName = "hd_co_qc_acceptance")
@QcQuesion(busType = "acceptance",description = "竣工验收")
public class AcceptanceQuestion {
    /**
     * generatedId makes the database assign _id when the row is inserted; on a new object it stays
     * 0 until ORMLite creates the row.
     */
    @DatabaseField(generatedId = true)
    @QcApiExcludeFiled
    private long _id;
    /**
     * uniqueCombo on zuserSgy and id means only the pair must be unique, so the same id may appear
     * once for each zuserSgy value.
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String zuserSgy;
    @DatabaseField
    private String completionAcceptanceId;
    @DatabaseField
    private String acceptanceType;
    // 发现部门name
    @DatabaseField
    @QuestionFiled(fieldName = "发现部门", order = 1)
    private String discoveryDepartName;
    // 发现部门id
    @DatabaseField
    private String discoveryDepartNo;
    //整改期限
    @DatabaseField
    @QuestionFiled(fieldName = "整改期限", order = 4)
    private String rectifyDate;

    @DatabaseField
    private String position;

    // 发现问题描述
    @DatabaseField
    @QuestionFiled(fieldName = "问题描述", order = 2)
    private String remarks;

    /**
     * The orders run 1 to 6 without gaps: department 1, description 2, opinion 3, deadline 4, then
     * the two photo lists 5 and 6.
     */
    @DatabaseField
    @QuestionFiled(fieldName = "整改意见", order = 3)
    private String opinion;

    //是否已下发整改单
    @DatabaseField
    private String isStart;

    // 项目分管领导
    @DatabaseField
    private String projectReviewUsers;

    /**
     * companyId and projectId are plain strings with no index or foreign key declared, so ORMLite
     * does not link them to other tables.
     */
    @DatabaseField
    private String companyId;

    @DatabaseField
    private String projectId;

    //是否需要整改
    @DatabaseField
    private String isNeedRectify;

    //是否启动扣费流程
    @DatabaseField
    private String isFeeDeduction;

    //状态
    @DatabaseField
    private String status;

    /**
     * version, status and the fields named is... are all stored as strings, so they must be
     * compared as string values, not as booleans or numbers.
     */
    @DatabaseField
    private String version;

    //问题接收人姓名
    @DatabaseField
    private String handleUserName;

    @DatabaseField
    private String projectReviewUserNames;//项目分管领导姓名

    /**
     * Deletion is recorded only in this string column; nothing in this class removes rows.
     */
    @DatabaseField
    private String deleteFlag;

    @QcApiExcludeFiled
    private List<String> fileIds; //附件id列表

    @QcApiExcludeFiled
    private List<String> rectifyList; //整改人列表

    /**
     * Addresses are plain strings; nothing here ties each entry to the id at the same index in
     * fileIds.
     */
    @QcApiExcludeFiled
    private List<String> files; //附件地址列表

    @DatabaseField
    private String handleUser; //接收人用户id

    @DatabaseField(uniqueCombo = true)
    private String id;

    /**
     * Dates are kept as raw strings; no format is parsed or enforced here.
     */
    @DatabaseField
    private String createDate;

    @DatabaseField
    private String updateDate;

    @DatabaseField
    private String createUser;

    @DatabaseField
    private String updateUser;
    // 问题Id
    @DatabaseField
    private String completionProblemId;

    @DatabaseField
    private String completionProblemRectifyId;

    /**
     * Persisted as a String, so any value may be stored; nothing here limits it to a fixed set.
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String needUpload;
    // 用户ID
    @DatabaseField
    private String user;

    /**
     * projectUser and projectUserName, like user and userName, are separate columns; nothing here
     * keeps each id in step with its name.
     */
    @DatabaseField
    private String projectUser;

    @DatabaseField
    private String problemRectifyId;

    @DatabaseField
    private String projectUserName;

    @DatabaseField
    private String userName;

    /**
     * pic1 and pic2 are the only fields with isPic = true; neither is persisted, so a row loaded
     * from the database has both null.
     */
    @QuestionFiled(fieldName = "整改前照片", order = 5, isPic = true)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic1; //整改前照片

    @QuestionFiled(fieldName = "整改后照片", order = 6, isPic = true)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic2; //整改后照片

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    /**
     * Changing zuserSgy or id on a stored row changes its unique pair, so an update can clash with
     * another row that already holds the same pair.
     */
    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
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

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getProjectReviewUsers() {
        return projectReviewUsers;
    }

    public void setProjectReviewUsers(String projectReviewUsers) {
        this.projectReviewUsers = projectReviewUsers;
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

    public String getIsNeedRectify() {
        return isNeedRectify;
    }

    public void setIsNeedRectify(String isNeedRectify) {
        this.isNeedRectify = isNeedRectify;
    }

    public String getIsFeeDeduction() {
        return isFeeDeduction;
    }

    public void setIsFeeDeduction(String isFeeDeduction) {
        this.isFeeDeduction = isFeeDeduction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHandleUserName() {
        return handleUserName;
    }

    public void setHandleUserName(String handleUserName) {
        this.handleUserName = handleUserName;
    }

    public String getProjectReviewUserNames() {
        return projectReviewUserNames;
    }

    public void setProjectReviewUserNames(String projectReviewUserNames) {
        this.projectReviewUserNames = projectReviewUserNames;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    /**
     * Returns the stored list itself, or null when it was never set, since this field is not
     * loaded from the database.
     */
    public List<String> getFileIds() {
        return fileIds;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public List<String> getRectifyList() {
        return rectifyList;
    }

    public void setRectifyList(List<String> rectifyList) {
        this.rectifyList = rectifyList;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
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

    public String getCompletionProblemId() {
        return completionProblemId;
    }

    public void setCompletionProblemId(String completionProblemId) {
        this.completionProblemId = completionProblemId;
    }

    public String getCompletionProblemRectifyId() {
        return completionProblemRectifyId;
    }

    public void setCompletionProblemRectifyId(String completionProblemRectifyId) {
        this.completionProblemRectifyId = completionProblemRectifyId;
    }

    public String getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getProjectUser() {
        return projectUser;
    }

    public void setProjectUser(String projectUser) {
        this.projectUser = projectUser;
    }

    public String getProblemRectifyId() {
        return problemRectifyId;
    }

    public void setProblemRectifyId(String problemRectifyId) {
        this.problemRectifyId = problemRectifyId;
    }

    public String getProjectUserName() {
        return projectUserName;
    }

    public void setProjectUserName(String projectUserName) {
        this.projectUserName = projectUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Both photo getters return the stored list itself, so changes made through the result alter
     * this object; each is null until setPic1 or setPic2 runs.
     */
    public List<AttachmentInfo> getPic1() {
        return pic1;
    }

    public List<AttachmentInfo> getPic2() {
        return pic2;
    }

    public void setPic1(List<AttachmentInfo> pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(List<AttachmentInfo> pic2) {
        this.pic2 = pic2;
    }
}
