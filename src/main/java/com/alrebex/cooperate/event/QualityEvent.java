/*
 * Untyped event for the quality module. Beside what it inherits, it carries a set of optional
 * payload fields: details, lists, an uploaded file, a filter and unit data, so several of them can
 * ride on one event. Each field is null (false for editable) until its setter stores the passed
 * reference. Two setter names are overloaded so that a detail bean passed to setImportantProblems
 * or setQualityChecks lands in a detail field, not in the wrapper list.
 */
package com.alrebex.cooperate.event;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.QualityFilter;
import com.alrebex.cooperate.model.gson.BuildingUnit;
import com.alrebex.cooperate.model.gson.CheckBigItem;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.QualityUploadedFile;
import com.alrebex.cooperate.model.gson.wrapper.ImportantQualityProblemWrapper;
import com.alrebex.cooperate.model.gson.wrapper.QualityCheckWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：质量管理模块
 */

public class QualityEvent extends BaseEvent {

    /**
     * The codes are 0 to 3, 11 to 17 and 19 to 27, plus -1, -2, -11, -111 and -112. There is no
     * code 18 and none from 4 to 10.
     */
    public static final int EVENT_CODE_MINUS_111 = -111;

    public static final int EVENT_CODE_0 = 0;

    public static final int EVENT_CODE_MINUS_112 = -112;

    public static final int EVENT_CODE_1 = 1;

    public static final int EVENT_CODE_2 = 2;

    public static final int EVENT_CODE_MINUS_2 = -2;

    public static final int EVENT_CODE_3 = 3;

    public static final int EVENT_CODE_11 = 11;

    public static final int EVENT_CODE_12 = 12;

    public static final int EVENT_CODE_13 = 13;

    public static final int EVENT_CODE_14 = 14;

    public static final int EVENT_CODE_15 = 15;

    public static final int EVENT_CODE_16 = 16;

    public static final int EVENT_CODE_17 = 17;

    public static final int EVENT_CODE_19 = 19;

    public static final int EVENT_CODE_20 = 20;

    public static final int EVENT_CODE_21 = 21;

    public static final int EVENT_CODE_22 = 22;

    public static final int EVENT_CODE_23 = 23;

    public static final int EVENT_CODE_24 = 24;

    public static final int EVENT_CODE_25 = 25;

    public static final int EVENT_CODE_26 = 26;

    public static final int EVENT_CODE_27 = 27;

    public static final int EVENT_CODE_MINUS_1 = -1;

    public static final int EVENT_CODE_MINUS_11 = -11;

    /*******Data structure*********/
    private QualityCheck.DataBeanX.DataBean checkDetail;

    /**
     * Written both by setProblemDetail and by the setImportantProblems overload that takes a
     * detail bean.
     */
    private QualityImportantProblem.DataBeanX.DataBean problemDetail;
    /**
     * Classify entries as passed to setClassifyItems, stored without copying.
     */
    private List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> classifyItems;

    /**
     * Null until setUploadedFile is called; no other method writes it.
     */
    private QualityUploadedFile uploadedFile;
    private ArrayList<String> imagePaths; //attach images paths
    private ArrayList<String> videoPaths; //attach video paths

    private List<ImportantQualityProblemWrapper> importantProblems; // important quality problem list wrapper
    private List<QualityCheckWrapper> qualityChecks; // quality check list wrapper

    /**
     * The filter, building unit and unit info are independent slots; setting one leaves the others
     * untouched.
     */
    private QualityFilter filter;
    private BuildingUnit buildingUnit;
    private MUnitInfoListBean unitInfo;
    /**
     * False until setEditable(true) is called, so a fresh event reads as not editable.
     */
    private boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public MUnitInfoListBean getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(MUnitInfoListBean unitInfo) {
        this.unitInfo = unitInfo;
    }

    public BuildingUnit getBuildingUnit() {
        return buildingUnit;
    }

    public void setBuildingUnit(BuildingUnit buildingUnit) {
        this.buildingUnit = buildingUnit;
    }

    public QualityFilter getFilter() {
        return filter;
    }

    public void setFilter(QualityFilter filter) {
        this.filter = filter;
    }

    public List<ImportantQualityProblemWrapper> getImportantProblems() {
        return importantProblems;
    }

    /**
     * Takes the wrapper list. The overload of the same name below takes a detail bean and writes a
     * different field.
     */
    public void setImportantProblems(List<ImportantQualityProblemWrapper> importantProblems) {
        this.importantProblems = importantProblems;
    }

    /**
     * The important-list reply hands its data on under this name; it is the problem detail.
     */
    public void setImportantProblems(QualityImportantProblem.DataBeanX.DataBean problemDetail) {
        // Writes the same field as setProblemDetail, so the value is read back with
        // getProblemDetail; getImportantProblems still returns the wrapper list.
        this.problemDetail = problemDetail;
    }

    public List<QualityCheckWrapper> getQualityChecks() {
        return qualityChecks;
    }

    /**
     * Both overloads of this name take object types, so a bare null argument is ambiguous and will
     * not compile; cast it to pick one.
     */
    public void setQualityChecks(List<QualityCheckWrapper> qualityChecks) {
        this.qualityChecks = qualityChecks;
    }

    /**
     * The checked-list reply hands its data on under this name; it is the check detail.
     */
    public void setQualityChecks(QualityCheck.DataBeanX.DataBean checkDetail) {
        // Writes the same field as setCheckDetail; getQualityChecks does not return this value.
        this.checkDetail = checkDetail;
    }

    public QualityUploadedFile getUploadedFile() {
        return uploadedFile;
    }

    public void setUploadedFile(QualityUploadedFile uploadedFile) {
        this.uploadedFile = uploadedFile;
    }

    public List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> getClassifyItems() {
        return classifyItems;
    }

    public void setClassifyItems(List<CheckBigItem.DataBean.MSubjectclassifyInfoListBean> classifyItems) {
        this.classifyItems = classifyItems;
    }

    /**
     * Returns the stored ArrayList itself, so changes made by a caller show up in this event.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public QualityImportantProblem.DataBeanX.DataBean getProblemDetail() {
        return problemDetail;
    }

    public void setProblemDetail(QualityImportantProblem.DataBeanX.DataBean problemDetail) {
        this.problemDetail = problemDetail;
    }

    public QualityCheck.DataBeanX.DataBean getCheckDetail() {
        return checkDetail;
    }

    public void setCheckDetail(QualityCheck.DataBeanX.DataBean checkDetail) {
        this.checkDetail = checkDetail;
    }
}
