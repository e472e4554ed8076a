/*
 * Plain holder for four project strings with getters and setters. It has no ORMLite annotations,
 * so nothing here maps it to a table, and the snake_case field names carry into accessor names
 * such as getZproj_no.
 */
package com.alrebex.cooperate.model;

public class EtProject {

    private String zproj_no;
    private String zou_regional;
    private String zproj_name;
    private String mc_stext;

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZou_regional() {
        return zou_regional;
    }

    public void setZou_regional(String zou_regional) {
        this.zou_regional = zou_regional;
    }

    public String getZproj_name() {
        return zproj_name;
    }

    public void setZproj_name(String zproj_name) {
        this.zproj_name = zproj_name;
    }

    public String getMc_stext() {
        return mc_stext;
    }

    public void setMc_stext(String mc_stext) {
        this.mc_stext = mc_stext;
    }
}
