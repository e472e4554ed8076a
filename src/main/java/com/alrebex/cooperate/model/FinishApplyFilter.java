/*
 * Holds one set of filter choices: two selectable item lists, a type list, a boolean flag and a
 * start/finish time pair. It is Serializable, so Java serialization writes the lists' elements
 * too, and writing fails with NotSerializableException if any element class is not serializable.
 * The accessors only store or return fields; no filtering logic runs here.
 */
package com.alrebex.cooperate.model;

import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;

import java.io.Serializable;
import java.util.List;

/**
 * 待完成的申请单和待处理的联系单过滤条件
 */
public class FinishApplyFilter implements Serializable {

    private List<FilterItems.DataBean> questionTypeList;
    /**
     * The accessor pair isApplyList()/setApplyList() follows the JavaBean boolean pattern, so
     * bean-based tools see this as a property named applyList.
     */
    private boolean isApplyList;
    private List<FilterType.DataBean> applyNoteTypeList;
    private List<FilterItems.DataBean> statusList;
    /**
     * The times are kept as plain Strings; no format check and no start-before-finish order is
     * enforced here.
     */
    private String startTime;
    private String finishTime;

    /**
     * Getters return the stored list itself rather than a copy, so a caller that edits the
     * returned list changes this filter.
     */
    public List<FilterItems.DataBean> getQuestionTypeList() {
        return questionTypeList;
    }

    public void setQuestionTypeList(List<FilterItems.DataBean> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public boolean isApplyList() {
        return isApplyList;
    }

    public void setApplyList(boolean applyList) {
        isApplyList = applyList;
    }

    public List<FilterType.DataBean> getApplyNoteTypeList() {
        return applyNoteTypeList;
    }

    public void setApplyNoteTypeList(List<FilterType.DataBean> applyNoteTypeList) {
        this.applyNoteTypeList = applyNoteTypeList;
    }

    public List<FilterItems.DataBean> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<FilterItems.DataBean> statusList) {
        this.statusList = statusList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
