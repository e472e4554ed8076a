/*
 * Paged event over work item list entries. It also holds a work item detail, a dialog data bean
 * and one dialog list entry in separate fields, each null until set. An overload of setData routes
 * a detail bean into the detail field instead of the paged payload. Codes are 11 to 16 and -14.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.WorkItemDetail;

public class WorkItemEvent extends PagedEvent<WorkItem.DataBean.ItemsBean> {

    public static final int EVENT_CODE_11 = 11;

    public static final int EVENT_CODE_13 = 13;

    public static final int EVENT_CODE_14 = 14;

    public static final int EVENT_CODE_MINUS_14 = -14;

    public static final int EVENT_CODE_15 = 15;

    public static final int EVENT_CODE_16 = 16;

    public static final int EVENT_CODE_12 = 12;

    /******Data Structure*******/

    private WorkItem.DataBean.ItemsBean.SubWorkItemListBean subWorkItem;
    /**
     * Written by setWorkItemDetail and by the setData overload; read with getWorkItemDetail.
     */
    private WorkItemDetail.DataBean workItemDetail;
    /**
     * Holds the whole dialog data bean, apart from dialogItem, which holds a single
     * WorkItemListBean entry; setting one leaves the other as it was.
     */
    private DialogWorkItem.DataBean dialogData;
    private DialogWorkItem.DataBean.WorkItemListBean dialogItem;


    public WorkItemDetail.DataBean getWorkItemDetail() {
        return workItemDetail;
    }

    public void setWorkItemDetail(WorkItemDetail.DataBean workItemDetail) {
        this.workItemDetail = workItemDetail;
    }

    /**
     * The detail reply hands its data on under this name; it is the work item detail.
     */
    public void setData(WorkItemDetail.DataBean workItemDetail) {
        // Overload resolution picks this method for a WorkItemDetail.DataBean argument, so the
        // call fills workItemDetail and leaves the inherited payload unchanged.
        setWorkItemDetail(workItemDetail);
    }

    public DialogWorkItem.DataBean getDialogData() {
        return dialogData;
    }

    public void setDialogData(DialogWorkItem.DataBean dialogData) {
        this.dialogData = dialogData;
    }

    public DialogWorkItem.DataBean.WorkItemListBean getDialogItem() {
        return dialogItem;
    }

    public void setDialogItem(DialogWorkItem.DataBean.WorkItemListBean dialogItem) {
        this.dialogItem = dialogItem;
    }
}
