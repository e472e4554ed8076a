/*
 * Holds one quality-check question record for the business type tagged gzmyj as a mutable bean.
 * Each field is private and reached only through a getter and setter that read or assign it with
 * no checks or conversion. Thirteen fields carry @QuestionFiled with a label and an order value;
 * the three attachment lists also set isPic = true, and the other fields carry no such metadata.
 * Several values appear twice, as a raw field and a display field, and only the display side of
 * each pair is annotated. No setter keeps a pair in step, so each side has to be set on its own.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

/**
 * The class-level annotation records the business type key and its Chinese label; no code in this
 * class reads them.
 */
@QcQuesion(busType = "gzmyj", description = "工作面移交")
public class GzmyjQuestion {
    /**
     * The z-prefixed identifiers are plain unannotated strings, and nothing here links them to the
     * matching name fields such as mansionName or unitName, which are set separately.
     */
    private String zprojNo;
    private String zinstalNo;
    private String zmansionNo;
    private String zunitNo;
    private String zfjNo;
    private String zsgdwid;
    /**
     * x and y are primitive doubles, so an object that never had them set reports 0.0 rather than
     * null, and a real point at 0,0 cannot be told apart from an unset one.
     */
    private double x;
    private double y;
    private String version;
    private String wtfl;

    /**
     * The order values run 1 to 13 with no gaps or repeats and do not follow declaration order:
     * checkitem is 1 and position is 2, yet rectifyUsername, declared between them, is 10. A new
     * annotated field needs an unused number, and inserting one mid-sequence means moving the
     * later numbers by hand.
     */
    @QuestionFiled(fieldName = "检查项", order = 1)
    private String checkitem;

    /**
     * checkitemid is unannotated, unlike checkitem beside it, and nothing checks that the two
     * refer to the same item.
     */
    private String checkitemid;

    private String sourceCode;
    private String sourceId;
    private String status;
    private String processStatus;

    private String rectifyUserid;
    //整改时间
    private String rectifyTime;
    //整改人姓名
    @QuestionFiled(fieldName = "整改工程师", order = 10)
    private String rectifyUsername;

    private String remoteUserid;
    //问题描述
    private String problemDesc;

    //检查部位
    @QuestionFiled(fieldName = "检查部位", order = 2)
    private String position;

    @QuestionFiled(fieldName = "检查结果", order = 3)
    private String positionResult;

    /**
     * wtflStr is the annotated counterpart of the raw wtfl field; the class never derives one from
     * the other, so calling setWtfl alone leaves wtflStr unchanged.
     */
    @QuestionFiled(fieldName = "问题分级", order = 4)
    private String wtflStr;

    private String remoteVersion;

    @QuestionFiled(fieldName = "施工单位", order = 5)
    private String sgdwqc;

    private String mansionName;

    private String roomName;

    private String instalName;

    private String unitName;

    private String projectName;

    @QuestionFiled(fieldName = "应完成日期", order = 6)
    private String checkDate;

    /**
     * registerTime is unannotated while registerTimeStr below carries order 8; both are plain
     * strings, so neither setter parses or formats a date.
     */
    private String registerTime;
    //发现时间
    @QuestionFiled(fieldName = "发现日期", order = 8)
    private String registerTimeStr;

    /**
     * imagebefor, imageafter and imagefc are single strings beside the annotated lists picBefor,
     * picAfter and picFc; setting one side of a pair does not touch the other.
     */
    private String imagebefor;

    private String imageafter;

    private String imagefc;

    /**
     * The three lists are the only fields flagged isPic = true, and they are interleaved with text
     * fields in the sequence: before-images at 9, after-images at 12 and review photos at 13.
     */
    @QuestionFiled(fieldName = "整改前图片", isPic = true, order = 9)
    private List<AttachmentInfo> picBefor;

    @QuestionFiled(fieldName = "整改后图片", isPic = true, order = 12)
    private List<AttachmentInfo> picAfter;

    @QuestionFiled(fieldName = "复查照片", isPic = true, order = 13)
    private List<AttachmentInfo> picFc;

    private String remoteZfl;
    /**
     * Of the remote-prefixed fields only remoteUserName is annotated; remoteUserid, remoteVersion
     * and remoteZfl carry no metadata.
     */
    @QuestionFiled(fieldName = "提报工程师", order = 7)
    private String remoteUserName;

    /**
     * Order 11 places the rectification date between the rectifying engineer at 10 and the
     * after-images at 12.
     */
    @QuestionFiled(fieldName = "整改日期", order = 11)
    private String rectifyTimeStr;

    /**
     * fcstatus, status and processStatus are three separate unannotated strings, and no method
     * checks them against each other.
     */
    private String fcstatus;
    /**
     * id has no annotation and no default, so it is null until setId is called.
     */
    private String id;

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

    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }

    public String getWtflStr() {
        return wtflStr;
    }

    public void setWtflStr(String wtflStr) {
        this.wtflStr = wtflStr;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void setRemoteUserName(String remoteUserName) {
        this.remoteUserName = remoteUserName;
    }

    public String getRegisterTimeStr() {
        return registerTimeStr;
    }

    public void setRegisterTimeStr(String registerTimeStr) {
        this.registerTimeStr = registerTimeStr;
    }

    public String getRectifyTimeStr() {
        return rectifyTimeStr;
    }

    public void setRectifyTimeStr(String rectifyTimeStr) {
        this.rectifyTimeStr = rectifyTimeStr;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes attachments
     * changes this object's list; returns null if setPicBefor was never called.
     */
    public List<AttachmentInfo> getPicBefor() {
        return picBefor;
    }

    /**
     * Keeps the caller's list reference as-is, so later changes the caller makes to that list show
     * up here; passing null clears the field.
     */
    public void setPicBefor(List<AttachmentInfo> picBefor) {
        this.picBefor = picBefor;
    }

    public List<AttachmentInfo> getPicAfter() {
        return picAfter;
    }

    public void setPicAfter(List<AttachmentInfo> picAfter) {
        this.picAfter = picAfter;
    }

    public List<AttachmentInfo> getPicFc() {
        return picFc;
    }

    /**
     * Like the other two list setters, this stores the passed reference with no copy or null
     * check.
     */
    public void setPicFc(List<AttachmentInfo> picFc) {
        this.picFc = picFc;
    }
}
