/*
 * Plain bean with no ORMLite annotations, so it is never mapped to a table by these annotations.
 * It collects the values sent when household door information is submitted. The accessors only
 * store or return fields: no value is checked, derived or converted, and any field left unset
 * stays null for Strings and 0 for ints.
 */
package com.alrebex.cooperate.model;

/**
 * 户门信息提交的Model
 */

public class HouseHoldSubmitModel {
    private String unino;
    private String fjno;
    private String sgdwid;
    private String zdzgl;
    private String ybzgl;
    private String fjstatus;
    private String onprocess;
    /**
     * These three counts are primitive ints, so a count that was never set reads as 0 and cannot
     * be told apart from a real zero.
     */
    private int zybwtyzgs;
    private int zzdwts;
    private int zybwts;

    /**
     * Submitter and submit time are plain Strings. Their format is decided by whoever sets them,
     * and the setters store them unchanged.
     */
    private String submiter;
    private String submittime;
    private String fjame;

    public String getUnino() {
        return unino;
    }

    public void setUnino(String unino) {
        this.unino = unino;
    }

    public String getFjno() {
        return fjno;
    }

    public void setFjno(String fjno) {
        this.fjno = fjno;
    }

    public String getSgdwid() {
        return sgdwid;
    }

    public void setSgdwid(String sgdwid) {
        this.sgdwid = sgdwid;
    }

    public String getZdzgl() {
        return zdzgl;
    }

    public void setZdzgl(String zdzgl) {
        this.zdzgl = zdzgl;
    }

    public String getYbzgl() {
        return ybzgl;
    }

    public void setYbzgl(String ybzgl) {
        this.ybzgl = ybzgl;
    }

    public String getFjstatus() {
        return fjstatus;
    }

    public void setFjstatus(String fjstatus) {
        this.fjstatus = fjstatus;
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

    public String getFjame() {
        return fjame;
    }

    public void setFjame(String fjame) {
        this.fjame = fjame;
    }

    public String getOnprocess() {
        return onprocess;
    }

    public void setOnprocess(String onprocess) {
        this.onprocess = onprocess;
    }

    public int getZybwtyzgs() {
        return zybwtyzgs;
    }

    public void setZybwtyzgs(int zybwtyzgs) {
        this.zybwtyzgs = zybwtyzgs;
    }

    public int getZzdwts() {
        return zzdwts;
    }

    public void setZzdwts(int zzdwts) {
        this.zzdwts = zzdwts;
    }

    public int getZybwts() {
        return zybwts;
    }

    public void setZybwts(int zybwts) {
        this.zybwts = zybwts;
    }
}
