/*
 * Wraps one quality-check point entity. Once fillParentData runs with its parent record, it also
 * carries that point's pictures sorted into four stage lists and the matching unit check record.
 * fillParentData needs the entity set first. It picks the accessories whose problem code matches
 * the entity's, splits them by type code and replaces all four picture lists. It then searches the
 * parent's unit check list for the first entry with the entity's plan task code. The other fields
 * are plain state set by callers: new picture strings, four flags and a create time.
 */
package com.alrebex.cooperate.model.gson.wrapper;

import android.text.TextUtils;

import com.alrebex.cooperate.model.gson.QualityCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量检查复查的包装器
 */
public class QualityCheckWrapper extends AbstractBeanWrapper<QualityCheck.DataBeanX.DataBean.UnitCheckPointsListBean> {

    private List<QualityCheck.DataBeanX.DataBean> parentDatas;

    /**
     * Stays null until fillParentData finds a unit check entry whose plan task code equals the
     * entity's.
     */
    private QualityCheck.DataBeanX.DataBean.UnitCheckListBean unitCheckListBean; //复查数据

    /**
     * These four lists are null until fillParentData or a setter runs; after fillParentData each
     * is a new list, which may be empty.
     */
    private ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againCheckPhotos; //复查图片列表
    private ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againVerifyPhotos; //再次复判图片列表
    private ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> beforePhotos; //整改前图片列表
    private ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> afterPhotos; //整改后图片列表

    /**
     * Starts empty, and fillParentData never adds to it.
     */
    private ArrayList<String> newPhotos = new ArrayList<>(); //新增图片列表

    private boolean isChecked;
    private boolean isExpanded;
    private boolean isCompleted;
    private boolean isEditStatus;

    /**
     * Kept as a plain string; no format is applied or checked here.
     */
    private String createTime;

    public QualityCheckWrapper() {
    }

    public ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> getAgainCheckPhotos() {
        return againCheckPhotos;
    }

    public void setAgainCheckPhotos(ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againCheckPhotos) {
        this.againCheckPhotos = againCheckPhotos;
    }

    public ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> getAgainVerifyPhotos() {
        return againVerifyPhotos;
    }

    public void setAgainVerifyPhotos(ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againVerifyPhotos) {
        this.againVerifyPhotos = againVerifyPhotos;
    }

    public ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> getBeforePhotos() {
        return beforePhotos;
    }

    public void setBeforePhotos(ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> beforePhotos) {
        this.beforePhotos = beforePhotos;
    }

    public ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> getAfterPhotos() {
        return afterPhotos;
    }

    public void setAfterPhotos(ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> afterPhotos) {
        this.afterPhotos = afterPhotos;
    }

    /**
     * Requires the entity to be set already: a null entity or a null parent throws
     * NullPointerException before any field changes.
     */
    public void fillParentData(QualityCheck.DataBeanX.DataBean parentDatas) {

        if (getEntity() == null) {
            throw new NullPointerException("entity is empty!");
        }

        if (parentDatas == null) {
            throw new NullPointerException("parentDatas is empty!");
        }

        // Results are built in local lists and assigned only at the end, so if the loop throws,
        // the field lists keep their earlier contents.
        List<QualityCheck.DataBeanX.DataBean.UnitCheckListBean> unitCheckLists = new ArrayList<>();
        ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> afterPhotos = new ArrayList<>();
        ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> beforePhotos = new ArrayList<>();
        ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againCheckPhotos = new ArrayList<>();
        ArrayList<QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean> againVerifyPhotos = new ArrayList<>();

        // Copies the parent's unit check list; a null or empty list leaves nothing to search.
        if (parentDatas.getUnitCheckList() != null && !parentDatas.getUnitCheckList().isEmpty()) {
            unitCheckLists.addAll(parentDatas.getUnitCheckList());
        }

        if (parentDatas.getOneProjectCheckPointAccessoryList() != null) {
            for (QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean accessorys : parentDatas.getOneProjectCheckPointAccessoryList()) {
                //按附件类型归类同一问题编码的图片
                if (TextUtils.equals(getEntity().getProblemcode(), accessorys.getProblemcode())) {

                    // Example: an accessory with the entity's problem code and type "100" goes to
                    // beforePhotos, and one with "300" goes to afterPhotos; any type not listed is
                    // dropped. A null type throws NullPointerException from the String switch.
                    // TextUtils.equals also counts two null problem codes as equal.
                    switch (accessorys.getType()) {
                        case "300":
                            afterPhotos.add(accessorys);
                            break;

                        case "100":
                            beforePhotos.add(accessorys);
                            break;

                        case "400":
                            againCheckPhotos.add(accessorys);
                            break;

                        case "500":
                            againVerifyPhotos.add(accessorys);
                            break;
                    }
                }
            }
        }

        // All four lists are replaced even when empty, which discards whatever an earlier call or
        // setter stored.
        setAfterPhotos(afterPhotos);
        setBeforePhotos(beforePhotos);
        setAgainCheckPhotos(againCheckPhotos);
        setAgainVerifyPhotos(againVerifyPhotos);

        // Returning here, like finding no match below, leaves unitCheckListBean at its previous
        // value rather than clearing it.
        if (unitCheckLists.isEmpty()) {
            return;
        }

        for (QualityCheck.DataBeanX.DataBean.UnitCheckListBean unitCheckList : unitCheckLists) {

            // The first match wins; later entries with the same plan task code are ignored.
            if (TextUtils.equals(unitCheckList.getPlantaskcode(), getEntity().getPlantaskcode())) {
                setUnitCheckListBean(unitCheckList);
                break;
            }
        }
    }

    public QualityCheck.DataBeanX.DataBean.UnitCheckListBean getUnitCheckListBean() {
        return unitCheckListBean;
    }

    public void setUnitCheckListBean(QualityCheck.DataBeanX.DataBean.UnitCheckListBean unitCheckListBean) {
        this.unitCheckListBean = unitCheckListBean;
    }

    public ArrayList<String> getNewPhotos() {
        return newPhotos;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
