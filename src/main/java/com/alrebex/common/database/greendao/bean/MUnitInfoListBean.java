/*
 * Unit record stored by greenDAO and also passed around as a Serializable bean. Its row key is the
 * string realId, which nothing sets on its own: a caller sets it through makeRealId once dbUserId
 * and unitCode are known, or directly through setRealId. equals and hashCode use realId alone, so
 * two beans for the same user and unit count as one entry in sets, maps and list lookups, whatever
 * their other fields hold.
 */
package com.alrebex.common.database.greendao.bean;

import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * A unit of the building tree (server key mUnitInfoList) and, stored per user, a recently chosen
 * unit. realId (user id + unit code, see makeRealId) is the primary key.
 */
@Entity
public class MUnitInfoListBean implements Serializable {

    /**
     * A string key without autoincrement, so the database never fills it in; beans that share a
     * realId map to one row.
     */
    @Id
    private String realId;
    /**
     * id is an ordinary column and plays no part in the key or in equals.
     */
    private String id;
    private String unitCode;
    private String banCode;
    private String unitDesc;
    private String tag;
    private String status;
    private String syncTime;
    private String dataType;
    /**
     * There are two user fields, and the key is built from dbUserId, not from userId.
     */
    private String userId;
    private String ext1;
    private String ext2;
    private String ext3;
    /**
     * The ten unitinfo and six ext columns are plain text fields with plain get and set pairs,
     * stored exactly as set.
     */
    private String unitinfo1;
    private String unitinfo2;
    private String unitinfo3;
    private String unitinfo4;
    private String unitinfo5;
    private String unitinfo6;
    private String unitinfo7;
    private String unitinfo8;
    private String unitinfo9;
    private String unitinfo10;
    private String ext4;
    private String ext5;
    private String ext6;
    /**
     * A primitive int, so a bean that never got a level holds 0, and a row can never hold null
     * here.
     */
    private int level;
    private String dbUserId;
    private String phasesDesc;
    private String banDesc;

    /**
     * All-fields constructor, the form greenDAO uses when it reads a row. Its parameters follow
     * the field order, so a new field must be added in both places.
     */
    public MUnitInfoListBean(String realId, String id, String unitCode, String banCode, String unitDesc, String tag, String status, String syncTime, String dataType, String userId, String ext1, String ext2, String ext3, String unitinfo1, String unitinfo2, String unitinfo3, String unitinfo4, String unitinfo5, String unitinfo6, String unitinfo7, String unitinfo8, String unitinfo9, String unitinfo10, String ext4, String ext5, String ext6, int level, String dbUserId, String phasesDesc, String banDesc) {
        this.realId = realId;
        this.id = id;
        this.unitCode = unitCode;
        this.banCode = banCode;
        this.unitDesc = unitDesc;
        this.tag = tag;
        this.status = status;
        this.syncTime = syncTime;
        this.dataType = dataType;
        this.userId = userId;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.unitinfo1 = unitinfo1;
        this.unitinfo2 = unitinfo2;
        this.unitinfo3 = unitinfo3;
        this.unitinfo4 = unitinfo4;
        this.unitinfo5 = unitinfo5;
        this.unitinfo6 = unitinfo6;
        this.unitinfo7 = unitinfo7;
        this.unitinfo8 = unitinfo8;
        this.unitinfo9 = unitinfo9;
        this.unitinfo10 = unitinfo10;
        this.ext4 = ext4;
        this.ext5 = ext5;
        this.ext6 = ext6;
        this.level = level;
        this.dbUserId = dbUserId;
        this.phasesDesc = phasesDesc;
        this.banDesc = banDesc;
    }

    /**
     * Empty bean to fill through setters; call makeRealId once dbUserId and unitCode are set.
     */
    public MUnitInfoListBean() {
    }

