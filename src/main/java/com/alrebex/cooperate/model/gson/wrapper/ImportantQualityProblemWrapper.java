/*
 * Holds one major-quality-problem recheck entry with the state kept around it: three lists of
 * existing pictures sorted by stage, a list of newly added pictures held as strings, and four
 * flags. It only holds data: callers set every list and flag, and nothing here fills or checks
 * them.
 */
package com.alrebex.cooperate.model.gson.wrapper;

import com.alrebex.cooperate.model.gson.QualityImportantProblem;

import java.util.ArrayList;

/**
 * 重大质量问题复查的包装器
 */
public class ImportantQualityProblemWrapper extends AbstractBeanWrapper<QualityImportantProblem.DataBeanX.DataBean.RecheckInfosBean> {

    /**
     * The before, after and re-verify lists are null until a setter runs, so anything reading them
     * must check for null.
     */
    private ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> againVerifyPhotos; //再次复判图片列表
    private ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> afterPhotos; //整改后图片列表
    private ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> beforePhotos; //整改前图片列表
    /**
     * Unlike the three bean lists, newPhotos starts as an empty list, but setNewPhotos can still
     * replace it with null.
     */
    private ArrayList<String> newPhotos = new ArrayList<>(); //新增图片列表

    /**
     * Four independent flags, all false by default; nothing here keeps them consistent with each
     * other or with the lists.
     */
    private boolean isChecked;
    private boolean isExpanded;
    private boolean isCompleted;
    private boolean isEditStatus;


    public ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> getAgainVerifyPhotos() {
        return againVerifyPhotos;
    }

    public void setAgainVerifyPhotos(ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> againVerifyPhotos) {
        this.againVerifyPhotos = againVerifyPhotos;
    }

    public ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> getAfterPhotos() {
        return afterPhotos;
    }

    public void setAfterPhotos(ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> afterPhotos) {
        this.afterPhotos = afterPhotos;
    }

    public ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> getBeforePhotos() {
        return beforePhotos;
    }

    public void setBeforePhotos(ArrayList<QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean> beforePhotos) {
        this.beforePhotos = beforePhotos;
    }

    public ArrayList<String> getNewPhotos() {
        return newPhotos;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through
     * getNewPhotos().
     */
    public void setNewPhotos(ArrayList<String> newPhotos) {
        this.newPhotos = newPhotos;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }
}
