/*
 * Plain data holder, without ORM mapping, that carries one floor's counts and status to the
 * server. Callers fill it through setters, and the fields are read back only through getters.
 */
package com.alrebex.cooperate.model;

/**
 * 提交问题单传给后台的单个楼层的数据类
 */
public class WTFloorStatusSubmitModel {
    private String unitno; //楼栋号
    private String lcno;//楼层号（自然层）
    private String sgdwid;
    /**
     * The two counts are int, so a floor whose counts were never set reports 0 instead of a
     * missing value. A reader cannot tell those two cases apart.
     */
    private int zdzgl;//总点总个数
    private int ybzgl;//已整改项个数
    private String lcstatus;//楼层状态
    private String submiter;
    /**
     * submittime is free text, and this class neither parses nor checks its format.
     */
    private String submittime;

    public String getUnitno() {
        return unitno;
    }

    public void setUnitno(String unitno) {
        this.unitno = unitno;
    }

    public String getLcno() {
        return lcno;
    }

    public void setLcno(String lcno) {
        this.lcno = lcno;
    }

    public String getSgdwid() {
        return sgdwid;
    }

    public void setSgdwid(String sgdwid) {
        this.sgdwid = sgdwid;
    }

    public int getZdzgl() {
        return zdzgl;
    }

    public void setZdzgl(int zdzgl) {
        this.zdzgl = zdzgl;
    }

    public int getYbzgl() {
        return ybzgl;
    }

    public void setYbzgl(int ybzgl) {
        this.ybzgl = ybzgl;
    }

    public String getLcstatus() {
        return lcstatus;
    }

    public void setLcstatus(String lcstatus) {
        this.lcstatus = lcstatus;
    }

    public String getSubmiter() {
        return submiter;
    }

    public void setSubmiter(String submiter) {
        this.submiter = submiter;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }
}
