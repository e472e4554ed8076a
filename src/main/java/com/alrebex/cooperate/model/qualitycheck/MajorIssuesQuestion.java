/*
 * Holds one major-issue quality-check record and maps it to a local table through ORMLite. Each
 * field marked DatabaseField becomes a column. Fields without it live only in memory:
 * problemGrade, sixPreventionStr and the three photo lists. The QuestionFiled annotations give a
 * Chinese label and an order value to the eleven fields meant to be shown as question items, and
 * isPic flags the three photo lists. The remaining fields are plain data. Every accessor reads or
 * writes its field directly, with no validation.
 */
package com.alrebex.cooperate.model.qualitycheck;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.util.List;

/**
 * ORMLite uses this table name for create, query and delete. The QcQuesion annotation ties the
 * class to the busType key "majorIssues", which other code can use to pick this record type.
 */
@DatabaseTable(tableName = "hd_co_qc_majorIssues")
@QcQuesion(busType = "majorIssues", description = "重大问题")
public class MajorIssuesQuestion {

    /**
     * ORMLite fills this local key on insert. Before the first create, it holds the long default
     * of 0. It is unrelated to the id field below.
     */
    @DatabaseField(generatedId = true)
    @QcApiExcludeFiled
    private long _id;

    /**
     * Together with id this forms a unique combination, so inserting a second row with the same
     * zuserSgy and id pair breaks the table constraint and the insert fails.
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String zuserSgy;

    /**
     * Second half of the unique pair with zuserSgy. It is a String distinct from the generated
     * numeric _id, so two rows may share an id if their zuserSgy differs.
     */
    @DatabaseField(uniqueCombo = true)
    @QcApiExcludeFiled
    private String id;

    /**
     * The six zdateTs columns are kept as raw strings. Nothing here parses or orders them, so any
     * date format checks must happen where they are set or read.
     */
    @DatabaseField
    private String zdateTs500;

    @DatabaseField
    private String zdateTs600;

    @DatabaseField
    private String zdateTs300;

    @DatabaseField
    private String zdateTs400;

    @DatabaseField
    private String zdateTs100;

    @DatabaseField
    private String zdateTs200;

    @DatabaseField
    private String problemcode;

    @DatabaseField
    private String projectcode;

    @DatabaseField
    private String sap_problemcode;

    @DatabaseField
    private String rectify_plantime;

    @DatabaseField
    private String catid;

    @DatabaseField
    private String netWorkId;

    @DatabaseField
    private String importantCode;

    @DatabaseField
    private String rectify_measures;

    @DatabaseField
    private String problemStatus;

    @DatabaseField
    private String edituser;

    @DatabaseField
    private String ext5;

    @DatabaseField
    private String ext3;

    @DatabaseField
    private String ext1;

    @DatabaseField
    private String whether_finish;

    /**
     * Label "发现时间" with order 5, so it sits between the construction unit (3) and ext6 (7) when
     * items are sorted by order.
     */
    @DatabaseField
    @QuestionFiled(fieldName = "发现时间", order = 5)
    private String createtime;

    @DatabaseField
    private String zapptimes;

    @DatabaseField
    private String construction_unitcode;

    @DatabaseField
    private String createuser;

    @DatabaseField
    private String reinspectorCode;

    @DatabaseField
    private String reinspectorName;

    /**
     * Order 1 makes this the first labelled item in any listing sorted by the QuestionFiled order
     * value.
     */
    @DatabaseField
    @QuestionFiled(fieldName = "问题描述", order = 1)
    private String projectproblem;

    /**
     * Order 3, placed after problemGrade (2) and before sixPreventionStr (4), even though those
     * two fields are not stored.
     */
    @DatabaseField
    @QuestionFiled(fieldName = "施工单位", order = 3)
    private String construction_unitdesc;

    @DatabaseField
    private String zdlid;
    
    @DatabaseField
    private String updatetime;
    
