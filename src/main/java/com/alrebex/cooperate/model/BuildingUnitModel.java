/*
 * Records one building unit as a row in hd_co_history_buildingunit. Each row carries the project,
 * region, zinstalNo, building and unit numbers with their names, plus several ids. The same object
 * also serves as a node for the tree view widget: _id, parentId and name are annotated for it but
 * are not database columns, and neither is isCheck. As a Serializable with no transient fields,
 * every field travels through Java serialization, persisted or not. A database load, by contrast,
 * leaves the tree fields null and isCheck false.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alrebex.cooperate.widget.treeview.TreeNodeId;
import com.alrebex.cooperate.widget.treeview.TreeNodeLabel;
import com.alrebex.cooperate.widget.treeview.TreeNodePid;

import java.io.Serializable;

@DatabaseTable(tableName = "hd_co_history_buildingunit")
public class BuildingUnitModel implements Serializable {
    /**
     * Generated by the database when the row is created, so each stored unit gets its own id, even
     * a repeat of the same zunitNo. ORMLite writes the new value back into this field after
     * create.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Stored as plain text, not as a date type, so any sorting or comparison on this column is by
     * string.
     */
    @DatabaseField(columnName = "createTime")
    private String createTime;

    // zprojNo
    @DatabaseField(columnName = "zprojNo")
    private String zprojNo;

    // zprojName
    @DatabaseField(columnName = "zprojName")
    private String zprojName; // 项目名称

    // zouRegional
    @DatabaseField(columnName = "zouRegional")
    private String zouRegional;

    // zouRegionalNm
    @DatabaseField(columnName = "zouRegionalNm")
    private String zouRegionalNm;

    @DatabaseField(columnName = "zinstalNo")
    private String zinstalNo;

    @DatabaseField(columnName = "zinstalName")
    private String zinstalName; // 项目经理部名称

    @DatabaseField(columnName = "zmansionNo")
    private String zmansionNo;

    @DatabaseField(columnName = "zmansionName")
    private String zmansionName; // 楼栋名称

    /**
     * Nothing here makes zunitNo unique, so the same unit may appear in several history rows.
     */
    @DatabaseField(columnName = "zunitNo")
    private String zunitNo; // 单元id

    @DatabaseField(columnName = "zunitName")
    private String zunitName; // 单元名称

    @DatabaseField(columnName = "zproductTypeSmall")
    private String zproductTypeSmall; // zproductTypeSmall

    /**
     * Column that ties the row to a user, under the same column name that the user-building link
     * table uses.
     */
    @DatabaseField(columnName = "zuserSgy")
    private String zuserSgy;

    @DatabaseField(columnName = "zfxid")
    private String zfxid;

    @DatabaseField(columnName = "zjypbid")
    private String zjypbid;

    @DatabaseField(columnName = "zzfbid")
    private String zzfbid;

    public String getZuserSgy() {
        return zuserSgy;
    }

    public void setZuserSgy(String zuserSgy) {
        this.zuserSgy = zuserSgy;
    }

    public String getZzfbid() {
        return zzfbid;
    }

    public void setZzfbid(String zzfbid) {
        this.zzfbid = zzfbid;
    }

    public String getZfxid() {
        return zfxid;
    }

    public void setZfxid(String zfxid) {
        this.zfxid = zfxid;
    }

    public String getZjypbid() {
        return zjypbid;
    }

    public void setZjypbid(String zjypbid) {
        this.zjypbid = zjypbid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getZprojNo() {
        return zprojNo;
    }

    public void setZprojNo(String zprojNo) {
        this.zprojNo = zprojNo;
    }

    public String getZprojName() {
        return zprojName;
    }

    public void setZprojName(String zprojName) {
        this.zprojName = zprojName;
    }

    public String getZouRegional() {
        return zouRegional;
    }

    public void setZouRegional(String zouRegional) {
        this.zouRegional = zouRegional;
    }

    public String getZouRegionalNm() {
        return zouRegionalNm;
    }

    public void setZouRegionalNm(String zouRegionalNm) {
        this.zouRegionalNm = zouRegionalNm;
    }

    public String getZinstalNo() {
        return zinstalNo;
    }

    public void setZinstalNo(String zinstalNo) {
        this.zinstalNo = zinstalNo;
    }

    public String getZinstalName() {
        return zinstalName;
    }

    public void setZinstalName(String zinstalName) {
        this.zinstalName = zinstalName;
    }

    public String getZmansionNo() {
        return zmansionNo;
    }

    public void setZmansionNo(String zmansionNo) {
        this.zmansionNo = zmansionNo;
    }

    public String getZmansionName() {
        return zmansionName;
    }

    public void setZmansionName(String zmansionName) {
        this.zmansionName = zmansionName;
    }

    public String getZunitNo() {
        return zunitNo;
    }

    public void setZunitNo(String zunitNo) {
        this.zunitNo = zunitNo;
    }

    public String getZunitName() {
        return zunitName;
    }

    public void setZunitName(String zunitName) {
        this.zunitName = zunitName;
    }

    public String getZproductTypeSmall() {
        return zproductTypeSmall;
    }

    public void setZproductTypeSmall(String zproductTypeSmall) {
        this.zproductTypeSmall = zproductTypeSmall;
    }

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    // 树类别添加的属性 begin
    @TreeNodeId
    private String _id;
    /**
     * Tree node fields: the annotations mark _id as the node id, parentId as the parent's id and
     * name as the label. The caller must fill them, because nothing here derives them from the
     * unit columns.
     */
    @TreeNodePid
    private String parentId;
    @TreeNodeLabel
    private String name;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    // 树形菜单属性 end

}
