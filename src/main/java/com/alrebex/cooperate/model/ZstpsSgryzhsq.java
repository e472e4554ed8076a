/*
 * Keeps one account application per phone number in hd_co_sgryzhsq, because zmobileno is the
 * caller-supplied primary key, so two applications for the same number cannot exist as separate
 * rows. Two static helpers turn the stored type and status codes into display text without needing
 * an instance.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 施工人员账号申请
 */
@SuppressWarnings("ALL")
@DatabaseTable(tableName="hd_co_sgryzhsq")
public class ZstpsSgryzhsq {
    /**
     * 施工人员电话,主键
     */
    @DatabaseField(columnName = "zmobileno" ,id = true)
    private String zmobileno;

    /**
     * 申请类型
     */
    @DatabaseField(columnName = "zsqlx")
    private String zsqlx;

    /**
     * 申请状态
     */
    @DatabaseField(columnName = "zspzt")
    private String zspzt;

    /**
     * 施工人员姓名
     */
    @DatabaseField(columnName = "znameSgry")
    private String znameSgry;

    /**
     * 施工人员角色
     */
    @DatabaseField(columnName = "zrole")
    private String zrole;

    /**
     * 项目分期
     */
    @DatabaseField(columnName = "zxmfq")
    private String zxmfq;

    /**
     * 申请类型描述
     * A	新用户注册申请
     * B	手机号码变更申请
     * C	权限变更申请
     * @param zsqlx 申请类型
     * @return 申请类型的描述
     */
    public static String getZsqlxStr(String zsqlx){
        // Compares the code with the three known letters using constant-first equals, so null is
        // accepted; for example "B" yields 手机号码变更, while a lowercase "b" or null yields "-".
        String result;
        if("A".equals(zsqlx)){
            result = "新用户注册";
        }else if("B".equals(zsqlx)){
            result = "手机号码变更";
        }else if("C".equals(zsqlx)){
            result = "权限变更";
        }else{
            result = "-";
        }
        return result;
    }

    /**
     * 申请状态描述
     * 100	未起草
     * 200	施工单位项目经理审批
     * 300	工程部关键用户审批
     * 400	工程部项目经理审批
     * 500	工程部经理审批
     * @param zspzt 申请状态
     * @return 申请状态描述
     */
    public static String getZspztStr(String zspzt){
        // Uses the same pattern for the five status codes "100" to "500"; for example "300" yields
        // 工程部关键用户审批, and any other value, such as "600" or null, yields "-".
        String result;
        if("100".equals(zspzt)){
            result = "未起草";
        }else if("200".equals(zspzt)){
            result = "施工单位项目经理审批";
        }else if("300".equals(zspzt)){
            result = "工程部关键用户审批";
        }else if("400".equals(zspzt)){
            result = "工程部项目经理审批";
        }else if("500".equals(zspzt)){
            result = "工程部经理审批";
        }else{
            result = "-";
        }
        return result;
    }

    public String getZmobileno() {
        return zmobileno;
    }

    public void setZmobileno(String zmobileno) {
        this.zmobileno = zmobileno;
    }

    public String getZsqlx() {
        return zsqlx;
    }

    public void setZsqlx(String zsqlx) {
        this.zsqlx = zsqlx;
    }

    public String getZnameSgry() {
        return znameSgry;
    }

    public void setZnameSgry(String znameSgry) {
        this.znameSgry = znameSgry;
    }

    public String getZrole() {
        return zrole;
    }

    public void setZrole(String zrole) {
        this.zrole = zrole;
    }

    /**
     * zxmfq holds the project instalment as a single text value, which this class neither splits
     * nor validates.
     */
    public String getZxmfq() {
        return zxmfq;
    }

    public void setZxmfq(String zxmfq) {
        this.zxmfq = zxmfq;
    }

    public String getZspzt() {
        return zspzt;
    }

    public void setZspzt(String zspzt) {
        this.zspzt = zspzt;
    }
}
