/*
 * Holds one quality-rectification question record as an ORMLite entity mapped to table
 * hd_co_qc_improvement, with every value, dates included, kept as a String behind plain getters
 * and setters. Fields marked @DatabaseField become columns; checkitem, whether_rectifyStr,
 * checkStatusStr and the four photo lists carry no such annotation, so they are not columns and
 * start as null on each row read from the table. Fields tagged @QuestionFiled carry a display
 * label and an order number, and @QcApiExcludeFiled marks a separate set of fields. The two
 * no-argument setters fill derived text fields from stored columns, so they must run after those
 * columns are loaded or changed, or the derived values stay null or stale.
 */
package com.alrebex.cooperate.model.qualitycheck;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

@QcQuesion(busType = "improvement", description = "质量整改")
@DatabaseTable(tableName = "hd_co_qc_improvement")
public class ImprovementQuestion {
    @DatabaseField(generatedId = true)
    @QcApiExcludeFiled
    private long _id;
    /**
     * Like the other zdateTs columns, this date is kept as raw text; no format is checked or
     * parsed anywhere in this class.
     */
    @DatabaseField
    private String zdateTs600;//创建日期
    /**
     * 发现时间
     */
    @DatabaseField
    @QuestionFiled(fieldName = "发现时间", order = 8)
    private String zdateTs100;
    //业务代码id,作为唯一考虑是否可能拆分总包包含的区域
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String id;
    @DatabaseField
    private String projectcode;//项目
    /**
     * First segment of the path built by setCheckitem(); a trailing slash is added there if
     * missing, so storing the name with or without one gives the same result.
     */
    @DatabaseField
    private String majorTermName;//任务分类1级
    @DatabaseField
    private String mediumTerm;//任务分类2级
    /**
     * Second segment of the setCheckitem() path, given a trailing slash the same way as
     * majorTermName.
     */
    @DatabaseField
    private String mediumTermName;
    /**
     * 问题来源: GL,HT,GZ,DY,LZ 分别对应什么意思
     */
    @DatabaseField
    private String sap_problemcode;
    /**
     * 问题来源: GL,HT,GZ,DY,LZ 分别对应什么意思
     */
    @DatabaseField
    private String problemcode;
    @DatabaseField
    private String plantaskcode;//相当于id
    /**
     * 创建人 userId
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String zuserSgy;
    /**
     * 整改计划完成日期
     */
    @DatabaseField
    private String plan_finishtime;
    /**
     * 整改实际完成日期
     */
    @DatabaseField
    private String actual_finishtime;
    /**
     * Last segment of the setCheckitem() path; unlike the two upper levels it gets no slash
     * appended, so a value that already ends in one is kept as it is.
     */
    @DatabaseField
    private String minorTermName;//任务分类3级
    @DatabaseField
    private String synctime;
    /**
     * true,false
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String needUpload;
    @DatabaseField
    private String bodyclassifyconfig;
    /**
     * 分数
     */

    @DatabaseField
    private String score;
    @DatabaseField
    private String unitcode;
    /**
     * 扩展字段
     */
    @DatabaseField
    private String ext1;
    /**
     * 扩展字段
     */
    @DatabaseField
    private String ext2;
    /**
     * 扩展字段
     */
    @DatabaseField
    private String ext3;
    /**
     * 扩展字段
     */
    @DatabaseField
    private String ext4;
    /**
     * 扩展字段
     */
    @DatabaseField
    private String ext5;
    @DatabaseField
    private String majorTerm;
    @DatabaseField
    private String construction_unitcode;
    /**
     * 是否合规　X:不合规，Z:合规
     */
    @DatabaseField
    private String whether_standard;
    /**
     * 复查人代码
     */
    @DatabaseField
    private String reinspectorCode;
    /**
     * 复查人名字
     */
    @DatabaseField
    private String reinspectorName;
    /**
     * 检查部位
     */
    @DatabaseField
    @QuestionFiled(fieldName = "检查部位", order = 3)
    private String check_position;


