/*
 * Wraps a QuestionItem with row-state flags (checked, expanded, editable, modified) and the lists
 * of photos, attachments, rectify items and result files used when editing it.
 */
package com.alrebex.cooperate.ui.finishapply.bean;

import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.RectifyItem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.wrapper.AbstractBeanWrapper;

import java.util.ArrayList;

public class FinishApplyItem extends AbstractBeanWrapper<QuestionItem> {

    private boolean selected;
    private boolean expanded;
    private boolean editable;
    private boolean modified;

    /**
     * Each list starts empty, so getters return a non-null list until a setter is given null;
     * getters hand out the live list, so callers that add to it change this item.
     */
    private ArrayList<CommonFilesBean> photoList = new ArrayList<>();

    private ArrayList<CommonFilesBean> attachmentList = new ArrayList<>();

    private ArrayList<RectifyItem> rectifyList = new ArrayList<>();

    private ArrayList<CommonFilesBean> resultFiles = new ArrayList<>();

    /**
     * Returns the result files list, the one set by setResultFiles.
     */
    public ArrayList<CommonFilesBean> getAfterPhotos() {
        return resultFiles;
    }

    public ArrayList<CommonFilesBean> getQuestionPhotos() {
        return photoList;
    }

    /**
     * Sets the list that getQuestionPhotos returns.
     */
    public void setPhotoList(ArrayList<CommonFilesBean> photoList) {
        this.photoList = photoList;
    }

    public ArrayList<CommonFilesBean> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Sets the list that getAttachmentList returns.
     */
    public void setFiles(ArrayList<CommonFilesBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public void setResultFiles(ArrayList<CommonFilesBean> resultFiles) {
        this.resultFiles = resultFiles;
    }

    public ArrayList<RectifyItem> getRectifyList() {
        return rectifyList;
    }

    public void setRectifyList(ArrayList<RectifyItem> rectifyList) {
        this.rectifyList = rectifyList;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * The checked state is kept in the field named selected.
     */
    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

}
