/*
 * Paged event for data-check screens. Its data and data list hold DataCheckBean item beans, and it
 * also carries the current project, detail, building info and project data, plus the chosen check
 * type, status and attribute with the lists they are picked from. Every field is null until its
 * setter runs, and each setter stores the given reference as it is. Several overloads and aliases
 * lead to the same fields: setProject with GProject data fills projectData, and setBasicInfo with
 * a status or type bean fills checkStatus or checkType. getStatus, getDataType and getItems read
 * checkStatus, checkType and checkListItems.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.DataCheckBasicInfo;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.DataCheckList;
import com.alrebex.cooperate.model.DataCheckStatus;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.DataCheckBean;
import com.alrebex.cooperate.model.gson.GProject;

import java.util.List;

public class DataCheckEvent extends PagedEvent<DataCheckBean.DataBean.ItemsBean> {
    /**
     * Codes 1 to 25 are written in hex, but each equals the decimal number in its name: 0x000a is
     * 10 and 0x0019 is 25. None of them clash with the negative and 1000-range codes inherited
     * from PagedEvent.
     */
    public static final int EVENT_CODE_1 = 0x0001;
    public static final int EVENT_CODE_2 = 0x0002;
    public static final int EVENT_CODE_3 = 0x0003;
    public static final int EVENT_CODE_4 = 0x0004;
    public static final int EVENT_CODE_5 = 0x0005;
    public static final int EVENT_CODE_6 = 0x0006;
    public static final int EVENT_CODE_7 = 0x0007;
    public static final int EVENT_CODE_8 = 0x0008;
    public static final int EVENT_CODE_9 = 0x0009;
    public static final int EVENT_CODE_10 = 0x000a;
    public static final int EVENT_CODE_11 = 0x000b;
    /**
     * Negative counterpart of EVENT_CODE_11, evaluated at compile time to -11.
     */
    public static final int EVENT_CODE_MINUS_11 = 0x000b * (-1);
    public static final int EVENT_CODE_12 = 0x000c;
    public static final int EVENT_CODE_13 = 0x000d;
    public static final int EVENT_CODE_14 = 0x000e;
    public static final int EVENT_CODE_15 = 0x000f;
    public static final int EVENT_CODE_16 = 0x0010;
    public static final int EVENT_CODE_17 = 0x0011;
    public static final int EVENT_CODE_18 = 0x0012;
    public static final int EVENT_CODE_19 = 0x0013;
    public static final int EVENT_CODE_20 = 0x0014;
    public static final int EVENT_CODE_21 = 0x0015;
    public static final int EVENT_CODE_22 = 0x0016;
    public static final int EVENT_CODE_23 = 0x0017;
    public static final int EVENT_CODE_24 = 0x0018;
    public static final int EVENT_CODE_25 = 0x0019;
    /**
     * 当前数据检查所在项目
     */
    private Project project;
    /**
     * 数据检查详情
     */
    private DataCheckDetail.DataBean detail;
    /**
     * 当前数据检查类型
     */
    private DataCheckType.DataBean checkType;
    /**
     * 检查类型列表
     **/
    private List<DataCheckType.DataBean> checkTypeList;
    /**
     * 当前数据检查状态
     */
    private DataCheckStatus.DataBean checkStatus;
    /**
     * 检查状态列表
     */
    private List<DataCheckStatus.DataBean> checkStatusList;
    /**
     * 当前数据检查属性
     */
    private DataCheckAttr.DataBean.ListBean attr;
    /**
     * 检查属性列表
     */
    private List<DataCheckAttr.DataBean.ListBean> attrList;
    /**
     * 检查列表
     */
    private List<DataCheckList.DataBean.ItemsBean> checkListItems;
    /**
     * 当前楼栋
     */
    private DataCheckBasicInfo.DataBean basicInfo;
    /**
     * 当前项目工程数据
     */
    private GProject.DataBean projectData;

    public Project getProject() {
        return project;
    }

    /**
     * The compiler picks between the two setProject overloads by the argument's static type, so
     * only a call that resolves to this one writes the project field.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * The mansion-info reply hands its project data on under this name.
     */
    public void setProject(GProject.DataBean projectData) {
        // Writes projectData and leaves project untouched, so read the value back with
        // getProjectData, not getProject.
        setProjectData(projectData);
    }

    public List<DataCheckList.DataBean.ItemsBean> getCheckListItems() {
        return checkListItems;
    }

    public void setCheckListItems(List<DataCheckList.DataBean.ItemsBean> checkListItems) {
        this.checkListItems = checkListItems;
    }

    public List<DataCheckStatus.DataBean> getCheckStatusList() {
        return checkStatusList;
    }

    public void setCheckStatusList(List<DataCheckStatus.DataBean> checkStatusList) {
        this.checkStatusList = checkStatusList;
    }

    public DataCheckStatus.DataBean getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(DataCheckStatus.DataBean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public DataCheckType.DataBean getCheckType() {
        return checkType;
    }

    public void setCheckType(DataCheckType.DataBean checkType) {
        this.checkType = checkType;
    }

    public DataCheckAttr.DataBean.ListBean getAttr() {
        return attr;
    }

    public void setAttr(DataCheckAttr.DataBean.ListBean attr) {
        this.attr = attr;
    }

    public List<DataCheckAttr.DataBean.ListBean> getAttrList() {
        return attrList;
    }

    public void setAttrList(List<DataCheckAttr.DataBean.ListBean> attrList) {
        this.attrList = attrList;
    }

    public List<DataCheckType.DataBean> getCheckTypeList() {
        return checkTypeList;
    }

    public void setCheckTypeList(List<DataCheckType.DataBean> checkTypeList) {
        this.checkTypeList = checkTypeList;
    }

    public DataCheckDetail.DataBean getDetail() {
        return detail;
    }

    public void setDetail(DataCheckDetail.DataBean detail) {
        this.detail = detail;
    }

    public DataCheckBasicInfo.DataBean getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(DataCheckBasicInfo.DataBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public GProject.DataBean getProjectData() {
        return projectData;
    }

    /**
     * Also reached through the setProject(GProject.DataBean) overload; both write this same field.
     */
    public void setProjectData(GProject.DataBean projectData) {
        this.projectData = projectData;
    }

    /**
     * The pickers hand their choice on through setBasicInfo; these keep it as status / type.
     */
    public void setBasicInfo(DataCheckStatus.DataBean checkStatus) {
        // Writes checkStatus only. basicInfo keeps whatever the DataCheckBasicInfo overload last
        // stored, so getBasicInfo does not see this value.
        setCheckStatus(checkStatus);
    }

    /**
     * Same routing for a type bean: checkType changes and basicInfo does not. Read the value back
     * with getCheckType or getDataType.
     */
    public void setBasicInfo(DataCheckType.DataBean checkType) {
        setCheckType(checkType);
    }

    /**
     * getStatus, getDataType and getItems return the same references as getCheckStatus,
     * getCheckType and getCheckListItems, so a value set under one name shows under both.
     */
    public DataCheckStatus.DataBean getStatus() {
        return getCheckStatus();
    }

    public DataCheckType.DataBean getDataType() {
        return getCheckType();
    }

    public List<DataCheckList.DataBean.ItemsBean> getItems() {
        return getCheckListItems();
    }

    /**
     * The page number of the reply, kept as the page size.
     */
    public int getPageIndex() {
        // Reads PagedEvent's pageSize, not BaseEvent's index, so only setPageSize changes it. For
        // example, setPageSize(3) makes this return 3.
        return getPageSize();
    }
}
