/*
 * Collects the results of the finish-apply requests in one event object. Most payloads sit in
 * their own field, while the request type, questions, apply notes, current page and photo flag go
 * into inherited PagedEvent slots. Many getters are aliases that return the same field, so
 * subscribers written against different names read one value. The overrides of setMessage and
 * setCode keep text and index in step with message and code, while setTaskType writes the message
 * through the parent so the text stays as it was.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.FinishApplyFilter;
import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.model.gson.FilterItems;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.finishapply.bean.FinishApplyItem;

import java.util.List;

/**
 * Event of the finish-apply screens. The request type is the count that subscribers switch on; the
 * task type also serves as the message; a failure message is also the text; the code is also the
 * index; the photo flag is the flag. Question lists travel as the data, apply-note lists as the data list.
 */
public class CheckBuildingEvent extends PagedEvent {
    private String taskType;
    private int total;
    private ApplyNoteDetail.DataBean detail;
    private List<CheckBuilding.DataBean> buildings;
    private List<FilterType.DataBean> filterTypes;
    private List<FilterItems.DataBean> filterItems;
    private List<FinishApplyItem> postedItems;
    private List<String> clearList;
    private CommonFilesBean filesBean;
    private FinishApplyFilter filter;

    /**
     * Writes the same count slot as setRequestType, so whichever of the two is called last decides
     * the value subscribers see.
     */
    public void setType(int type) {
        setCount(type);
    }

    public void setRequestType(int requestType) {
        setCount(requestType);
    }

    /**
     * Only another name for the inherited postFailure; both arguments pass through unchanged and
     * in the same order.
     */
    public void sendFailedEvent(String message, int requestType) {
        postFailure(message, requestType);
    }

    @Override
    public void setMessage(String message) {
        // The parent stores the message first, then the same string is copied into text so both
        // getters agree.
        super.setMessage(message);
        setText(message);
    }

    @Override
    public void setCode(int code) {
        // The code is also copied into the index, e.g. setCode(3) calls setIndex(3) after the
        // parent stores 3.
        super.setCode(code);
        setIndex(code);
    }

    public String getTaskType() {
        return taskType;
    }

    /**
     * Alias of getTaskType; both read the one taskType field.
     */
    public String getSyncTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
        // Calls super.setMessage, not this class's override, so the task type becomes the message
        // without overwriting the text; going through the override would replace a failure text
        // with the task type.
        super.setMessage(taskType);
    }

    public void setQuestionItems(List<QuestionItem> questionItems) {
        setData(questionItems);
    }

    @SuppressWarnings("unchecked")
    public List<QuestionItem> getQuestionItems() {
        // Returns null when the data slot is unset or holds something other than a List; the
        // element type is not checked, so a list of another type only fails when its items are
        // read.
        return getData() instanceof List ? (List<QuestionItem>) getData() : null;
    }

    /**
     * Alias of getQuestionItems, as is getQuestions below.
     */
    public List<QuestionItem> getQuestionList() {
        return getQuestionItems();
    }

    public List<QuestionItem> getQuestions() {
        return getQuestionItems();
    }

    public void setApplyNotes(List<ApplyNote.DataBean.ItemsBean> applyNotes) {
        setDataList(applyNotes);
    }

    @SuppressWarnings("unchecked")
    public List<ApplyNote.DataBean.ItemsBean> getItems() {
        // Reads the data list slot that setApplyNotes fills; the element type is assumed, not
        // checked.
        return getDataList();
    }

    public void setCurrentPage(int currentPage) {
        // The page number is kept in the inherited page size slot, so it has to be read back from
        // that slot.
        setPageSize(currentPage);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDetail(ApplyNoteDetail.DataBean detail) {
        this.detail = detail;
    }

    /**
     * getApplyDetail, getNoteDetail and getBean all return the one detail set by setDetail.
     */
    public ApplyNoteDetail.DataBean getApplyDetail() {
        return detail;
    }

    public ApplyNoteDetail.DataBean getNoteDetail() {
        return detail;
    }

    public ApplyNoteDetail.DataBean getBean() {
        return detail;
    }

    public void setBuildings(List<CheckBuilding.DataBean> buildings) {
        this.buildings = buildings;
    }

    public List<CheckBuilding.DataBean> getCheckBuildings() {
        return buildings;
    }

    public void setFilterTypes(List<FilterType.DataBean> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public List<FilterType.DataBean> getCheckTypes() {
        return filterTypes;
    }

    public List<FilterType.DataBean> getCheckTypeList() {
        return filterTypes;
    }

    public void setFilterItems(List<FilterItems.DataBean> filterItems) {
        this.filterItems = filterItems;
    }

    public List<FilterItems.DataBean> getFilterItems() {
        return filterItems;
    }

    public List<FilterItems.DataBean> getFilterItemList() {
        return filterItems;
    }

    public void setPostedItems(List<FinishApplyItem> postedItems) {
        this.postedItems = postedItems;
    }

    /**
     * getSubmittedIds and getDeleteList both return the list set by setPostedItems.
     */
    public List<FinishApplyItem> getSubmittedIds() {
        return postedItems;
    }

    public List<FinishApplyItem> getDeleteList() {
        return postedItems;
    }

    public void setClearList(List<String> clearList) {
        this.clearList = clearList;
    }

    /**
     * getSubmittedTaskType and getDeleteTaskType both return the list set by setClearList.
     */
    public List<String> getSubmittedTaskType() {
        return clearList;
    }

    public List<String> getDeleteTaskType() {
        return clearList;
    }

    public void setFilesBean(CommonFilesBean filesBean) {
        this.filesBean = filesBean;
    }

    public CommonFilesBean getFile() {
        return filesBean;
    }

    public void setWithDateErrorPhoto(boolean withDateErrorPhoto) {
        // The date-error photo flag is held in the inherited flag slot rather than in a field of
        // its own.
        setFlag(withDateErrorPhoto);
    }

    public FinishApplyFilter getFilter() {
        return filter;
    }
}
