/*
 * Carries one row of review data plus two UI flags, for expanded and checked state. setValues
 * copies the string fields and the jcx list from a CiQuestionRectModel in one call, while
 * objectPath7-9 and both flags change only through their own setters. compareTo orders instances
 * by zdate_ts_tjsj read as a long, so that field must hold a base-10 integer string on every
 * instance before a list of them is sorted.
 */
package com.alrebex.cooperate.model;

import android.support.annotation.NonNull;

import java.util.List;

public class CiQuestionAdapterModel implements Comparable<CiQuestionAdapterModel> {

    /**
     * Both flags start false by Java default, and setValues leaves them alone, so they keep their
     * state when the data fields are copied again.
     */
    private boolean isExpand;  //是否展开
    private boolean isCheck;   //是否选择
    private String zbucket7;
    private String zbucket8;
    private String zbucket9;
    private String zobject_name7;
    private String zobject_name8;
    private String zobject_name9;
    /**
     * setValues copies no path, so these stay null until setObjectPath7, setObjectPath8 or
     * setObjectPath9 is called, even when the matching zbucket and zobject_name fields are filled.
     */
    private String objectPath7;
    private String objectPath8;
    private String objectPath9;
    private String created_on;
    private String network_id;
    private String network_id_p;
    private String zjyptxt; //审核意见
    private String zjyppz_t; //巡检结果
    /**
     * setJcx stores the list it is given as is, without copying, so later changes to that list
     * object show through getJcx.
     */
    private List<CiQuestionTypeModel> jcx;
    private String ztjsj;
    /**
     * compareTo reads this with Long.parseLong, so it must be an integer string such as "12345"; a
     * decimal point, spaces or an empty string make it throw.
     */
    private String zdate_ts_tjsj;
    private String zjypzt; //审核结果；1已通过；2未通过
    
     /**
      * Copies field by field from value, which must not be null or the first getter call throws
      * NullPointerException. Each target is overwritten, and a null source field sets null here.
      * objectPath7-9, isExpand and isCheck are not touched.
      */
     public void setValues(CiQuestionRectModel value) {
        setCreated_on(value.getCreated_on());

        setNetwork_id(value.getNetwork_id());
        setNetwork_id_p(value.getNetwork_id_p());
        setZjyppz_t(value.getZjyppz_t());
        setZjyptxt(value.getZjyptxt());
        setZjypzt(value.getZjypzt());
        setJcx(value.getJcx());
        setZtjsj(value.getZtjsj());
        setZdate_ts_tjsj(value.getZdate_ts_tjsj());
        setZbucket7(value.getZbucket7());
        setZbucket8(value.getZbucket8());
        setZbucket9(value.getZbucket9());
        setZobject_name7(value.getZobject_name7());
        setZobject_name8(value.getZobject_name8());
        setZobject_name9(value.getZobject_name9());

    }

    public String getZjypzt() {
        return zjypzt;
    }

    public void setZjypzt(String zjypzt) {
        this.zjypzt = zjypzt;
    }

    public String getZdate_ts_tjsj() {
        return zdate_ts_tjsj;
    }

    public void setZdate_ts_tjsj(String zdate_ts_tjsj) {
        this.zdate_ts_tjsj = zdate_ts_tjsj;
    }

    public String getZtjsj() {
        return ztjsj;
    }

    public void setZtjsj(String ztjsj) {
        this.ztjsj = ztjsj;
    }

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

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getNetwork_id_p() {
        return network_id_p;
    }

    public void setNetwork_id_p(String network_id_p) {
        this.network_id_p = network_id_p;
    }

    public String getZjyptxt() {
        return zjyptxt;
    }

    public void setZjyptxt(String zjyptxt) {
        this.zjyptxt = zjyptxt;
    }

    public String getZjyppz_t() {
        return zjyppz_t;
    }

    public void setZjyppz_t(String zjyppz_t) {
        this.zjyppz_t = zjyppz_t;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public List<CiQuestionTypeModel> getJcx() {
        return jcx;
    }

    public void setJcx(List<CiQuestionTypeModel> jcx) {
        this.jcx = jcx;
    }

    public String getZbucket7() {
        return zbucket7;
    }

    public void setZbucket7(String zbucket7) {
        this.zbucket7 = zbucket7;
    }

    public String getZbucket8() {
        return zbucket8;
    }

    public void setZbucket8(String zbucket8) {
        this.zbucket8 = zbucket8;
    }

    public String getZbucket9() {
        return zbucket9;
    }

    public void setZbucket9(String zbucket9) {
        this.zbucket9 = zbucket9;
    }

    public String getZobject_name7() {
        return zobject_name7;
    }

    public void setZobject_name7(String zobject_name7) {
        this.zobject_name7 = zobject_name7;
    }

    public String getZobject_name8() {
        return zobject_name8;
    }

    public void setZobject_name8(String zobject_name8) {
        this.zobject_name8 = zobject_name8;
    }

    public String getZobject_name9() {
        return zobject_name9;
    }

    public void setZobject_name9(String zobject_name9) {
        this.zobject_name9 = zobject_name9;
    }

    public String getObjectPath7() {
        return objectPath7;
    }

    public void setObjectPath7(String objectPath7) {
        this.objectPath7 = objectPath7;
    }

    public String getObjectPath8() {
        return objectPath8;
    }

    public void setObjectPath8(String objectPath8) {
        this.objectPath8 = objectPath8;
    }

    public String getObjectPath9() {
        return objectPath9;
    }

    public void setObjectPath9(String objectPath9) {
        this.objectPath9 = objectPath9;
    }

    /**
     * Compares zdate_ts_tjsj numerically in ascending order: "20" against "100" gives a negative
     * result, whereas a string comparison would put "100" first. Long.compare avoids the overflow
     * that subtracting two large longs could cause. A null or non-numeric value on either side
     * makes Long.parseLong throw NumberFormatException, which stops any sort that is running.
     */
    @Override
    public int compareTo(@NonNull CiQuestionAdapterModel o) {
        return Long.compare(Long.parseLong(getZdate_ts_tjsj()), Long.parseLong(o.getZdate_ts_tjsj()));
    }
}
