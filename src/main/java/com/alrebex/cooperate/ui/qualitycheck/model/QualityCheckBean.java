/*
 * Holds one row of the quality-check list in a common shape: location codes and names from project
 * down to unit, business kind, status code and display text, check time, and the raw source record
 * typed by the parameter. Name getters turn null into an empty string, while code getters return
 * the stored value as is. The four boolean flags hold list state (selectable, selected, shown,
 * contact letter upload needed) and all start false. Being Serializable, the bean can be passed
 * whole, provided its question record is serializable too.
 */
package com.alrebex.cooperate.ui.qualitycheck.model;

import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;

import java.io.Serializable;

/**
 * 质量检查
 */
public class QualityCheckBean<T> implements Serializable {
    private String id;//唯一id
    private BusType busType;//业务类型
    private String zprojNo;//项目代码
    private String zprojName;//项目名称
    private String zinstalNo;//分期代码
    private String zinstalName;//分期名称
    private String zmansionNo;//楼栋号
    private String zmansionName;//楼栋名称
    private String zunitNo;//单元号
    private String zunitName;//单元
    private String rectifyContent;//不合格项
    /**
     * The status code drives logic and statusStr is only the text shown; nothing here keeps the
     * two in step, so set both together.
     */
    private String status;//整改状态代码，用于状态判断
    private String statusStr;//显示状态描述
    private String sgdwid;//施工单位代码
    /**
     * Kept as a plain string; no date format is checked here.
     */
    private String checkTime;//检查时间
    /**
     * Typed by T so one bean class can wrap any question record type; Java serialization of the
     * bean throws NotSerializableException if this object's class is not serializable.
     */
    private T questionInfo;//实际问题数据

    /**
     * 是否允许选中
     */
    private boolean canSelect;

    /**
     * 是否选中
     */
    private boolean isSelect;

    /**
     * 是否显示
     */
    private boolean isShow;

    /**
     * 是否需要上传联系函
     */
    private boolean needUpload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BusType getBusType() {
        return busType;
    }

    public void setBusType(BusType busType) {
        this.busType = busType;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZprojName() {
        // Null is mapped to an empty string so the name can be shown or concatenated without null
        // checks; the field itself stays null, which toString reveals.
        return zprojName == null ? "" : zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getZinstalNo() {
        // Unlike the name getters, code getters pass null through, so callers comparing codes must
        // handle null themselves.
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZinstalName() {
        return zinstalName == null ? "" : zinstalName;
    }

    public void setZinstalName(String zinstalName) {
        this.zinstalName = zinstalName;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZmansionName() {
        return zmansionName == null ? "" : zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }

    public String getZunitNo() {
        return zunitNo;
    }

    public void setZunitNo(String zunitNo) {
        this.zunitNo = zunitNo;
    }

    public String getZunitName() {
        return zunitName == null ? "" : zunitName;
    }

    public void setZunitName(String zunitName) {
        this.zunitName = zunitName;
    }

    public String getRectifyContent() {
        return rectifyContent;
    }

    public void setRectifyContent(String rectifyContent) {
        this.rectifyContent = rectifyContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getSgdwid() {
        return sgdwid;
    }

    public void setSgdwid(String sgdwid) {
        this.sgdwid = sgdwid;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public T getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(T questionInfo) {
        this.questionInfo = questionInfo;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        // The field is named isSelect, so the accessor pair is isSelect and setSelect, and the
        // setter assigns the field without a this prefix.
        isSelect = select;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null name shows as "null" here although its getter returns
        // an empty string; questionInfo is printed through its own toString.
        return "QualityCheckBean{" +
                "id='" + id + '\'' +
                ", busType=" + busType +
                ", zprojNo='" + zprojNo + '\'' +
                ", zprojName='" + zprojName + '\'' +
                ", zinstalNo='" + zinstalNo + '\'' +
                ", zinstalName='" + zinstalName + '\'' +
                ", zmansionNo='" + zmansionNo + '\'' +
                ", zmansionName='" + zmansionName + '\'' +
                ", zunitNo='" + zunitNo + '\'' +
                ", zunitName='" + zunitName + '\'' +
                ", rectifyContent='" + rectifyContent + '\'' +
                ", status='" + status + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", sgdwid='" + sgdwid + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", questionInfo=" + questionInfo +
                ", canSelect=" + canSelect +
                ", isSelect=" + isSelect +
                ", isShow=" + isShow +
                ", needUpload=" + needUpload +
                '}';
    }
}
