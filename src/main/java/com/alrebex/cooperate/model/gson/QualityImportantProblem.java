/*
 * Models a doubly wrapped response: the outer object holds success and a DataBeanX, which holds
 * its own success flag and a DataBean with two lists, recheck pictures and recheck records.
 * Reaching the lists takes getData().getData(), and either level's data may be null, so each step
 * needs a check. All fields are read-only strings or lists, filled only when the object is loaded.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class QualityImportantProblem implements Serializable {
    /**
     * DataBeanX rather than DataBean, because the payload adds a second envelope level before the
     * lists.
     */
    private DataBeanX data;
    private boolean success;

    public DataBeanX getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBeanX implements Serializable {
        private DataBean data;
        /**
         * Separate from the outer success flag; the two are never compared or combined here, so a
         * caller must read both.
         */
        private boolean success;

        public DataBean getData() { return data; }
        public boolean isSuccess() { return success; }

        public static class DataBean implements Serializable {
            private List<RecheckPicInfosBean> recheckPicInfos;
            private List<RecheckInfosBean> recheckInfos;

            public List<RecheckPicInfosBean> getRecheckPicInfos() { return recheckPicInfos; }
            public List<RecheckInfosBean> getRecheckInfos() { return recheckInfos; }

            /**
             * Holds one recheck record; every field, dates included, is a string, so no date
             * parsing or validation happens in this class.
             */
            public static class RecheckInfosBean implements Serializable {
                private String problemStatus;
                private String projectproblem;
                private String ext3;
                /**
                 * Snake-case field names such as this one keep their underscores in the getter
                 * names, for example getConstruction_unitdesc.
                 */
                private String construction_unitdesc;
                private String ext1;
                private String checkdate;
                private String rectify_plantime;
                private String ext6;
                private String check_condition;
                private String problemcode;
                private String sap_problemcode;
                private String rectify_measures;
                private String createtime;
                private String reinspectorCode;
                private String projectcode;
                private String netWorkId;
                /**
                 * Six parallel fields, zdateTs100 through zdateTs600, each with its own getter and
                 * no shared list.
                 */
                private String zdateTs100;
                private String zdateTs200;
                private String zdateTs300;
                private String zdateTs400;
                private String zdateTs500;
                private String zdateTs600;

                public String getProblemStatus() { return problemStatus; }
                public String getProjectproblem() { return projectproblem; }
                public String getExt3() { return ext3; }
                public String getConstruction_unitdesc() { return construction_unitdesc; }
                public String getExt1() { return ext1; }
                public String getCheckdate() { return checkdate; }
                public String getRectify_plantime() { return rectify_plantime; }
                public String getExt6() { return ext6; }
                public String getCheck_condition() { return check_condition; }
                public String getProblemcode() { return problemcode; }
                public String getSap_problemcode() { return sap_problemcode; }
                public String getRectify_measures() { return rectify_measures; }
                public String getCreatetime() { return createtime; }
                public String getReinspectorCode() { return reinspectorCode; }
                public String getProjectcode() { return projectcode; }
                public String getNetWorkId() { return netWorkId; }
                public String getZdateTs100() { return zdateTs100; }
                public String getZdateTs200() { return zdateTs200; }
                public String getZdateTs300() { return zdateTs300; }
                public String getZdateTs400() { return zdateTs400; }
                public String getZdateTs500() { return zdateTs500; }
                public String getZdateTs600() { return zdateTs600; }
            }

            /**
             * Holds one picture with url, code and type; no field here links a picture to a record
             * in recheckInfos.
             */
            public static class RecheckPicInfosBean implements Serializable {
                private String url;
                private String code;
                private String type;

                public String getUrl() { return url; }
                public String getCode() { return code; }
                public String getType() { return type; }
            }
        }
    }
}
