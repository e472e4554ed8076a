/*
 * Maps table hd_co_instal, keyed by zinstalNo. Only the project code, phase code and phase name
 * are stored. The select and check flags, the project name and two Building lists live only in
 * memory and are lost when a Phase is reloaded from the table. The list getters create empty lists
 * on first use, and the list setters copy into those lists rather than storing the argument.
 * Because Phase is Serializable, serializing one that holds buildings also serializes each
 * Building, which must itself be serializable.
 */
package com.alrebex.cooperate.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "hd_co_instal")
public class Phase implements Serializable {
    @DatabaseField(columnName = "zprojNo")
    private String zprojNo;
    /**
     * zinstalNo is the primary key, so two phases with the same code cannot both be stored.
     */
    @DatabaseField(columnName = "zinstalNo", id = true)
    private String zinstalNo;
    @DatabaseField(columnName = "zinstalName")
    private String zinstalName;
    /**
     * These fields have no DatabaseField annotation, so ORMLite neither writes nor reads them.
     */
    private boolean select;//选中
    private List<Building> mBuildingList;//用户选中的楼栋
    private List<Building> mAllBuidingList;
    private String projectName;
    /**
     * check is separate from select, and setting one does not change the other.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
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

    public String getZinstalName() {
        return zinstalName;
    }

    public void setZinstalName(String zinstalName) {
        this.zinstalName = zinstalName;
    }

    /**
     * Never returns null, and it returns the live list, so a caller that adds to it changes this
     * Phase.
     */
    public List<Building> getmBuildingList() {
        if (mBuildingList == null) {
            mBuildingList = new ArrayList<>();
        }
        return mBuildingList;
    }

    public List<Building> getmAllBuidingList() {
        if (mAllBuidingList == null) {
            mAllBuidingList = new ArrayList<>();
        }
        return mAllBuidingList;
    }

    /**
     * Copies elements into the existing list, so later changes to the argument do not reach this
     * Phase. A null argument throws NullPointerException from addAll. Passing getmAllBuidingList()
     * itself empties the list, because clear runs before addAll.
     */
    public void setmAllBuidingList(List<Building> mAllBuidingList) {
        getmAllBuidingList().clear();
        getmAllBuidingList().addAll(mAllBuidingList);
    }

    /**
     * Works the same way as setmAllBuidingList: it copies, throws on null, and passing this list
     * back to it clears it.
     */
    public void setmBuildingList(List<Building> mBuildingList) {
        getmBuildingList().clear();
        getmBuildingList().addAll(mBuildingList);
    }

    /**
     * Appends without checking for duplicates, so adding the same Building twice lists it twice.
     */
    public void addToBuildingList(Building project) {
        getmBuildingList().add(project);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
