/*
 * Holds a response envelope with a success flag, an error code, a message and a list of DataBean
 * rows. Each row carries project, phase and building codes with their names, plus a label, a user
 * and a zdelflg value. The class has no ORMLite annotations and is never stored by them. If a
 * reflective mapper fills it, field names such as errCode and name_text must match the incoming
 * keys.
 */
package com.alrebex.cooperate.model;

import java.util.List;

public class MansionModel{

    /**
     * Until set, these keep the Java defaults: false, 0 and null.
     */
    private boolean success;
    private int errCode;
    private String message;
    /**
     * Unlike Phase's list getters, getData does not create an empty list, so it returns null when
     * data was never set.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Because the class is static, its instances can be created without an enclosing MansionModel.
     */
    public static class DataBean {

        /**
         * name_text is a separate field. Nothing here builds it from the project, phase or
         * building names.
         */
        private String name_text;
        private String zproj_no;
        private String zproj_name;
        private String zinstal_no;
        private String zinstal_name;
        private String zmansion_no;
        private String zmansion_name;
        private String zuser;
        /**
         * Stored as a plain String. Nothing here interprets it, so callers decide which values
         * count.
         */
        private String zdelflg;

        public String getZuser() {
            return zuser;
        }

        public void setZuser(String zuser) {
            this.zuser = zuser;
        }

        public String getName_text() {
            return name_text;
        }

        public void setName_text(String name_text) {
            this.name_text = name_text;
        }

        public String getZproj_no() {
            return zproj_no;
        }

        public void setZproj_no(String zproj_no) {
            this.zproj_no = zproj_no;
        }

        public String getZproj_name() {
            return zproj_name;
        }

        public void setZproj_name(String zproj_name) {
            this.zproj_name = zproj_name;
        }

        public String getZinstal_no() {
            return zinstal_no;
        }

        public void setZinstal_no(String zinstal_no) {
            this.zinstal_no = zinstal_no;
        }

        public String getZinstal_name() {
            return zinstal_name;
        }

        public void setZinstal_name(String zinstal_name) {
            this.zinstal_name = zinstal_name;
        }

        public String getZmansion_no() {
            return zmansion_no;
        }

        public void setZmansion_no(String zmansion_no) {
            this.zmansion_no = zmansion_no;
        }

        public String getZmansion_name() {
            return zmansion_name;
        }

        public void setZmansion_name(String zmansion_name) {
            this.zmansion_name = zmansion_name;
        }

        public String getZdelflg() {
            return zdelflg;
        }

        public void setZdelflg(String zdelflg) {
            this.zdelflg = zdelflg;
        }
    }
}
