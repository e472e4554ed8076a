/*
 * Plain holder of four strings that link a zproj_no and zproj_name to a zuser and name_text, with
 * matching getters and setters. It has no ORMLite annotations, so nothing here stores it in a
 * table.
 */
package com.alrebex.cooperate.model;

public class EtProjectManager {

    private String zproj_name;
    private String zproj_no;
    private String zuser;
    private String name_text;

    public String getName_text() {
        return name_text;
    }

    public void setName_text(String name_text) {
        this.name_text = name_text;
    }

    public String getZproj_name() {
        return zproj_name;
    }

    public void setZproj_name(String zproj_name) {
        this.zproj_name = zproj_name;
    }

    public String getZproj_no() {
        return zproj_no;
    }

    public void setZproj_no(String zproj_no) {
        this.zproj_no = zproj_no;
    }

    public String getZuser() {
        return zuser;
    }

    public void setZuser(String zuser) {
        this.zuser = zuser;
    }
}
