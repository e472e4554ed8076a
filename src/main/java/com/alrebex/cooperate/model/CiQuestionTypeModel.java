/*
 * Maps one row of the hd_co_ci_question_type table for ORMLite, keyed by ztask_guid, with every
 * persisted value held as a String. Instances of it are what CiQuestionRectModel keeps in its
 * in-memory jcx list. It also holds two unmapped lists of CiQuestionModel and two unmapped boolean
 * flags that exist only while the object lives.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>类：</b>   CiQuestionTypeModel<br>
 */
@DatabaseTable(tableName = "hd_co_ci_question_type")
public class CiQuestionTypeModel {

    //专用属性
    private boolean isExpand;
    private boolean isCheck;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @DatabaseField
    private String changed_by;
    @DatabaseField
    private String changed_on;
    @DatabaseField
    private String changed_ts;
    @DatabaseField
    private String created_by;
    @DatabaseField
    private String created_on;
    @DatabaseField
    private String created_ts;

    public String getChanged_by() {
        return changed_by;
    }

    public void setChanged_by(String changed_by) {
        this.changed_by = changed_by;
    }

    public String getChanged_on() {
        return changed_on;
    }

    public void setChanged_on(String changed_on) {
        this.changed_on = changed_on;
    }

    public String getChanged_ts() {
        return changed_ts;
    }

    public void setChanged_ts(String changed_ts) {
        this.changed_ts = changed_ts;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getCreated_ts() {
        return created_ts;
    }

    public void setCreated_ts(String created_ts) {
        this.created_ts = created_ts;
    }

    @DatabaseField
    private String lo_objid;
    /**
     * Primary key mapped to the column ztask_guid; id-based ORMLite calls match on it, so it must
     * be set before them.
     */
    @DatabaseField(id = true, columnName = "ztask_guid")
    private String ztask_guid;
    /**
     * A plain column whose name matches the key of CiQuestionRectModel; it is not declared as a
     * foreign key, so ORMLite loads no parent row from it.
     */
    @DatabaseField
    private String network_id;
    @DatabaseField
    private String pl_attachnm;
    @DatabaseField
    private String pl_url;
    /**
     * Neither list is mapped, so saving this row stores no CiQuestionModel objects and reloading
     * it leaves both lists unfilled.
     */
    private List<CiQuestionModel> wtlx;
    private List<CiQuestionModel> questionTypeList;
    @DatabaseField
    private String zdiv;
    @DatabaseField
    private String zbhgsl;
    @DatabaseField
    private String zgdjcsl;
    @DatabaseField
    private String zhgl;
    @DatabaseField
    private String zhgsl;
    @DatabaseField
    private String zjcsl;
    @DatabaseField
    private String zjcxid;
    @DatabaseField
    private String zjcxid_t;

    public String getLo_objid() {
        return lo_objid;
    }

    public void setLo_objid(String lo_objid) {
        this.lo_objid = lo_objid;
    }

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getPl_attachnm() {
        return pl_attachnm;
    }

    public void setPl_attachnm(String pl_attachnm) {
        this.pl_attachnm = pl_attachnm;
    }

    public String getPl_url() {
        return pl_url;
    }

    public void setPl_url(String pl_url) {
        this.pl_url = pl_url;
    }

    /**
     * Creates an empty ArrayList with room for 10 the first time it finds the field null and keeps
     * it, so it never returns null and callers can add to it directly.
     */
    public List<CiQuestionModel> getWtlx() {
        if (wtlx == null) {
            wtlx = new ArrayList<>(10);
        }
        return wtlx;
    }

    public void setWtlx(List<CiQuestionModel> wtlx) {
        this.wtlx = wtlx;
    }

    public String getZbhgsl() {
        return zbhgsl;
    }

    public void setZbhgsl(String zbhgsl) {
        this.zbhgsl = zbhgsl;
    }

    public String getZgdjcsl() {
        return zgdjcsl;
    }

    public void setZgdjcsl(String zgdjcsl) {
        this.zgdjcsl = zgdjcsl;
    }

    public String getZhgl() {
        return zhgl;
    }

    public void setZhgl(String zhgl) {
        this.zhgl = zhgl;
    }

    public String getZhgsl() {
        return zhgsl;
    }

    public void setZhgsl(String zhgsl) {
        this.zhgsl = zhgsl;
    }

    public String getZjcsl() {
        return zjcsl;
    }

    public void setZjcsl(String zjcsl) {
        this.zjcsl = zjcsl;
    }

    public String getZjcxid() {
        return zjcxid;
    }

    public void setZjcxid(String zjcxid) {
        this.zjcxid = zjcxid;
    }

    public String getZjcxid_t() {
        return zjcxid_t;
    }

    public void setZjcxid_t(String zjcxid_t) {
        this.zjcxid_t = zjcxid_t;
    }

    public String getZtask_guid() {
        return ztask_guid;
    }

    public void setZtask_guid(String ztask_guid) {
        this.ztask_guid = ztask_guid;
    }

    /**
     * Unlike getWtlx, returns null until setQuestionTypeList is called, so callers must check
     * before using it; nothing here keeps it in step with wtlx.
     */
    public List<CiQuestionModel> getQuestionTypeList() {
        return questionTypeList;
    }

    /**
     * Stores the caller's reference, so changes to that list show through this getter.
     */
    public void setQuestionTypeList(List<CiQuestionModel> questionTypeList) {
        this.questionTypeList = questionTypeList;
    }

    public String getZdiv() {
        return zdiv;
    }

    public void setZdiv(String zdiv) {
        this.zdiv = zdiv;
    }
}
