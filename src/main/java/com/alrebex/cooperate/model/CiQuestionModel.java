/*
 * Maps one question record to the ORMLite table hd_co_ci_question, with zwtlx_guid as the primary
 * key, and also carries in-memory state. Each field with @DatabaseField is a column named after
 * that field. isCheck, isExpand and imgList have no @DatabaseField, so they are never written to
 * or read from the table and take their defaults on each load. All columns are strings except
 * zclz, which is a double. Apart from the lazy list in getImgList, each accessor only reads or
 * assigns its field.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.util.MyExclus;

import java.util.ArrayList;
import java.util.List;

/**
 * DAOs and queries built for this class use this table name, so changing it moves every read and
 * write to a different table.
 */
@DatabaseTable(tableName = "hd_co_ci_question")
public class CiQuestionModel {
    @DatabaseField
    @MyExclus
    private String objectPath1;
    @DatabaseField
    @MyExclus
    private String objectPath2;
    @DatabaseField
    @MyExclus
    private String objectPath3;
    @DatabaseField
    @MyExclus
    private String objectPath4;
    @DatabaseField
    @MyExclus
    private String objectPath5;
    @DatabaseField
    @MyExclus
    private String objectPath6;
    @DatabaseField
    @MyExclus
    private String changed_by;
    @DatabaseField
    @MyExclus
    private String changed_on;
    @DatabaseField
    @MyExclus
    private String changed_ts;
    @DatabaseField
    @MyExclus
    private String created_by;
    @DatabaseField
    @MyExclus
    private String created_on;
    @DatabaseField
    @MyExclus
    private String created_ts;
    @DatabaseField
    @MyExclus
    private String network_id;
    @DatabaseField
    @MyExclus
    private String zbucket1;
    @DatabaseField
    @MyExclus
    private String zbucket2;
    @DatabaseField
    @MyExclus
    private String zbucket3;
    @DatabaseField
    private String zbucket4;
    @DatabaseField
    private String zbucket5;
    @DatabaseField
    private String zbucket6;
    @DatabaseField
    private String zmajor;
    @DatabaseField
    @MyExclus
    private String zmajor_t;
    @DatabaseField
    @MyExclus
    private String zobject_name1;
    @DatabaseField
    @MyExclus
    private String zobject_name2;
    @DatabaseField
    @MyExclus
    private String zobject_name3;
    @DatabaseField
    private String zobject_name4;
    @DatabaseField
    private String zobject_name5;
    @DatabaseField
    private String zobject_name6;
    /**
     * Stored as a String column even when it holds digits, so any database ordering on it is
     * textual: "9" sorts after "10" unless all values have the same length.
     */
    @DatabaseField
    @MyExclus
    private String zrrsj_ts;
    @DatabaseField
    @MyExclus
    private String ztask_guid;
    @DatabaseField
    @MyExclus
    private String zwtbw;
    @DatabaseField
    @MyExclus
    private String zwtjb;// 问题类型编码
    @DatabaseField
    @MyExclus
    private String zwtjb_t;//问题类型文本
    /**
     * Primary key column: queryForId, update and delete find the row by this value, and two
     * objects with the same zwtlx_guid refer to the same row. The explicit columnName equals the
     * field name, so the column name stays fixed if the field is renamed.
     */
    @DatabaseField(id = true, columnName = "zwtlx_guid")
    private String zwtlx_guid;
    @DatabaseField
    private String zwtlxid;//问题类型ID
    @DatabaseField
    private String zwtlxid_t;//问题类型ID 文本
    @DatabaseField
    private String zwtlxzt;
    @DatabaseField
    private String zwtlxzt_t;//问题状态文本
    @DatabaseField
    @MyExclus
    private String zyqwcsj_ts;
    @DatabaseField
    @MyExclus
    private String zzgyj;//制定整改意见
    @DatabaseField
    @MyExclus
    private String zzgsj_date;
    @DatabaseField
    @MyExclus
    private String zzgsj_r;
    @DatabaseField
    @MyExclus
    private String zzgsj_ts;
    @DatabaseField
    private String zcldw;//处理单位
    /**
     * Primitive double, so it is 0.0 on a new object and is never null.
     */
    @DatabaseField
    private double zclz;//处理值
    @DatabaseField
    private String zsfclz;//是否处理值
    @DatabaseField
    private String zwt_des;//问题描述
    @MyExclus
    private boolean isCheck = false;//是否多选中
    @MyExclus
    private boolean isExpand = false;//是新增问题(能选时间,巡检项可以编辑)
    /**
     * Not persisted either. It starts null and is filled only by setImgList or lazily by
     * getImgList.
     */
    @MyExclus
    private List<CIProblemImage> imgList;

