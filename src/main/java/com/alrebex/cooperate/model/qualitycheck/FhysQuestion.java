/*
 * Carries one question record as mutable fields, each with a getter and setter, and has no logic
 * of its own; every setter just stores its argument. The class is tagged with QcQuesion busType
 * "fhys". Seventeen fields carry QuestionFiled, each with a label and a different order value from
 * 1 to 17; the three attachment lists also set isPic = true. The first block holds plan and
 * location fields, and the second holds the question itself. The second block includes pairs such
 * as wtfl and wtflStr, or registerTime and registerTimeStr, plus string image fields beside the
 * attachment lists; no member keeps any pair in step.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

/**
 * @Description: 分户验收
 */
@QcQuesion(busType = "fhys",description = "分户验收")
public class FhysQuestion {

    /********************检查计划 start*********************/
    private String projectName;
    /**
     * Like projectName above it, this plan field has no QuestionFiled annotation, so it is not
     * part of the 1 to 17 ordering.
     */
    private String mansionName;
    private String roomName;
    private String instalName;
    private String unitName;
    /**
     * Separate from registerTimeStr, which carries the annotation (order 10); setting one leaves
     * the other unchanged.
     */
    private String registerTime;//提报时间
    private String zprojNo;//项目编码
    /**
     * These z-prefixed values are plain strings with no checks, and nothing in this class links
     * them to the name fields above.
     */
    private String zinstalNo;
    private String zmansionNo;
    private String zunitNo;
    private String zfjNo;
    private String zsgdwid;
    /********************检查计划 end***********************/

    /********************填写问题 start*********************/
    @QuestionFiled(order = 3,fieldName = "问题描述")
    private String problemDesc;
    @QuestionFiled(order = 4,fieldName = "问题分类")
    private String checkitem;
    private String checkitemid;
    @QuestionFiled(order = 1,fieldName = "部位")
    private String position;
    @QuestionFiled(order = 7,fieldName = "应完成日期")
    private String checkDate;
    private String sourceCode;
    private String sourceId;
    private String status;
    private String fcstatus;

    /**
     * These three string image fields are independent of picBefor, picAfter and picFc: setting a
     * list does not fill them, and setting them does not fill a list.
     */
    private String imagebefor;//整改前图片
    private String imageafter;//整改后图片
    private String imagefc;//复查图片

    /**
     * Defaults to 0.0, like y, so an unset coordinate cannot be told apart from a real 0.
     */
    private double x;
    private double y;
    private String version;
    /**
     * Only wtflStr is annotated (order 5); this class does not link wtfl to it.
     */
    private String wtfl;
    private String remoteVersion;
    private String remoteUserid;
    private String remoteZfl;
    private String rectifyTime;
    private String rectifyUserid;
    /**
     * Order 12 falls between picBefor (11) and rectifyTimeStr (13).
     */
    @QuestionFiled(order = 12,fieldName = "整改工程师")
    private String rectifyUsername;
    private String processStatus;
    private String id;
    /**
     * Paired by name with wtfwStr (order 2), which alone carries the annotation; each has its own
     * setter.
     */
    private String wtfw;
    @QuestionFiled(order = 8,fieldName = "补充说明")
    private String remark;
    @QuestionFiled(order = 9,fieldName = "提报工程师")
    private String remoteUserName;
    @QuestionFiled(order = 5,fieldName = "问题分级")
    private String wtflStr;
    @QuestionFiled(order = 2,fieldName = "方位")
    private String wtfwStr;
    @QuestionFiled(order = 13,fieldName = "整改日期")
    private String rectifyTimeStr;
    /**
     * Order 16 is the highest among the text fields; only picFc (17) is above it.
     */
    @QuestionFiled(order = 16,fieldName = "复查通过日期")
    private String checkTime;
    @QuestionFiled(order = 15,fieldName = "复查工程师")
    private String checkUsername;
    @QuestionFiled(order = 10,fieldName = "发现日期")
    private String registerTimeStr;
    /**
     * Its getter and setter sit among the plan-block accessors rather than in field order.
     */
    @QuestionFiled(order = 6,fieldName = "施工单位")
    private String sgdwqc;

    /**
     * isPic = true appears only on the three attachment lists. None of them is given an initial
     * value, so each is null until its setter runs.
     */
    @QuestionFiled(order = 11,fieldName = "整改前图片",isPic = true)
    private List<AttachmentInfo> picBefor;

    /**
     * Order 14, between rectifyTimeStr (13) and checkUsername (15).
     */
    @QuestionFiled(order = 14,fieldName = "整改后图片",isPic = true)
    private List<AttachmentInfo> picAfter;

    /**
     * Highest order value, 17, and the last of the three isPic lists.
     */
    @QuestionFiled(order = 17,fieldName = "复查照片",isPic = true)
    private List<AttachmentInfo> picFc;