    /**
     * Order 8 places this after ext6 (7) and before the first photo list (9).
     */
    @DatabaseField
    @QuestionFiled(fieldName = "进展情况", order = 8)
    private String check_condition;
    
    @DatabaseField
    private String status;
    
    @DatabaseField
    private String synctime;
    
    @DatabaseField
    private String checkdate;
    
    /**
     * Persisted as a column but carries QcApiExcludeFiled like the key fields. The value is a
     * String, so any flag meaning is kept by callers, not by this class.
     */
    @DatabaseField
    @QcApiExcludeFiled
    private String needUpload;
    
    /**
     * Has no DatabaseField, so ORMLite neither writes nor reads it. A value set here is gone after
     * the record is reloaded from the table, and must be filled again by other code.
     */
    @QuestionFiled(fieldName = "问题分级", order = 2)
    @QcApiExcludeFiled
    private String problemGrade;
    
    /**
     * Like problemGrade, this is an in-memory display value only, labelled with order 4.
     */
    @QuestionFiled(fieldName = "六防类型", order = 4)
    @QcApiExcludeFiled
    private String sixPreventionStr;
    
    /**
     * The only ext column with a QuestionFiled label, order 7. ext1, ext3 and ext5 are stored but
     * carry no label.
     */
    @DatabaseField
    @QuestionFiled(fieldName = "督促措施", order = 7)
    private String ext6;
    
    /**
     * The three photo lists are not columns. They carry isPic so they can be told apart from text
     * items, and they use orders 9, 10 and 11 after all text items.
     */
    @QuestionFiled(fieldName = "整改前照片", isPic = true, order = 9)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic100;
    
    @QuestionFiled(fieldName = "整改后照片", isPic = true, order = 10)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic400;
    
    @QuestionFiled(fieldName = "管监复验照片", isPic = true, order = 11)
    @QcApiExcludeFiled
    private List<AttachmentInfo> pic500;

    /**
     * The generated key is exposed with a setter, so code that sets it by hand before an update
     * decides which row ORMLite targets.
     */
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

    /**
     * The accessors from here on store and return values unchanged. A null or empty string is
     * accepted and kept as is.
     */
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

    public String getSap_problemcode() {
        return sap_problemcode;
    }

    public void setSap_problemcode(String sap_problemcode) {
        this.sap_problemcode = sap_problemcode;
    }

    public String getRectify_plantime() {
        return rectify_plantime;
    }

