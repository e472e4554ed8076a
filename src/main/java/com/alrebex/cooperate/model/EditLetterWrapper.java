/*
 * Wraps an untyped entity with three state flags and a list of newly added photos. The entity is
 * stored as Object, so callers cast it back themselves.
 */
package com.alrebex.cooperate.model;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.ArrayList;

/**
 * 用于解决编辑状态的Bean和非编辑状态的Bean数据同步问题
 */
public class EditLetterWrapper {

    /**
     * 原始数据
     */
    private Object entity;

    /**
     * 新添加的图片
     */
    private ArrayList<CommonFilesBean> newPhotos = new ArrayList<>();

    public ArrayList<CommonFilesBean> getNewPhotos() {
        return newPhotos;
    }

    /**
     * Replaces the list reference outright; an entry added earlier by init is not carried over.
     */
    public void setNewPhotos(ArrayList<CommonFilesBean> newPhotos) {
        this.newPhotos = newPhotos;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    /**
     * 表示当前状态，是否被打钩
     */
    private boolean isChecked;
    /**
     * 表示当前状态，是否被展开
     */
    private boolean isExpanded;
    /**
     * 当前状态,是否已完整填写编辑,用于保存
     */
    private boolean isCompleted;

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

    /**
     * Appends one CommonFilesBean flagged addPicture to newPhotos. Each call adds another, so
     * calling it twice yields two such entries. After setNewPhotos(null) it throws
     * NullPointerException.
     */
    public void init() {

        CommonFilesBean bean = new CommonFilesBean();
        bean.setAddPicture(true);
        newPhotos.add(bean);
    }
}
