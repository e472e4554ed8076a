/*
 * Holds one supervision quality-check question, persisted by ORMLite as a row of the
 * hd_co_qc_supervision table and also used for the quality-check API and the question display.
 * Each member marked @DatabaseField maps to a column; statusStr, pic1 and pic2 lack it and live
 * only in memory. Members carrying @QuestionFiled supply a display label and an order position,
 * and some members also carry the @QcApiExcludeFiled marker. The class is a plain bean with no
 * logic beyond its getters and setters.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

@DatabaseTable(tableName = "hd_co_qc_supervision")
@QcQuesion(busType = "supervision", description = "旁站监理")
public class SupervisionQuestion {

    /**
     * ORMLite assigns this key on insert, so a new instance keeps the long default of 0 until it
     * has been created in the table.
     */
    @DatabaseField(generatedId = true)
    @QcApiExcludeFiled
    private long _id;

    /**
     * 施工单位账号
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String zuserSgy;

    /**
     * zuserSgy, id and questionTypeId all set uniqueCombo, so ORMLite builds a single unique index
     * over the three together. Two rows may share any one or two of these values, but inserting a
     * row that matches an existing one on all three fails.
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String id;

    @DatabaseField
    private String banCode; //栋号code

    @DatabaseField
    private String categoryDescription;

    @DatabaseField
    private String categoryId;

    @DatabaseField
    private String inspectionName;

    @DatabaseField
    private String pass;

    @DatabaseField
    private String phaseCode;

    @DatabaseField
    @QuestionFiled(fieldName = "问题描述", order = 2)
    private String questionDescription;

    @DatabaseField
    @QuestionFiled(fieldName = "问题类型", order = 1)
    private String questionTypeDescription;

    @DatabaseField(uniqueCombo = true)
    private String questionTypeId;

    @DatabaseField
    private String supervisionDescription;

    @DatabaseField
    private String supervisionId;

    @DatabaseField
    private String unitCode; //楼栋code

    @DatabaseField
    @QcApiExcludeFiled
    private String status;
    @DatabaseField
    @QcApiExcludeFiled
    private String sgdwid; // 施工单位Id

    @DatabaseField
    @QcApiExcludeFiled
    private String createDate;

    /**
     * 需要上传问题
     * 0:不需要,1:需要
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String needUpload;
    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "检查状态", order = 3)//0整改前,1整改后
    private String statusStr;

    /**
     * Flagged isPic so it is treated as photos rather than text. Like pic2, it is not a column, so
     * it is null after loading from the database.
     */
    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "整改前照片", order = 4,isPic = true)
    private List<AttachmentInfo> pic1;

    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "整改后照片", order = 5,isPic = true)
    private List<AttachmentInfo> pic2;

    /**
     * Returns 0 for an instance that has not yet been inserted.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanCode() {
        return banCode;
    }

    public void setBanCode(String banCode) {
        this.banCode = banCode;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public void setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public String getQuestionTypeDescription() {
        return questionTypeDescription;
    }

    public void setQuestionTypeDescription(String questionTypeDescription) {
        this.questionTypeDescription = questionTypeDescription;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public String getSupervisionDescription() {
        return supervisionDescription;
    }

    public void setSupervisionDescription(String supervisionDescription) {
        this.supervisionDescription = supervisionDescription;
    }

    public String getSupervisionId() {
        return supervisionId;
    }

    public void setSupervisionId(String supervisionId) {
        this.supervisionId = supervisionId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSgdwid() {
        return sgdwid;
    }

    public void setSgdwid(String sgdwid) {
        this.sgdwid = sgdwid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the list also change
     * this object's photos.
     */
    public List<AttachmentInfo> getPic1() {
        return pic1;
    }

    /**
     * Keeps the passed reference without copying it, so the caller and this object share the same
     * list afterward.
     */
    public void setPic1(List<AttachmentInfo> pic1) {
        this.pic1 = pic1;
    }

    public List<AttachmentInfo> getPic2() {
        return pic2;
    }

    public void setPic2(List<AttachmentInfo> pic2) {
        this.pic2 = pic2;
    }

}