    public void setRectify_plantime(String rectify_plantime) {
        this.rectify_plantime = rectify_plantime;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getNetWorkId() {
        return netWorkId;
    }

    public void setNetWorkId(String netWorkId) {
        this.netWorkId = netWorkId;
    }

    public String getImportantCode() {
        return importantCode;
    }

    public void setImportantCode(String importantCode) {
        this.importantCode = importantCode;
    }

    public String getRectify_measures() {
        return rectify_measures;
    }

    public void setRectify_measures(String rectify_measures) {
        this.rectify_measures = rectify_measures;
    }

    public String getProblemStatus() {
        return problemStatus;
    }

    public void setProblemStatus(String problemStatus) {
        this.problemStatus = problemStatus;
    }

    public String getEdituser() {
        return edituser;
    }

    public void setEdituser(String edituser) {
        this.edituser = edituser;
    }

    public String getExt6() {
        return ext6;
    }

    public void setExt6(String ext6) {
        this.ext6 = ext6;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getWhether_finish() {
        return whether_finish;
    }

    public void setWhether_finish(String whether_finish) {
        this.whether_finish = whether_finish;
    }

    /**
     * Returns the raw stored string. No conversion to a date happens here.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getZapptimes() {
        return zapptimes;
    }

    public void setZapptimes(String zapptimes) {
        this.zapptimes = zapptimes;
    }

    public String getConstruction_unitcode() {
        return construction_unitcode;
    }

    public void setConstruction_unitcode(String construction_unitcode) {
        this.construction_unitcode = construction_unitcode;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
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

    public String getProjectproblem() {
        return projectproblem;
    }

    public void setProjectproblem(String projectproblem) {
        this.projectproblem = projectproblem;
    }

    public String getConstruction_unitdesc() {
        return construction_unitdesc;
    }

    public void setConstruction_unitdesc(String construction_unitdesc) {
        this.construction_unitdesc = construction_unitdesc;
    }

    public String getZdlid() {
        return zdlid;
    }

    public void setZdlid(String zdlid) {
        this.zdlid = zdlid;
    }

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getCheck_condition() {
		return check_condition;
	}

	public void setCheck_condition(String check_condition) {
		this.check_condition = check_condition;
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

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}
	
	/**
	 * Returns the stored String, which may be null for rows created without it.
	 */
	public String getNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(String needUpload) {
		this.needUpload = needUpload;
	}
	
	/**
	 * Returns only what was set since this object was built or loaded, because the field is not
	 * persisted.
	 */
	public String getProblemGrade() {
        return problemGrade;
    }

    public void setProblemGrade(String problemGrade) {
        this.problemGrade = problemGrade;
    }

    public String getSixPreventionStr() {
        return sixPreventionStr;
    }

    public void setSixPreventionStr(String sixPreventionStr) {
        this.sixPreventionStr = sixPreventionStr;
    }

    /**
     * Returns the field's own list reference, so changes the caller makes to the list show up in
     * this object.
     */
    public List<AttachmentInfo> getPic100() {
        return pic100;
    }

    /**
     * Keeps the given reference without copying it. A later change to the caller's list also
     * changes this record, and passing null clears the field.
     */
    public void setPic100(List<AttachmentInfo> pic100) {
        this.pic100 = pic100;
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
	 * Lists every field, stored or not, which makes it useful to check which in-memory values were
	 * filled.
	 */
	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null one prints as 'null'. The lists
		// print unquoted through List.toString, which calls each AttachmentInfo's toString. For
		// example, a fresh object with only _id set to 3 starts with "MajorIssuesQuestion{_id=3,
		// zuserSgy='null', id='null'" and ends with "pic500=null}".
		return "MajorIssuesQuestion{_id=" + _id + ", zuserSgy='" + zuserSgy
				+ "', id='" + id + "', zdateTs500='" + zdateTs500 + "', zdateTs600='"
				+ zdateTs600 + "', zdateTs300='" + zdateTs300 + "', zdateTs400='"
				+ zdateTs400 + "', zdateTs100='" + zdateTs100 + "', zdateTs200='"
				+ zdateTs200 + "', problemcode='" + problemcode
				+ "', projectcode='" + projectcode + "', sap_problemcode='"
				+ sap_problemcode + "', rectify_plantime='" + rectify_plantime
				+ "', catid='" + catid + "', netWorkId='" + netWorkId
				+ "', importantCode='" + importantCode + "', rectify_measures='"
				+ rectify_measures + "', problemStatus='" + problemStatus
				+ "', edituser='" + edituser + "', ext6='" + ext6 + "', ext5='"
				+ ext5 + "', ext3='" + ext3 + "', ext1='" + ext1
				+ "', whether_finish='" + whether_finish + "', createtime='"
				+ createtime + "', zapptimes='" + zapptimes
				+ "', construction_unitcode='" + construction_unitcode
				+ "', createuser='" + createuser + "', reinspectorCode='"
				+ reinspectorCode + "', reinspectorName='" + reinspectorName
				+ "', projectproblem='" + projectproblem
				+ "', construction_unitdesc='" + construction_unitdesc
				+ "', zdlid='" + zdlid + "', updatetime='" + updatetime
				+ "', check_condition='" + check_condition + "', status='" + status
				+ "', synctime='" + synctime + "', checkdate='" + checkdate
				+ "', needUpload='" + needUpload + "', problemGrade='"
				+ problemGrade + "', sixPreventionStr='" + sixPreventionStr
				+ "', pic100=" + pic100 + ", pic400=" + pic400 + ", pic500="
				+ pic500 + "}";
	}
}