    /**
     * Creates an empty ArrayList on first access when the field is null, so callers never get null
     * and can add to it directly. The 3 is only the starting capacity, not a size limit. The same
     * list object is returned on each call, so additions made through it change this model.
     */
    public List<CIProblemImage> getImgList() {
        if (imgList == null) {
            imgList = new ArrayList<>(3);
        }
        return imgList;
    }

    /**
     * Accepts null, and the next getImgList call then replaces it with a new empty list instead of
     * returning null.
     */
    public void setImgList(List<CIProblemImage> imgList) {
        this.imgList = imgList;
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

    public String getObjectPath1() {
        return objectPath1;
    }

    public void setObjectPath1(String objectPath1) {
        this.objectPath1 = objectPath1;
    }

    public String getObjectPath2() {
        return objectPath2;
    }

    public void setObjectPath2(String objectPath2) {
        this.objectPath2 = objectPath2;
    }

    public String getObjectPath3() {
        return objectPath3;
    }

    public void setObjectPath3(String objectPath3) {
        this.objectPath3 = objectPath3;
    }

    public String getObjectPath4() {
        return objectPath4;
    }

    public void setObjectPath4(String objectPath4) {
        this.objectPath4 = objectPath4;
    }

    public String getObjectPath5() {
        return objectPath5;
    }

    public void setObjectPath5(String objectPath5) {
        this.objectPath5 = objectPath5;
    }

    public String getObjectPath6() {
        return objectPath6;
    }

    public void setObjectPath6(String objectPath6) {
        this.objectPath6 = objectPath6;
    }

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

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getZbucket1() {
        return zbucket1;
    }

    public void setZbucket1(String zbucket1) {
        this.zbucket1 = zbucket1;
    }

    public String getZbucket2() {
        return zbucket2;
    }

    public void setZbucket2(String zbucket2) {
        this.zbucket2 = zbucket2;
    }

    public String getZbucket3() {
        return zbucket3;
    }

    public void setZbucket3(String zbucket3) {
        this.zbucket3 = zbucket3;
    }

    public String getZbucket4() {
        return zbucket4;
    }

    public void setZbucket4(String zbucket4) {
        this.zbucket4 = zbucket4;
    }

    public String getZbucket5() {
        return zbucket5;
    }

    public void setZbucket5(String zbucket5) {
        this.zbucket5 = zbucket5;
    }

    public String getZbucket6() {
        return zbucket6;
    }

    public void setZbucket6(String zbucket6) {
        this.zbucket6 = zbucket6;
    }

    public String getZmajor() {
        return zmajor;
    }

    public void setZmajor(String zmajor) {
        this.zmajor = zmajor;
    }

    public String getZmajor_t() {
        return zmajor_t;
    }

    public void setZmajor_t(String zmajor_t) {
        this.zmajor_t = zmajor_t;
    }

    public String getZobject_name1() {
        return zobject_name1;
    }

    public void setZobject_name1(String zobject_name1) {
        this.zobject_name1 = zobject_name1;
    }

    public String getZobject_name2() {
        return zobject_name2;
    }

    public void setZobject_name2(String zobject_name2) {
        this.zobject_name2 = zobject_name2;
    }

    public String getZobject_name3() {
        return zobject_name3;
    }

    public void setZobject_name3(String zobject_name3) {
        this.zobject_name3 = zobject_name3;
    }

    public String getZobject_name4() {
        return zobject_name4;
    }

    public void setZobject_name4(String zobject_name4) {
        this.zobject_name4 = zobject_name4;
    }

    public String getZobject_name5() {
        return zobject_name5;
    }

    public void setZobject_name5(String zobject_name5) {
        this.zobject_name5 = zobject_name5;
    }

    public String getZobject_name6() {
        return zobject_name6;
    }

    public void setZobject_name6(String zobject_name6) {
        this.zobject_name6 = zobject_name6;
    }

    public String getZrrsj_ts() {
        return zrrsj_ts;
    }

    public void setZrrsj_ts(String zrrsj_ts) {
        this.zrrsj_ts = zrrsj_ts;
    }

    public String getZtask_guid() {
        return ztask_guid;
    }

    public void setZtask_guid(String ztask_guid) {
        this.ztask_guid = ztask_guid;
    }

    public String getZwtbw() {
        return zwtbw;
    }

    public void setZwtbw(String zwtbw) {
        this.zwtbw = zwtbw;
    }

    public String getZwtjb() {
        return zwtjb;
    }

    public void setZwtjb(String zwtjb) {
        this.zwtjb = zwtjb;
    }

    public String getZwtjb_t() {
        return zwtjb_t;
    }

    public void setZwtjb_t(String zwtjb_t) {
        this.zwtjb_t = zwtjb_t;
    }

    public String getZwtlx_guid() {
        return zwtlx_guid;
    }

    /**
     * Changing the key on a loaded object and then calling update writes to the row that has the
     * new key, not to the row the object was read from.
     */
    public void setZwtlx_guid(String zwtlx_guid) {
        this.zwtlx_guid = zwtlx_guid;
    }

    public String getZwtlxid() {
        return zwtlxid;
    }

    public void setZwtlxid(String zwtlxid) {
        this.zwtlxid = zwtlxid;
    }

    public String getZwtlxid_t() {
        return zwtlxid_t;
    }

    public void setZwtlxid_t(String zwtlxid_t) {
        this.zwtlxid_t = zwtlxid_t;
    }

    public String getZwtlxzt() {
        return zwtlxzt;
    }

    public void setZwtlxzt(String zwtlxzt) {
        this.zwtlxzt = zwtlxzt;
    }

    public String getZwtlxzt_t() {
        return zwtlxzt_t;
    }

    public void setZwtlxzt_t(String zwtlxzt_t) {
        this.zwtlxzt_t = zwtlxzt_t;
    }

    public String getZyqwcsj_ts() {
        return zyqwcsj_ts;
    }

    public void setZyqwcsj_ts(String zyqwcsj_ts) {
        this.zyqwcsj_ts = zyqwcsj_ts;
    }

    public String getZzgyj() {
        return zzgyj;
    }

    public void setZzgyj(String zzgyj) {
        this.zzgyj = zzgyj;
    }

    public String getZzgsj_date() {
        return zzgsj_date;
    }

    public void setZzgsj_date(String zzgsj_date) {
        this.zzgsj_date = zzgsj_date;
    }

    public String getZzgsj_r() {
        return zzgsj_r;
    }

    public void setZzgsj_r(String zzgsj_r) {
        this.zzgsj_r = zzgsj_r;
    }

    public String getZzgsj_ts() {
        return zzgsj_ts;
    }

    public void setZzgsj_ts(String zzgsj_ts) {
        this.zzgsj_ts = zzgsj_ts;
    }

    public String getZcldw() {
        return zcldw;
    }

    public void setZcldw(String zcldw) {
        this.zcldw = zcldw;
    }

    public double getZclz() {
        return zclz;
    }

    /**
     * Any double, including 0.0, negatives or NaN, is stored unchanged, and no check here ties it
     * to zsfclz or zcldw.
     */
    public void setZclz(double zclz) {
        this.zclz = zclz;
    }

    public String getZsfclz() {
        return zsfclz;
    }

    public void setZsfclz(String zsfclz) {
        this.zsfclz = zsfclz;
    }

    public String getZwt_des() {
        return zwt_des;
    }

    public void setZwt_des(String zwt_des) {
        this.zwt_des = zwt_des;
    }
}
