/*
 * Maps one bill record to an ORMLite table, with siteReceiptNo as the id column, so it is the row
 * key for lookups and updates. Every column, dates included, is a String, so this class does no
 * date parsing or ordering. ORMLite builds rows through the implicit no-argument constructor,
 * which must remain if other constructors are added.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 送货单
 */
@DatabaseTable(tableName = "hd_co_et_delivery_goodsbill")
public class DeliveryGoodsBillModel {

    /**
     * 提交时间
     */
    @DatabaseField
    private String createdate;
    /**
     * 业务状态
     */
    @DatabaseField
    private String businessStatus;
    /**
     * 项目编号
     */
    @DatabaseField
    private String projectNo;

    /**
     * 项目名称
     */
    @DatabaseField
    private String projectName;

    /**
     * 现场收货单号
     */
    @DatabaseField(id = true, uniqueCombo = true)
    private String siteReceiptNo;

    /**
     * 签署人
     */
    @DatabaseField
    private String signer;

    /**
     * 供应商
     */
    @DatabaseField
    private String supplier;

    /**
     * 签署日期
     */
    @DatabaseField
    private String signingDate;

    /**
     * Stored as a plain String column, not declared foreign, so no referenced record is loaded or
     * checked with it.
     */
    @DatabaseField
    private String fileId;



    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSiteReceiptNo() {
        return siteReceiptNo;
    }

    /**
     * The value set here is the row key. Changing it on a loaded object and then updating makes
     * ORMLite look for the row with the new key, not the old one.
     */
    public void setSiteReceiptNo(String siteReceiptNo) {
        this.siteReceiptNo = siteReceiptNo;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSigningDate() {
        return signingDate;
    }

    public void setSigningDate(String signingDate) {
        this.signingDate = signingDate;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