    /**
     * Stored as text like the other timestamps; the numbered fields zdateTs100 to zdateTs600 are
     * independent columns and no order between their values is enforced here.
     */
    @DatabaseField
    private String zdateTs200; //提交时间
    @DatabaseField
    private String zdateTs300;
    @DatabaseField
    private String zdateTs400;
    @DatabaseField
    private String zdateTs500;
    @DatabaseField
    private String construction_unitdesc;
    /**
     * 楼号缩写
     */
    @DatabaseField
    @QuestionFiled(fieldName = "检查楼层", order = 2)
    private String floorNumber;
    /**
     * 分包匹配字段
     */
    @DatabaseField
    private String checkprojectcode;
    /**
     * 检查房号
     */
    @DatabaseField
    @QuestionFiled(fieldName = "检查房号", order = 4)
    private String room_num;
    /**
     * 检查状态 ，X:限期整改，Z:整改通过
     */
    @DatabaseField
    private String checkStatus;

    /**
     * Not a column, so it is null on rows read from the database until setCheckitem() recomputes
     * it from the three term names.
     */
    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "检查项", order = 1)
    private String checkitem;

    /**
     * 检查主体，承包商/分包商，需要用subject对应一个承包商/分包商
     */
    @DatabaseField
    @QuestionFiled(fieldName = "检查主体", order = 2)
    private String subject;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZdateTs500() {
        return zdateTs500;
    }

    public void setZdateTs500(String zdateTs500) {
        this.zdateTs500 = zdateTs500;
    }

    public String getZdateTs600() {
        return zdateTs600;
    }

    public void setZdateTs600(String zdateTs600) {
        this.zdateTs600 = zdateTs600;
    }

    public String getZdateTs300() {
        return zdateTs300;
    }

    public void setZdateTs300(String zdateTs300) {
        this.zdateTs300 = zdateTs300;
    }

    public String getZdateTs400() {
        return zdateTs400;
    }

    public void setZdateTs400(String zdateTs400) {
        this.zdateTs400 = zdateTs400;
    }

    public String getZdateTs100() {
        return zdateTs100;
    }

    public void setZdateTs100(String zdateTs100) {
        this.zdateTs100 = zdateTs100;
    }

    public String getZdateTs200() {
        return zdateTs200;
    }

    public void setZdateTs200(String zdateTs200) {
        this.zdateTs200 = zdateTs200;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProblemcode() {
        return problemcode;
    }

    public void setProblemcode(String problemcode) {
        this.problemcode = problemcode;
    }

    public String getProjectcode() {
        return projectcode;
    }

    public void setProjectcode(String projectcode) {
        this.projectcode = projectcode;
    }

    public String getCheckprojectcode() {
        return checkprojectcode;
    }

    public void setCheckprojectcode(String checkprojectcode) {
        this.checkprojectcode = checkprojectcode;
    }

    public String getActual_finishtime() {
        return actual_finishtime;
    }

    public void setActual_finishtime(String actual_finishtime) {
        this.actual_finishtime = actual_finishtime;
    }

    public String getMediumTermName() {
        return mediumTermName;
    }

    public void setMediumTermName(String mediumTermName) {
        this.mediumTermName = mediumTermName;
    }

    public String getBodyclassifyconfig() {
        return bodyclassifyconfig;
    }

    public void setBodyclassifyconfig(String bodyclassifyconfig) {
        this.bodyclassifyconfig = bodyclassifyconfig;
    }

    public String getSap_problemcode() {
        return sap_problemcode;
    }

    public void setSap_problemcode(String sap_problemcode) {
        this.sap_problemcode = sap_problemcode;
    }

    public String getMinorTermName() {
        return minorTermName;
    }

    public void setMinorTermName(String minorTermName) {
        this.minorTermName = minorTermName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNetWorkId() {
        return netWorkId;
    }

    public void setNetWorkId(String netWorkId) {
        this.netWorkId = netWorkId;
    }

    public String getRoom_num() {
        return room_num;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    /**
     * Returns the raw code; the display form checkStatusStr is not derived from it in this class
     * and has to be set separately.
     */
    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheck_result() {
        return check_result;
    }

    public void setCheck_result(String check_result) {
        this.check_result = check_result;
    }

    /**
     * Raw code read by setWhether_rectifyStr(); changing it through the setter leaves
     * whether_rectifyStr stale until that method runs again.
     */
    public String getWhether_rectify() {
        return whether_rectify;
    }

    public void setWhether_rectify(String whether_rectify) {
        this.whether_rectify = whether_rectify;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String getCheck_date() {
        return check_date;
    }

    public void setCheck_date(String check_date) {
        this.check_date = check_date;
    }

    public String getPlantaskcode() {
        return plantaskcode;
    }

    public void setPlantaskcode(String plantaskcode) {
        this.plantaskcode = plantaskcode;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getUnitcode() {
        return unitcode;
    }

    public void setUnitcode(String unitcode) {
        this.unitcode = unitcode;
    }

    public String getMajorTerm() {
        return majorTerm;
    }

    public void setMajorTerm(String majorTerm) {
        this.majorTerm = majorTerm;
    }

    public String getConstruction_unitcode() {
        return construction_unitcode;
    }

    public void setConstruction_unitcode(String construction_unitcode) {
        this.construction_unitcode = construction_unitcode;
    }

    public String getWhether_standard() {
        return whether_standard;
    }

    public void setWhether_standard(String whether_standard) {
        this.whether_standard = whether_standard;
    }

    public String getReinspectorCode() {
        return reinspectorCode;
    }

    public void setReinspectorCode(String reinspectorCode) {
        this.reinspectorCode = reinspectorCode;
    }

    public String getReinspectorName() {
        return reinspectorName;
    }

    public void setReinspectorName(String reinspectorName) {
        this.reinspectorName = reinspectorName;
    }

    public String getPlan_finishtime() {
        return plan_finishtime;
    }

    public void setPlan_finishtime(String plan_finishtime) {
        this.plan_finishtime = plan_finishtime;
    }

    public String getCheck_position() {
        return check_position;
    }

    public void setCheck_position(String check_position) {
        this.check_position = check_position;
    }

    public String getMajorTermName() {
        return majorTermName;
    }

    /**
     * Changing a term name does not refresh checkitem; call setCheckitem() afterwards so the path
     * matches the new names.
     */
    public void setMajorTermName(String majorTermName) {
        this.majorTermName = majorTermName;
    }

    public String getMediumTerm() {
        return mediumTerm;
    }

    public void setMediumTerm(String mediumTerm) {
        this.mediumTerm = mediumTerm;
    }

    public String getConstruction_unitdesc() {
        return construction_unitdesc;
    }

    public void setConstruction_unitdesc(String construction_unitdesc) {
        this.construction_unitdesc = construction_unitdesc;
    }

    public String getSubmitdate() {
        return submitdate;
    }

    public void setSubmitdate(String submitdate) {
        this.submitdate = submitdate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSynctime() {
        return synctime;
    }

    public void setSynctime(String synctime) {
        this.synctime = synctime;
    }

    /**
     * Returns the flag as text, so callers compare strings rather than booleans; it is null when
     * never set.
     */
    public String getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(String needUpload) {
        this.needUpload = needUpload;
    }

    /**
     * Declared after the accessors but still mapped as a column, because ORMLite picks up
     * annotated fields regardless of where they sit in the class.
     */
    @DatabaseField
    private String submitdate; //提交时间
    @DatabaseField
    private String updatetime;
    @DatabaseField
    private String remarks;

    /**
     * X:需整改
     * Z:需砸掉
     */
    @DatabaseField
    private String whether_rectify;
    /**
     * Display text derived from whether_rectify by setWhether_rectifyStr(); not a column, so it
     * has to be recomputed after each load.
     */
    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "检查结果", order = 6)
    private String whether_rectifyStr;
    /**
     * 检查数据，若为不合规选项时保存不合规数据
     */
    @DatabaseField
    @QuestionFiled(fieldName = "检查数据", order = 5)
    private String check_result;

    /**
     * 检查日期，检查完的日期
     */
    @DatabaseField
    private String check_date;
    /**
     * 更新时间，最近一次更新的记录，用于判断是否有修改
     */
    @DatabaseField
    private String updatedate;
    /**
     * Stored column reachable only through getNetWorkId and setNetWorkId; nothing in this class
     * derives or checks it.
     */
    @DatabaseField
    private String netWorkId;

    @DatabaseField
    private String status; //计划id，检查状态是否结束（Z:是）

    /**
     * Not a column and, unlike the other two derived texts, no method here computes it from
     * checkStatus; it holds whatever the caller last passed to its setter.
     */
    @QcApiExcludeFiled
    @QuestionFiled(fieldName = "检查状态", order = 7)
    private String checkStatusStr;
    /**
     * 整改照片
     */
    @QuestionFiled(fieldName = "整改前照片", isPic = true, order = 9)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic100;//整改图片
    /**
     * 整改后照片
     */
    @QuestionFiled(fieldName = "整改后照片", isPic = true, order = 10)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic300;//完成图片
    /**
     * 工程部复查照片
     */
    @QuestionFiled(fieldName = "工程部复查照片", isPic = true, order = 11)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic400;//工程部复查照片
    /**
     * 管监复验照片
     */
    @QuestionFiled(fieldName = "管监复验照片", isPic = true, order = 12)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic500;//管监复验照片

    /**
     * Returns null unless setCheckitem() or setCheckitem(String) ran on this instance, because the
     * value is never loaded from the table.
     */
    public String getCheckitem() {
        return checkitem;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    /**
     * Returns null on a freshly loaded row until setWhether_rectifyStr() or its one-argument form
     * is called.
     */
    public String getWhether_rectifyStr() {
        return whether_rectifyStr;
    }

    public void setWhether_rectifyStr(String whether_rectifyStr) {
        this.whether_rectifyStr = whether_rectifyStr;
    }

    public String getCheckStatusStr() {
        return checkStatusStr;
    }

    public void setCheckStatusStr(String checkStatusStr) {
        this.checkStatusStr = checkStatusStr;
    }

    /**
     * The photo lists are not columns; each getter hands back the very list object last set, or
     * null, so changes a caller makes to it show up in this record.
     */
    public List<AttachmentInfo> getPic100() {
        return pic100;
    }

    public void setPic100(List<AttachmentInfo> pic100) {
        this.pic100 = pic100;
    }

    public List<AttachmentInfo> getPic300() {
        return pic300;
    }

    public void setPic300(List<AttachmentInfo> pic300) {
        this.pic300 = pic300;
    }

    public List<AttachmentInfo> getPic400() {
        return pic400;
    }

    public void setPic400(List<AttachmentInfo> pic400) {
        this.pic400 = pic400;
    }

    public List<AttachmentInfo> getPic500() {
        return pic500;
    }

    public void setPic500(List<AttachmentInfo> pic500) {
        this.pic500 = pic500;
    }

    /**
     * Builds a slash-joined path from the three term names, treating null as empty and adding no
     * separator for an empty level. For example major "Civil", medium "Wall/" and minor null give
     * "Civil/Wall/", while an empty major with medium "A" and minor "B" gives "A/B".
     */
    public void setCheckitem() {
        String majorTermName = getMajorTermName();
        // Null is turned into an empty string first so the concatenation below never produces the
        // text "null".
        if (majorTermName == null) {
            majorTermName = "";
        }
        // Appends a separator only to a non-empty name that lacks one, so an existing trailing
        // slash is not doubled and an empty level contributes nothing.
        if (!TextUtils.isEmpty(majorTermName) && !majorTermName.endsWith("/")) {
            majorTermName += "/";
        }
        String mediumTermName = getMediumTermName();
        if (mediumTermName == null) {
            mediumTermName = "";
        }
        if (!TextUtils.isEmpty(mediumTermName) && !mediumTermName.endsWith("/")) {
            mediumTermName += "/";
        }
        // The last level is only guarded against null and never given a separator, so the result
        // ends with a slash whenever the minor name is empty but an upper level is not.
        String minorTermName = getMinorTermName();
        if (minorTermName == null) {
            minorTermName = "";
        }
        String s = majorTermName + mediumTermName + minorTermName;
        // Overwrites any value set earlier through setCheckitem(String).
        this.checkitem = s;
    }

    /**
     * Maps whether_rectify to display text: "X" gives 需整改 and every other value, including null,
     * empty or "Z", gives 需砸掉.
     */
    public void setWhether_rectifyStr() {
        // Calling equals on the literal rather than on the field keeps a null code from throwing.
        whether_rectifyStr = "X".equals(getWhether_rectify()) ? "需整改" : "需砸掉";
    }
}