    /********************填写问题 end***********************/



    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMansionName() {
        return mansionName;
    }

    public void setMansionName(String mansionName) {
        this.mansionName = mansionName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getInstalName() {
        return instalName;
    }

    public void setInstalName(String instalName) {
        this.instalName = instalName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSgdwqc() {
        return sgdwqc;
    }

    public void setSgdwqc(String sgdwqc) {
        this.sgdwqc = sgdwqc;
    }

    /**
     * Returns the unannotated registerTime, not registerTimeStr, which has its own getter further
     * down.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZunitNo() {
        return zunitNo;
    }

    public void setZunitNo(String zunitNo) {
        this.zunitNo = zunitNo;
    }

    public String getZfjNo() {
        return zfjNo;
    }

    public void setZfjNo(String zfjNo) {
        this.zfjNo = zfjNo;
    }

    public String getZsgdwid() {
        return zsgdwid;
    }

    public void setZsgdwid(String zsgdwid) {
        this.zsgdwid = zsgdwid;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getCheckitem() {
        return checkitem;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    public String getCheckitemid() {
        return checkitemid;
    }

    public void setCheckitemid(String checkitemid) {
        this.checkitemid = checkitemid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFcstatus() {
        return fcstatus;
    }

    public void setFcstatus(String fcstatus) {
        this.fcstatus = fcstatus;
    }

    public String getImagebefor() {
        return imagebefor;
    }

    public void setImagebefor(String imagebefor) {
        this.imagebefor = imagebefor;
    }

    public String getImageafter() {
        return imageafter;
    }

    public void setImageafter(String imageafter) {
        this.imageafter = imageafter;
    }

    public String getImagefc() {
        return imagefc;
    }

    public void setImagefc(String imagefc) {
        this.imagefc = imagefc;
    }

    /**
     * A coordinate that was never set returns 0.0.
     */
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWtfl() {
        return wtfl;
    }

    public void setWtfl(String wtfl) {
        this.wtfl = wtfl;
    }

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public String getRemoteUserid() {
        return remoteUserid;
    }

    public void setRemoteUserid(String remoteUserid) {
        this.remoteUserid = remoteUserid;
    }

    public String getRemoteZfl() {
        return remoteZfl;
    }

    public void setRemoteZfl(String remoteZfl) {
        this.remoteZfl = remoteZfl;
    }

    public String getRectifyTime() {
        return rectifyTime;
    }

    public void setRectifyTime(String rectifyTime) {
        this.rectifyTime = rectifyTime;
    }

    public String getRectifyUserid() {
        return rectifyUserid;
    }

    public void setRectifyUserid(String rectifyUserid) {
        this.rectifyUserid = rectifyUserid;
    }

    public String getRectifyUsername() {
        return rectifyUsername;
    }

    public void setRectifyUsername(String rectifyUsername) {
        this.rectifyUsername = rectifyUsername;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWtfw() {
        return wtfw;
    }

    public void setWtfw(String wtfw) {
        this.wtfw = wtfw;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void setRemoteUserName(String remoteUserName) {
        this.remoteUserName = remoteUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWtflStr() {
        return wtflStr;
    }

    public void setWtflStr(String wtflStr) {
        this.wtflStr = wtflStr;
    }

    public String getWtfwStr() {
        return wtfwStr;
    }

    public void setWtfwStr(String wtfwStr) {
        this.wtfwStr = wtfwStr;
    }

    public String getRectifyTimeStr() {
        return rectifyTimeStr;
    }

    public void setRectifyTimeStr(String rectifyTimeStr) {
        this.rectifyTimeStr = rectifyTimeStr;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getCheckUsername() {
        return checkUsername;
    }

    public void setCheckUsername(String checkUsername) {
        this.checkUsername = checkUsername;
    }

    public String getRegisterTimeStr() {
        return registerTimeStr;
    }

    public void setRegisterTimeStr(String registerTimeStr) {
        this.registerTimeStr = registerTimeStr;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object; it may be null.
     */
    public List<AttachmentInfo> getPicBefor() {
        return picBefor;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show here
     * too.
     */
    public void setPicBefor(List<AttachmentInfo> picBefor) {
        this.picBefor = picBefor;
    }

    /**
     * Same rule as getPicBefor: the live list, possibly null.
     */
    public List<AttachmentInfo> getPicAfter() {
        return picAfter;
    }

    /**
     * Keeps the given reference as is; passing null clears the list.
     */
    public void setPicAfter(List<AttachmentInfo> picAfter) {
        this.picAfter = picAfter;
    }

    /**
     * Returns the live list behind order 17, or null if it was never set.
     */
    public List<AttachmentInfo> getPicFc() {
        return picFc;
    }

    /**
     * Stores the reference without copying it; picFc does not change imagefc.
     */
    public void setPicFc(List<AttachmentInfo> picFc) {
        this.picFc = picFc;
    }
}
