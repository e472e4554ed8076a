/*
 * Holds a parsed response whose data carries a list of attribute entries plus a matAttrEncrypt
 * string. No constructor or setter assigns the read-only fields, so they are filled from outside,
 * through reflection or Java deserialization. appValue, matAttrName and optValue have setters and
 * can be changed after loading.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataCheckAttr implements Serializable {
    /**
     * Stays null until filled, and getData() returns it unchanged, so callers must handle a
     * response without data.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private String matAttrEncrypt;

        public List<ListBean> getList() { return list; }
        public String getMatAttrEncrypt() { return matAttrEncrypt; }

        public static class ListBean implements Serializable {
            private String appValue;
            private List<CommonFilesBean> attaList;
            private String matAttrName;
            /**
             * Values are typed Object, so callers must cast each entry to whatever type they
             * expect.
             */
            private Map<String, Object> params;
            private List<String> attaIds;
            private String type;
            private String id;
            private String units;
            private String optValue;

            public String getAppValue() { return appValue; }
            public void setAppValue(String appValue) { this.appValue = appValue; }
            public List<CommonFilesBean> getAttaList() { return attaList; }
            public String getMatAttrName() { return matAttrName; }
            public void setMatAttrName(String matAttrName) { this.matAttrName = matAttrName; }
            public Map<String, Object> getParams() { return params; }
            public List<String> getAttaIds() { return attaIds; }
            public String getType() { return type; }
            public String getId() { return id; }
            public String getUnits() { return units; }
            public String getOptValue() { return optValue; }
            public void setOptValue(String optValue) { this.optValue = optValue; }
        }
    }
}