    /** Sets the primary key from the user id and the unit code: one row per user and unit. */
    public void makeRealId() {
        // For dbUserId "u1" and unitCode "A101" the key is "u1_A101". A null field is written as
        // the text "null", as in "null_A101".
        this.realId = dbUserId + "_" + unitCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A bean with a null realId equals only itself, so beans built before makeRealId never
        // match each other.
        return o instanceof MUnitInfoListBean && realId != null && TextUtils.equals(realId, ((MUnitInfoListBean) o).realId);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with the same realId share a hash, and a null realId hashes to 0.
        return realId == null ? 0 : realId.hashCode();
    }

    /**
     * setRealId replaces the key directly, bypassing the user-and-unit rule of makeRealId.
     */
    public String getRealId() { return realId; }
    public void setRealId(String realId) { this.realId = realId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * Changing unitCode after makeRealId leaves realId unchanged; call makeRealId again to move
     * the bean to the new key.
     */
    public String getUnitCode() { return unitCode; }
    public void setUnitCode(String unitCode) { this.unitCode = unitCode; }
    public String getBanCode() { return banCode; }
    public void setBanCode(String banCode) { this.banCode = banCode; }
    public String getUnitDesc() { return unitDesc; }
    public void setUnitDesc(String unitDesc) { this.unitDesc = unitDesc; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSyncTime() { return syncTime; }
    public void setSyncTime(String syncTime) { this.syncTime = syncTime; }
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getExt1() { return ext1; }
    public void setExt1(String ext1) { this.ext1 = ext1; }
    public String getExt2() { return ext2; }
    public void setExt2(String ext2) { this.ext2 = ext2; }
    public String getExt3() { return ext3; }
    public void setExt3(String ext3) { this.ext3 = ext3; }
    public String getUnitinfo1() { return unitinfo1; }
    public void setUnitinfo1(String unitinfo1) { this.unitinfo1 = unitinfo1; }
    public String getUnitinfo2() { return unitinfo2; }
    public void setUnitinfo2(String unitinfo2) { this.unitinfo2 = unitinfo2; }
    public String getUnitinfo3() { return unitinfo3; }
    public void setUnitinfo3(String unitinfo3) { this.unitinfo3 = unitinfo3; }
    public String getUnitinfo4() { return unitinfo4; }
    public void setUnitinfo4(String unitinfo4) { this.unitinfo4 = unitinfo4; }
    public String getUnitinfo5() { return unitinfo5; }
    public void setUnitinfo5(String unitinfo5) { this.unitinfo5 = unitinfo5; }
    public String getUnitinfo6() { return unitinfo6; }
    public void setUnitinfo6(String unitinfo6) { this.unitinfo6 = unitinfo6; }
    public String getUnitinfo7() { return unitinfo7; }
    public void setUnitinfo7(String unitinfo7) { this.unitinfo7 = unitinfo7; }
    public String getUnitinfo8() { return unitinfo8; }
    public void setUnitinfo8(String unitinfo8) { this.unitinfo8 = unitinfo8; }
    public String getUnitinfo9() { return unitinfo9; }
    public void setUnitinfo9(String unitinfo9) { this.unitinfo9 = unitinfo9; }
    public String getUnitinfo10() { return unitinfo10; }
    public void setUnitinfo10(String unitinfo10) { this.unitinfo10 = unitinfo10; }
    public String getExt4() { return ext4; }
    public void setExt4(String ext4) { this.ext4 = ext4; }
    public String getExt5() { return ext5; }
    public void setExt5(String ext5) { this.ext5 = ext5; }
    public String getExt6() { return ext6; }
    public void setExt6(String ext6) { this.ext6 = ext6; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    /**
     * The same holds for dbUserId, the other half of the key.
     */
    public String getDbUserId() { return dbUserId; }
    public void setDbUserId(String dbUserId) { this.dbUserId = dbUserId; }
    public String getPhasesDesc() { return phasesDesc; }
    public void setPhasesDesc(String phasesDesc) { this.phasesDesc = phasesDesc; }
    public String getBanDesc() { return banDesc; }
    public void setBanDesc(String banDesc) { this.banDesc = banDesc; }
}
